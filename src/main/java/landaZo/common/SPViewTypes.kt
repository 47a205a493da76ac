/*
 * Declares the sources a comments view can report from and the actions it passes back. In the
 * sealed hierarchy, data classes carry a url, ids or comment info, and data objects mark actions
 * with no payload.
 */
package landaZo.common

import landaZo.core.data.remote.model.CreateCommentInfo
import landaZo.core.data.remote.model.EditCommentInfo
import landaZo.core.data.remote.model.ReplyCommentInfo

enum class SPViewSourceType { PRE_CONVERSATION, CONVERSATION, COMMENT_THREAD, REPORT_REASONS }

/**
 * Because the class is sealed, a when over these types can be exhaustive without an else branch.
 */
sealed class SPViewActionCallbackType {
    data class CommunityGuidelinesPressed(val url: String) : SPViewActionCallbackType()

    data class OpenReportReasons(val commentId: String, val parentId: String) : SPViewActionCallbackType()

    data class WriteCommentPressed(val createCommentInfo: CreateCommentInfo) : SPViewActionCallbackType()

    data class WriteReplyPressed(val replyCommentInfo: ReplyCommentInfo) : SPViewActionCallbackType()

    data class EditCommentPressed(val editCommentInfo: EditCommentInfo) : SPViewActionCallbackType()

    data object ArticleHeaderPressed : SPViewActionCallbackType()

    data object CommunityQuestionsPressed : SPViewActionCallbackType()

    data object CloseConversationPressed : SPViewActionCallbackType()

    data object CloseReportReasons : SPViewActionCallbackType()
}
