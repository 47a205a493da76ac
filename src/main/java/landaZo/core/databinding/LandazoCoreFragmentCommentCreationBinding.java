/*
 * Holds typed references to every view in the comment creation fragment layout, so callers reach
 * them without repeated lookups. A caller either inflates the layout through one of the inflate
 * overloads, which then bind the new root, or hands an already inflated root to bind. bind
 * resolves each child by id in a fixed order and wraps included layouts in their own bindings. It
 * builds an instance only when every child is found and otherwise throws. All fields are final and
 * are set once in the private constructor.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;
import landaZo.core.view.CommentLabelsContainer;

/**
 * A view binding used to inflate the following layouts:<br>
 * <ul>
 * <li>landazo_core_fragment_comment_creation</li>
 * </ul>
 */
public final class LandazoCoreFragmentCommentCreationBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the view it receives to ConstraintLayout, so a root of any
   * other class fails with a ClassCastException there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Included layouts are held as their own bindings, not as views. The same holds for
   * commentInput, headerLightStyle, nicknameInput, landazoCoreIvContentImage and subheader.
   */
  @NonNull
  public final LandazoCoreLayoutArticlePreviewBinding articlePreview;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final ImageView btnCamera;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView btnGif;

  @NonNull
  public final LandazoCoreLayoutCommentCreationTypeAreaBinding commentInput;

  @NonNull
  public final ConstraintLayout commentSection;

  @NonNull
  public final LandazoCoreCommentCreationHeaderLightBinding headerLightStyle;

  @NonNull
  public final LinearLayout headerSection;

  @NonNull
  public final FrameLayout mentionsListWrapper;

  @NonNull
  public final RecyclerView mentionsRecyclerView;

  @NonNull
  public final View mentionsShadow;

  @NonNull
  public final LandazoCoreLayoutCommentNicknameBinding nicknameInput;

  @NonNull
  public final TextView replyPreview;

  @NonNull
  public final View landazoCoreBottomSeparator;

  @NonNull
  public final ConstraintLayout landazoCoreBottomViewsLl;

  @NonNull
  public final AppCompatButton landazoCoreBtnPost;

  @NonNull
  public final CommentLabelsContainer landazoCoreCommentLabels;

  @NonNull
  public final TextView landazoCoreCounter;

  @NonNull
  public final FrameLayout landazoCoreFlProgress;

  @NonNull
  public final ProgressBar landazoCoreImageProgressBar;

  @NonNull
  public final LandazoCoreItemCommentImageBinding landazoCoreIvContentImage;

  @NonNull
  public final ImageView landazoCoreIvRemoveMediaContent;

  @NonNull
  public final LandazoCoreCommentCreationSubheaderBinding subheader;

  /**
   * Private so that instances come only from bind, which has already found each argument; the
   * fields are stored without further checks.
   */
  private LandazoCoreFragmentCommentCreationBinding(@NonNull ConstraintLayout rootView,
      @NonNull LandazoCoreLayoutArticlePreviewBinding articlePreview,
      @NonNull ConstraintLayout bottomContainer, @NonNull ImageView btnCamera,
      @NonNull ImageView btnClose, @NonNull ImageView btnGif,
      @NonNull LandazoCoreLayoutCommentCreationTypeAreaBinding commentInput,
      @NonNull ConstraintLayout commentSection,
      @NonNull LandazoCoreCommentCreationHeaderLightBinding headerLightStyle,
      @NonNull LinearLayout headerSection, @NonNull FrameLayout mentionsListWrapper,
      @NonNull RecyclerView mentionsRecyclerView, @NonNull View mentionsShadow,
      @NonNull LandazoCoreLayoutCommentNicknameBinding nicknameInput, @NonNull TextView replyPreview,
      @NonNull View landazoCoreBottomSeparator,
      @NonNull ConstraintLayout landazoCoreBottomViewsLl,
      @NonNull AppCompatButton landazoCoreBtnPost,
      @NonNull CommentLabelsContainer landazoCoreCommentLabels, @NonNull TextView landazoCoreCounter,
      @NonNull FrameLayout landazoCoreFlProgress, @NonNull ProgressBar landazoCoreImageProgressBar,
      @NonNull LandazoCoreItemCommentImageBinding landazoCoreIvContentImage,
      @NonNull ImageView landazoCoreIvRemoveMediaContent,
      @NonNull LandazoCoreCommentCreationSubheaderBinding subheader) {
    this.rootView = rootView;
    this.articlePreview = articlePreview;
    this.bottomContainer = bottomContainer;
    this.btnCamera = btnCamera;
    this.btnClose = btnClose;
    this.btnGif = btnGif;
    this.commentInput = commentInput;
    this.commentSection = commentSection;
    this.headerLightStyle = headerLightStyle;
    this.headerSection = headerSection;
    this.mentionsListWrapper = mentionsListWrapper;
    this.mentionsRecyclerView = mentionsRecyclerView;
    this.mentionsShadow = mentionsShadow;
    this.nicknameInput = nicknameInput;
    this.replyPreview = replyPreview;
    this.landazoCoreBottomSeparator = landazoCoreBottomSeparator;
    this.landazoCoreBottomViewsLl = landazoCoreBottomViewsLl;
    this.landazoCoreBtnPost = landazoCoreBtnPost;
    this.landazoCoreCommentLabels = landazoCoreCommentLabels;
    this.landazoCoreCounter = landazoCoreCounter;
    this.landazoCoreFlProgress = landazoCoreFlProgress;
    this.landazoCoreImageProgressBar = landazoCoreImageProgressBar;
    this.landazoCoreIvContentImage = landazoCoreIvContentImage;
    this.landazoCoreIvRemoveMediaContent = landazoCoreIvRemoveMediaContent;
    this.subheader = subheader;
  }

  /**
   * Returns the root narrowed to ConstraintLayout, while the ViewBinding interface itself only
   * promises a View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout_ attributes are not resolved
   * against any container, and the caller must add the root itself.
   */
  @NonNull
  public static LandazoCoreFragmentCommentCreationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent so the root gets layout params fitting that parent. It still passes
   * false to the inflater, which keeps the returned view the layout root rather than the parent.
   */
  @NonNull
  public static LandazoCoreFragmentCommentCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.landazo_core_fragment_comment_creation, parent, false);
    // When attachToParent is true, parent must be non-null despite its Nullable annotation, or
    // addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a child is missing, the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  /**
   * Accepts a root from any source, including one inflated elsewhere. The lookups search the
   * root's descendants by id, and the root itself must be a ConstraintLayout.
   */
  @NonNull
  public static LandazoCoreFragmentCommentCreationBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first one missing is reported by its resource name.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call with id still
    // holding the id that failed. The code after the block uses that id for the error message.
    missingId: {
      // Lookups run in a fixed order, and the first failure ends the search. For example, if both
      // articlePreview and btnGif were absent, the error would name articlePreview because it is
      // checked first.
      id = R.id.articlePreview;
      View articlePreview = ViewBindings.findChildViewById(rootView, id);
      if (articlePreview == null) {
        break missingId;
      }
      // An included layout is wrapped as soon as it is found, so its own bind runs before the
      // later ids here are checked.
      LandazoCoreLayoutArticlePreviewBinding articlePreviewBinding = LandazoCoreLayoutArticlePreviewBinding.bind(articlePreview);

      id = R.id.bottomContainer;
      // findChildViewById returns the type inferred from the assignment. A view of a different
      // class at this id therefore fails with a ClassCastException, not the missing-view error.
      ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.btn_camera;
      ImageView btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_gif;
      ImageView btnGif = ViewBindings.findChildViewById(rootView, id);
      if (btnGif == null) {
        break missingId;
      }

      id = R.id.commentInput;
      View commentInput = ViewBindings.findChildViewById(rootView, id);
      if (commentInput == null) {
        break missingId;
      }
      // Like articlePreview, this id is first found as a plain View and only then handed to the
      // included layout's binding.
      LandazoCoreLayoutCommentCreationTypeAreaBinding commentInputBinding = LandazoCoreLayoutCommentCreationTypeAreaBinding.bind(commentInput);

      id = R.id.commentSection;
      ConstraintLayout commentSection = ViewBindings.findChildViewById(rootView, id);
      if (commentSection == null) {
        break missingId;
      }

      id = R.id.headerLightStyle;
      View headerLightStyle = ViewBindings.findChildViewById(rootView, id);
      if (headerLightStyle == null) {
        break missingId;
      }
      LandazoCoreCommentCreationHeaderLightBinding headerLightStyleBinding = LandazoCoreCommentCreationHeaderLightBinding.bind(headerLightStyle);

      id = R.id.headerSection;
      LinearLayout headerSection = ViewBindings.findChildViewById(rootView, id);
      if (headerSection == null) {
        break missingId;
      }

      id = R.id.mentionsListWrapper;
      FrameLayout mentionsListWrapper = ViewBindings.findChildViewById(rootView, id);
      if (mentionsListWrapper == null) {
        break missingId;
      }

      id = R.id.mentionsRecyclerView;
      RecyclerView mentionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mentionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.mentionsShadow;
      View mentionsShadow = ViewBindings.findChildViewById(rootView, id);
      if (mentionsShadow == null) {
        break missingId;
      }

      id = R.id.nicknameInput;
      View nicknameInput = ViewBindings.findChildViewById(rootView, id);
      if (nicknameInput == null) {
        break missingId;
      }
      LandazoCoreLayoutCommentNicknameBinding nicknameInputBinding = LandazoCoreLayoutCommentNicknameBinding.bind(nicknameInput);

      id = R.id.replyPreview;
      TextView replyPreview = ViewBindings.findChildViewById(rootView, id);
      if (replyPreview == null) {
        break missingId;
      }

      // Snake-case ids such as this one still map to camelCase fields; renaming an id in the
      // layout means changing the constant used here as well.
      id = R.id.landazo_core_bottom_separator;
      View landazoCoreBottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreBottomSeparator == null) {
        break missingId;
      }

      id = R.id.landazo_core_bottom_views_ll;
      ConstraintLayout landazoCoreBottomViewsLl = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreBottomViewsLl == null) {
        break missingId;
      }

      id = R.id.landazo_core_btn_post;
      AppCompatButton landazoCoreBtnPost = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreBtnPost == null) {
        break missingId;
      }

      id = R.id.landazo_core_comment_labels;
      // CommentLabelsContainer is a custom view, so the layout must declare this exact class, or a
      // subclass of it, at this id for the assignment to succeed.
      CommentLabelsContainer landazoCoreCommentLabels = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreCommentLabels == null) {
        break missingId;
      }

      id = R.id.landazo_core_counter;
      TextView landazoCoreCounter = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreCounter == null) {
        break missingId;
      }

      id = R.id.landazo_core_fl_progress;
      FrameLayout landazoCoreFlProgress = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreFlProgress == null) {
        break missingId;
      }

      id = R.id.landazo_core_image_progress_bar;
      ProgressBar landazoCoreImageProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreImageProgressBar == null) {
        break missingId;
      }

      // Found as a plain View and wrapped like the other included layouts, even though its field
      // sits among directly bound views.
      id = R.id.landazo_core_iv_content_image;
      View landazoCoreIvContentImage = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreIvContentImage == null) {
        break missingId;
      }
      LandazoCoreItemCommentImageBinding landazoCoreIvContentImageBinding = LandazoCoreItemCommentImageBinding.bind(landazoCoreIvContentImage);

      id = R.id.landazo_core_iv_remove_media_content;
      ImageView landazoCoreIvRemoveMediaContent = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreIvRemoveMediaContent == null) {
        break missingId;
      }

      // subheader is the last of the 24 lookups. Getting past this check means every required
      // child was found.
      id = R.id.subheader;
      View subheader = ViewBindings.findChildViewById(rootView, id);
      if (subheader == null) {
        break missingId;
      }
      LandazoCoreCommentCreationSubheaderBinding subheaderBinding = LandazoCoreCommentCreationSubheaderBinding.bind(subheader);

      // The root cast happens only here, after all lookups. A root that is not a ConstraintLayout
      // is therefore reported only once every child has been found.
      return new LandazoCoreFragmentCommentCreationBinding((ConstraintLayout) rootView,
          articlePreviewBinding, bottomContainer, btnCamera, btnClose, btnGif, commentInputBinding,
          commentSection, headerLightStyleBinding, headerSection, mentionsListWrapper,
          mentionsRecyclerView, mentionsShadow, nicknameInputBinding, replyPreview,
          landazoCoreBottomSeparator, landazoCoreBottomViewsLl, landazoCoreBtnPost,
          landazoCoreCommentLabels, landazoCoreCounter, landazoCoreFlProgress,
          landazoCoreImageProgressBar, landazoCoreIvContentImageBinding, landazoCoreIvRemoveMediaContent,
          subheaderBinding);
    }
    // getResourceName turns the id of the failed lookup into its full package:type/entry name. It
    // throws Resources.NotFoundException if that id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is typed as a NullPointerException carrying "Missing required view with ID: "
    // plus that name, so a caller that wants to catch it must catch NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
