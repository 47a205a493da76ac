/*
 * Reacts to a comment by showing the moderation action, whose callback opens the delete dialog for
 * it.
 */
package landaZo.core.presentation.flow.conversation

import landaZo.core.domain.model.Comment
import landaZo.core.utils.showModerationCommentAction

internal class ModerationCommentObserver(private val activity: ConversationActivity) :
    (Comment) -> Unit {
    override fun invoke(data: Comment) {
        activity.showModerationCommentAction { activity.showDeleteDialog(data) }
    }
}
