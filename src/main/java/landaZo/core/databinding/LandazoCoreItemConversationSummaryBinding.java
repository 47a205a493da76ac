/*
 * Binds the conversation summary layout, which includes a details row and a sorting row, and hands
 * each included view to its own binding class. inflate creates the tree and passes it to bind.
 * bind finds the details view and binds it, takes the root as linearLayout, then finds and binds
 * the sorting view. Any id missing at this level or inside either nested layout throws a
 * NullPointerException before the summary binding is created.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

public final class LandazoCoreItemConversationSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding; the row's views are reached through it, for example details.tvCommentsCount.
   */
  @NonNull
  public final LandazoCoreItemConversationDetailsBinding details;

  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final LandazoCoreItemConversationSortingBinding sorting;

  private LandazoCoreItemConversationSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull LandazoCoreItemConversationDetailsBinding details,
      @NonNull ConstraintLayout linearLayout,
      @NonNull LandazoCoreItemConversationSortingBinding sorting) {
    this.rootView = rootView;
    this.details = details;
    this.linearLayout = linearLayout;
    this.sorting = sorting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemConversationSummaryBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemConversationSummaryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached; a true attachToParent adds it with addView, so the parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.landazo_core_item_conversation_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemConversationSummaryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure path can name the missing view.
    int id;
    missingId: {
      id = R.id.details;
      View details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }
      // Binding details runs that layout's own lookups right away. If the details row lacks
      // tvCommentsCount, the nested bind throws naming tvCommentsCount, and the sorting id in this
      // layout is never checked.
      LandazoCoreItemConversationDetailsBinding binding_details = LandazoCoreItemConversationDetailsBinding.bind(details);

      // The root is reused as linearLayout, so it is the same object getRoot returns; the cast
      // throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout linearLayout = (ConstraintLayout) rootView;

      id = R.id.sorting;
      View sorting = ViewBindings.findChildViewById(rootView, id);
      if (sorting == null) {
        break missingId;
      }
      LandazoCoreItemConversationSortingBinding binding_sorting = LandazoCoreItemConversationSortingBinding.bind(sorting);

      return new LandazoCoreItemConversationSummaryBinding((ConstraintLayout) rootView,
          binding_details, linearLayout, binding_sorting);
    }
    // Only the two ids looked up here, details and sorting, reach this message. Failures inside
    // the nested layouts throw from their own bind methods instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
