/*
 * Zooms and pans by scaling and translating the view itself through setScaleX/Y and
 * setTranslationX/Y. A ScaleGestureDetector updates the scale, and onTouchEvent feeds it every
 * event and pans between events. The static flag is shared by all instances; while it is false,
 * touches go to ImageView unchanged.
 */
package il.co.evrebex.android.Objects;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with two fingers (1x to 4x) and pans with one while zoomed.
 * b turns the touch zoom on for every instance.
 */
public class TouchImageView extends ImageView {

    public static boolean b;
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f, lastX, lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The product is clamped to the range 1 to 4. E.g. scale 3 with factor 1.5 gives
                // 4.5, which is kept at 4.
                scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 4f));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!b) return super.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && scale > 1f && !scaleDetector.isInProgress()) {
            setTranslationX(getTranslationX() + event.getRawX() - lastX);
            setTranslationY(getTranslationY() + event.getRawY() - lastY);
        }
        // Back at 1x, any pan offset is dropped so the view returns to its place.
        if (scale == 1f) {
            setTranslationX(0);
            setTranslationY(0);
        }
        // Raw coordinates are stored after every event, including the down event, so the first
        // move pans from where the finger landed.
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}
