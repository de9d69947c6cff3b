/*
 * onMeasure and onLayout share one stepping rule: the first child takes its full width and each
 * later child advances the row by two thirds of its own measured width, so the measured size
 * matches the layout.
 */
package com.dallario.www.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children (avatars) in one row, each overlapping the one before it by a third of its width.
 */
public class PileView extends ViewGroup {

    public PileView(Context context) {
        super(context);
    }

    public PileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Example: three 30 px avatars give 30 + 20 + 20 = 70 px. Integer division rounds the
            // step down, so a 31 px child also adds 20.
            width += i == 0 ? child.getMeasuredWidth() : child.getMeasuredWidth() * 2 / 3;
            height = Math.max(height, child.getMeasuredHeight());
        }
        // Height is the tallest child; every child is laid out from the top padding.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            // The next child starts two thirds of this child's width later, covering its last
            // third; later children draw on top.
            left += child.getMeasuredWidth() * 2 / 3;
        }
    }
}
