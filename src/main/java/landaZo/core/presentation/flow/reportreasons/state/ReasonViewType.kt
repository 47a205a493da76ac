/*
 * Row form per screen state: Title for appeals, TitleWithDescription for reports.
 */
package landaZo.core.presentation.flow.reportreasons.state

enum class ReasonViewType { Title, TitleWithDescription }
