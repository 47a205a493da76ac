/*
 * Holds the parcelable arguments of a conversation screen and narrows them to the smaller set that
 * comment creation takes.
 */
package landaZo.core.presentation.navigation.args

import kotlinx.parcelize.Parcelize
import landaZo.common.options.ConversationOptions
import landaZo.core.data.remote.model.CreateCommentInfo
import landaZo.core.data.remote.model.EditCommentInfo
import landaZo.core.data.remote.model.ReplyCommentInfo
import landaZo.core.data.remote.model.ReportReasonsInfo
import landaZo.core.domain.appenum.Tab
import landaZo.core.domain.appenum.UserActionEventType
import landaZo.core.domain.model.Comment
import landaZo.core.presentation.flow.comment.CommentCreationArguments
import landaZo.core.sample.ui.base.BaseArgs

/**
 * What a conversation is opened with; userActionType names a screen to go on to at once.
 */
@Parcelize
internal data class Arguments(
    val postId: String,
    override val conversationOptions: ConversationOptions,
    val userActionType: UserActionEventType? = null,
    val comment: Comment? = null,
    val threadCommentId: String? = null,
    val createCommentInfo: CreateCommentInfo? = null,
    val replyCommentInfo: ReplyCommentInfo? = null,
    val editCommentInfo: EditCommentInfo? = null,
    val reportReasonsInfo: ReportReasonsInfo? = null,
    val filterTabs: List<Tab>? = null,
    val selectedFilterTab: Tab.ConversationFilter? = null,
    val totalMessageCount: Int? = null,
    val openedByPublisher: Boolean = false
) : BaseArgs

/**
 * Only postId and the options come from the receiver; the action and create info come from the
 * caller, so this object's own userActionType and createCommentInfo are ignored, and its reply,
 * edit and report data are dropped.
 */
internal fun Arguments.toCommentCreationArgs(
    action: UserActionEventType,
    createCommentInfo: CreateCommentInfo?
) = CommentCreationArguments(
    postId = postId,
    options = conversationOptions,
    action = action,
    createCommentInfo = createCommentInfo
)
