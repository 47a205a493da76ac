/*
 * Holds one loaded page of a conversation: comment ids, a map from id to Comment, users by id,
 * paging fields, the sort option and the read-only and question settings. getFilterTabType turns
 * the private tabId into a FilterTabType. deepCopy gives a copy whose comments can be changed
 * without touching this one.
 */
package landaZo.core.domain.model

import landaZo.core.data.remote.model.OWConversationSortOption
import landaZo.core.domain.appenum.FilterTabType

internal data class Conversation(
  val commentsIds: List<String>,
  val commentsMapper: MutableMap<String, Comment>,
  val conversationId: String,
  val hasNext: Boolean,
  val maxDepth: Int,
  var messagesCount: Int,
  val offset: Int,
  val sortBy: OWConversationSortOption?,
  val users: MutableMap<String, User>,
  val currentUser: User?,
  val extractData: ExtractData?,
  val communityQuestion: String?,
  val readOnly: Boolean,
  private val tabId: String?
) {

  /**
   * A null tabId falls back to FilterTabType.default(); any other value goes through
   * FilterTabType.fromValue.
   */
  fun getFilterTabType(): FilterTabType {
    return if (tabId == null) {
      FilterTabType.default()
    } else {
      FilterTabType.fromValue(tabId)
    }
  }

  /**
   * Only commentsMapper is rebuilt, with each Comment deep-copied into a new mutable map; users,
   * commentsIds and the other fields keep the same references, so editing users in the copy also
   * edits this instance.
   */
  fun deepCopy(): Conversation = copy(
    commentsMapper = commentsMapper.map { it.key to it.value.deepCopy() }.toMap().toMutableMap()
  )
}
