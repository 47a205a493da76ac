/*
 * Models one selectable report reason, parcelable so it can be passed in a Bundle; equality
 * compares all three properties, including the mutable checked flag.
 */
package landaZo.core.presentation.flow.reportreasons.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class ReportReason(
    val reportType: ReportType,
    val requiredAdditionalInfo: Boolean,
    var isChecked: Boolean = false,
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ReportReason) {
            return false
        }
        return (reportType == other.reportType
            && requiredAdditionalInfo == other.requiredAdditionalInfo
            && isChecked == other.isChecked)
    }

    /**
     * Only reportType feeds the hash, so toggling isChecked never changes it.
     */
    override fun hashCode(): Int {
        return reportType.hashCode()
    }
}
