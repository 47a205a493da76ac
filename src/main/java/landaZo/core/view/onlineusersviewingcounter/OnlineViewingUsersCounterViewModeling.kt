/*
 * Counts come in through Inputs.update and go out through Outputs.viewingUsersCount. The view
 * model is both sides at once and returns itself as inputs and as outputs, so an update lands
 * directly in the StateFlow that collectors read.
 */
package landaZo.core.view.onlineusersviewingcounter

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

interface OnlineViewingUsersCounterViewModeling {
    val inputs: Inputs
    val outputs: Outputs

    interface Inputs {
        fun update(viewingUsersCount: Int)
    }

    interface Outputs {
        val viewingUsersCount: StateFlow<Int>
    }
}

/**
 * Number of users viewing the conversation, as realtime reports it.
 */
class OnlineViewingUsersCounterViewModel : OnlineViewingUsersCounterViewModeling,
    OnlineViewingUsersCounterViewModeling.Inputs, OnlineViewingUsersCounterViewModeling.Outputs {
    override val inputs: OnlineViewingUsersCounterViewModeling.Inputs = this
    override val outputs: OnlineViewingUsersCounterViewModeling.Outputs = this
    /**
     * Starts at 0. As a StateFlow it keeps only the latest count and skips a value equal to the
     * current one, so calling update(5) twice gives collectors a single 5.
     */
    override val viewingUsersCount = MutableStateFlow(0)

    override fun update(viewingUsersCount: Int) {
        this.viewingUsersCount.value = viewingUsersCount
    }
}
