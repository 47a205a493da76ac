/*
 * The only appeal reason, mapped to its title, description and the value it is sent as.
 */
package landaZo.core.presentation.flow.reportreasons.screens.submit.reporttype

import kotlinx.parcelize.Parcelize
import landaZo.core.R
import landaZo.core.presentation.flow.reportreasons.models.ReportType

@Parcelize
enum class AppealReportType(private val value: String) : ReportType {
    /**
     * "other" is what value() returns.
     */
    OTHER(value = "other");

    override fun titleMapper(): Int = R.string.landazo_core_report_reasons_type_other_title

    override fun descriptionMapper(): Int = R.string.landazo_core_appeal_reasons_other_description

    override fun value(): String = value

    /**
     * With a single entry, otherType() always returns OTHER and isOtherType() always returns true.
     */
    override fun otherType(): AppealReportType = OTHER

    override fun isOtherType(): Boolean = this == OTHER
}
