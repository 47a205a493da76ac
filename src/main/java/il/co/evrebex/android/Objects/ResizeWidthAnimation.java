/*
 * Animates a view's width by rewriting its LayoutParams width on every frame and requesting a new
 * layout.
 */
package il.co.evrebex.android.Objects;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Changes a view's layout width from its current width to the given one.
 */
public class ResizeWidthAnimation extends Animation {

    private final View view;
    private final int startWidth;
    private final int targetWidth;

    public ResizeWidthAnimation(View view, int width) {
        this.view = view;
        // The start width is read once, at construction, so a view not yet laid out starts from 0.
        this.startWidth = view.getWidth();
        this.targetWidth = width;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // E.g. start 100, target 300 at interpolatedTime 0.5: 100 + (int)(200 * 0.5) = 200.
        view.getLayoutParams().width = startWidth + (int) ((targetWidth - startWidth) * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
