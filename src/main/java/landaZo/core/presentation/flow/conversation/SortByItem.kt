/*
 * Pairs a sort option with the label shown for it; toString yields that label.
 */
package landaZo.core.presentation.flow.conversation

import landaZo.core.data.remote.model.OWConversationSortOption

data class SortByItem(val option: OWConversationSortOption, val label: String) {

    override fun toString(): String {
        return label
    }

    /**
     * Uses the enum ordinal, so items with the same option hash alike, which keeps it consistent
     * with equals comparing only the option.
     */
    override fun hashCode(): Int {
        return option.ordinal
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as SortByItem
        return option == other.option
    }
}
