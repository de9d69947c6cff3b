package com.dallario.www.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

/**
 * A list that rolls on by itself, one row every few seconds, back to the top after the last row
 * (the goods page's strip of open group buys).
 */
public class AutoRollRecyclerView extends RecyclerView {
    private static final long ROLL_DELAY = 3000;
    public static AutoPollTask autoPollTask;
    private AutoPollTask task;

    public AutoRollRecyclerView(Context context) {
        super(context);
    }

    public AutoRollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        stop();
        task = new AutoPollTask(this);
        autoPollTask = task;
        postDelayed(task, ROLL_DELAY);
    }

    public void stop() {
        if (task != null) {
            removeCallbacks(task);
        }
    }

    /** Rolls to row i, then to the next one. */
    public static class AutoPollTask implements Runnable {
        private final WeakReference<AutoRollRecyclerView> reference;
        private int i;

        AutoPollTask(AutoRollRecyclerView view) {
            reference = new WeakReference<>(view);
        }

        public void setI(int i) {
            this.i = i;
        }

        @Override
        public void run() {
            AutoRollRecyclerView view = reference.get();
            if (view == null || view.getAdapter() == null || view.task != this) {
                return;
            }
            int count = view.getAdapter().getItemCount();
            if (count > 0) {
                i = (i + 1) % count;
                view.smoothScrollToPosition(i);
            }
            view.postDelayed(this, ROLL_DELAY);
        }
    }
}
