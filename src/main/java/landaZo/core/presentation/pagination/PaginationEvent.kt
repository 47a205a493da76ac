/*
 * Each event subclass carries its data and calls the one PagingViewController method that shows
 * it. A receiver applies any event through handleEvent and needs no when over the types.
 */
package landaZo.core.presentation.pagination

import landaZo.core.domain.appenum.ConversationErrorType

/**
 * A paging state change, applied to the view by handleEvent.
 */
sealed class PaginationEvent {
    /**
     * Adding an event type also means adding a controller method for it.
     */
    abstract fun handleEvent(controller: PagingViewController)

    data class RefreshProgress(val show: Boolean) : PaginationEvent() {
        override fun handleEvent(controller: PagingViewController) = controller.showRefreshProgress(show)
    }

    data class PageProgress(val show: Boolean) : PaginationEvent() {
        override fun handleEvent(controller: PagingViewController) = controller.showPageProgress(show)
    }

    data class EmptyProgress(val show: Boolean) : PaginationEvent() {
        override fun handleEvent(controller: PagingViewController) = controller.showEmptyProgress(show)
    }

    data class ErrorMessage(val error: Throwable) : PaginationEvent() {
        override fun handleEvent(controller: PagingViewController) = controller.showErrorMessage(error)
    }

    data class EmptyError(val conversationErrorType: ConversationErrorType) : PaginationEvent() {
        override fun handleEvent(controller: PagingViewController) = controller.showEmptyError(conversationErrorType)
    }

    /**
     * An object because it carries no data; one instance serves every empty list.
     */
    object EmptyView : PaginationEvent() {
        override fun handleEvent(controller: PagingViewController) = controller.showEmptyView()
    }
}
