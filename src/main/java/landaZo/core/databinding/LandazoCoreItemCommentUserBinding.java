/*
 * Binds the comment header layout: an included avatar sub-layout, the author name, the creation
 * time, a reply label and dot, a tag inside a card, a subscriber badge, a more-comments image, a
 * guideline and an inner ConstraintLayout. inflate produces the tree and hands it to bind, and
 * bind can also wrap a tree from elsewhere. bind first resolves the avatar and wraps it in its own
 * binding, then looks up the remaining ten views in order. It constructs the instance only when
 * all of them exist; the first absent id ends the search and is reported in a
 * NullPointerException.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import landaZo.core.R;
import landaZo.core.view.subscriberbadge.OWUserSubscriberBadge;

public final class LandazoCoreItemCommentUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Exposes the avatar's own binding rather than its view, so the avatar's children are reached
   * through this object.
   */
  @NonNull
  public final LandazoCoreAvatarBinding avatar;

  @NonNull
  public final TextView landazoCoreCreatedTime;

  /**
   * Found by id among the root's descendants, so it is a different view from rootView even though
   * both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout landazoCoreFlowLayout;

  /**
   * A Guideline only serves as a positioning anchor for ConstraintLayout, yet bind still requires
   * it. Removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline landazoCoreGuideline;

  @NonNull
  public final ImageView landazoCoreMoreComments;

  @NonNull
  public final TextView landazoCoreName;

  @NonNull
  public final TextView landazoCoreReply;

  @NonNull
  public final ImageView landazoCoreReplyDot;

  @NonNull
  public final TextView landazoCoreTag;

  @NonNull
  public final MaterialCardView landazoCoreTagCard;

  @NonNull
  public final OWUserSubscriberBadge landazoCoreUserSubscriberBadge;

  private LandazoCoreItemCommentUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull LandazoCoreAvatarBinding avatar, @NonNull TextView landazoCoreCreatedTime,
      @NonNull ConstraintLayout landazoCoreFlowLayout, @NonNull Guideline landazoCoreGuideline,
      @NonNull ImageView landazoCoreMoreComments, @NonNull TextView landazoCoreName,
      @NonNull TextView landazoCoreReply, @NonNull ImageView landazoCoreReplyDot,
      @NonNull TextView landazoCoreTag, @NonNull MaterialCardView landazoCoreTagCard,
      @NonNull OWUserSubscriberBadge landazoCoreUserSubscriberBadge) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.landazoCoreCreatedTime = landazoCoreCreatedTime;
    this.landazoCoreFlowLayout = landazoCoreFlowLayout;
    this.landazoCoreGuideline = landazoCoreGuideline;
    this.landazoCoreMoreComments = landazoCoreMoreComments;
    this.landazoCoreName = landazoCoreName;
    this.landazoCoreReply = landazoCoreReply;
    this.landazoCoreReplyDot = landazoCoreReplyDot;
    this.landazoCoreTag = landazoCoreTag;
    this.landazoCoreTagCard = landazoCoreTagCard;
    this.landazoCoreUserSubscriberBadge = landazoCoreUserSubscriberBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemCommentUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemCommentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; a true attachToParent instead adds the view with addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.landazo_core_item_comment_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemCommentUserBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure path can name the missing view.
    int id;
    missingId: {
      id = R.id.avatar;
      View avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }
      // The avatar sub-binding is built before any other lookup. If LandazoCoreAvatarBinding.bind
      // throws, that exception propagates before any later id in this layout is checked.
      LandazoCoreAvatarBinding binding_avatar = LandazoCoreAvatarBinding.bind(avatar);

      id = R.id.landazo_core_created_time;
      TextView landazoCoreCreatedTime = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreCreatedTime == null) {
        break missingId;
      }

      id = R.id.landazo_core_flow_layout;
      ConstraintLayout landazoCoreFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreFlowLayout == null) {
        break missingId;
      }

      id = R.id.landazo_core_guideline;
      Guideline landazoCoreGuideline = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreGuideline == null) {
        break missingId;
      }

      id = R.id.landazo_core_more_comments;
      ImageView landazoCoreMoreComments = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreMoreComments == null) {
        break missingId;
      }

      id = R.id.landazo_core_name;
      TextView landazoCoreName = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreName == null) {
        break missingId;
      }

      id = R.id.landazo_core_reply;
      TextView landazoCoreReply = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreReply == null) {
        break missingId;
      }

      id = R.id.landazo_core_reply_dot;
      ImageView landazoCoreReplyDot = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreReplyDot == null) {
        break missingId;
      }

      id = R.id.landazo_core_tag;
      TextView landazoCoreTag = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreTag == null) {
        break missingId;
      }

      id = R.id.landazo_core_tag_card;
      // The tag card and the tag text are checked separately. A layout that has the text but no
      // card still fails, and the message names landazo_core_tag_card.
      MaterialCardView landazoCoreTagCard = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreTagCard == null) {
        break missingId;
      }

      id = R.id.landazo_core_user_subscriber_badge;
      OWUserSubscriberBadge landazoCoreUserSubscriberBadge = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreUserSubscriberBadge == null) {
        break missingId;
      }

      // The cast of the root to ConstraintLayout happens only here, after every lookup has
      // succeeded; a root of another type throws ClassCastException at this point.
      return new LandazoCoreItemCommentUserBinding((ConstraintLayout) rootView, binding_avatar,
          landazoCoreCreatedTime, landazoCoreFlowLayout, landazoCoreGuideline, landazoCoreMoreComments,
          landazoCoreName, landazoCoreReply, landazoCoreReplyDot, landazoCoreTag, landazoCoreTagCard,
          landazoCoreUserSubscriberBadge);
    }
    // id names the last view tried. For example, if only the subscriber badge is absent, the
    // message ends in id/landazo_core_user_subscriber_badge.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
