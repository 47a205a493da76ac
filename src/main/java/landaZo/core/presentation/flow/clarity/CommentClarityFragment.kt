package landaZo.core.presentation.flow.clarity

import landaZo.common.options.ConversationOptions
import landaZo.core.domain.appenum.CommentStatus

/**
 * The moderation-status screen of a comment is not part of this build; its arguments are what the
 * view models hand to navigation.
 */
internal class CommentClarityFragment {
    data class Arguments(
        val postId: String,
        val options: ConversationOptions,
        val commentId: String,
        val commentStatus: CommentStatus
    )
}
