/*
 * Reply bodies that Gson reads from the services, covering SSO steps, users, conversations,
 * comments, ads and A/B test groups. ConversationResponse is the largest. It wraps a
 * ConversationRemote whose comments nest their replies as further CommentRemote lists, and it
 * carries the users, the current user and extracted link data alongside it. Small replies, such as
 * those for rank, delete and share, wrap one field each.
 */
package landaZo.core.data.remote.model.responses

import com.google.gson.annotations.SerializedName
import landaZo.core.data.remote.model.ContentRemote

/**
 * codeA comes back when SSO starts; completing SSO is a separate request that carries codeB and
 * returns the user.
 */
data class StartSSORemote(
    @field:SerializedName("code_a") val codeA: String,
    @field:SerializedName("success") val success: Boolean = true,
)

data class CompleteSSORemote(
    @field:SerializedName("user") val user: UserRemote,
    @field:SerializedName("success") val success: Boolean = true,
)

data class SSODataRemote(@field:SerializedName("is_subscriber") val isSubscriber: Boolean = false)

/**
 * Each role flag is a separate Boolean, so one user may be an admin, a moderator and a journalist
 * at once; ssoData is null when absent.
 */
data class UserRemote(
    @field:SerializedName("id") val id: String,
    @field:SerializedName("display_name") val displayName: String? = null,
    @field:SerializedName("image_id") val imageId: String? = null,
    @field:SerializedName("registered") val registered: Boolean = false,
    @field:SerializedName("online") val online: Boolean = false,
    @field:SerializedName("is_admin") val isAdmin: Boolean = false,
    @field:SerializedName("is_moderator") val isModerator: Boolean = false,
    @field:SerializedName("is_community_moderator") val isCommunityModerator: Boolean = false,
    @field:SerializedName("is_journalist") val isJournalist: Boolean = false,
    @field:SerializedName("is_muted") val isMuted: Boolean = false,
    @field:SerializedName("sso_data") val ssoData: SSODataRemote? = null,
)

/**
 * ranksUp and ranksDown are vote counts, and rankedByCurrentUser is an Int, the same type that
 * RankOperation.getUserRankOperation compares with LikeState values.
 */
data class RankRemote(
    @field:SerializedName("ranks_up") val ranksUp: Int = 0,
    @field:SerializedName("ranks_down") val ranksDown: Int = 0,
    @field:SerializedName("ranked_by_current_user") val rankedByCurrentUser: Int = 0,
)

data class CommentLabelsRemote(
    @field:SerializedName("section") val section: String,
    @field:SerializedName("ids") val ids: List<String> = emptyList(),
)

/**
 * A comment tree node whose replies list holds child CommentRemote objects, each with its own
 * replies, depth, offset and hasNext. repliesCount and totalRepliesCount are kept as separate
 * counts.
 */
data class CommentRemote(
    @field:SerializedName("id") val id: String,
    @field:SerializedName("user_id") val userId: String? = null,
    @field:SerializedName("parent_id") val parentId: String? = null,
    @field:SerializedName("root_comment") val rootComment: String? = null,
    @field:SerializedName("depth") val depth: Int = 0,
    @field:SerializedName("content") val content: List<ContentRemote> = emptyList(),
    @field:SerializedName("written_at") val writtenAt: Double = 0.0,
    @field:SerializedName("time") val time: Double = 0.0,
    @field:SerializedName("edited") val edited: Boolean = false,
    @field:SerializedName("deleted") val deleted: Boolean = false,
    @field:SerializedName("published") val published: Boolean = true,
    @field:SerializedName("status") val status: String? = null,
    @field:SerializedName("rank") val rank: RankRemote? = null,
    @field:SerializedName("replies_count") val repliesCount: Int = 0,
    @field:SerializedName("total_replies_count") val totalRepliesCount: Int = 0,
    @field:SerializedName("offset") val offset: Int = 0,
    @field:SerializedName("has_next") val hasNext: Boolean = false,
    @field:SerializedName("replies") val replies: List<CommentRemote>? = null,
    @field:SerializedName("labels") val labels: CommentLabelsRemote? = null,
    @field:SerializedName("strict_mode") val strictMode: Boolean = false,
)

/**
 * maxDepth is 2 unless set, and sortBy and tabId are plain strings, as they are in
 * ConversationReadRequest.
 */
data class ConversationRemote(
    @field:SerializedName("conversation_id") val conversationId: String,
    @field:SerializedName("comments") val comments: List<CommentRemote> = emptyList(),
    @field:SerializedName("has_next") val hasNext: Boolean = false,
    @field:SerializedName("offset") val offset: Int = 0,
    @field:SerializedName("max_depth") val maxDepth: Int = 2,
    @field:SerializedName("messages_count") val messagesCount: Int = 0,
    @field:SerializedName("sort_by") val sortBy: String? = null,
    @field:SerializedName("read_only") val readOnly: Boolean = false,
    @field:SerializedName("community_question") val communityQuestion: String? = null,
    @field:SerializedName("tab_id") val tabId: String? = null,
)

data class ExtractDataRemote(
    @field:SerializedName("title") val title: String? = null,
    @field:SerializedName("description") val description: String? = null,
    @field:SerializedName("thumbnail_url") val thumbnailUrl: String? = null,
    @field:SerializedName("url") val url: String? = null,
    @field:SerializedName("width") val width: Int = 0,
    @field:SerializedName("height") val height: Int = 0,
)

/**
 * Comments carry only a userId, while the users map holds UserRemote values by string key beside
 * the conversation; user is a single separate UserRemote.
 */
data class ConversationResponse(
    @field:SerializedName("conversation") val conversation: ConversationRemote,
    @field:SerializedName("users") val users: Map<String, UserRemote> = emptyMap(),
    @field:SerializedName("user") val user: UserRemote? = null,
    @field:SerializedName("extract_data") val extractData: ExtractDataRemote? = null,
)

/**
 * The share reply is a single non-null string field.
 */
data class ShareLinkResponse(@field:SerializedName("reference") val reference: String)

// The comment as the server stored it, with its writer.
data class CreateCommentResponse(
    @field:SerializedName("comment") val comment: CommentRemote,
    @field:SerializedName("user") val user: UserRemote,
)

data class RankCommentResponse(@field:SerializedName("success") val success: Boolean)

data class DeleteCommentResponse(@field:SerializedName("success") val success: Boolean)

data class CloudinaryLoginResponse(@field:SerializedName("signature") val signature: String)

/**
 * Each entry pairs one test name with one group string.
 */
data class AbTestGroupRemote(
    @field:SerializedName("test_name") val testName: String,
    @field:SerializedName("group") val group: String,
)

/**
 * The ad config is only a list of component and code pairs, empty by default.
 */
data class AdConfigRemote(@field:SerializedName("tags") val tags: List<AdTagRemote> = emptyList())

data class AdTagRemote(
    @field:SerializedName("component") val component: String,
    @field:SerializedName("code") val code: String,
)
