/*
 * Adds a child-attach listener to a RecyclerView and keeps a running tally per adapter position in
 * this instance's map, logging the new count each time a row is attached to the window.
 */
package com.dallario.www.util;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Counts how often each item of a list comes on screen (by adapter position) and logs the count.
 */
public class ViewShowCountUtils {
    private final SparseIntArray counts = new SparseIntArray();

    public void recordViewShowCount(RecyclerView recyclerView) {
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                int position = recyclerView.getChildAdapterPosition(view);
                // NO_POSITION means the view has no current adapter position, so counting it would
                // lump unrelated rows under key -1.
                if (position != RecyclerView.NO_POSITION) {
                    // SparseIntArray.get returns 0 for an unseen key, so a row's first appearance
                    // stores 1 and each reattach adds one.
                    counts.put(position, counts.get(position) + 1);
                    LogUtil.loge("DEBUG_VIEW_SHOW_COUNT", position + ":" + counts.get(position));
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }
}
