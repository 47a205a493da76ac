/*
 * Splits the submit view model into inputs and outputs.
 */
package landaZo.core.presentation.flow.reportreasons.screens.submit

internal interface ReportReasonsSubmitVMContract {
    val inputs: ReportReasonsSubmitVMInputsContract
    val outputs: ReportReasonsSubmitVMOutputsContract
}
