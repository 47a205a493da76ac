/*
 * Events the comment thread screen sends through onUIEvent of CommentThreadVMInputsContract. Since
 * the class is sealed, a when over an event can cover every kind without an else branch.
 */
package landaZo.core.presentation.flow.commentThread

import android.content.Context
import android.view.View
import landaZo.common.customui.CustomizableViewType
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.domain.model.Comment

internal sealed class CommentThreadUIEvent {
    /**
     * Carries the Context and theme together with the chosen CommentsAction, so whoever handles it
     * has what it needs to act on the comment.
     */
    data class HandleCommentAction(
        val context: Context,
        val commentsAction: CommentsAction,
        val themeParams: LandaZoThemeParams
    ) : CommentThreadUIEvent()
    data class OnReplyClicked(val comment: Comment) : CommentThreadUIEvent()
    data class OnCommentMenuClosed(val comment: Comment) : CommentThreadUIEvent()
    data class CustomizeView(val view: View, val type: CustomizableViewType, val isDarkMode: Boolean) : CommentThreadUIEvent()
    object OnBackClicked : CommentThreadUIEvent()
    object OnConversationRefresh : CommentThreadUIEvent()
    object OnConversationRetry : CommentThreadUIEvent()
}
