/*
 * Spinner listener for the conversation sort. A selection looks up the option at that position,
 * stores it in the fragment's sortSelectedItem for the saved state, then sends OnSortOptionChange.
 */
package landaZo.core.presentation.flow.conversation.fragments

import android.view.View
import android.widget.AdapterView
import landaZo.core.presentation.flow.conversation.ConversationUIEvent
import landaZo.core.presentation.flow.conversation.ConversationVMContract
import landaZo.core.presentation.flow.conversation.adapters.SortingArrayAdapter

/**
 * Sends the sort option picked in the spinner and keeps it for the saved state.
 */
internal class SortingListener(
    private val arrayAdapter: SortingArrayAdapter,
    private val viewModel: ConversationVMContract,
    private val conversationFragment: ConversationFragment
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A position with no item, or an item with no option, ends here: nothing is stored or
        // sent.
        val option = arrayAdapter.getItem(position)?.option ?: return
        conversationFragment.sortSelectedItem = option
        viewModel.inputs.onUIEvent(ConversationUIEvent.OnSortOptionChange(option))
    }

    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}
