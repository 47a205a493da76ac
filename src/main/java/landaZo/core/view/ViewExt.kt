/*
 * Kotlin extensions for Android views: non-scrolling RecyclerView layouts, margin properties that
 * tolerate missing layout params, brand-color tinting of buttons, progress bars and edit texts,
 * and height animations that expand or collapse a view. The margin properties read 0 and ignore
 * writes when layoutParams are not MarginLayoutParams. expand and collapse drive
 * layoutParams.height from a ValueAnimator and request a layout on each frame, ending at
 * WRAP_CONTENT or GONE.
 */
package landaZo.core.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar

import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.MarginLayoutParamsCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import landaZo.common.animation.DefaultAnimatorListener
import landaZo.core.drawable.SelectedStateListDrawable
import landaZo.core.utils.visible

fun RecyclerView.staticHorizontal() {
  // The anonymous manager refuses scrolling on both axes, so the list cannot be scrolled by touch.
  static(object : LinearLayoutManager(context, HORIZONTAL, false) {
    override fun canScrollHorizontally() = false
    override fun canScrollVertically() = false
  })
}

fun RecyclerView.staticVertical() {
  static(object : LinearLayoutManager(context, VERTICAL, false) {
    override fun canScrollHorizontally() = false
    override fun canScrollVertically() = false
  })
}

/**
 * Also turns off nested scrolling and item animations, so item changes appear without animation.
 */
private fun RecyclerView.static(layoutManager: RecyclerView.LayoutManager) {
  this.layoutManager = layoutManager
  isNestedScrollingEnabled = false
  itemAnimator = null
}

/**
 * Start and end go through MarginLayoutParamsCompat so they follow the layout direction rather
 * than fixed left/right.
 */
inline var View.marginStart: Int
  get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.let(MarginLayoutParamsCompat::getMarginStart) ?: 0
  set(value) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
      MarginLayoutParamsCompat.setMarginStart(params, value)
    }
  }
inline var View.marginEnd: Int
  get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.let(MarginLayoutParamsCompat::getMarginEnd) ?: 0
  set(value) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
      MarginLayoutParamsCompat.setMarginEnd(params, value)
    }
  }
inline var View.marginBottom: Int
  get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
  set(value) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
      params.bottomMargin = value
    }
  }
inline var View.marginTop: Int
  get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
  set(value) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
      params.topMargin = value
    }
  }
/**
 * Reads and writes only the visibility of the binding's root view.
 */
inline var ViewBinding.isVisible: Boolean
  get() = root.isVisible
  set(value) {
    root.isVisible = value
  }

fun ProgressBar.changeProgressColorDynamically(brandColor: Int) {
  // SRC_IN paints brandColor over the drawable while keeping its alpha; with no indeterminate
  // drawable nothing happens.
  indeterminateDrawable?.setColorFilter(brandColor, PorterDuff.Mode.SRC_IN)
}

fun Button.changeButtonColorDynamically(brandColor: Int) {
  background?.let {
    // The current background is handed to SelectedStateListDrawable; a button without a background
    // is left as it is.
    background = SelectedStateListDrawable(it, brandColor)
  }
}

fun View.startAlphaAnimation(
  duration: Long,
  visibility: Int
) {
  // VISIBLE fades in from transparent; any other value fades out. The view's visibility property
  // itself is never changed.
  val alphaAnimation = if (visibility == View.VISIBLE) AlphaAnimation(0f, 1f) else AlphaAnimation(
    1f,
    0f
  )
  alphaAnimation.duration = duration
  // Keeps the final alpha once the animation ends instead of snapping back.
  alphaAnimation.fillAfter = true

  this.startAnimation(alphaAnimation)
}

fun View.expand() {
  // Width is exact at the parent's width when the parent is a View, otherwise unconstrained;
  // height is unconstrained, so measuredHeight is the full content height to grow to.
  measure(
    (parent as? View)?.let { View.MeasureSpec.makeMeasureSpec(it.width, View.MeasureSpec.EXACTLY) }
      ?: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
  )
  visible()
  // Starts at 1, not 0: content 200 px tall animates 1 to 200, and the OvershootInterpolator can
  // briefly push it past 200.
  val anim = ValueAnimator.ofInt(1, measuredHeight)
  anim.addUpdateListener { valueAnimator ->
    val v = layoutParams
    if (v != null) {
      v.height = valueAnimator.animatedValue as Int
    }
    requestLayout()
  }
  anim.addListener(object : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
      // Returning to WRAP_CONTENT lets later content changes resize the view.
      layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
      visibility = View.VISIBLE
    }

    override fun onAnimationCancel(animation: Animator) {
      // empty
    }

    override fun onAnimationRepeat(animation: Animator) {
      // empty
    }

    override fun onAnimationStart(animation: Animator) {
      // empty
    }
  })
  anim.duration = context.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
  anim.interpolator = OvershootInterpolator()
  anim.start()
}

fun View.collapse() {
  // Without layoutParams there is nothing to animate, so the view stays as it is.
  val param = layoutParams ?: return
  // Shrinks from the last measured height to 0; GONE at the end removes the view from layout.
  val anim = ValueAnimator.ofInt(measuredHeight, 0)
  anim.addUpdateListener { valueAnimator ->
    param.height = valueAnimator.animatedValue as Int
    requestLayout()
  }
  anim.addListener(object : DefaultAnimatorListener() {
    override fun onAnimationEnd(animation: Animator) {
      visibility = View.GONE
    }
  })
  anim.duration = context.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
  anim.interpolator = DecelerateInterpolator()
  anim.start()
}

fun Button.wrapWithBrandColor(brandColor: Int) {
  // The wrapped drawable must replace the background for the tint to show.
  val wrappedDrawable = DrawableCompat.wrap(this.background)
  DrawableCompat.setTint(wrappedDrawable, brandColor)
  this.background = wrappedDrawable
}

fun EditText.wrapWithBrandColor(brandColor: Int) {
  val shape = GradientDrawable()
  shape.shape = GradientDrawable.RECTANGLE
  // The 1 px brand-colored border with 6 px corners is shown only while focused.
  shape.setStroke(
    1,
    brandColor
  )
  shape.cornerRadius = 6f

  val stateListDrawable = StateListDrawable()
  stateListDrawable.addState(intArrayOf(android.R.attr.state_focused), shape)
  // The empty state set matches any state, so it must come after the focused entry, because
  // StateListDrawable uses the first match; unfocused, the original background shows.
  stateListDrawable.addState(IntArray(0), this.background)
  this.background = stateListDrawable
}
