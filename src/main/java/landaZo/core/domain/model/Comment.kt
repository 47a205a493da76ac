/*
 * Holds one comment of a threaded discussion, with its text parts, moderation state, reply counts
 * and links to parent, author and rank. Identity rests on the id alone, so equals and hashCode
 * treat two instances with the same id as one comment, while equalsContent compares the visible
 * fields to tell whether a shown comment has changed. The Parcelable write and the CREATOR read
 * walk the same fields in the same order, with presence flags for nullable objects and a recursive
 * pass for the parent chain. Placeholder instances built from the id-only constructor act as list
 * markers.
 */
package landaZo.core.domain.model

import android.os.Parcel
import android.os.Parcelable
import landaZo.core.domain.appenum.CommentStatus
import landaZo.core.domain.appenum.CommentType

data class Comment(
    val content: List<Content>,
    var deleted: Boolean,
    var isReported: Boolean = false,
    var isTextMinimized: Boolean = true,
    var hasAppealed: Boolean = false,
    var depth: Int,
    var edited: Boolean,
    var hasNext: Boolean,
    val id: String,
    var offset: Int,
    var parentId: String?,
    var rank: Rank? = null,
    var repliesIds: List<String>?,
    var repliesCount: Int = 0,
    var totalRepliesCount: Int = 0,
    var rootComment: String?,
    var status: CommentStatus,
    val time: Double,
    var userId: String?,
    var writtenAt: Double,
    var isHide: Boolean = false,
    var published: Boolean,

    var parentUserId: String? = null,

    var commentUser: User? = null,

    var parentUserName: String? = null,

    var isNewBlitzComment: Boolean = false,
    var commentType: CommentType = CommentType.TEXT,
    var labels: CommentLabels? = null,
    var strictMode: Boolean = false,
    var parent: Comment? = null
) : Parcelable {
    /**
     * Declared in the body rather than the constructor, so this field and the two below are left
     * out of copy, toString and the parcel, and return to their defaults after deepCopy or
     * unparceling.
     */
    var isViewMoreRepliesType = false


    var repliesShownAmount = 0

    var replies: List<Comment> = emptyList()

    /**
     * Fills every required field with an empty or neutral value; defaulted fields keep their
     * declared defaults, so isTextMinimized stays true and commentType stays TEXT.
     */
    constructor(id: String) : this(
        hasAppealed = false,
        isReported = false,
        deleted = false,
        content = emptyList(),
        isHide = false,
        repliesCount = 0,
        id = id,
        repliesIds = ArrayList(),
        rank = null,
        published = false,
        labels = null,
        strictMode = false,
        edited = false,
        status = CommentStatus.UNKNOWN,
        time = 0.0,
        depth = 0,
        writtenAt = 0.0,
        offset = 0,
        hasNext = false,
        rootComment = null,
        parentId = null,
        userId = null,
        isNewBlitzComment = false
    )

    override fun describeContents(): Int {
        return 0
    }

    // Optional values are written as a presence flag followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count comes first so createFromParcel knows how many Content entries to read before
        // the fixed fields.
        parcel.writeInt(content.size)
        for (item in content) {
            item.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (deleted) 1 else 0)
        parcel.writeInt(if (isReported) 1 else 0)
        parcel.writeInt(if (isTextMinimized) 1 else 0)
        parcel.writeInt(if (hasAppealed) 1 else 0)
        parcel.writeInt(depth)
        parcel.writeInt(if (edited) 1 else 0)
        parcel.writeInt(if (hasNext) 1 else 0)
        parcel.writeString(id)
        parcel.writeInt(offset)
        parcel.writeString(parentId)
        // Copying the var into a local lets the null check smart-cast it; the same pattern is used
        // for commentUser, labels and parent below.
        val rank = rank
        if (rank == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            rank.writeToParcel(parcel, flags)
        }
        parcel.writeStringList(repliesIds)
        parcel.writeInt(repliesCount)
        parcel.writeInt(totalRepliesCount)
        parcel.writeString(rootComment)
        status.writeToParcel(parcel, flags)
        parcel.writeDouble(time)
        parcel.writeString(userId)
        parcel.writeDouble(writtenAt)
        parcel.writeInt(if (isHide) 1 else 0)
        parcel.writeInt(if (published) 1 else 0)
        parcel.writeString(parentUserId)
        val commentUser = commentUser
        if (commentUser == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            commentUser.writeToParcel(parcel, flags)
        }
        parcel.writeString(parentUserName)
        parcel.writeInt(if (isNewBlitzComment) 1 else 0)
        commentType.writeToParcel(parcel, flags)
        val labels = labels
        if (labels == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            labels.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (strictMode) 1 else 0)
        val parent = parent
        if (parent == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Writes the whole parent chain recursively, so a comment at depth 3 also carries its
            // parent and that parent's own parent.
            parent.writeToParcel(parcel, flags)
        }
    }

    /**
     * Only the id is compared, so two snapshots of the same comment with different text or counts
     * are equal here; use equalsContent to detect changes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Comment
        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * Empty replies count as hidden; otherwise one visible reply is enough to return false.
     */
    fun areRepliesHidden(): Boolean {
        if (replies.isEmpty()) {
            return true
        }

        replies.forEach {
            if (!it.isHide) {
                return false
            }
        }

        return true
    }

    /**
     * Counts loaded reply ids, not reply objects; a null list gives 0.
     */
    fun getAlreadyLoadedCommentRepliesSize(): Int {
        return repliesIds?.size ?: 0
    }

    /**
     * Only the first Content entry's text is compared, so later entries are ignored; two empty
     * lists match, while one empty and one non-empty do not. The nullable objects match when both
     * are null or their own equalsContent agrees, and replies is compared with list equality,
     * which uses the id-only equals of each reply.
     */
    fun equalsContent(other: Comment?): Boolean {
        if (other == null) {
            return false
        }
        val isContentEquals = if (content.isNotEmpty() && other.content.isNotEmpty()) {
            content[0].text == other.content[0].text
        } else if (content.isEmpty() && other.content.isEmpty()) {
            true
        } else {
            false
        }
        return isContentEquals &&
                deleted == other.deleted
                && isReported == other.isReported
                && offset == other.offset
                && hasNext == other.hasNext
                && edited == other.edited
                && (rank?.equalsContent(other.rank) ?: (other.rank == null))
                && repliesCount == other.repliesCount
                && totalRepliesCount == other.totalRepliesCount
                && status == other.status
                && time == other.time
                && isHide == other.isHide
                && published == other.published
                && (commentUser?.equalsContent(other.commentUser) ?: (other.commentUser == null))
                && isNewBlitzComment == other.isNewBlitzComment
                && (labels?.equalsContent(other.labels) ?: (other.labels == null))
                && isViewMoreRepliesType == other.isViewMoreRepliesType
                && repliesShownAmount == other.repliesShownAmount
                && replies.equals(other.replies)
    }

    fun isAutoRejected(): Boolean {
        return status == CommentStatus.REJECT
    }

    /**
     * Prefers the total when it is positive: totalRepliesCount 0 with repliesCount 3 gives 3, and
     * 7 with 3 gives 7.
     */
    fun getTotalInnerRepliesCount(): Int {
        return if (totalRepliesCount > 0) {
            totalRepliesCount
        } else {
            repliesCount
        }
    }

    /**
     * The content list, rank, repliesIds, commentUser and labels get fresh copies, while parent is
     * shared with the original; the body fields revert to their defaults, so replies becomes
     * empty.
     */
    fun deepCopy(): Comment {
        return copy(
            content = content.map { it.copy() },
            rank = rank?.copy(),
            repliesIds = repliesIds?.let { ArrayList(repliesIds ?: emptyList()) },
            commentUser = commentUser?.copy(),
            labels = labels?.copy()
        )
    }

    /**
     * A null or empty parentId both mark a root comment.
     */
    val isRootComment: Boolean
        get() = parentId.isNullOrEmpty()

    /**
     * When both ids are null this returns true.
     */
    fun isCommentOwner(currentUserId: String?): Boolean {
        return this.userId == currentUserId
    }

    /**
     * && binds tighter than ||, so the test reads: not the owner and either (PENDING or
     * REQUIRE_APPROVAL while unpublished) or BLOCKED or REJECT. A published PENDING comment from
     * another user gives false, and a BLOCKED one gives true whatever its published flag.
     */
    fun isNotOwnCommentWithModerationStatus(currentUserId: String?): Boolean {
        return !isCommentOwner(currentUserId)
                && ((status == CommentStatus.PENDING || status == CommentStatus.REQUIRE_APPROVAL)
                && !published || status == CommentStatus.BLOCKED || status == CommentStatus.REJECT)
    }

    val isMuted: Boolean
        get() = commentUser?.isMuted == true

    /**
     * Derived from the id, so the id "abc" gives "VIEW_MORE_REPLIES_ID_abc", one stable key per
     * comment.
     */
    val viewMoreRepliesId: String
        get() = "VIEW_MORE_REPLIES_ID_$id"

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Comment> {
            // Kotlin evaluates named arguments in the order they are written, so this list must
            // keep the exact order of writeToParcel; moving one line shifts every later read. The
            // id is required and a null string throws, and status and commentType are rebuilt with
            // valueOf from a string, which throws on a name the enum lacks.
            override fun createFromParcel(parcel: Parcel): Comment {
                val contentSize = parcel.readInt()
                val content = ArrayList<Content>(contentSize)
                for (i in 0 until contentSize) {
                    content.add(Content.CREATOR.createFromParcel(parcel))
                }
                return Comment(
                    content = content,
                    deleted = parcel.readInt() != 0,
                    isReported = parcel.readInt() != 0,
                    isTextMinimized = parcel.readInt() != 0,
                    hasAppealed = parcel.readInt() != 0,
                    depth = parcel.readInt(),
                    edited = parcel.readInt() != 0,
                    hasNext = parcel.readInt() != 0,
                    id = parcel.readString()!!,
                    offset = parcel.readInt(),
                    parentId = parcel.readString(),
                    rank = if (parcel.readInt() == 0) null else Rank.CREATOR.createFromParcel(parcel),
                    repliesIds = parcel.createStringArrayList(),
                    repliesCount = parcel.readInt(),
                    totalRepliesCount = parcel.readInt(),
                    rootComment = parcel.readString(),
                    status = CommentStatus.valueOf(parcel.readString()!!),
                    time = parcel.readDouble(),
                    userId = parcel.readString(),
                    writtenAt = parcel.readDouble(),
                    isHide = parcel.readInt() != 0,
                    published = parcel.readInt() != 0,
                    parentUserId = parcel.readString(),
                    commentUser = if (parcel.readInt() == 0) null else User.CREATOR.createFromParcel(parcel),
                    parentUserName = parcel.readString(),
                    isNewBlitzComment = parcel.readInt() != 0,
                    commentType = CommentType.valueOf(parcel.readString()!!),
                    labels = if (parcel.readInt() == 0) null else CommentLabels.CREATOR.createFromParcel(parcel),
                    strictMode = parcel.readInt() != 0,
                    parent = if (parcel.readInt() == 0) null else createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<Comment?> {
                return arrayOfNulls(size)
            }
        }

        const val MAX_COMMENT_REPLIES_TO_RETRIEVE: Int = 5

        /**
         * Built once on first use; because equals uses the id, any comment whose id is
         * "NEXT_PAGE_LOADING_MARKER" equals this marker, and the same holds for the ad marker
         * below.
         */
        val NEXT_PAGE_LOADING_MARKER: Comment by lazy {
            Comment(id = "NEXT_PAGE_LOADING_MARKER")
        }
        val FULL_CONV_AD_MARKER: Comment by lazy {
            Comment(id = "FULL_CONV_AD_MARKER")
        }
    }
}
