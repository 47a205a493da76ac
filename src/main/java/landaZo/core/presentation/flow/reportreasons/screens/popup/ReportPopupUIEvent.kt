/*
 * Button and back presses of the report popup, each passed by the popup fragment to onUIEvent.
 */
package landaZo.core.presentation.flow.reportreasons.screens.popup

internal sealed class ReportPopupUIEvent {
    object OnBtnCloseClicked : ReportPopupUIEvent()
    object OnBtnGotItClick : ReportPopupUIEvent()
    object OnBtnContinueReportingClick : ReportPopupUIEvent()
    object OnBtnCancelReportClick : ReportPopupUIEvent()
    object OnBackPressed : ReportPopupUIEvent()
}
