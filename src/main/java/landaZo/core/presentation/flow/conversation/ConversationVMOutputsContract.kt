/*
 * Declares what the conversation view model exposes on top of the base conversation contract. It
 * offers the comment count, comment view models, sort options with the selected one, loader and
 * login events, paging state and filter-tab flows. Values come through LiveData or SharedFlow
 * getters. List scrolling and paging events are observed by passing a LifecycleOwner together with
 * an Observer.
 */
package landaZo.core.presentation.flow.conversation

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.flow.SharedFlow
import landaZo.core.data.remote.model.OWConversationSortOption
import landaZo.core.domain.appenum.Tab
import landaZo.core.domain.appenum.TextMinimizedState
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.viewmodels.CommentViewModeling
import landaZo.core.inerfaces.LandaZoErrorHandler
import landaZo.core.presentation.base.BaseConversationVMOutputsContract
import landaZo.core.presentation.pagination.PaginationEvent
import landaZo.core.utils.LiveEvent
import landaZo.core.view.onlineusersviewingcounter.OnlineViewingUsersCounterViewModeling

internal interface ConversationVMOutputsContract : BaseConversationVMOutputsContract {
    fun getConversationCountsLiveData(): LiveData<Int>
    /**
     * A var, so callers can set it as well as read it; being nullable, it has a third state next
     * to true and false.
     */
    var isNextPageAvailable: Boolean?
    val startLoginFlowLiveData: LiveData<LiveEvent<Boolean>>
    fun getCommentVMsLiveData(): LiveData<List<CommentViewModeling>>
    /**
     * Pairs the list of available sort options with the selected option; either side may be null.
     */
    fun getSortOptionsToSelectedOptionLiveData():
            LiveData<Pair<List<OWConversationSortOption>?, OWConversationSortOption?>>
    fun getShowLoaderLiveData(): LiveData<LiveEvent<Unit>>
    fun getRefreshFilterTabsMetadataShareFlow(): SharedFlow<Unit>
    fun getClickOnFilterTabFlowEvent(): SharedFlow<Tab.ConversationFilter>
    val errorHandler: LandaZoErrorHandler
    /**
     * Mutable, unlike the read-only map in the comment-thread contract, so callers can change the
     * TextMinimizedState stored per String key.
     */
    val textMinimizedMap: MutableMap<String, TextMinimizedState>
    val onlineViewingUsersViewModel: OnlineViewingUsersCounterViewModeling

    fun getShareLink(comment: Comment)

    fun observeListScrolling(
        lifecycleOwner: LifecycleOwner,
        observer: Observer<Int>
    )

    fun observePagingEvents(
        lifecycleOwner: LifecycleOwner,
        observer: Observer<PaginationEvent>
    )
}
