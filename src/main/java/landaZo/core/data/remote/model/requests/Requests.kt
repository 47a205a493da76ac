package landaZo.core.data.remote.model.requests

import com.google.gson.annotations.SerializedName

data class StartSSORequest(@field:SerializedName("secret") val secret: String? = null)

data class CompleteSSORequest(@field:SerializedName("code_b") val codeB: String)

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

data class RankCommentRequest(
    @field:SerializedName("conversation_id") val conversationId: String,
    @field:SerializedName("message_id") val messageId: String,
    @field:SerializedName("parent_id") val parentId: String?,
    @field:SerializedName("operation") val operation: String,
)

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
