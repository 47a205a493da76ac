package landaZo.core.view

import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import landaZo.core.R
import landaZo.core.databinding.LandazoCoreItemLiveIndicatorBinding
import landaZo.core.domain.model.RealTimeAvailability
import landaZo.core.utils.FormatHelper
import landaZo.core.view.typingview.OWLiveIndicatorType
import landaZo.core.view.typingview.blitzCounter
import landaZo.core.view.typingview.isEmpty
import landaZo.core.view.typingview.typingCounter

/**
 * Shows the live indicator of a conversation: how many new comments wait to be loaded (tap loads
 * them) and how many users are typing, as far as realtime is available.
 */
internal class LiveIndicatorController(
    private val lifecycle: Lifecycle,
    binding: LandazoCoreItemLiveIndicatorBinding,
    private val helper: FormatHelper,
    private val onTapCallback: () -> Unit
) {
    private var availability: RealTimeAvailability? = null
    private val view = binding.root
    private val newComments = binding.landazoCoreTextBlitz
    private val typing = binding.landazoCoreTextTypingCount

    init {
        view.setOnClickListener {
            resetLayout()
            onTapCallback()
        }
        resetLayout()
    }

    fun setAvailability(availability: RealTimeAvailability) {
        this.availability = availability
    }

    fun setViewState(type: OWLiveIndicatorType) {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) return
        val newCount = if (availability?.isBlitzEnabled == true) type.blitzCounter else 0
        val typingCount = if (availability?.isRealTimeEnabled == true) type.typingCounter else 0
        newComments.text = helper.formatCount(newCount)
        newComments.isVisible = newCount > 0
        typing.text = view.context.getString(R.string.landazo_core_typing_now, helper.formatCount(typingCount))
        typing.isVisible = typingCount > 0
        view.isVisible = !type.isEmpty() && (newCount > 0 || typingCount > 0)
    }

    fun resetLayout() {
        view.isVisible = false
    }
}
