/*
 * Carries out the content of a LiveEvent once. It can share a text link through the system
 * chooser, open a URL in a custom tab, or show an alert dialog built from ConversationDialogData.
 */
package landaZo.core.presentation.flow.conversation.fragments

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import landaZo.core.domain.model.ConversationDialogData
import landaZo.core.utils.LiveEvent
import landaZo.core.utils.openChromeCustomTab

/**
 * Actions the comment screens share: each event is carried out once.
 */
internal fun shareLink(context: Context, event: LiveEvent<String>) {
    // An event that was already handled yields null here, so no second chooser opens.
    event.getContentIfNotHandled()?.let { link ->
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
        // The link is sent as ACTION_SEND with type text/plain in EXTRA_TEXT. A null chooser title
        // leaves the chooser untitled.
        context.startActivity(Intent.createChooser(send, null))
    }
}

internal fun openUrlInCustomTab(context: Context, event: LiveEvent<String>) {
    event.getContentIfNotHandled()?.let { context.openChromeCustomTab(it) }
}

internal fun showDialog(context: Context, event: LiveEvent<ConversationDialogData>) {
    // Only the positive button runs the data's listener. The negative button has a null listener,
    // so it just dismisses the dialog.
    event.getContentIfNotHandled()?.let { data ->
        AlertDialog.Builder(context)
            .setTitle(data.title)
            .setMessage(data.subTitle)
            .setPositiveButton(data.positiveButtonText) { _, _ -> data.positiveButtonListener() }
            .setNegativeButton(data.negativeButtonText, null)
            .show()
    }
}
