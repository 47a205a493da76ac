/*
 * Splits the comment thread view model into inputs and outputs; the inputs take the fragment
 * arguments with a lifecycle owner, then UI events.
 */
package landaZo.core.presentation.flow.commentThread

import androidx.lifecycle.LifecycleOwner

internal interface CommentThreadVMContract {
    val inputs: CommentThreadVMInputsContract
    val outputs: CommentThreadVMOutputsContract
}

internal interface CommentThreadVMInputsContract {
    fun initWithArgs(args: CommentThreadFragment.Arguments, owner: LifecycleOwner)

    fun onUIEvent(uiEvent: CommentThreadUIEvent)
}
