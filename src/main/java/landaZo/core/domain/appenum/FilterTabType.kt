/*
 * Models the comment-list filter tabs as a closed, parcelable set: fixed objects each carrying a
 * string id, plus Other for any unrecognised id. fromValue turns a stored string back into its
 * tab, falling back to Other, and translationMapper picks the string resource for each tab's
 * label.
 */
package landaZo.core.domain.appenum

import android.os.Parcelable
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize
import landaZo.core.R

/**
 * id is the key fromValue matches on, so each fixed object's id must stay distinct.
 */
sealed class FilterTabType(
    val id: String,
) : Parcelable {
    @Parcelize
    data object All : FilterTabType("all")

    @Parcelize
    data object AllNewest : FilterTabType("all_newest")

    @Parcelize
    data object AllOldest : FilterTabType("all_oldest")

    @Parcelize
    data object MyComments : FilterTabType("my_comments")

    @Parcelize
    data object Featured : FilterTabType("featured")

    @Parcelize
    data object MostDiscussed : FilterTabType("most_discussed")

    @Parcelize
    data object Popular : FilterTabType("popular")

    @Parcelize
    data object Controversial : FilterTabType("controversial")

    /**
     * Other keeps fromValue from failing on unknown ids; for example, "top_week" gives
     * Other("top_week"), whose id is also "top_week". fromValue("all") returns All, never Other.
     */
    @Parcelize
    data class Other(
        val customId: String,
    ) : FilterTabType(
            id = customId,
        )

    companion object {
        fun default() = All

        fun fromValue(value: String): FilterTabType =
            when (value) {
                All.id -> {
                    All
                }

                AllNewest.id -> {
                    AllNewest
                }

                AllOldest.id -> {
                    AllOldest
                }

                MyComments.id -> {
                    MyComments
                }

                Featured.id -> {
                    Featured
                }

                MostDiscussed.id -> {
                    MostDiscussed
                }

                Popular.id -> {
                    Popular
                }

                Controversial.id -> {
                    Controversial
                }

                else -> {
                    Other(customId = value)
                }
            }
    }

    /**
     * Only All counts as primary; AllNewest and AllOldest do not.
     */
    val isPrimaryTab: Boolean
        get() = this is All

    val isOtherType: Boolean
        get() = this is Other

    /**
     * Other has no fixed label and maps to the empty-string resource, so its label comes out
     * blank.
     */
    @StringRes
    fun translationMapper(): Int =
        when (this) {
            All -> R.string.landazo_core_filter_tab_all
            AllNewest -> R.string.landazo_core_newest
            AllOldest -> R.string.landazo_core_oldest
            MyComments -> R.string.landazo_core_filter_tab_my_comments
            Featured -> R.string.landazo_core_filter_tab_featured
            MostDiscussed -> R.string.landazo_core_filter_tab_most_discussed
            Popular -> R.string.landazo_core_filter_tab_popular
            Controversial -> R.string.landazo_core_filter_tab_controversial
            is Other -> R.string.landazo_core_empty_string
        }
}
