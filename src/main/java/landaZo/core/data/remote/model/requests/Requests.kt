/*
 * Request bodies that the services send, each a data class whose fields Gson writes under their
 * snake_case names. Nullable fields left null are left out of the JSON, because the Gson built by
 * GsonConverterFactory.create() does not serialize nulls.
 */
package landaZo.core.data.remote.model.requests

import com.google.gson.annotations.SerializedName
import landaZo.core.data.remote.model.ContentRemote
import landaZo.core.data.remote.model.responses.CommentLabelsRemote

data class StartSSORequest(@field:SerializedName("secret") val secret: String? = null)

data class CompleteSSORequest(@field:SerializedName("code_b") val codeB: String)

/**
 * offset and count page the read, and parentId, depth, tabId and threadCommentId further select
 * which comments come back.
 */
data class ConversationReadRequest(
    @field:SerializedName("conversation_id") val conversationId: String,
    @field:SerializedName("offset") val offset: Int,
    @field:SerializedName("count") val count: Int,
    @field:SerializedName("sort_by") val sortBy: String?,
    @field:SerializedName("parent_id") val parentId: String?,
    @field:SerializedName("depth") val depth: Int,
    @field:SerializedName("tab_id") val tabId: String?,
    @field:SerializedName("thread_comment_id") val threadCommentId: String?,
)

/**
 * operation is a plain String, so any text, including a RankOperation value such as "toggle-like",
 * is sent exactly as given.
 */
data class RankCommentRequest(
    @field:SerializedName("conversation_id") val conversationId: String,
    @field:SerializedName("message_id") val messageId: String,
    @field:SerializedName("parent_id") val parentId: String?,
    @field:SerializedName("operation") val operation: String,
)

/**
 * CommentRemoteDataSource uses this for share, delete and report. Left null, reasons and
 * reportMetadata are omitted; when set, they nest as
 * {"reasons":{"reported_type":...},"report_metadata":{"additional_text":...}}.
 */
data class ActionCommentRequest(
    @field:SerializedName("conversation_id") val conversationId: String,
    @field:SerializedName("message_id") val messageId: String,
    @field:SerializedName("parent_id") val parentId: String?,
    @field:SerializedName("reasons") val reasons: Reasons? = null,
    @field:SerializedName("report_metadata") val reportMetadata: ReportMetadata? = null,
) {
    data class Reasons(@field:SerializedName("reported_type") val reportedType: String)

    data class ReportMetadata(@field:SerializedName("additional_text") val additionalText: String)
}

/**
 * CommentRemoteDataSource.muteUser builds this from the userId alone.
 */
data class MuteUserRequest(@field:SerializedName("user_id") val userId: String)

data class EventRequest(
    @field:SerializedName("type") val type: String,
    @field:SerializedName("post_id") val postId: String,
    @field:SerializedName("params") val params: Map<String, String>,
)

data class AppealRequest(
    @field:SerializedName("conversation_id") val conversationId: String,
    @field:SerializedName("message_id") val messageId: String,
    @field:SerializedName("reason") val reason: String,
    @field:SerializedName("reported_type") val reportedType: String,
)

data class ExtractDataRequest(
    @field:SerializedName("conversation_id") val conversationId: String,
    @field:SerializedName("url") val url: String,
)

/**
 * labels reuse the response-side CommentLabelsRemote, so labels read from a comment can be sent
 * back in the same form.
 */
data class CreateCommentRequest(
    @field:SerializedName("conversation_id") val conversationId: String,
    @field:SerializedName("content") val content: List<ContentRemote>,
    @field:SerializedName("parent_id") val parentId: String?,
    @field:SerializedName("labels") val labels: CommentLabelsRemote?,
)

data class EditCommentRequest(
    @field:SerializedName("conversation_id") val conversationId: String,
    @field:SerializedName("message_id") val messageId: String,
    @field:SerializedName("content") val content: List<ContentRemote>,
    @field:SerializedName("labels") val labels: CommentLabelsRemote?,
)

data class TypingCommentRequest(
    @field:SerializedName("conversation_id") val conversationId: String,
    @field:SerializedName("parent_id") val parentId: String?,
)

data class CloudinaryLoginRequest(@field:SerializedName("string_to_sign") val stringToSign: String)
