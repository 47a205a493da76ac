/*
 * Calls the submit screen makes into its view model: the arguments first, then each UI event.
 */
package landaZo.core.presentation.flow.reportreasons.screens.submit

import landaZo.core.presentation.flow.reportreasons.extras.ReportReasonsArgs

internal interface ReportReasonsSubmitVMInputsContract {
    fun initWithArgs(args: ReportReasonsArgs)

    fun onUIEvent(uiEvent: ReportSubmitUIEvent)
}
