/*
 * Holds comment-section settings and carries them across Android Parcel boundaries through
 * hand-written serialization. The private Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them. CREATOR is the entry point that rebuilds instances from a parcel.
 * Each nullable field is preceded by a 0/1 presence flag, and enums travel as their constant
 * names.
 */
package landaZo.core.domain.model.config

import android.os.Parcel
import android.os.Parcelable
import landaZo.core.domain.model.CommentLabelsConfig

data class SharedConfig(
    val commentLabelsEnabled: Boolean,
    val commentLabelsConfig: Map<String, CommentLabelsConfig>,
    val voteType: VoteType = VoteType.LIKE,
    val usePublisherUserProfile: Boolean,
    val reportReasonsOptions: ReportReasonsOptions?,
    val reportReasonsMinimumAdditionalTextLength: Int,
    val votesPosition: VotesPosition?
) : Parcelable {

    /**
     * Booleans are read back as ints, where any non-zero value means true, matching the 1/0 that
     * writeToParcel writes.
     */
    private constructor(parcel: Parcel) : this(
        (parcel.readInt() != 0),
        parcel.run {
            val size = parcel.readInt()
            // The map arrives as a count followed by that many key/value pairs, and LinkedHashMap
            // keeps them in the order they were written.
            val map = LinkedHashMap<String, CommentLabelsConfig>(size)
            for (i in 0 until size) {
                // Each entry is a key string followed directly by that CommentLabelsConfig's own
                // parcel data, so the loop count must match the size written.
                map[readString()!!] = CommentLabelsConfig.CREATOR.createFromParcel(parcel)
            }
            map
        },
        VoteType.valueOf(parcel.readString()!!),
        parcel.readInt() != 0,
        if (parcel.readInt() != 0) ReportReasonsOptions.CREATOR.createFromParcel(parcel) else null,
        parcel.readInt(),
        if (parcel.readInt() != 0) VotesPosition.valueOf(parcel.readString()!!) else null
    )

    /**
     * This must mirror the constructor field by field, because reordering either side shifts and
     * misreads every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (commentLabelsEnabled) 1 else 0)
        parcel.run {
            writeInt(commentLabelsConfig.size)
            commentLabelsConfig.forEach { map ->
                writeString(map.key)
                map.value.writeToParcel(this, flags)
            }
        }
        // Restored with VoteType.valueOf, which needs the exact constant name.
        parcel.writeString(voteType.name)
        parcel.writeInt(if (usePublisherUserProfile) 1 else 0)
        // A flag of 0 means null, and a flag of 1 means the object's own parcel data follows.
        if (reportReasonsOptions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            reportReasonsOptions.writeToParcel(parcel, flags)
        }
        parcel.writeInt(reportReasonsMinimumAdditionalTextLength)
        if (votesPosition == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(votesPosition.name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SharedConfig> {
            override fun createFromParcel(parcel: Parcel): SharedConfig {
                return SharedConfig(parcel)
            }

            override fun newArray(size: Int): Array<SharedConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
