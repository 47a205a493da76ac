package landaZo.core.utils

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import landaZo.core.domain.model.RealTimeAvailability
import landaZo.core.presentation.base.BaseConversationViewModel

data class RealtimeData(val conversationId: String, val onlineViewingUsersCount: Int, val newCommentsCount: Int)

/**
 * Keeps the conversations that asked for live updates. The SDK's server offers no live channel
 * in this build, so [data] only changes when one is wired in.
 */
internal class RealtimeDataService {
    private val subscribers = mutableMapOf<BaseConversationViewModel, String>()
    private val dataFlow = MutableStateFlow<RealtimeData?>(null)

    val data: StateFlow<RealtimeData?>
        get() = dataFlow

    fun start(conversationId: String, timeoutSeconds: Long, realTimeAvailability: RealTimeAvailability, subscriber: BaseConversationViewModel) {
        synchronized(subscribers) { subscribers[subscriber] = conversationId }
    }

    fun removeSubscriber(subscriber: BaseConversationViewModel) {
        synchronized(subscribers) { subscribers.remove(subscriber) }
    }
}
