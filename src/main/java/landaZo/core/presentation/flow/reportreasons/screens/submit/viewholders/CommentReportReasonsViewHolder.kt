/*
 * Binds one report reason to a row with a radio button, a title and an optional description, and
 * sends clicks to the list's owner.
 */
package landaZo.core.presentation.flow.reportreasons.screens.submit.viewholders

import android.content.res.ColorStateList
import androidx.core.view.isVisible
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView
import landaZo.core.databinding.LandazoCoreItemReportReasonBinding
import landaZo.core.presentation.flow.reportreasons.models.ReportReason

/**
 * A reason row with a title and, when the reason has one, a description.
 */
internal class CommentReportReasonsViewHolder(
    private val rowBinding: LandazoCoreItemReportReasonBinding,
    private val brandColor: Int,
    private val onRadioButtonClicked: (ReportReason) -> Unit
) : RecyclerView.ViewHolder(rowBinding.root) {

    fun bind(reason: ReportReason) = with(rowBinding) {
        val context = root.context
        landazoCoreItemReportReasonRadioTitle.text = context.getString(reason.reportType.titleMapper())
        val description = context.getString(reason.reportType.descriptionMapper())
        landazoCoreItemReportReasonRadioDescription.text = description
        // An empty description string hides the line, so a reason without description text shows
        // its title only.
        landazoCoreItemReportReasonRadioDescription.isVisible = description.isNotEmpty()
        CompoundButtonCompat.setButtonTintList(landazoCoreItemReportReasonRadioButton, ColorStateList.valueOf(brandColor))
        // Set from the model on every bind, so the row shows what the list holds rather than what
        // was last tapped.
        landazoCoreItemReportReasonRadioButton.isChecked = reason.isChecked
        // Listeners are replaced on each bind, so a recycled row always sends the reason it
        // currently shows.
        landazoCoreItemReportReasonRadioButton.setOnClickListener { onRadioButtonClicked(reason) }
        // The whole row and the button both send the same reason, so a tap anywhere on the row
        // selects it.
        root.setOnClickListener { onRadioButtonClicked(reason) }
    }
}
