/*
 * Builds one TextView per string in setLabels and places them in wrapping rows. onMeasure and
 * onLayout run the same walk, so the row breaks found while measuring match the positions used at
 * layout. Each label keeps its natural size and starts a new row when it would pass the width
 * inside the padding. A tap runs setSelects before the listener, so the listener already sees the
 * new selection.
 */
package com.dallario.www.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallario.www.R;

import java.util.List;

/**
 * Labels laid out left to right, wrapping into rows. One label is selected at a time: a tap selects
 * it and tells the listener (label view, its text, its position).
 */
public class LabelsViewCopy extends ViewGroup {
    /**
     * Gap between labels and between rows, 8 dp in pixels; label padding is also derived from it.
     */
    private final int space;
    private OnLabelClickListener onLabelClickListener;

    public LabelsViewCopy(Context context, AttributeSet attrs) {
        super(context, attrs);
        space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    public void setLabels(List<String> labels) {
        // Old labels and their click listeners are dropped; the new views start unselected.
        removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            TextView label = new TextView(getContext());
            label.setText(labels.get(i));
            label.setGravity(Gravity.CENTER);
            label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            label.setTextColor(getResources().getColorStateList(R.color.labels_text));
            label.setBackgroundResource(R.drawable.labels_bg);
            // Horizontal padding is twice the gap and vertical padding half of it: 16 dp by 4 dp.
            label.setPadding(space * 2, space / 2, space * 2, space / 2);
            // Final copy of the loop index, so each click reports its own label's position.
            final int position = i;
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelects(position);
                    if (onLabelClickListener != null) {
                        onLabelClickListener.onLabelClick((TextView) v, ((TextView) v).getText().toString(), position);
                    }
                }
            });
            addView(label);
        }
    }

    /**
     * Clears every label, then selects each given position that lies inside the child range;
     * out-of-range positions are ignored, and a call with no positions clears all.
     */
    public void setSelects(int... positions) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
        for (int p : positions) {
            if (p >= 0 && p < getChildCount()) {
                getChildAt(p).setSelected(true);
            }
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener onLabelClickListener) {
        this.onLabelClickListener = onLabelClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Unspecified in both directions, so a label is never squeezed; a label wider than the
            // row keeps its full width.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Wraps only when the row already holds a label, so an overlong label gets a row of
            // its own without an empty row above. Example: maxWidth 300, gap 10, widths 120, 120,
            // 100: x becomes 130, then 260; 260 + 100 exceeds 300, so the third label opens row
            // two.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + space;
                rowHeight = 0;
            }
            // x includes the gap after each label, so the wrap test above already counts the gap
            // before the next one.
            x += child.getMeasuredWidth() + space;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Height is all finished rows plus the last row's height; with no labels it is just the
        // padding. Width always takes the full spec size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the laid-out width, which must agree with the width onMeasure wrapped against for
        // the rows to break at the same labels.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + space;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + space;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    public interface OnLabelClickListener {
        /**
         * data carries the label's text as a String.
         */
        void onLabelClick(TextView label, Object data, int position);
    }
}
