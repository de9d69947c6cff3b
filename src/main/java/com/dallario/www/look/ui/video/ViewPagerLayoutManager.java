/*
 * Turns a linear RecyclerView into a pager and reports page events. On its first attach to a
 * RecyclerView it attaches a PagerSnapHelper and a child-attach listener. That listener fires
 * onInitComplete when the first child appears and onPageRelease when any child detaches.
 * onScrollStateChanged fires onPageSelected once scrolling stops on the snapped view. drift
 * records the sign of the last scroll, so a release can say which way the pager moved.
 */
package com.dallario.www.look.ui.video;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that snaps one full page at a time and tells an OnViewPagerListener when
 * the first page is laid out, when a page settles and when a page leaves the screen.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener listener;
    private RecyclerView recyclerView;
    /** Scroll direction of the last drag: positive towards the next page. */
    private int drift;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Returning on a repeat attach to the same view avoids adding a second child listener,
        // which would double every callback.
        if (recyclerView == view) {
            return;
        }
        recyclerView = view;
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View child) {
                // A child count of 1 marks the first page laid out into an empty list.
                if (listener != null && getChildCount() == 1) {
                    listener.onInitComplete();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View child) {
                if (listener != null) {
                    // drift >= 0 means the last scroll moved towards later items, so isNext is
                    // true. A release before any scroll also counts as next, because drift starts
                    // at 0.
                    listener.onPageRelease(drift >= 0, getPosition(child));
                }
            }
        });
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE && listener != null) {
            View page = snapHelper.findSnapView(this);
            if (page != null) {
                int position = getPosition(page);
                // isBottom is true only for the last item, e.g. position 9 of 10 items.
                listener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Records dy before scrolling; a positive dy moves towards later items.
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }
}
