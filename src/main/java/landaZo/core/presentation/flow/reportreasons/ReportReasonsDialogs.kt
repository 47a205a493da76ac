/*
 * Shows a modal error dialog. Its title, message and button texts switch to the appeal strings
 * when the arguments' screen state is CommenterAppeal, and to the report strings otherwise.
 */
package landaZo.core.presentation.flow.reportreasons

import android.content.Context
import androidx.appcompat.app.AlertDialog
import landaZo.core.R
import landaZo.core.presentation.flow.reportreasons.extras.ReportReasonsArgs
import landaZo.core.presentation.flow.reportreasons.state.ReportScreenState

/**
 * Tells the user a report or an appeal could not be sent.
 */
internal fun Context.showErrorDialog(args: ReportReasonsArgs, onPositiveButton: () -> Unit) {
    // Any other screen state, CommentReport included, gets the report texts.
    val isAppeal = args.reportScreenState == ReportScreenState.CommenterAppeal
    // Not cancelable, so back presses and outside taps do nothing; the dialog closes only through
    // its button, which always runs onPositiveButton.
    AlertDialog.Builder(this)
        .setTitle(if (isAppeal) R.string.landazo_core_appeal_reasons_error_dialog_title else R.string.landazo_core_report_reasons_error_dialog_title)
        .setMessage(if (isAppeal) R.string.landazo_core_appeal_reasons_error_dialog_description else R.string.landazo_core_report_reasons_error_dialog_description)
        .setPositiveButton(if (isAppeal) R.string.landazo_core_appeal_reasons_error_dialog_button else R.string.landazo_core_report_reasons_error_dialog_button) { _, _ ->
            onPositiveButton()
        }
        .setCancelable(false)
        .show()
}
