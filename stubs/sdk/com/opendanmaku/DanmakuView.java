// Stand-in for OpenDanmaku's DanmakuView (not served): queues DanmakuItems and, once shown, moves them right
// to left across the view in horizontal lanes; a waiting item enters the emptiest lane once the items there
// have come in (starting behind them, never over them), and an item is dropped once it has left on the left.
package com.opendanmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DanmakuView extends View {
    private final LinkedList<DanmakuItem> waiting = new LinkedList<>();
    private final List<DanmakuItem> running = new ArrayList<>();
    private final float laneHeight;
    private final float step;
    private boolean shown;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        laneHeight = 30 * density;
        step = 2 * density;
    }

    public void addItem(DanmakuItem item) {
        waiting.add(item);
        invalidate();
    }

    public void show() {
        shown = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!shown) {
            return;
        }
        int lanes = Math.max(1, (int) (getHeight() / laneHeight));
        float[] tails = laneTails(lanes);
        for (Iterator<DanmakuItem> it = waiting.iterator(); it.hasNext(); ) {
            int lane = 0;
            for (int l = 1; l < lanes; l++) {
                lane = tails[l] < tails[lane] ? l : lane;
            }
            if (tails[lane] > getWidth() - laneHeight) {
                break;
            }
            DanmakuItem item = it.next();
            it.remove();
            item.lane = lane;
            item.x = Math.max(item.x, tails[lane] + laneHeight);
            tails[lane] = item.x + item.width();
            running.add(item);
        }
        for (Iterator<DanmakuItem> it = running.iterator(); it.hasNext(); ) {
            DanmakuItem item = it.next();
            item.x -= step;
            if (item.x + item.width() < 0) {
                it.remove();
            } else {
                item.draw(canvas, (item.lane + 0.75f) * laneHeight);
            }
        }
        if (!running.isEmpty() || !waiting.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }

    /** Per lane, the right edge of its rightmost item (minus infinity while empty). */
    private float[] laneTails(int lanes) {
        float[] tails = new float[lanes];
        Arrays.fill(tails, Float.NEGATIVE_INFINITY);
        for (DanmakuItem item : running) {
            if (item.lane < lanes) {
                tails[item.lane] = Math.max(tails[item.lane], item.x + item.width());
            }
        }
        return tails;
    }
}
