/*
 * Splits the popup view model into inputs the fragment calls and state flows the fragment
 * collects.
 */
package landaZo.core.presentation.flow.reportreasons.screens.popup

import kotlinx.coroutines.flow.StateFlow
import landaZo.core.presentation.flow.reportreasons.screens.popup.state.PopupViewState

internal interface ReportReasonsPopupVMContract {
    val inputs: ReportReasonsPopupVMInputsContract
    val outputs: ReportReasonsPopupVMOutputsContract
}

internal interface ReportReasonsPopupVMInputsContract {
    fun initWithArgs(args: ReportReasonsPopupFragment.Arguments)

    fun onUIEvent(uiEvent: ReportPopupUIEvent)
}

internal interface ReportReasonsPopupVMOutputsContract {
    val brandColorStateFlow: StateFlow<Int>
    /**
     * Null until a view type is known; the fragment draws nothing for null.
     */
    val viewTypeStateFlow: StateFlow<PopupViewState?>
}
