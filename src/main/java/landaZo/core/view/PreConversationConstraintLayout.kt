/*
 * Tracks whether this layout is on screen and reports changes in that to a visibility listener,
 * and reports height changes to a layout listener. On each scroll in the view tree it reads the
 * global visible rect and compares the result with the stored shown flags to pick one event: first
 * time visible, visible again, or hidden. The scroll hook is attached only by
 * setLayoutVisibilityListener and removed by unregisterListeners, which also clears both
 * listeners.
 */
package landaZo.core.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import landaZo.common.SpotLayoutListener

internal class PreConversationConstraintLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    var isShowing: Boolean = false
        private set
    private var layoutVisibilityListener: PreConversationVisibilityListener? = null
    private var spotLayoutListener: SpotLayoutListener? = null
    val isPreConversationShown
        get() = hasPreConversationShown

    private val rect = Rect()
    /**
     * Set to true on the first visible pass and never reset, so the first-time event fires at most
     * once for each instance.
     */
    private var isFirstTimeLayoutShown = false
    private var hasPreConversationShown = false
    private val onScrollChangedListener: ViewTreeObserver.OnScrollChangedListener =
        ViewTreeObserver.OnScrollChangedListener {
            isShowing = getGlobalVisibleRect(rect)

            // The first sighting raises only the first-time event and sets both flags; later
            // reappearances go to the became-visible branch below.
            if (!isFirstTimeLayoutShown && isShowing) {
                layoutVisibilityListener?.onPreConversationFirstTimeVisible()
                isFirstTimeLayoutShown = isShowing
                hasPreConversationShown = isShowing
                return@OnScrollChangedListener
            }

            if (!hasPreConversationShown && isShowing) {
                layoutVisibilityListener?.onPreConversationBecameVisible()
                hasPreConversationShown = isShowing
                return@OnScrollChangedListener
            }

            // A hidden event is raised only after a shown event, so repeated scrolls while off
            // screen do not repeat it.
            if (hasPreConversationShown && !isShowing) {
                layoutVisibilityListener?.onPreConversationBecomeInvisible()
                hasPreConversationShown = isShowing
            }
        }

    fun setLayoutVisibilityListener(listener: PreConversationVisibilityListener) {
        layoutVisibilityListener = listener
        viewTreeObserver.addOnScrollChangedListener(onScrollChangedListener)
    }

    fun registerSpotLayoutListener(listener: SpotLayoutListener) {
        spotLayoutListener = listener
    }

    fun unregisterListeners() {
        layoutVisibilityListener = null
        spotLayoutListener = null
        viewTreeObserver.removeOnScrollChangedListener(onScrollChangedListener)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Only a real change of bounds reports the height, computed as bottom minus top.
        if (changed) {
            spotLayoutListener?.heightDidChange(bottom - top)
        }
    }
}
