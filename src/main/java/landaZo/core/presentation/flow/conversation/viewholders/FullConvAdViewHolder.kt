/*
 * Shows a full-conversation ad row whose visibility follows a flag: the row is expanded or
 * collapsed at creation and again on each bind. A single ad view supplied from outside is moved
 * into this row's frame. The close button collapses the row and then notifies the owner through
 * the callback.
 */
package landaZo.core.presentation.flow.conversation.viewholders

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import landaZo.core.databinding.LandazoCoreItemConversationAdBinding
import landaZo.core.view.collapse
import landaZo.core.view.expand

internal class FullConvAdViewHolder(
    binding: LandazoCoreItemConversationAdBinding,
    showFullConvAd: Boolean,
    private val adView: ViewGroup?,
    private val onCloseFullConversationAd: () -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    private val closeButton: ImageButton = binding.closeBtn
    private val cellAdLayout: FrameLayout = binding.landazoCorePublisherAdView
    private var adViewContainer: ConstraintLayout = binding.fullConvAdContainer
    /**
     * Set once expand() has run, so later re-shows restore visibility and height directly instead
     * of calling expand() again.
     */
    private var didExpand = false

    init {
        if (showFullConvAd) {
            itemView.expand()
            didExpand = true
        } else {
            itemView.collapse()
        }
    }

    fun bind(showFullConvAd: Boolean) {
        if (showFullConvAd) {
            // Only re-show the ad when its container is hidden or has no height
            if (adViewContainer.visibility != View.VISIBLE || adViewContainer.height == 0) {
                if (didExpand) {
                    itemView.visibility = View.VISIBLE
                    // WRAP_CONTENT lets the row size itself to the ad again after it was hidden or
                    // had zero height.
                    itemView.layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
                } else {
                    itemView.expand()
                    didExpand = true
                }
            }
        } else {
            itemView.collapse()
        }

        // The listener is replaced on every bind.
        closeButton.setOnClickListener {
            itemView.collapse()
            onCloseFullConversationAd()
        }

        adView?.let {
            val parent = adView.parent
            // A view can have only one parent, so the ad is detached from any other container
            // first; adding it while still attached would throw.
            if (parent != null) {
                if (parent == cellAdLayout) {
                    // The ad already sits in this frame, so there is nothing to move; since let is
                    // inline, this return exits bind.
                    return
                }
                (parent as? ViewGroup)?.removeView(adView)
            }
            cellAdLayout.addView(adView)
        }
    }
}
