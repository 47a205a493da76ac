/*
 * Arguments of the comment creation screen: the post id, options and the kind of action, plus
 * optional info for a new comment, a reply and an edit, each null unless given. CommentCreationVM
 * reads the reply info for the parent id and preview, the edit info for the message id, labels and
 * starting text, and the create info for the article header.
 */
package landaZo.core.presentation.flow.comment

import kotlinx.parcelize.Parcelize
import landaZo.common.options.ConversationOptions
import landaZo.core.data.remote.model.CreateCommentInfo
import landaZo.core.data.remote.model.EditCommentInfo
import landaZo.core.data.remote.model.ReplyCommentInfo
import landaZo.core.domain.appenum.UserActionEventType
import landaZo.core.sample.ui.base.BaseArgs

/**
 * Parcelable so it can be put in the fragment's Bundle.
 */
@Parcelize
internal data class CommentCreationArguments(
    val postId: String,
    val options: ConversationOptions,
    val action: UserActionEventType,
    val createCommentInfo: CreateCommentInfo? = null,
    val replyCommentInfo: ReplyCommentInfo? = null,
    val editCommentInfo: EditCommentInfo? = null,
    val isResetDraft: Boolean = false
) : BaseArgs {
    override val conversationOptions: ConversationOptions
        get() = options
}
