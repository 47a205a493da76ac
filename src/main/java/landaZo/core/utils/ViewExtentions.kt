/*
 * Extension helpers that tint progress bars, buttons and drawables with a brand colour, and that
 * fade views or animate their height. expand and collapse set layoutParams.height from a
 * ValueAnimator and call requestLayout on every frame. When expand finishes, it restores
 * wrap_content. When collapse finishes, it hides the view with GONE.
 */
package landaZo.core.utils

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.Button
import android.widget.ProgressBar

import androidx.core.content.ContextCompat

fun ProgressBar.changeProgressColorDynamically(brandColor: Int) {
    // SRC_IN keeps the drawable's shape and replaces its colour. If there is no indeterminate
    // drawable, nothing changes.
    indeterminateDrawable?.setColorFilter(
        brandColor,
        PorterDuff.Mode.SRC_IN
    )
}

fun Button.changeButtonColorDynamically(brandColor: Int) {
    // The old background is read first so the wrapper can hold it before the property is replaced.
    val background = background
    this.background =
        SelectedStateListDrawable(background, brandColor)
}

fun getDrawableWithBrandColor(context: Context, id: Int, brandColor: Int): Drawable? {
    val drawable = ContextCompat.getDrawable(context, id)
    // SRC_ATOP paints the colour only over the drawable's non-transparent pixels.
    drawable?.setColorFilter(brandColor, PorterDuff.Mode.SRC_ATOP)
    return drawable
}

fun View.startAlphaAnimation(duration: Long, visibility: Int) {
    val alphaAnimation = if (visibility == View.VISIBLE)
        AlphaAnimation(0f, 1f)
    else
        AlphaAnimation(1f, 0f)

    alphaAnimation.duration = duration
    // fillAfter keeps the final alpha after the animation ends. The view's visibility property
    // itself is never changed here.
    alphaAnimation.fillAfter = true
    this.startAnimation(alphaAnimation)
}

fun View.expand() {
    // Width is fixed to the parent's width so content wraps as it will on screen. Height is
    // unspecified, which gives the full natural height to grow to.
    measure(
        (parent as? View)?.let { View.MeasureSpec.makeMeasureSpec(it.width, View.MeasureSpec.EXACTLY) }
            ?: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    val targetHeight = measuredHeight

    // Set initial height to 1 and show the view.
    layoutParams.height = 1
    visibility = View.VISIBLE

    // Create the animator.
    val animator = ValueAnimator.ofInt(1, targetHeight)
    animator.addUpdateListener { valueAnimator ->
        layoutParams.height = valueAnimator.animatedValue as Int
        requestLayout()
    }
    animator.addListener(
        object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                // Restore wrap_content height once expanded
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }
        })
    animator.duration = 300
    // The overshoot interpolator can briefly push the height past targetHeight before it settles.
    animator.interpolator = OvershootInterpolator()
    animator.start()
}

fun View.collapse() {
    // Create the animator.
    val animator = ValueAnimator.ofInt(measuredHeight, 0 /* final height */)
    animator.addUpdateListener { valueAnimator ->
        val value = valueAnimator.animatedValue as Int
        layoutParams.height = value
        requestLayout()
    }

    animator.addListener(
        object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {

                // After GONE, height stays 0. A later expand resets it to 1 and grows it again.
                visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }
        })

    animator.duration = 300
    animator.interpolator = DecelerateInterpolator()
    animator.start()
}
