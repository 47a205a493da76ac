/*
 * Sort orders a host can pick; used for ConversationOptions.initialSortOption and as the keys of
 * sortOptionText.
 */
package landaZo.common.options

enum class LandaZoSortOption { BEST, NEWEST, OLDEST }
