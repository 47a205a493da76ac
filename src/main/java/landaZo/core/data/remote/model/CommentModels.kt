/*
 * Holds the comment-side wire types and Parcelable payloads. Gson maps the content blocks, and the
 * sort and rank enums convert between server strings and app values. RankOperation picks the vote
 * to send from the user's current vote, and an extension maps each operation to an analytics
 * event. The info classes carry what creating, editing, replying to and reporting a comment need.
 */
package landaZo.core.data.remote.model

import android.os.Parcelable
import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import landaZo.common.analytics.AnalyticsEventType
import landaZo.common.options.LandaZoSortOption
import landaZo.core.R
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.appenum.LikeState
import landaZo.core.domain.model.CommentLabels
import landaZo.core.domain.model.Content

/**
 * Gson matches the type string to these names, and a string not listed here reads as null, which
 * ContentRemote.type allows.
 */
enum class ContentRemoteType {
    @SerializedName("text") TEXT,
    @SerializedName("image") IMAGE,
    @SerializedName("animation") ANIMATION,
    @SerializedName("preview-link") PREVIEW_LINK,
    @SerializedName("user-mention") USER_MENTION,
    @SerializedName("video") VIDEO
}

/**
 * One content block that carries the union of the fields every type might use; every field except
 * type defaults to null.
 */
data class ContentRemote(
    @field:SerializedName("type") val type: ContentRemoteType?,
    @field:SerializedName("id") val id: String? = null,
    @field:SerializedName("text") val text: String? = null,
    @field:SerializedName("user_id") val userId: String? = null,
    @field:SerializedName("image_id") val imageId: String? = null,
    @field:SerializedName("original_url") val originalUrl: String? = null,
    @field:SerializedName("original_width") val originalWidth: Int? = null,
    @field:SerializedName("original_height") val originalHeight: Int? = null,
    @field:SerializedName("url") val url: String? = null,
    @field:SerializedName("title") val title: String? = null,
    @field:SerializedName("domain") val domain: String? = null,
)

/**
 * value is the server string, resId the label resource and landaZoSortOption the public option.
 * CommentRemoteDataSource.getTabs matches on value to parse tab sort options.
 */
enum class OWConversationSortOption(
    val value: String,
    @StringRes val resId: Int,
    val landaZoSortOption: LandaZoSortOption,
) {
    BEST("best", R.string.landazo_core_best, LandaZoSortOption.BEST),
    NEWEST("newest", R.string.landazo_core_newest, LandaZoSortOption.NEWEST),
    OLDEST("oldest", R.string.landazo_core_oldest, LandaZoSortOption.OLDEST);

    companion object {
        /**
         * first throws NoSuchElementException for an option that is not mapped by BEST, NEWEST or
         * OLDEST.
         */
        fun getSortOption(option: LandaZoSortOption) = entries.first { it.landaZoSortOption == option }
    }
}

enum class RankOperation(val value: String) {
    RANK_LIKE("like"),
    RANK_LIKE_TOGGLE("toggle-like"),
    RANK_DISLIKE("dislike"),
    RANK_DISLIKE_TOGGLE("toggle-dislike");

    companion object {
        // A second tap on the vote the user already gave withdraws it.
        fun getUserRankOperation(rankedByCurrentUser: Int?, actionType: CommentsActionType): RankOperation? =
            when (actionType) {
                // For example, RANK_LIKE with rankedByCurrentUser equal to LikeState.LIKE.state
                // gives RANK_LIKE_TOGGLE, while a null or any other state gives RANK_LIKE. Action
                // types other than the two rank actions give null.
                CommentsActionType.RANK_LIKE -> if (rankedByCurrentUser == LikeState.LIKE.state) RANK_LIKE_TOGGLE else RANK_LIKE
                CommentsActionType.RANK_DISLIKE -> if (rankedByCurrentUser == LikeState.DISLIKE.state) RANK_DISLIKE_TOGGLE else RANK_DISLIKE
                else -> null
            }
    }
}

/**
 * The when covers all four operations with no else branch, so adding an operation forces a new
 * branch here.
 */
fun RankOperation.toAnalyticsEventType(): AnalyticsEventType = when (this) {
    RankOperation.RANK_LIKE -> AnalyticsEventType.COMMENT_RANK_UP_CLICKED
    RankOperation.RANK_LIKE_TOGGLE -> AnalyticsEventType.COMMENT_RANK_UP_UNDO
    RankOperation.RANK_DISLIKE -> AnalyticsEventType.COMMENT_RANK_DOWN_CLICKED
    RankOperation.RANK_DISLIKE_TOGGLE -> AnalyticsEventType.COMMENT_RANK_DOWN_UNDO
}

@Parcelize
data class CreateCommentInfo(val articleTitle: String?, val articleImageUrl: String?) : Parcelable

@Parcelize
data class EditCommentInfo(val labels: CommentLabels?, val content: List<Content>, val messageId: String) : Parcelable

@Parcelize
data class ReplyCommentInfo(
    val replyToId: String,
    val parentId: String,
    val recipientName: String,
    val recipientText: String,
    val originalReplyToId: String?,
    val depth: Int,
) : Parcelable

@Parcelize
data class ReportReasonsInfo(val commentId: String, val parentId: String) : Parcelable {
    /**
     * This is only a computed alias of commentId. Parcelize writes just the constructor
     * properties, so nothing extra is stored.
     */
    val messageId: String
        get() = commentId
}

// The host app receives these infos as they are in the view action callbacks.
fun CreateCommentInfo.toCommon() = this

fun EditCommentInfo.toCommon() = this

fun ReplyCommentInfo.toCommon() = this
