/*
 * Wraps an inflated CheckableImageButton and a VoteBubble in one frame and passes the Checkable
 * calls on to the inner button. A click on the inner icon, or a handled click on the frame,
 * cancels any running animations. If the button reads as unchecked at that moment, it then starts
 * the bubble and a delayed bounce-scale animation. Checked changes of the inner button reach the
 * registered VoteButton listener. The two tint fields are applied by updateTint, which setChecked
 * calls and which the lambda listener also calls on every change.
 */
package landaZo.core.view.rankview

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.BounceInterpolator
import android.widget.Checkable
import android.widget.FrameLayout

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import landaZo.core.R
import landaZo.core.databinding.LandazoCoreBtnVoteBinding
import landaZo.core.utils.getThemeColor
import landaZo.core.view.CheckableImageButton

/**
 * The [VoteButton] is a button for upvotes and downvotes.
 */
internal class VoteButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defrStyleRes: Int = 0
) :
        FrameLayout(context, attrs, defStyleAttr, defrStyleRes), Checkable, CheckableImageButton.OnCheckedChangeListener {

    interface OnCheckedChangeListener {
        fun onCheckedChanged(button: VoteButton, isChecked: Boolean)
    }

    /**
     * Bubble and icon come from the inflated layout and are assigned exactly once inside the init
     * binding block.
     */
    private val bubble: VoteBubble
    private val button: CheckableImageButton
    private val scaleAnim: Animation

    private var unselectedStateTintColor: Int = getThemeColor(context, R.attr.landazo_core_color_l5_d3)
    private var selectedStateTintColor: Int = 0
    private var onCheckedChangeListener: OnCheckedChangeListener? = null

    init {
        val duration: Long = resources.getInteger(android.R.integer.config_longAnimTime).toLong()
        // If config_longAnimTime were 500 ms, the scale animation would start 250 ms in and run
        // 250 ms, ending together with the 500 ms bubble.
        val explodeDuration = duration / 2

        LandazoCoreBtnVoteBinding.inflate(LayoutInflater.from(context), this, true).also {
            bubble = it.bubble.apply {
                setDuration(duration)
                isClickable = false
                isFocusable = false
            }
            scaleAnim = AnimationUtils
                .loadAnimation(context, R.anim.landazo_core_vote_explode)
                .apply {
                    setDuration(explodeDuration)
                    startOffset = explodeDuration
                    interpolator = BounceInterpolator()
                }
            // The click listener routes icon taps into onClick, so they animate without going
            // through this frame's performClick.
            button = it.icon.apply {
                setOnClickListener { onClick() }
                setOnCheckedChangeListener(this@VoteButton)
                isFocusable = false
            }
        }

        val a = context.obtainStyledAttributes(
            attrs, R.styleable.landazo_core_like_button, defStyleAttr, defrStyleRes
        )

        // A missing android:button attribute gives the -1 sentinel and a null drawable, so the
        // layout's default icon stays.
        getDrawable(context, a, R.styleable.landazo_core_like_button_android_button)?.let(::setIcon)
        setTint(unselectedStateTintColor, null)

        // Recycled only after every attribute has been read; reading from the TypedArray after
        // this is not allowed.
        a.recycle()
    }

    /**
     * Sets the checked state of this button.
     *
     * @param checked true to check the button, false to uncheck it
     */
    override fun setChecked(checked: Boolean) {
        button.isChecked = checked
        updateTint(checked)
    }

    /**
     * Gets the checked state of the button.
     *
     * @return true if the button is checked
     */
    override fun isChecked(): Boolean = button.isChecked

    /**
     * Inverts the checked state of this button.
     */
    override fun toggle() {
        button.toggle()
    }

    override fun onCheckedChanged(button: CheckableImageButton, isChecked: Boolean) {
        // Relays only events from this view's own inner button.
        if (button === this.button) {
            onCheckedChangeListener?.onCheckedChanged(this, isChecked)
        }
    }

    override fun performClick(): Boolean {
        // View.performClick returns true only when an OnClickListener is set, so without one the
        // frame's click does not animate.
        return if (super.performClick()) {
            onClick()
            true
        } else {
            false
        }
    }

    /**
     * Sets the state color for this button.
     *
     * @param selectedColor color when checked
     * @param unselectedColor color when unchecked
     */
    fun setTint(selectedColor: Int? = null, unselectedColor: Int? = null) {
        // A null argument falls back to the landazo_core_color_l5_d3 theme color; both states use
        // that same attribute by default.
        selectedStateTintColor = selectedColor ?: getThemeColor(context, R.attr.landazo_core_color_l5_d3)
        unselectedStateTintColor =
            unselectedColor ?: getThemeColor(context, R.attr.landazo_core_color_l5_d3)
    }

    /**
     * Register a callback to be invoked when the checked state of this button
     * changes.
     *
     * @param listener the callback to call on checked state change
     */
    @SuppressWarnings("unused")
    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        onCheckedChangeListener = listener
    }

    /**
     * Unlike the interface overload, this variant also refreshes the tint on each change.
     */
    fun setOnCheckedChangeListener(callback: (Boolean) -> Unit) {
        setOnCheckedChangeListener(object : OnCheckedChangeListener {
            override fun onCheckedChanged(button: VoteButton, isChecked: Boolean) {
                if (button === this@VoteButton) {
                    callback(isChecked)
                }
                updateTint(isChecked)
            }
        })
    }

    fun setIcon(@DrawableRes id: Int) {
        // Throws if the resource resolves to no drawable.
        setIcon(ContextCompat.getDrawable(context, id)!!)
    }

    private fun getDrawable(
        context: Context,
        a: TypedArray,
        index: Int
    ): Drawable? {
        val resourceId = a.getResourceId(index, -1)
        return if (-1 != resourceId) {
            ContextCompat.getDrawable(context, resourceId)
        } else {
            null
        }
    }

    private fun setIcon(drawable: Drawable) {
        button.setImageDrawable(drawable)
    }

    private fun animateChecked() {
        bubble.start()
        button.startAnimation(scaleAnim)
    }

    private fun cancelAnimation() {
        bubble.cancel()
        button.clearAnimation()
    }

    private fun onClick() {
        cancelAnimation()
        if (!isChecked) {
            animateChecked()
        }
    }

    private fun updateTint(isSelected: Boolean) {
        val tint = if(isSelected) selectedStateTintColor else unselectedStateTintColor
        // The bubble always takes the selected color, because it only plays on the animation
        // toward checked.
        bubble.setColor(selectedStateTintColor)
        button.setTintColor(tint)
    }
}
