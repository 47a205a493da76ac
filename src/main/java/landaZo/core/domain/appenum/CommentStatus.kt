/*
 * Maps comment moderation statuses between server strings and constants. Gson uses the
 * SerializedName strings, and getCommentStatus parses free strings, mapping null or unknown input
 * to UNKNOWN.
 */
package landaZo.core.domain.appenum

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
enum class CommentStatus : Parcelable {

    @SerializedName("blocked")
    BLOCKED,

    @SerializedName("pending")
    PENDING,

    @SerializedName("require_approval")
    REQUIRE_APPROVAL,

    @SerializedName("reject")
    REJECT,

    @SerializedName("deleted")
    DELETED,

    @SerializedName("processing")
    PROCESSING,

    @SerializedName("unknown")
    UNKNOWN;

    companion object {
        fun getCommentStatus(from: String?): CommentStatus {
            return when {
                // This substring check runs first, so any string containing "block", such as
                // "blocked" or "user_blocked", gives BLOCKED. The checks after it need exact
                // matches.
                from?.contains("block") == true -> BLOCKED
                from == "blocked" -> BLOCKED
                from == "pending" -> PENDING
                from == "require_approval" -> REQUIRE_APPROVAL
                from == "reject" -> REJECT
                from == "deleted" -> DELETED
                from == "processing" -> PROCESSING
                else -> UNKNOWN
            }
        }
    }
}
