/*
 * What a conversation view model offers its screen: LiveData for the user, config, conversation,
 * errors, ads, menus and dialogs, StateFlow for filter tabs, and a few direct getters. Values
 * wrapped in LiveEvent carry actions such as share links, menus, dialogs, edit flows and custom
 * tab URLs, while plain LiveData holds state to draw from. The screen passes its lifecycle owner
 * to observeLoginLiveData and observeErrorHandling, so those observers are bound to that
 * lifecycle.
 */
package landaZo.core.presentation.base

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import kotlinx.coroutines.flow.StateFlow
import landaZo.core.data.ads.ShowBannerModel
import landaZo.core.domain.appenum.ConversationErrorType
import landaZo.core.domain.appenum.Tab
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.CommentLabelConfig
import landaZo.core.domain.model.CommentLabels
import landaZo.core.domain.model.CommentMenuData
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.ConversationDialogData
import landaZo.core.domain.model.ConversationModerationDialogData
import landaZo.core.domain.model.ExtractData
import landaZo.core.domain.model.RealTimeAvailability
import landaZo.core.domain.model.TranslationTextOverrides
import landaZo.core.domain.model.User
import landaZo.core.domain.model.config.AdsWebViewData
import landaZo.core.domain.model.config.Config
import landaZo.core.presentation.flow.model.ReadOnlyData
import landaZo.core.utils.LiveEvent
import landaZo.core.view.rankview.CommentStyle
import landaZo.core.view.typingview.OWLiveIndicatorType

internal interface BaseConversationVMOutputsContract {
    /**
     * As LiveData, a new observer gets the latest user at once.
     */
    val userLiveData: LiveData<User>
    val brandColorLiveData: LiveData<Int>
    val publisherNameLiveData: LiveData<String>
    val communityQuestionLiveData: LiveData<String>

    fun getConfigLiveData(): LiveData<Config>
    /**
     * May return null for labels that have no config.
     */
    fun getCommentLabelConfigForCommentLabels(commentLabels: CommentLabels): CommentLabelConfig?
    fun getTranslationTextOverrides(): Map<TranslationTextOverrides, String>?
    fun getCommentStyle(): CommentStyle
    fun getExtraPaddingViewStateLiveData(): LiveData<Boolean>
    fun getConversationErrorLiveData(): LiveData<ConversationErrorType>
    fun getExtractLiveData(): LiveData<ExtractData>
    fun getShareLinkLiveData(): LiveData<LiveEvent<String>>
    fun getLiveIndicatorTypeLiveData(): LiveData<OWLiveIndicatorType>
    fun getRealTimeAvailability(): LiveData<RealTimeAvailability>
    fun getCommentsMenuLiveData(): LiveData<LiveEvent<CommentMenuData>>
    fun getCommentModerationMenuLiveData(): LiveData<LiveEvent<ConversationModerationDialogData>>
    fun getCommunityGuidelinesLiveData(): LiveData<String>
    fun getOpenUrlInCustomTabLiveData(): LiveData<LiveEvent<String>>
    fun getShowPreWebViewAdsLiveData(): LiveData<AdsWebViewData>
    fun getShowPreBannerLiveData(): LiveData<ShowBannerModel>
    fun getShowFullBannerLiveData(): LiveData<ShowBannerModel>
    fun getReadOnlyLiveData(): LiveData<ReadOnlyData>
    fun getConversationLiveData(): LiveData<Conversation>
    fun getDisableOnlineDotIndicatorLiveData(): LiveData<Boolean>
    /**
     * The same value as the LiveData above, read directly for callers that need it at once.
     */
    fun getDisableOnlineDotIndicator(): Boolean
    fun getShouldDisplayLoginPromptLiveData(): LiveData<Boolean>
    fun getShowDialog(): LiveData<LiveEvent<ConversationDialogData>>
    fun getShowEditFlow(): LiveData<LiveEvent<Comment>>
    /**
     * As StateFlows, a new collector gets the current tabs and selection at once. The tab list is
     * nullable, like the one setConversationFilterTabs takes.
     */
    fun getConversationFilterTabsState(): StateFlow<List<Tab>?>
    fun getSelectedConversationFilterTabState(): StateFlow<Tab.ConversationFilter>
    /**
     * Needs a Context as well as the menu data to build the actions.
     */
    fun getCommentMenuActions(context: Context, data: CommentMenuData): List<MenuAction>
    fun observeLoginLiveData(owner: LifecycleOwner)
    fun observeErrorHandling(owner: LifecycleOwner)
}
