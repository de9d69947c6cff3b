/*
 * Replaces the default smooth scroll with a new LinearSmoothScroller on each call, aimed at the
 * requested position and started by this layout manager.
 */
package com.dallario.www.widget;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager whose smoothScrollToPosition glides slowly, for the rolling group-buy strip.
 */
public class ScollLinearLayoutManager extends LinearLayoutManager {

    public ScollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel, fixed whatever the density: the library default is 25 ms
                // per inch divided by densityDpi, about 0.06 ms per pixel at 420 dpi, so this
                // scroll is many times slower.
                return 1f;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
