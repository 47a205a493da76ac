package landaZo.core.presentation.flow.reportreasons.models

import android.os.Parcelable
import androidx.annotation.StringRes
import landaZo.core.presentation.flow.reportreasons.screens.submit.reporttype.AppealReportType

/**
 * A reason a comment can be reported or appealed for.
 */
interface ReportType : Parcelable {
    @StringRes
    fun titleMapper(): Int

    @StringRes
    fun descriptionMapper(): Int

    fun value(): String

    fun otherType(): AppealReportType

    fun isOtherType(): Boolean
}
