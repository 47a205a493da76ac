/*
 * Shows report reasons in a RecyclerView with one row layout for the whole list, chosen from the
 * screen state's reasonsScreenReasonItemType: title-only rows or title-with-description rows. Each
 * holder receives the brand color and the radio click callback. setList swaps in a new list and
 * redraws everything.
 */
package landaZo.core.presentation.flow.reportreasons.screens.submit

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import landaZo.core.databinding.LandazoCoreItemAppealReasonBinding
import landaZo.core.databinding.LandazoCoreItemReportReasonBinding
import landaZo.core.presentation.flow.reportreasons.models.ReportReason
import landaZo.core.presentation.flow.reportreasons.screens.submit.viewholders.AppealReasonsViewHolder
import landaZo.core.presentation.flow.reportreasons.screens.submit.viewholders.CommentReportReasonsViewHolder
import landaZo.core.presentation.flow.reportreasons.state.ReasonViewType
import landaZo.core.presentation.flow.reportreasons.state.ReportScreenState

internal class ReasonsAdapter(
    private val reportScreenState: ReportScreenState,
    private val brandColor: Int,
    private val onRadioButtonClicked: (ReportReason) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Empty until setList is called, so the list shows no rows at first.
     */
    private var reasons: List<ReportReason> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The viewType argument is ignored; every holder is built from the same screen-state
        // field, so all rows share one layout.
        return when (reportScreenState.reasonsScreenReasonItemType) {
            ReasonViewType.Title -> {
                val binding = LandazoCoreItemAppealReasonBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                AppealReasonsViewHolder(
                    rowBinding = binding,
                    brandColor = brandColor,
                    onRadioButtonClicked = onRadioButtonClicked
                )
            }

            ReasonViewType.TitleWithDescription -> {
                val binding = LandazoCoreItemReportReasonBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                CommentReportReasonsViewHolder(
                    rowBinding = binding,
                    brandColor = brandColor,
                    onRadioButtonClicked = onRadioButtonClicked
                )
            }
        }
    }

    override fun getItemCount() = reasons.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val reason = reasons[position]
        when (reportScreenState.reasonsScreenReasonItemType) {
            ReasonViewType.Title -> {
                // The cast relies on onCreateViewHolder having branched on the same field when
                // this holder was created.
                val viewHolder = holder as AppealReasonsViewHolder
                viewHolder.bind(reason)
            }

            ReasonViewType.TitleWithDescription -> {
                val viewHolder = holder as CommentReportReasonsViewHolder
                viewHolder.bind(reason)
            }
        }
    }

    /**
     * Keeps the given list reference and calls notifyDataSetChanged, so every visible row is
     * rebound rather than only the changed ones.
     */
    fun setList(list: List<ReportReason>) {
        this.reasons = list
        notifyDataSetChanged()
    }
}
