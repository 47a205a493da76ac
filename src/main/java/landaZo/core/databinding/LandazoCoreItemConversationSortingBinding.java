/*
 * Binds the sorting row: a label text and a SortSpinner, plus the root ConstraintLayout exposed a
 * second time as a public field. inflate creates the tree from the layout resource and passes it
 * to bind. bind looks up the two children and throws with the first missing id's name if either is
 * absent.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;
import landaZo.core.view.SortSpinner;

public final class LandazoCoreItemConversationSortingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView and getRoot; bind assigns the cast root to this field rather than
   * looking it up by id.
   */
  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final SortSpinner spSorting;

  @NonNull
  public final TextView tvSortBy;

  private LandazoCoreItemConversationSortingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout linearLayout, @NonNull SortSpinner spSorting,
      @NonNull TextView tvSortBy) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.spSorting = spSorting;
    this.tvSortBy = tvSortBy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemConversationSortingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemConversationSortingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached; with attachToParent true it is added through addView,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.landazo_core_item_conversation_sorting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemConversationSortingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure path can name the missing view.
    int id;
    missingId: {
      // The root cast comes before any lookup, so a root of the wrong type throws
      // ClassCastException at once. The failure path still always has an id, because each break
      // follows an assignment to id.
      ConstraintLayout linearLayout = (ConstraintLayout) rootView;

      id = R.id.spSorting;
      SortSpinner spSorting = ViewBindings.findChildViewById(rootView, id);
      if (spSorting == null) {
        break missingId;
      }

      id = R.id.tvSortBy;
      TextView tvSortBy = ViewBindings.findChildViewById(rootView, id);
      if (tvSortBy == null) {
        break missingId;
      }

      return new LandazoCoreItemConversationSortingBinding((ConstraintLayout) rootView, linearLayout,
          spSorting, tvSortBy);
    }
    // For example, a row that has a spinner but no label text fails with a message ending in
    // id/tvSortBy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
