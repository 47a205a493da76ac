/*
 * Lays out children left to right in rows, starting a new row when the next child would pass the
 * right padding, with spacing between children and rows and an optional row limit. onMeasure does
 * all the work: it measures each child, stores its top-left corner in the child's LayoutParams
 * and, when fill is on, measures each row again so its children share the spare width. onLayout
 * only places children at those stored corners, so positions hold only after a measure pass.
 */
package il.co.evrebex.android.Objects;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import il.co.evrebex.android.R;

import java.util.ArrayList;

public class FlowListLayout extends ViewGroup {
    private int mVerticalSpacing;
    private int mMaxRows = Integer.MAX_VALUE;
    private int mHorizontalSpacing;
    /**
     * Stays false when the view is built from code alone; from XML it defaults to true.
     */
    private boolean mFillSpace;

    public FlowListLayout(Context context) {
        super(context);
    }

    public FlowListLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttrs(context, attributeSet);
    }

    private void readAttrs(Context context, AttributeSet attributeSet) {
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.FlowLayout);
        try {
            mHorizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing, 0);
            mVerticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing, 0);
            mFillSpace = a.getBoolean(R.styleable.FlowLayout_fillSpace, true);
        } finally {
            a.recycle();
        }
    }

    /**
     * From the first child that would start a row past maxRows on, children are measured to 0x0
     * and so not shown.
     */
    public void setMaxRows(int maxRows) {
        mMaxRows = maxRows;
        requestLayout();
    }

    public int getRowSpacing() {
        return mVerticalSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int height = getPaddingTop();
        int currentWidth = getPaddingLeft();

        int lineHeight = 0;

        int maxWidth = 0;

        int count = getChildCount();

        ArrayList<ArrayList<View>> mRows = new ArrayList<>();

        ArrayList<View> mCurrentRow = new ArrayList<>();
        mRows.add(mCurrentRow);
        boolean full = false;
        for (int index = 0; index < count; index++) {
            View view = getChildAt(index);
            if (view.getVisibility() != GONE) {
                measureChild(view, widthMeasureSpec, heightMeasureSpec);
                LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
                // This is the right edge the child would reach, counting the right padding; the
                // row wraps only when it passes the width from the spec.
                int childLeft = currentWidth + view.getMeasuredWidth() + getPaddingRight();
                // The row count is of rows already started, so with maxRows 2 the child that would
                // open a third row is the first one collapsed. Collapsed children join no row, so
                // the fill pass never measures them again.
                if (full || (childLeft > widthSize && !mCurrentRow.isEmpty() && mRows.size() >= mMaxRows)) {
                    full = true;
                    view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
                    continue;
                }
                // A non-empty row is required, so a child wider than the whole width still starts
                // on the current empty row instead of wrapping.
                if (childLeft > widthSize && !mCurrentRow.isEmpty()) {
                    height += lineHeight + mVerticalSpacing;
                    // currentWidth carries one trailing spacing after the last child, so that
                    // spacing is taken off; the value still includes the left padding.
                    maxWidth = Math.max(maxWidth, currentWidth - mHorizontalSpacing);
                    currentWidth = getPaddingLeft();
                    lineHeight = 0;

                    mCurrentRow = new ArrayList<>();
                    mRows.add(mCurrentRow);
                }

                mCurrentRow.add(view);
                layoutParams.x = currentWidth;
                layoutParams.y = height;

                currentWidth += view.getMeasuredWidth() + mHorizontalSpacing;
                lineHeight = Math.max(lineHeight, view.getMeasuredHeight());
            }
        }

        // Widest row plus right padding; resolveSize then fits this to the spec's mode and size.
        int selfSpace = maxWidth = Math.max(maxWidth, currentWidth - mHorizontalSpacing) + getPaddingRight();
        height = height + lineHeight + getPaddingBottom();

        setMeasuredDimension(resolveSize(selfSpace, widthMeasureSpec), resolveSize(height, heightMeasureSpec));

        if (mFillSpace) {
            // Fill uses the spec's width, not the measured width, so each row stretches across the
            // full inner width.
            int safeWidth = widthSize - getPaddingLeft() - getPaddingRight();

            for (ArrayList<View> rowList : mRows) {
                int lineHeightFill = 0, totalView = 0;
                for (View view : rowList) {
                    if (view.getMeasuredHeight() > lineHeightFill) {
                        lineHeightFill = view.getMeasuredHeight();
                    }
                    totalView += view.getMeasuredWidth();
                }
                int numberOfCells = rowList.size();
                int cellWidth = 0;
                if (null != rowList && numberOfCells > 0) {
                    // Spare width is shared equally and the remainder is dropped. With safeWidth
                    // 300, children 100 and 80 and spacing 10, the share is (300-180-10)/2 = 55,
                    // so the children become 155 and 135 wide. The second child moves right by 55
                    // and ends exactly at 300. A child wider than safeWidth gets a negative share
                    // and shrinks.
                    cellWidth = (safeWidth - totalView - (numberOfCells - 1) * mHorizontalSpacing) / numberOfCells;
                }

                int addMore = 0;
                for (View view : rowList) {
                    int newWidth = view.getMeasuredWidth() + cellWidth;
                    int widthSpec = MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY);
                    // An EXACTLY height makes every child in the row as tall as the row's tallest
                    // child.
                    int heightSpec = MeasureSpec.makeMeasureSpec(lineHeightFill, MeasureSpec.EXACTLY);

                    LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
                    // Each child moves right by the extra width given to the children before it,
                    // which keeps the spacing between them.
                    layoutParams.x += addMore;

                    view.measure(widthSpec, heightSpec);
                    addMore += cellWidth;
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            View view = getChildAt(index);
            LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();

            // The stored positions are used rather than left and top, since a child's layout
            // coordinates are relative to this view.
            view.layout(layoutParams.x, layoutParams.y, layoutParams.x + view.getMeasuredWidth(),
                    layoutParams.y + view.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Only this class's params carry x and y. Any other params fail this check and are
        // converted by generateLayoutParams, which is why the casts in onMeasure and onLayout
        // hold.
        return layoutParams instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // These plain params fail checkLayoutParams, so a child added without params is given the
        // converted kind.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new LayoutParams(getContext(), attributeSet);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return new LayoutParams(layoutParams.width, layoutParams.height);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * x and y are written in onMeasure and read in onLayout.
         */
        private int x;
        private int y;

        public LayoutParams(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
