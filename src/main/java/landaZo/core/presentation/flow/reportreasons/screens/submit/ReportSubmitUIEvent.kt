/*
 * Every user action on the submit screen, passed to the view model through onUIEvent.
 */
package landaZo.core.presentation.flow.reportreasons.screens.submit

import landaZo.core.presentation.flow.reportreasons.models.ReportReason

/**
 * Data classes carry the reason or text the action applied to; objects carry nothing, so one
 * instance serves every press.
 */
internal sealed class ReportSubmitUIEvent {
    data class OnInputTextChanged(val text: String) : ReportSubmitUIEvent()
    data class OnReasonChecked(val reason: ReportReason) : ReportSubmitUIEvent()
    data class InitSelectedReportReason(val reason: ReportReason) : ReportSubmitUIEvent()
    data class OnReportReasonSelected(val reportReason: ReportReason) : ReportSubmitUIEvent()
    object OnSubmitBtnClicked : ReportSubmitUIEvent()
    object OnCancelBtnClicked : ReportSubmitUIEvent()
    object OnEditTextClick : ReportSubmitUIEvent()
    object OnErrorDialogPositiveButtonClicked : ReportSubmitUIEvent()
    object OnBackPressed : ReportSubmitUIEvent()
}
