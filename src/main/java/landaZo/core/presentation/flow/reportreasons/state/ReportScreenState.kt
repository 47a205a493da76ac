/*
 * Each screen state carries the string resources, the explanation visibility and the row form that
 * the reasons screen reads, so adding a state means supplying all five values.
 */
package landaZo.core.presentation.flow.reportreasons.state

import androidx.annotation.StringRes
import landaZo.core.R

/**
 * Texts and row type of the reasons screen: reporting a comment or appealing its rejection.
 */
enum class ReportScreenState(
    @StringRes val reasonsScreenToolBarRes: Int,
    @StringRes val reasonsScreenToolBarSecondTitleRes: Int,
    @StringRes val reasonsScreenReportButtonRes: Int,
    val reasonsScreenExplanationTextVisibility: Boolean,
    val reasonsScreenReasonItemType: ReasonViewType
) {
    /**
     * Reports show the explanation text and rows with descriptions.
     */
    CommentReport(
        R.string.landazo_core_report_reasons_toolbar_submit_a_report,
        R.string.landazo_core_report_reasons_toolbar_additional_information,
        R.string.landazo_core_report_reasons_button_submit,
        true,
        ReasonViewType.TitleWithDescription
    ),
    /**
     * Appeals share the report's second toolbar title, hide the explanation and use title-only
     * rows.
     */
    CommenterAppeal(
        R.string.landazo_core_appeal_reasons_toolbar_submit_a_report,
        R.string.landazo_core_report_reasons_toolbar_additional_information,
        R.string.landazo_core_appeal_reasons_button_submit,
        false,
        ReasonViewType.Title
    )
}
