/*
 * Binds one appeal reason to a radio button and sends its clicks back to the list's owner.
 */
package landaZo.core.presentation.flow.reportreasons.screens.submit.viewholders

import android.content.res.ColorStateList
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView
import landaZo.core.databinding.LandazoCoreItemAppealReasonBinding
import landaZo.core.presentation.flow.reportreasons.models.ReportReason

/**
 * An appeal reason row: a radio button titled with the reason.
 */
internal class AppealReasonsViewHolder(
    private val rowBinding: LandazoCoreItemAppealReasonBinding,
    private val brandColor: Int,
    private val onRadioButtonClicked: (ReportReason) -> Unit
) : RecyclerView.ViewHolder(rowBinding.root) {

    /**
     * The row text is the reason's description, not its title; the tint is one color for every
     * state, so the checked and unchecked rows differ only by the button's mark.
     */
    fun bind(reason: ReportReason) = with(rowBinding.landazoCoreItemAppealReason) {
        text = context.getString(reason.reportType.descriptionMapper())
        CompoundButtonCompat.setButtonTintList(this, ColorStateList.valueOf(brandColor))
        // The checked state comes from the model on each bind, and the listener is replaced each
        // time, so a recycled holder reports the reason it now shows.
        isChecked = reason.isChecked
        setOnClickListener { onRadioButtonClicked(reason) }
    }
}
