/*
 * Holds direct references to the views of the full conversation screen, so callers can reach them
 * without repeated id lookups. A caller gets an instance in one of two ways: it calls one of the
 * inflate methods, which both end in bind, or it calls bind on a view it already has. bind looks
 * up nineteen child views by id in a fixed order. It wraps thirteen of them, the included
 * sub-layouts, in their own binding classes and passes them all to the private constructor. If any
 * lookup fails, no binding is returned and a NullPointerException names the id that was missing.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;
import landaZo.core.view.filtertabs.FilterTabsView;

/**
 * The full conversation screen.
 */
public final class LandazoCoreConversationBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as ConstraintLayout because bind casts the
   * root view to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fields typed as a binding class wrap an included sub-layout, and its inner views are reached
   * through that binding. The six fields typed as widgets (the filter tabs, footer, list, login
   * prompt, flipper and swipe-refresh layout) point straight at a view in this layout.
   */
  @NonNull
  public final LandazoCoreItemConversationArticleBinding articlePreview;

  @NonNull
  public final LandazoCoreItemErrorBinding clConversationError;

  @NonNull
  public final LandazoCoreItemConversationEmptyBinding clEmptyConversation;

  @NonNull
  public final LandazoCoreItemConversationEmptyEndedBinding clEmptyEndedConversation;

  @NonNull
  public final LandazoCoreItemCommunityGuidelinesCompactBinding communityGuidelinesCompact;

  @NonNull
  public final LandazoCoreItemCommunityGuidelinesBinding communityGuidelinesRegular;

  @NonNull
  public final LandazoCoreItemCommunityQuestionCompactBinding communityQuestionCompact;

  @NonNull
  public final LandazoCoreItemCommunityQuestionBinding communityQuestionRegular;

  @NonNull
  public final LandazoCoreLayoutToolbarBinding includeConvToolbar;

  @NonNull
  public final FilterTabsView landazoCoreFilterTabs;

  @NonNull
  public final FrameLayout landazoCoreFooter;

  @NonNull
  public final LandazoCoreItemCommentAddBinding landazoCoreLayoutAddComment;

  @NonNull
  public final RecyclerView landazoCoreList;

  @NonNull
  public final TextView landazoCoreLoginPromptTv;

  @NonNull
  public final LandazoCoreItemConversationEndedBinding landazoCoreReadOnlyDisclaimer;

  @NonNull
  public final LandazoCoreItemConversationSummaryBinding layoutConversationInfo;

  @NonNull
  public final ViewFlipper listFlipper;

  @NonNull
  public final LandazoCoreItemLiveIndicatorBinding llRealtimeLayout;

  @NonNull
  public final SwipeRefreshLayout srConversation;

  /**
   * Called only from bind, after each lookup has returned a non-null view, so every field here is
   * non-null. The parameters run in alphabetical order, not in the order bind looks the views up,
   * so the two must be kept matched by name when a view is added or removed.
   */
  private LandazoCoreConversationBinding(@NonNull ConstraintLayout rootView, @NonNull LandazoCoreItemConversationArticleBinding articlePreview, @NonNull LandazoCoreItemErrorBinding clConversationError, @NonNull LandazoCoreItemConversationEmptyBinding clEmptyConversation, @NonNull LandazoCoreItemConversationEmptyEndedBinding clEmptyEndedConversation, @NonNull LandazoCoreItemCommunityGuidelinesCompactBinding communityGuidelinesCompact, @NonNull LandazoCoreItemCommunityGuidelinesBinding communityGuidelinesRegular, @NonNull LandazoCoreItemCommunityQuestionCompactBinding communityQuestionCompact, @NonNull LandazoCoreItemCommunityQuestionBinding communityQuestionRegular, @NonNull LandazoCoreLayoutToolbarBinding includeConvToolbar, @NonNull FilterTabsView landazoCoreFilterTabs, @NonNull FrameLayout landazoCoreFooter, @NonNull LandazoCoreItemCommentAddBinding landazoCoreLayoutAddComment, @NonNull RecyclerView landazoCoreList, @NonNull TextView landazoCoreLoginPromptTv, @NonNull LandazoCoreItemConversationEndedBinding landazoCoreReadOnlyDisclaimer, @NonNull LandazoCoreItemConversationSummaryBinding layoutConversationInfo, @NonNull ViewFlipper listFlipper, @NonNull LandazoCoreItemLiveIndicatorBinding llRealtimeLayout, @NonNull SwipeRefreshLayout srConversation) {
    this.rootView = rootView;
    this.articlePreview = articlePreview;
    this.clConversationError = clConversationError;
    this.clEmptyConversation = clEmptyConversation;
    this.clEmptyEndedConversation = clEmptyEndedConversation;
    this.communityGuidelinesCompact = communityGuidelinesCompact;
    this.communityGuidelinesRegular = communityGuidelinesRegular;
    this.communityQuestionCompact = communityQuestionCompact;
    this.communityQuestionRegular = communityQuestionRegular;
    this.includeConvToolbar = includeConvToolbar;
    this.landazoCoreFilterTabs = landazoCoreFilterTabs;
    this.landazoCoreFooter = landazoCoreFooter;
    this.landazoCoreLayoutAddComment = landazoCoreLayoutAddComment;
    this.landazoCoreList = landazoCoreList;
    this.landazoCoreLoginPromptTv = landazoCoreLoginPromptTv;
    this.landazoCoreReadOnlyDisclaimer = landazoCoreReadOnlyDisclaimer;
    this.layoutConversationInfo = layoutConversationInfo;
    this.listFlipper = listFlipper;
    this.llRealtimeLayout = llRealtimeLayout;
    this.srConversation = srConversation;
  }

  /**
   * Overrides ViewBinding's getRoot with the narrower ConstraintLayout return type, so callers get
   * the concrete layout without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. The root then gets no layout parameters from a
   * parent until it is added to one.
   */
  @NonNull
  public static LandazoCoreConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes attachToRoot as false, so LayoutInflater returns the inflated root
   * rather than the parent. A non-null parent still supplies the root's layout parameters. When
   * attachToParent is true, the root is added to the parent afterwards, and then bound like any
   * other root.
   */
  @NonNull
  public static LandazoCoreConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.landazo_core_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required view and builds the binding. The first missing view in lookup order
   * decides the error, and no later lookup runs. A nested binding's bind runs right after its view
   * is found, so a missing view inside an included layout can throw from there before the outer
   * lookups finish.
   */
  @NonNull
  public static LandazoCoreConversationBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block lets each failed lookup break straight to the shared error code below,
    // instead of repeating the throw nineteen times. Reaching the end of the block without a break
    // is impossible, because the return inside it ends the method.
    missingId: {
      // id is set before each lookup so that, on a break, it still holds the id of the view that
      // was not found.
      id = R.id.includeConvToolbar;
      View includeConvToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeConvToolbar == null) {
        break missingId;
      }
      // The toolbar sub-layout gets its own binding here. The same binding type is used by the
      // comment thread screen, whose toolbar is looked up under the same id.
      LandazoCoreLayoutToolbarBinding binding_includeConvToolbar = LandazoCoreLayoutToolbarBinding.bind(includeConvToolbar);

      id = R.id.articlePreview;
      View articlePreview = ViewBindings.findChildViewById(rootView, id);
      if (articlePreview == null) {
        break missingId;
      }
      LandazoCoreItemConversationArticleBinding binding_articlePreview = LandazoCoreItemConversationArticleBinding.bind(articlePreview);

      id = R.id.layoutConversationInfo;
      View layoutConversationInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutConversationInfo == null) {
        break missingId;
      }
      LandazoCoreItemConversationSummaryBinding binding_layoutConversationInfo = LandazoCoreItemConversationSummaryBinding.bind(layoutConversationInfo);

      id = R.id.landazoCoreFilterTabs;
      // findChildViewById is generic, so the declared type of the local drives the cast. If the
      // view under this id is not a FilterTabsView, the assignment throws ClassCastException
      // rather than returning null.
      FilterTabsView landazoCoreFilterTabs = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreFilterTabs == null) {
        break missingId;
      }

      // Resource ids mix snake_case and camelCase, while fields are always camelCase. For example,
      // R.id.community_guidelines_regular fills communityGuidelinesRegular, so search by the id
      // when matching a field to the layout.
      id = R.id.community_guidelines_regular;
      View communityGuidelinesRegular = ViewBindings.findChildViewById(rootView, id);
      if (communityGuidelinesRegular == null) {
        break missingId;
      }
      LandazoCoreItemCommunityGuidelinesBinding binding_communityGuidelinesRegular = LandazoCoreItemCommunityGuidelinesBinding.bind(communityGuidelinesRegular);

      id = R.id.community_guidelines_compact;
      View communityGuidelinesCompact = ViewBindings.findChildViewById(rootView, id);
      if (communityGuidelinesCompact == null) {
        break missingId;
      }
      LandazoCoreItemCommunityGuidelinesCompactBinding binding_communityGuidelinesCompact = LandazoCoreItemCommunityGuidelinesCompactBinding.bind(communityGuidelinesCompact);

      id = R.id.community_question_regular;
      View communityQuestionRegular = ViewBindings.findChildViewById(rootView, id);
      if (communityQuestionRegular == null) {
        break missingId;
      }
      LandazoCoreItemCommunityQuestionBinding binding_communityQuestionRegular = LandazoCoreItemCommunityQuestionBinding.bind(communityQuestionRegular);

      id = R.id.community_question_compact;
      View communityQuestionCompact = ViewBindings.findChildViewById(rootView, id);
      if (communityQuestionCompact == null) {
        break missingId;
      }
      LandazoCoreItemCommunityQuestionCompactBinding binding_communityQuestionCompact = LandazoCoreItemCommunityQuestionCompactBinding.bind(communityQuestionCompact);

      id = R.id.llRealtimeLayout;
      View llRealtimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (llRealtimeLayout == null) {
        break missingId;
      }
      LandazoCoreItemLiveIndicatorBinding binding_llRealtimeLayout = LandazoCoreItemLiveIndicatorBinding.bind(llRealtimeLayout);

      id = R.id.srConversation;
      SwipeRefreshLayout srConversation = ViewBindings.findChildViewById(rootView, id);
      if (srConversation == null) {
        break missingId;
      }

      id = R.id.listFlipper;
      ViewFlipper listFlipper = ViewBindings.findChildViewById(rootView, id);
      if (listFlipper == null) {
        break missingId;
      }

      id = R.id.landazo_core_list;
      RecyclerView landazoCoreList = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreList == null) {
        break missingId;
      }

      id = R.id.clEmptyConversation;
      View clEmptyConversation = ViewBindings.findChildViewById(rootView, id);
      if (clEmptyConversation == null) {
        break missingId;
      }
      LandazoCoreItemConversationEmptyBinding binding_clEmptyConversation = LandazoCoreItemConversationEmptyBinding.bind(clEmptyConversation);

      id = R.id.clEmptyEndedConversation;
      View clEmptyEndedConversation = ViewBindings.findChildViewById(rootView, id);
      if (clEmptyEndedConversation == null) {
        break missingId;
      }
      LandazoCoreItemConversationEmptyEndedBinding binding_clEmptyEndedConversation = LandazoCoreItemConversationEmptyEndedBinding.bind(clEmptyEndedConversation);

      id = R.id.clConversationError;
      View clConversationError = ViewBindings.findChildViewById(rootView, id);
      if (clConversationError == null) {
        break missingId;
      }
      LandazoCoreItemErrorBinding binding_clConversationError = LandazoCoreItemErrorBinding.bind(clConversationError);

      id = R.id.landazo_core_login_prompt_tv;
      TextView landazoCoreLoginPromptTv = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreLoginPromptTv == null) {
        break missingId;
      }

      id = R.id.landazo_core_footer;
      FrameLayout landazoCoreFooter = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreFooter == null) {
        break missingId;
      }

      id = R.id.landazo_core_layout_add_comment;
      View landazoCoreLayoutAddComment = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreLayoutAddComment == null) {
        break missingId;
      }
      LandazoCoreItemCommentAddBinding binding_landazoCoreLayoutAddComment = LandazoCoreItemCommentAddBinding.bind(landazoCoreLayoutAddComment);

      id = R.id.landazo_core_read_only_disclaimer;
      View landazoCoreReadOnlyDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreReadOnlyDisclaimer == null) {
        break missingId;
      }
      LandazoCoreItemConversationEndedBinding binding_landazoCoreReadOnlyDisclaimer = LandazoCoreItemConversationEndedBinding.bind(landazoCoreReadOnlyDisclaimer);

      // The root is cast to ConstraintLayout, so binding a root of any other type throws
      // ClassCastException. The arguments follow the constructor's alphabetical order, not the
      // lookup order above.
      return new LandazoCoreConversationBinding((ConstraintLayout) rootView, binding_articlePreview, binding_clConversationError, binding_clEmptyConversation, binding_clEmptyEndedConversation, binding_communityGuidelinesCompact, binding_communityGuidelinesRegular, binding_communityQuestionCompact, binding_communityQuestionRegular, binding_includeConvToolbar, landazoCoreFilterTabs, landazoCoreFooter, binding_landazoCoreLayoutAddComment, landazoCoreList, landazoCoreLoginPromptTv, binding_landazoCoreReadOnlyDisclaimer, binding_layoutConversationInfo, listFlipper, binding_llRealtimeLayout, srConversation);
    }
    // Turns the numeric id into a readable name of the form package:id/entry. For example, if
    // every view up to R.id.listFlipper is found but that one is not, id still holds listFlipper's
    // value, and the message ends with id/listFlipper.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning null, because the binding promises
    // non-null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
