/*
 * Shows the comment action menu for each comment-menu event and routes every menu choice back to
 * the activity's dialogs, editing flow or view model.
 */
package landaZo.core.presentation.flow.conversation

import landaZo.core.domain.model.CommentMenuData
import landaZo.core.utils.LiveEvent
import landaZo.core.utils.showCommentAction

internal class CommentMenuObserver(private val activity: ConversationActivity) :
    (LiveEvent<CommentMenuData>) -> Unit {
    override fun invoke(event: LiveEvent<CommentMenuData>) {
        // The block runs only when contentIfNotHandled returns data; inside it, isOwner and
        // comment come from that CommentMenuData.
        event.contentIfNotHandled?.run {
            activity.showCommentAction(
                isOwner = isOwner,
                isEditable = activity.viewModel.shouldShowCommentEditOption(),
                isShareable = this.isShareable,
                onShareClick = { activity.viewModel.getShareLink(comment) },
                onReportClick = { activity.showReportDialog(comment) },
                onDeleteClick = { activity.showDeleteDialog(comment) },
                onEditClick = { activity.showEditingFlow(comment) },
                onDismiss = { activity.viewModel.onCommentMenuActionClosed(comment) }
            )
        }
    }
}
