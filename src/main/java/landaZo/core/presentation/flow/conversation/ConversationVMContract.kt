/*
 * Splits the conversation view model into an inputs side and an outputs side.
 */
package landaZo.core.presentation.flow.conversation

internal interface ConversationVMContract {
    val inputs: ConversationVMInputsContract
    val outputs: ConversationVMOutputsContract
}
