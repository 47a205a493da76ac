/*
 * Events the conversation screen sends through ConversationVMInputsContract.onUIEvent. The class
 * is sealed, so a when over an event can cover each kind. Events that carry data are data classes
 * or classes, and events with none are singleton objects.
 */
package landaZo.core.presentation.flow.conversation

import android.content.Context
import android.view.View
import landaZo.common.customui.CustomizableViewType
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.data.remote.model.OWConversationSortOption
import landaZo.core.domain.appenum.Tab
import landaZo.core.domain.model.Comment
import landaZo.core.presentation.flow.LifecycleEvent
import landaZo.core.presentation.navigation.args.Arguments

/**
 * What the conversation screen tells its view model.
 */
internal sealed class ConversationUIEvent {
    /**
     * Wraps a screen lifecycle event so the view model can react to it.
     */
    data class Lifecycle(val event: LifecycleEvent) : ConversationUIEvent()
    /**
     * sortOption is nullable, so a handler must cope with a restore that carries no sort option.
     */
    data class OnSavedInstanceStateRestore(val sortOption: OWConversationSortOption?) : ConversationUIEvent()
    data class RedirectToAddComment(val args: Arguments) : ConversationUIEvent()
    data class OnReplyClicked(val args: Arguments, val comment: Comment) : ConversationUIEvent()
    data class OnEditClicked(val args: Arguments, val comment: Comment) : ConversationUIEvent()
    data class OnLoginPromptClicked(val context: Context, val themeParams: LandaZoThemeParams) : ConversationUIEvent()
    data class OnMyProfileClicked(val context: Context, val themeParams: LandaZoThemeParams) : ConversationUIEvent()
    /**
     * A plain class, not a data class: two instances are equal only when they are the same object,
     * and it has no generated copy or toString. The constructor parameters are kept as properties
     * under other names.
     */
    class OnLoginRequired(activity: Context, theme: LandaZoThemeParams) : ConversationUIEvent() {
        val activityContext: Context = activity
        val themeParams: LandaZoThemeParams = theme
    }
    data class OnCommentAction(
        val context: Context,
        val commentsAction: CommentsAction,
        val themeParams: LandaZoThemeParams
    ) : ConversationUIEvent()
    data class OnCommentMenuActionClosed(val comment: Comment) : ConversationUIEvent()
    data class OnSortOptionChange(val sortOption: OWConversationSortOption) : ConversationUIEvent()
    data class CustomizeView(val view: View, val type: CustomizableViewType, val isDarkMode: Boolean) : ConversationUIEvent()
    data class OnFilterTabSelected(val selectedTab: Tab.ConversationFilter) : ConversationUIEvent()
    /**
     * Events with no data are singletons, so any two sends of the same one are equal and can be
     * matched with is.
     */
    object OnFullAdCloseClicked : ConversationUIEvent()
    object OnSwipeToRefresh : ConversationUIEvent()
    object OnRetryClicked : ConversationUIEvent()
    object OnArticleHeaderClicked : ConversationUIEvent()
    object OnCommunityQuestionsClicked : ConversationUIEvent()
    object OnBackClicked : ConversationUIEvent()
    object OnUploadNewMessagesEvent : ConversationUIEvent()
    object OnSortOptionsOpened : ConversationUIEvent()
    object OnConversationScrollEnd : ConversationUIEvent()
}
