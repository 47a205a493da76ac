/*
 * Picks the popup's texts and buttons in ReportReasonsPopupFragment.showState.
 */
package landaZo.core.presentation.flow.reportreasons.screens.popup.state

enum class PopupViewState { THANK_YOU, CANCEL }
