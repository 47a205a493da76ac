/*
 * Binds one comment row of the conversation list. The row holds separators, reply guide graphics,
 * user info, a label, a moderation status, text, image and link-preview content, a footer, a show
 * or hide replies control and a disabled overlay. inflate builds the layout and hands it to bind,
 * which looks up thirteen views in order and wraps nine included sub-layouts in their own
 * bindings. A missing view anywhere in the chain ends binding with a NullPointerException naming
 * the first id not found.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;
import landaZo.core.view.CommentLabel;

/**
 * A comment row of the conversation list.
 */
public final class LandazoCoreItemCommentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as LinearLayout to match the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View landazoCoreCommentBottomSeparator;

  /**
   * Wraps LandazoCoreDisabledOverlayBinding, which holds only its root view, so the overlay's
   * inner content is not reachable through it.
   */
  @NonNull
  public final LandazoCoreDisabledOverlayBinding landazoCoreCommentDisabledView;

  @NonNull
  public final LandazoCoreItemCommentFooterBinding landazoCoreCommentFooterInfo;

  @NonNull
  public final CommentLabel landazoCoreCommentLabel;

  @NonNull
  public final View landazoCoreCommentTopSeparator;

  @NonNull
  public final LandazoCoreItemCommentImageBinding landazoCoreImageContentLayout;

  @NonNull
  public final LandazoCoreItemPreviewLinkBinding landazoCorePreviewLinkContentLayout;

  @NonNull
  public final LandazoCoreItemCommentModerationStatusBinding landazoCoreStatus;

  @NonNull
  public final LandazoCoreItemCommentTextBinding landazoCoreTextContent;

  @NonNull
  public final LandazoCoreItemCommentUserBinding landazoCoreUserInfo;

  @NonNull
  public final LandazoCoreLayoutShowHideRepliesBinding landazoViewMoreReplies;

  @NonNull
  public final ImageView replyLeaf;

  /**
   * The reply lines are an included sub-layout with their own binding, while replyLeaf beside them
   * is a plain ImageView.
   */
  @NonNull
  public final LandazoCoreItemCommentLinesBinding replyLines;

  /**
   * Reached only from bind, after every lookup has succeeded. Parameters are ordered
   * alphabetically, which puts the bottom separator first even though bind finds it last.
   */
  private LandazoCoreItemCommentBinding(@NonNull LinearLayout rootView, @NonNull View landazoCoreCommentBottomSeparator, @NonNull LandazoCoreDisabledOverlayBinding landazoCoreCommentDisabledView, @NonNull LandazoCoreItemCommentFooterBinding landazoCoreCommentFooterInfo, @NonNull CommentLabel landazoCoreCommentLabel, @NonNull View landazoCoreCommentTopSeparator, @NonNull LandazoCoreItemCommentImageBinding landazoCoreImageContentLayout, @NonNull LandazoCoreItemPreviewLinkBinding landazoCorePreviewLinkContentLayout, @NonNull LandazoCoreItemCommentModerationStatusBinding landazoCoreStatus, @NonNull LandazoCoreItemCommentTextBinding landazoCoreTextContent, @NonNull LandazoCoreItemCommentUserBinding landazoCoreUserInfo, @NonNull LandazoCoreLayoutShowHideRepliesBinding landazoViewMoreReplies, @NonNull ImageView replyLeaf, @NonNull LandazoCoreItemCommentLinesBinding replyLines) {
    this.rootView = rootView;
    this.landazoCoreCommentBottomSeparator = landazoCoreCommentBottomSeparator;
    this.landazoCoreCommentDisabledView = landazoCoreCommentDisabledView;
    this.landazoCoreCommentFooterInfo = landazoCoreCommentFooterInfo;
    this.landazoCoreCommentLabel = landazoCoreCommentLabel;
    this.landazoCoreCommentTopSeparator = landazoCoreCommentTopSeparator;
    this.landazoCoreImageContentLayout = landazoCoreImageContentLayout;
    this.landazoCorePreviewLinkContentLayout = landazoCorePreviewLinkContentLayout;
    this.landazoCoreStatus = landazoCoreStatus;
    this.landazoCoreTextContent = landazoCoreTextContent;
    this.landazoCoreUserInfo = landazoCoreUserInfo;
    this.landazoViewMoreReplies = landazoViewMoreReplies;
    this.replyLeaf = replyLeaf;
    this.replyLines = replyLines;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.landazo_core_item_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run top separator, reply leaf, reply lines, user info, label, status, text, image,
   * link preview, footer, more replies, disabled overlay, bottom separator. The first absent view
   * in this order is reported. A nested bind can throw for its own inner views before later
   * lookups run.
   */
  @NonNull
  public static LandazoCoreItemCommentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.landazo_core_comment_top_separator;
      View landazoCoreCommentTopSeparator = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreCommentTopSeparator == null) {
        break missingId;
      }

      id = R.id.reply_leaf;
      ImageView replyLeaf = ViewBindings.findChildViewById(rootView, id);
      if (replyLeaf == null) {
        break missingId;
      }

      id = R.id.reply_lines;
      // Found as a plain View because it is an included layout.
      // LandazoCoreItemCommentLinesBinding.bind then resolves its contents.
      View replyLines = ViewBindings.findChildViewById(rootView, id);
      if (replyLines == null) {
        break missingId;
      }
      LandazoCoreItemCommentLinesBinding binding_replyLines = LandazoCoreItemCommentLinesBinding.bind(replyLines);

      id = R.id.landazo_core_user_info;
      View landazoCoreUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreUserInfo == null) {
        break missingId;
      }
      LandazoCoreItemCommentUserBinding binding_landazoCoreUserInfo = LandazoCoreItemCommentUserBinding.bind(landazoCoreUserInfo);

      id = R.id.landazo_core_comment_label;
      // The declared CommentLabel type drives the generic cast, so a view of another type under
      // this id throws ClassCastException instead of returning null.
      CommentLabel landazoCoreCommentLabel = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreCommentLabel == null) {
        break missingId;
      }

      id = R.id.landazo_core_status;
      View landazoCoreStatus = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreStatus == null) {
        break missingId;
      }
      LandazoCoreItemCommentModerationStatusBinding binding_landazoCoreStatus = LandazoCoreItemCommentModerationStatusBinding.bind(landazoCoreStatus);

      id = R.id.landazo_core_text_content;
      View landazoCoreTextContent = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreTextContent == null) {
        break missingId;
      }
      LandazoCoreItemCommentTextBinding binding_landazoCoreTextContent = LandazoCoreItemCommentTextBinding.bind(landazoCoreTextContent);

      id = R.id.landazo_core_image_content_layout;
      View landazoCoreImageContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreImageContentLayout == null) {
        break missingId;
      }
      LandazoCoreItemCommentImageBinding binding_landazoCoreImageContentLayout = LandazoCoreItemCommentImageBinding.bind(landazoCoreImageContentLayout);

      id = R.id.landazo_core_preview_link_content_layout;
      View landazoCorePreviewLinkContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (landazoCorePreviewLinkContentLayout == null) {
        break missingId;
      }
      LandazoCoreItemPreviewLinkBinding binding_landazoCorePreviewLinkContentLayout = LandazoCoreItemPreviewLinkBinding.bind(landazoCorePreviewLinkContentLayout);

      id = R.id.landazo_core_comment_footer_info;
      View landazoCoreCommentFooterInfo = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreCommentFooterInfo == null) {
        break missingId;
      }
      LandazoCoreItemCommentFooterBinding binding_landazoCoreCommentFooterInfo = LandazoCoreItemCommentFooterBinding.bind(landazoCoreCommentFooterInfo);

      id = R.id.landazo_view_more_replies;
      View landazoViewMoreReplies = ViewBindings.findChildViewById(rootView, id);
      if (landazoViewMoreReplies == null) {
        break missingId;
      }
      LandazoCoreLayoutShowHideRepliesBinding binding_landazoViewMoreReplies = LandazoCoreLayoutShowHideRepliesBinding.bind(landazoViewMoreReplies);

      // LandazoCoreDisabledOverlayBinding.bind looks up no children, so this step can fail only if
      // the overlay view itself is absent.
      id = R.id.landazo_core_comment_disabled_view;
      View landazoCoreCommentDisabledView = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreCommentDisabledView == null) {
        break missingId;
      }
      LandazoCoreDisabledOverlayBinding binding_landazoCoreCommentDisabledView = LandazoCoreDisabledOverlayBinding.bind(landazoCoreCommentDisabledView);

      id = R.id.landazo_core_comment_bottom_separator;
      View landazoCoreCommentBottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreCommentBottomSeparator == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException. The arguments
      // follow the constructor's alphabetical order, not the lookup order.
      return new LandazoCoreItemCommentBinding((LinearLayout) rootView, landazoCoreCommentBottomSeparator, binding_landazoCoreCommentDisabledView, binding_landazoCoreCommentFooterInfo, landazoCoreCommentLabel, landazoCoreCommentTopSeparator, binding_landazoCoreImageContentLayout, binding_landazoCorePreviewLinkContentLayout, binding_landazoCoreStatus, binding_landazoCoreTextContent, binding_landazoCoreUserInfo, binding_landazoViewMoreReplies, replyLeaf, binding_replyLines);
    }
    // For example, if every view but landazo_core_comment_bottom_separator is found, all twelve
    // earlier lookups and nested binds succeed. id then holds the separator's id, and the message
    // ends with id/landazo_core_comment_bottom_separator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
