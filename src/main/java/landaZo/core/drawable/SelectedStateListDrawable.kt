/*
 * Tints one drawable by view state, through a color filter that is reset on every state change.
 */
package landaZo.core.drawable

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import androidx.core.graphics.ColorUtils

/**
 * Shows [drawable] in [color]; pressed it is drawn darker and disabled half transparent.
 */
class SelectedStateListDrawable(drawable: Drawable, private val color: Int) : StateListDrawable() {
    init {
        // An empty state set matches every state, so the single drawable is always shown and only
        // the tint changes.
        addState(intArrayOf(), drawable)
    }

    override fun isStateful() = true

    override fun onStateChange(stateSet: IntArray): Boolean {
        val tint = when {
            // Disabled is checked first, so a disabled pressed view is half transparent (alpha 128
            // of 255) rather than darkened. Pressed mixes in 20% black.
            android.R.attr.state_enabled !in stateSet -> ColorUtils.setAlphaComponent(color, DISABLED_ALPHA)
            android.R.attr.state_pressed in stateSet -> ColorUtils.blendARGB(color, android.graphics.Color.BLACK, PRESSED_DARKENING)
            else -> color
        }
        setColorFilter(tint, PorterDuff.Mode.SRC_ATOP)
        // The super call reports whether the shown drawable changed.
        return super.onStateChange(stateSet)
    }

    private companion object {
        const val DISABLED_ALPHA = 128
        const val PRESSED_DARKENING = 0.2f
    }
}
