/*
 * Puts one global-layout listener on each given view. After every layout pass it compares the
 * views' visible on-screen rectangles and hides the second group of views when any two of them
 * intersect.
 */
package landaZo.core.view

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

import landaZo.core.utils.gone

object ViewHelper {
  // Hides viewsToHideOnIntersect as soon as any two of nonIntersectingViews overlap on screen.
  fun addNonIntersectingViewsListener(
    nonIntersectingViews: List<View>,
    viewsToHideOnIntersect: List<View>
  ) {
    val listener = ViewTreeObserver.OnGlobalLayoutListener {
      nonIntersectingViews
        .map { view ->
          val rect = Rect()
          view.getGlobalVisibleRect(rect)
          rect
        }
        .apply {
          if (isEmpty())
            return@OnGlobalLayoutListener
        }
        .run {
          any { rect ->
            any {
              // Rects compare by value, so a view against itself, or two views with identical
              // bounds, is not counted as overlap.
              if (rect == it) {
                false
              } else {
                Rect.intersects(rect, it)
              }
            }
          }
        }
        .let { shouldHide ->
          if (shouldHide) {
            viewsToHideOnIntersect.forEach { it.gone() }
          }
        }
    }

    // The listener is never removed, so the check runs again on each layout pass of any listed
    // view.
    nonIntersectingViews.forEach { it.viewTreeObserver.addOnGlobalLayoutListener(listener) }
  }
}
