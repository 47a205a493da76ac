/*
 * The view side of paging: PaginationEvent.handleEvent calls one of these per event, passing the
 * event's own value.
 */
package landaZo.core.presentation.pagination

import landaZo.core.domain.appenum.ConversationErrorType

interface PagingViewController {
    fun showRefreshProgress(show: Boolean)
    fun showPageProgress(show: Boolean)
    fun showErrorMessage(error: Throwable)
    fun showEmptyProgress(show: Boolean)
    fun showEmptyError(conversationErrorType: ConversationErrorType)
    fun showEmptyView()
}
