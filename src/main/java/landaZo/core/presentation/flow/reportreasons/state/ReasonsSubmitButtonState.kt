/*
 * The states the reasons screen's submit button can take.
 */
package landaZo.core.presentation.flow.reportreasons.state

enum class ReasonsSubmitButtonState { SubmitEnabled, SubmitDisabled, Loading, TryAgain }
