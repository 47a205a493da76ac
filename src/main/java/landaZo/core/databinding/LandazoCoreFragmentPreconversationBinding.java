/*
 * Binds the first-comments block embedded in a host article. Its root is the custom
 * PreConversationConstraintLayout, and it holds a comment count label, a RecyclerView of comments
 * and a button to open the full list. inflate inflates the layout and calls bind, which finds the
 * three views in that order. bind fails with a NullPointerException naming the first id that is
 * missing.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;
import landaZo.core.view.PreConversationConstraintLayout;

/**
 * The first comments of a post, shown in the host's article.
 */
public final class LandazoCoreFragmentPreconversationBinding implements ViewBinding {
  /**
   * Typed as the custom root class, so getRoot hands callers that class directly without a cast.
   */
  @NonNull
  private final PreConversationConstraintLayout rootView;

  @NonNull
  public final Button landazoCoreButtonShowComments;

  @NonNull
  public final RecyclerView landazoCoreList;

  @NonNull
  public final TextView tvCommentsCount;

  private LandazoCoreFragmentPreconversationBinding(@NonNull PreConversationConstraintLayout rootView, @NonNull Button landazoCoreButtonShowComments, @NonNull RecyclerView landazoCoreList, @NonNull TextView tvCommentsCount) {
    this.rootView = rootView;
    this.landazoCoreButtonShowComments = landazoCoreButtonShowComments;
    this.landazoCoreList = landazoCoreList;
    this.tvCommentsCount = tvCommentsCount;
  }

  @Override
  @NonNull
  public PreConversationConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreFragmentPreconversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreFragmentPreconversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.landazo_core_fragment_preconversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Uses the same landazo_core_list id as the conversation screen's list. The two layouts are
   * separate, so each lookup only searches its own root.
   */
  @NonNull
  public static LandazoCoreFragmentPreconversationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvCommentsCount;
      TextView tvCommentsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentsCount == null) {
        break missingId;
      }

      id = R.id.landazo_core_list;
      RecyclerView landazoCoreList = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreList == null) {
        break missingId;
      }

      id = R.id.landazo_core_button_show_comments;
      Button landazoCoreButtonShowComments = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreButtonShowComments == null) {
        break missingId;
      }

      // The root must be a PreConversationConstraintLayout, or this cast throws
      // ClassCastException. The arguments follow constructor order, not lookup order.
      return new LandazoCoreFragmentPreconversationBinding((PreConversationConstraintLayout) rootView, landazoCoreButtonShowComments, landazoCoreList, tvCommentsCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
