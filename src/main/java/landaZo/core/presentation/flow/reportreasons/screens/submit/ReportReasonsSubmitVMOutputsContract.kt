/*
 * Declares what the report-reasons submit screen can read from its view model: StateFlows for text
 * input, counter limits and visibility, the reasons list and selection, and the submit button and
 * brand color, each paired with the screen state. A SharedFlow carries error-dialog events.
 */
package landaZo.core.presentation.flow.reportreasons.screens.submit

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

import landaZo.core.presentation.flow.reportreasons.models.ReportReason
import landaZo.core.presentation.flow.reportreasons.state.ReasonsSubmitButtonState
import landaZo.core.presentation.flow.reportreasons.state.ReportScreenState

internal interface ReportReasonsSubmitVMOutputsContract {
    val displayErrorDialogSharedFlow: SharedFlow<Unit>
    fun getCommunityGuidelinesHtml(): String?
    val textInputStateFlow: StateFlow<String?>
    val isAdditionalTextModeStateFlow: StateFlow<Boolean>
    val showEditTextStateFlow: StateFlow<Boolean>
    val shouldShowReportReasonsCounterByConfigStateFlow: StateFlow<Boolean>
    val reportReasonsCounterMaxLengthStateFlow: StateFlow<Int>
    val reportReasonsCounterMinLengthStateFlow: StateFlow<Int>
    val reportReasonsCounterVisibility: StateFlow<Boolean>
    val reasonsListStateFlow: StateFlow<List<ReportReason>>
    /**
     * A plain snapshot read, unlike selectedReportReasonStateFlow, which can be collected for
     * changes.
     */
    val selectedReason: ReportReason?
    val selectedReportReasonStateFlow: StateFlow<ReportReason?>
    /**
     * Both the pair and its screen state are nullable, so collectors must handle each case.
     */
    val submitButtonStateFlow: StateFlow<Pair<ReportScreenState?, ReasonsSubmitButtonState>?>
    val screenStateWithBrandColorStateFlow: StateFlow<Pair<ReportScreenState?, Int>>
    fun isCommunityGuidelinesEnabled(): Boolean
    fun positionOfSelectedReason(): Int
}
