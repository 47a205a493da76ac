/*
 * Binds the conversation details row: a comment-count text, an online viewing-users counter and a
 * vertical separator. inflate creates the tree and passes it to bind. bind looks up the three
 * children in order and returns a binding only if all are present; otherwise it throws with the
 * resource name of the first absent id. The summary binding calls this bind on its included
 * details view, so a child missing here also makes that outer bind fail.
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
import landaZo.core.view.onlineusersviewingcounter.OnlineViewingUsersCounterView;

public final class LandazoCoreItemConversationDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class under this id satisfies the lookup.
   */
  @NonNull
  public final View landazoCoreConversationInfoVerticalSeparator;

  @NonNull
  public final OnlineViewingUsersCounterView landazoCoreOnlineViewingUsers;

  @NonNull
  public final TextView tvCommentsCount;

  private LandazoCoreItemConversationDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View landazoCoreConversationInfoVerticalSeparator,
      @NonNull OnlineViewingUsersCounterView landazoCoreOnlineViewingUsers,
      @NonNull TextView tvCommentsCount) {
    this.rootView = rootView;
    this.landazoCoreConversationInfoVerticalSeparator = landazoCoreConversationInfoVerticalSeparator;
    this.landazoCoreOnlineViewingUsers = landazoCoreOnlineViewingUsers;
    this.tvCommentsCount = tvCommentsCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemConversationDetailsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemConversationDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, and it is added to the parent only when attachToParent is
    // true. In that case the parent must be non-null.
    View root = inflater.inflate(R.layout.landazo_core_item_conversation_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemConversationDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure path can name the missing view.
    int id;
    missingId: {
      id = R.id.landazo_core_conversation_info_vertical_separator;
      // Checked first: if every child is absent, the message names this separator id, not
      // tvCommentsCount.
      View landazoCoreConversationInfoVerticalSeparator = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreConversationInfoVerticalSeparator == null) {
        break missingId;
      }

      id = R.id.landazo_core_online_viewing_users;
      OnlineViewingUsersCounterView landazoCoreOnlineViewingUsers = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreOnlineViewingUsers == null) {
        break missingId;
      }

      id = R.id.tvCommentsCount;
      TextView tvCommentsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentsCount == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all three lookups succeed.
      return new LandazoCoreItemConversationDetailsBinding((ConstraintLayout) rootView,
          landazoCoreConversationInfoVerticalSeparator, landazoCoreOnlineViewingUsers,
          tvCommentsCount);
    }
    // For example, a row that has the separator and counter but no comment-count text produces a
    // message ending in id/tvCommentsCount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
