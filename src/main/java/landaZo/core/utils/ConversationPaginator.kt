package landaZo.core.utils

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import landaZo.core.domain.appenum.ConversationErrorType
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.usecase.GetConversationUseCase
import landaZo.core.presentation.pagination.PaginationEvent

/**
 * Asks for the conversation page by page and tells the view what is loading through paging events.
 * The view model posts every conversation it receives to [conversationLiveData].
 */
internal class ConversationPaginator(
    private val getConversation: (GetConversationUseCase.InParams) -> Unit,
    private val pagingEventLiveData: MutableLiveData<PaginationEvent>,
) {
    val conversationLiveData = MutableLiveData<Conversation>()
    private var postId = ""
    private var isLoading = false

    init {
        conversationLiveData.observeForever { conversation ->
            isLoading = false
            pagingEventLiveData.value = PaginationEvent.RefreshProgress(false)
            pagingEventLiveData.value = PaginationEvent.PageProgress(false)
            if (conversation.commentsIds.isEmpty()) pagingEventLiveData.value = PaginationEvent.EmptyView
        }
    }

    fun setPostId(postId: String) {
        this.postId = postId
    }

    fun refresh() = refresh(GetConversationUseCase.InParams(postId = postId, isRefresh = true))

    fun refresh(params: GetConversationUseCase.InParams) {
        isLoading = true
        pagingEventLiveData.postValue(PaginationEvent.RefreshProgress(true))
        getConversation(params)
    }

    fun loadNextPage() {
        val conversation = conversationLiveData.value ?: return
        if (isLoading || !conversation.hasNext) return
        isLoading = true
        pagingEventLiveData.postValue(PaginationEvent.PageProgress(true))
        getConversation(GetConversationUseCase.InParams(postId = postId, offset = conversation.offset))
    }

    fun onError(error: Throwable, errorType: ConversationErrorType) {
        isLoading = false
        Handler(Looper.getMainLooper()).post {
            pagingEventLiveData.value = PaginationEvent.RefreshProgress(false)
            pagingEventLiveData.value = PaginationEvent.PageProgress(false)
            pagingEventLiveData.value =
                if (conversationLiveData.value == null) PaginationEvent.EmptyError(errorType) else PaginationEvent.ErrorMessage(error)
        }
    }
}
