/*
 * Nothing is drawn until start runs. A ValueAnimator then takes progress from 0 to 1 over the set
 * duration, and each update stores the value and invalidates. onDraw draws a stroked ring that
 * widens while its stroke thins. cancel stops the animator and clears the ring.
 */
package landaZo.core.view.rankview

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The circle that bursts out of a vote button when it is checked.
 */
internal class VoteBubble @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private var progress = 0f
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        addUpdateListener {
            progress = it.animatedValue as Float
            invalidate()
        }
    }

    fun setDuration(duration: Long) {
        animator.duration = duration
    }

    fun setColor(color: Int) {
        paint.color = color
    }

    fun start() = animator.start()

    fun cancel() {
        animator.cancel()
        // animator.cancel leaves progress at its last value. Resetting it to 0 and invalidating
        // makes the next onDraw draw nothing.
        progress = 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // At exactly 0 and at 1 nothing is drawn, so the ring is gone once the animation ends.
        if (progress <= 0f || progress >= 1f) return
        // Take a 100x80 view at progress 0.5: the radius is 80/2*0.5 = 20 and the stroke 20*0.5 =
        // 10. At 0.9 the radius is 36 and the stroke 3.6.
        val radius = minOf(width, height) / 2f * progress
        paint.strokeWidth = radius * (1f - progress)
        canvas.drawCircle(width / 2f, height / 2f, radius, paint)
    }
}
