/*
 * Lets the user pick the article body font size in steps, either with a SeekBar or by pinching a
 * sample text, and stores the step in the "_globesFontScaleStep" preference. onCreate styles the
 * labels, then addFontResizeListener installs the pinch handling and setFontSizeHandler restores
 * the saved step and listens to the SeekBar. The SeekBar runs from 0 to 100, split into 5 steps of
 * 20, so progress maps to a step from 0 to 5. setTextMaxLines limits the sample's line count as
 * the step grows. A pinch writes the preference and also moves the SeekBar, which fires the
 * SeekBar listener, so both paths end in the same step-to-size calculation.
 */
package il.co.evrebex.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import il.co.evrebex.android.Objects.FRB;

public class FontSizeActivity extends Activity {

    private Context ctx;
    private TextView tvFontSizeTestText;
    private SeekBar sbFontSize;
    /**
     * The SeekBar maximum. Dividing it by 5 gives the progress width of one font step, which is
     * 20.
     */
    private int iMaxFontScale = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.activity_font_size);
            ctx = this;
            Helper.Log("FontSizeActivity onCreate");

            TextView tvFontSizeTitle = (TextView) findViewById(R.id.tvFontSizeTitle);
            ImageView btnBack = (ImageView) findViewById(R.id.btn_back);
            TextView tvFontSizeSubtitle = (TextView) findViewById(R.id.tvFontSizeSubtitle);
            TextView tvSmallChar = (TextView) findViewById(R.id.tvSmallChar);
            TextView tvBigChar = (TextView) findViewById(R.id.tvBigChar);
            TextView tvIncrease = (TextView) findViewById(R.id.tvIncrease);

            Typeface tfLight = Helper.setFontType(ctx,2);
            Typeface tfRegular = Helper.setFontType(ctx,3);
            Typeface tfBoldArial = Helper.setFontType(ctx,4);

            tvFontSizeTestText = (TextView) findViewById(R.id.tvFontSizeTestText);
            sbFontSize = (SeekBar) findViewById(R.id.sbFontSize);

            if (tvFontSizeTitle != null)
                tvFontSizeTitle.setTypeface(tfBoldArial);

            if (btnBack != null) {
                btnBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }

            if (tvFontSizeSubtitle != null)
                tvFontSizeSubtitle.setTypeface(tfRegular);

            if (tvFontSizeTestText != null) {
                tvFontSizeTestText.setTypeface(tfLight);
                // The pinch handler dereferences tvFontSizeTestText, so it is installed only when
                // that view exists.
                addFontResizeListener();
            }

            if (tvSmallChar != null)
                tvSmallChar.setTypeface(tfBoldArial);

            if (tvBigChar != null)
                tvBigChar.setTypeface(tfBoldArial);

            if (tvIncrease != null)
                tvIncrease.setTypeface(Helper.setFontType(ctx,3));

            // Called whether or not the views were found, because setFontSizeHandler checks both
            // views itself.
            setFontSizeHandler();
        } catch (Exception ex){
            Helper.Err("FontSizeActivity onCreate", ex.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen every time it comes to the foreground, not just on first creation.
        FRB.sendCurrentScreen2(ctx, "fontsize", "font size");
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            // Removes the SeekBar listener so it can no longer fire into the activity once it is
            // destroyed.
            if (sbFontSize != null)
                sbFontSize.setOnSeekBarChangeListener(null);

        } catch (Exception ex){
            Helper.Err("FontSizeActivity onDestroy", ex.toString());
        }
    }

    private void addFontResizeListener() {
        try {
            // Single-element arrays act as mutable counters for the anonymous listener, which can
            // only capture effectively final locals.
            final int[] iCounter = {0};
            // Starts at -1 so that the first step computed always counts as a change and gets
            // saved.
            final int[] iCurrentFontScaleStep = {-1};
            final float maxFontSize = Helper.getMaxFontSize(Definitions.Default_Article_Body_Font_Size);
            // getTextSize returns pixels. Dividing by scaledDensity turns them back into sp; for
            // example, 48 px at a scaledDensity of 3 is 16 sp.
            final float fDensity = getResources().getDisplayMetrics().scaledDensity;
            final int iSingleStepScale = iMaxFontScale / 5;
            final ScaleGestureDetector mScaleDetector = new ScaleGestureDetector(ctx,
                    new ScaleGestureDetector.OnScaleGestureListener() {

                        @Override
                        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
                            try {
                                // onScaleEnd resets this counter, so every pinch counts its events
                                // from zero.
                                iCounter[0]++;

                                // react only to every 10th scale event
                                if (iCounter[0] % 10 == 0) {
                                    float fScaleFactor = scaleGestureDetector.getScaleFactor();
                                    float fCurrentFontSize = tvFontSizeTestText.getTextSize() / fDensity;

                                    // A scale factor above 1 means the fingers are spreading. The
                                    // size grows by 3 sp only while it is below maxFontSize, and
                                    // shrinks by 3 sp only while it is above the default. Because
                                    // the limit is checked before adding, the size can end up to 3
                                    // sp past maxFontSize.
                                    if(fScaleFactor > 1) {
                                        if (fCurrentFontSize < maxFontSize) {
                                            fCurrentFontSize += 3;
                                        }
                                    } else {
                                        if (fCurrentFontSize > Definitions.Default_Article_Body_Font_Size) {
                                            fCurrentFontSize -= 3;
                                        }
                                    }

                                    tvFontSizeTestText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fCurrentFontSize);
                                    // Each 3 sp above the default is one step. A size 6 sp above
                                    // the default gives step 2 and progress 20*2 = 40. The int
                                    // cast drops any fraction of the size before the subtraction.
                                    int iFontScaleStep = ((int)fCurrentFontSize - Definitions.Default_Article_Body_Font_Size) / 3;
                                    // Moving the SeekBar also triggers its listener, which
                                    // recomputes the size from the step and sets max lines.
                                    sbFontSize.setProgress(iSingleStepScale * iFontScaleStep);

                                    // The preference is written only when the step actually
                                    // changes, not on every tenth scale event.
                                    if (iCurrentFontScaleStep[0] != iFontScaleStep) {
                                        iCurrentFontScaleStep[0] = iFontScaleStep;
                                        Helper.savePref(ctx, "_globesFontScaleStep", String.valueOf(iFontScaleStep));
                                        Helper.Log("ACTIONTYPE_: " + scaleGestureDetector.getScaleFactor() + "===" + fCurrentFontSize + "===" + iFontScaleStep);
                                    }

                                    Helper.Log("addFontResizeListener: " + fScaleFactor + "===" + fCurrentFontSize + "===" + maxFontSize + "===" + iSingleStepScale + "===" + iFontScaleStep);
                                }
                            } catch (Exception ex) {
                                Helper.Log("addFontResizeListener onScale");
                            }
                            // Returning true tells the detector this event was handled, so the
                            // next scale factor is measured from this event.
                            return true;
                        }

                        @Override
                        public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
                            Helper.Log("addFontResizeListener onScaleEnd");
                            iCounter[0] = 0;
                        }

                        @Override
                        public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
                            // Returning true accepts the gesture. Without it, no onScale calls
                            // would follow.
                            return true;
                        }
                    });

            tvFontSizeTestText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The event goes to the scale detector and then to the view's own touch
                    // handling. Returning true consumes the event.
                    mScaleDetector.onTouchEvent(event);
                    v.onTouchEvent(event);
                    return true;
                }
            });

        } catch (Exception ex){
            Helper.Err("FontSizeActivity addFontResizeListener", ex.toString());
        }
    }

    private void setFontSizeHandler() {
        try {
            // Starts at -1 so the first progress change always saves its step.
            final int[] iLastStep = {-1};
            final int iSingleStepScale = iMaxFontScale / 5;

            if (tvFontSizeTestText != null && sbFontSize != null) {
                // Resets the sample to the default size before that size is read back as
                // fDefaultFontSize. Every step size is computed from this base, not from a size
                // already scaled.
                tvFontSizeTestText.setTextSize(Definitions.Default_Article_Body_Font_Size);
                final int iPrevSavedFontStep = Helper.tryParseToInt(Helper.getPref(ctx, "_globesFontScaleStep"));

                // The maximum is set before any progress is added, so progress values up to 100
                // are accepted.
                sbFontSize.setMax(iMaxFontScale);
                setTextMaxLines(iPrevSavedFontStep);

                final float fDensity = getResources().getDisplayMetrics().scaledDensity;
                final float fDefaultFontSize = tvFontSizeTestText.getTextSize() / fDensity;

                // A saved step of 0 or less leaves the sample at the default size.
                if (iPrevSavedFontStep > 0) {
                    // Progress is raised by 20 for each saved step, so step 3 adds 60. The
                    // listener is not registered yet, so this does not save the preference again,
                    // and the text size is set directly on the next line.
                    sbFontSize.incrementProgressBy(iSingleStepScale * iPrevSavedFontStep);
                    tvFontSizeTestText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Helper.getFontSizeByScaleStep(fDefaultFontSize, iPrevSavedFontStep));
                }

                sbFontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        try {
                            // Integer division rounds progress down to a whole step. Progress 57
                            // gives 57/20 = 2, times 20 is 40, divided by 20 is 2. Progress 100
                            // gives step 5, and 0 to 19 give step 0.
                            int iFontScaleStep = (progress / iSingleStepScale) * iSingleStepScale;
                            iFontScaleStep = iFontScaleStep == 0 ? 0 : iFontScaleStep / iSingleStepScale;

                            if (iLastStep[0] != iFontScaleStep) {
                                iLastStep[0] = iFontScaleStep;
                                Helper.savePref(ctx, "_globesFontScaleStep", String.valueOf(iFontScaleStep));
                            }

                            // Max lines are set before the size, so the sample never shows more
                            // lines than its new step allows.
                            setTextMaxLines(iFontScaleStep);
                            tvFontSizeTestText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Helper.getFontSizeByScaleStep(fDefaultFontSize, iFontScaleStep));
                        } catch (Exception ex) {
                            Helper.Err("FontSizeActivity onProgressChanged", ex.toString());
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar p1) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar p1) {
                    }
                });
            }
        } catch (Exception ex){
            Helper.Err("setFontSizeHandler", ex.toString());
        }
    }

    /**
     * Larger steps show fewer lines of the sample: step 2 shows 7, step 3 shows 6, steps 4 and 5
     * show 5. Every other value, including 0, 1 and negatives, shows 10.
     */
    private void setTextMaxLines(int iFontScaleStep) {
        try {
            switch (iFontScaleStep) {
                case 2:
                    tvFontSizeTestText.setMaxLines(7);
                    break;
                case 3:
                    tvFontSizeTestText.setMaxLines(6);
                    break;
                case 4:
                case 5:
                    tvFontSizeTestText.setMaxLines(5);
                    break;
                default:
                    tvFontSizeTestText.setMaxLines(10);
                    break;
            }
        } catch (Exception ex){
            Helper.Err("setTextMaxLines", ex.toString());
        }
    }
}
