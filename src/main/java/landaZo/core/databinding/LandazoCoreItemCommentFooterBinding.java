/*
 * Gives typed access to the views of a comment footer: the reply text, like and dislike vote
 * buttons with their counts, the share icon, text and container, separator dots, a divider and the
 * votes row. inflate builds the tree from the layout resource and passes it to bind, and bind can
 * also be called on an existing tree. bind looks up all twelve children by id in declaration
 * order, casting each to its declared type. It returns the binding only when every one exists,
 * otherwise it throws with the name of the first absent id. None of the views is optional, so a
 * layout variant that drops any of them cannot be bound.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;
import landaZo.core.view.rankview.VoteButton;

public final class LandazoCoreItemCommentFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView landazoCoreButtonReply;

  @NonNull
  public final VoteButton landazoCoreCbDislike;

  @NonNull
  public final VoteButton landazoCoreCbLike;

  @NonNull
  public final TextView landazoCoreDislikesCount;

  @NonNull
  public final TextView landazoCoreLikesCount;

  @NonNull
  public final ImageView landazoCoreReplyDot;

  @NonNull
  public final ImageView landazoCoreShareDot;

  @NonNull
  public final ImageView landazoCoreShareIcon;

  @NonNull
  public final FrameLayout landazoCoreShareLayout;

  @NonNull
  public final TextView landazoCoreShareText;

  /**
   * Typed only as View, so any view class placed under this id satisfies the lookup.
   */
  @NonNull
  public final View landazoCoreVotesEndStyleDivider;

  @NonNull
  public final LinearLayout landazoCoreVotesLayout;

  /**
   * Private; bind is the sole caller, so each field is set from a lookup that succeeded and none
   * is null.
   */
  private LandazoCoreItemCommentFooterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView landazoCoreButtonReply, @NonNull VoteButton landazoCoreCbDislike,
      @NonNull VoteButton landazoCoreCbLike, @NonNull TextView landazoCoreDislikesCount,
      @NonNull TextView landazoCoreLikesCount, @NonNull ImageView landazoCoreReplyDot,
      @NonNull ImageView landazoCoreShareDot, @NonNull ImageView landazoCoreShareIcon,
      @NonNull FrameLayout landazoCoreShareLayout, @NonNull TextView landazoCoreShareText,
      @NonNull View landazoCoreVotesEndStyleDivider, @NonNull LinearLayout landazoCoreVotesLayout) {
    this.rootView = rootView;
    this.landazoCoreButtonReply = landazoCoreButtonReply;
    this.landazoCoreCbDislike = landazoCoreCbDislike;
    this.landazoCoreCbLike = landazoCoreCbLike;
    this.landazoCoreDislikesCount = landazoCoreDislikesCount;
    this.landazoCoreLikesCount = landazoCoreLikesCount;
    this.landazoCoreReplyDot = landazoCoreReplyDot;
    this.landazoCoreShareDot = landazoCoreShareDot;
    this.landazoCoreShareIcon = landazoCoreShareIcon;
    this.landazoCoreShareLayout = landazoCoreShareLayout;
    this.landazoCoreShareText = landazoCoreShareText;
    this.landazoCoreVotesEndStyleDivider = landazoCoreVotesEndStyleDivider;
    this.landazoCoreVotesLayout = landazoCoreVotesLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemCommentFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches by itself (attachToRoot is false); the parent only provides layout
   * parameters. A true attachToParent then calls addView, so it requires a non-null parent.
   */
  @NonNull
  public static LandazoCoreItemCommentFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.landazo_core_item_comment_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemCommentFooterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure path can name the missing view.
    int id;
    missingId: {
      id = R.id.landazo_core_button_reply;
      // findChildViewById searches the root's descendants, not the root itself. Its generic return
      // makes this assignment an unchecked cast, so a view of another class under this id fails
      // here with ClassCastException rather than reaching the missing-id path.
      TextView landazoCoreButtonReply = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreButtonReply == null) {
        break missingId;
      }

      // The dislike button is checked before the like button, so when both are absent the message
      // names the dislike id.
      id = R.id.landazo_core_cb_dislike;
      VoteButton landazoCoreCbDislike = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreCbDislike == null) {
        break missingId;
      }

      id = R.id.landazo_core_cb_like;
      VoteButton landazoCoreCbLike = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreCbLike == null) {
        break missingId;
      }

      id = R.id.landazo_core_dislikes_count;
      TextView landazoCoreDislikesCount = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreDislikesCount == null) {
        break missingId;
      }

      id = R.id.landazo_core_likes_count;
      TextView landazoCoreLikesCount = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreLikesCount == null) {
        break missingId;
      }

      id = R.id.landazo_core_reply_dot;
      ImageView landazoCoreReplyDot = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreReplyDot == null) {
        break missingId;
      }

      id = R.id.landazo_core_share_dot;
      ImageView landazoCoreShareDot = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreShareDot == null) {
        break missingId;
      }

      id = R.id.landazo_core_share_icon;
      ImageView landazoCoreShareIcon = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreShareIcon == null) {
        break missingId;
      }

      id = R.id.landazo_core_share_layout;
      FrameLayout landazoCoreShareLayout = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreShareLayout == null) {
        break missingId;
      }

      id = R.id.landazo_core_share_text;
      TextView landazoCoreShareText = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreShareText == null) {
        break missingId;
      }

      id = R.id.landazo_core_votes_end_style_divider;
      View landazoCoreVotesEndStyleDivider = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreVotesEndStyleDivider == null) {
        break missingId;
      }

      id = R.id.landazo_core_votes_layout;
      LinearLayout landazoCoreVotesLayout = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreVotesLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all lookups. A tree whose root is
      // another type passes every id check and then fails with ClassCastException.
      return new LandazoCoreItemCommentFooterBinding((LinearLayout) rootView,
          landazoCoreButtonReply, landazoCoreCbDislike, landazoCoreCbLike, landazoCoreDislikesCount,
          landazoCoreLikesCount, landazoCoreReplyDot, landazoCoreShareDot, landazoCoreShareIcon,
          landazoCoreShareLayout, landazoCoreShareText, landazoCoreVotesEndStyleDivider,
          landazoCoreVotesLayout);
    }
    // id still holds the value from the last lookup attempted. For example, if only
    // landazo_core_votes_layout is missing, all eleven earlier checks pass and the message ends in
    // id/landazo_core_votes_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
