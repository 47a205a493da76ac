/*
 * Inputs of the conversation view model. On top of the base inputs it adds setup from Arguments
 * and the initial options and filter tab, a comment to scroll to, and UI events.
 */
package landaZo.core.presentation.flow.conversation

import landaZo.common.options.ConversationOptions
import landaZo.core.domain.appenum.Tab
import landaZo.core.domain.model.Comment
import landaZo.core.presentation.base.BaseConversationVMInputsContract
import landaZo.core.presentation.navigation.args.Arguments

internal interface ConversationVMInputsContract : BaseConversationVMInputsContract {
    fun initWithArgs(args: Arguments)

    fun loadInitialState(conversationOptions: ConversationOptions, selectedFilterTab: Tab.ConversationFilter)

    fun setPendingScrollingComment(comment: Comment)

    fun applyPendingScrollingPosition()

    fun onUIEvent(event: ConversationUIEvent)
}
