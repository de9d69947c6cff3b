// Stand-in for OpenDanmaku's DanmakuItem (not served): one line of bullet-comment text, starting at x = startX
// and moved left by its DanmakuView.
package com.opendanmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.TypedValue;

public class DanmakuItem {
    private final Context context;
    private final CharSequence content;
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    float x;
    int lane = -1;

    public DanmakuItem(Context context, CharSequence content, int startX) {
        this.context = context;
        this.content = content;
        this.x = startX;
        paint.setColor(Color.WHITE);
        setTextSize(14);
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    /** Text size in sp. */
    public void setTextSize(int size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics()));
    }

    float width() {
        return paint.measureText(content, 0, content.length());
    }

    void draw(Canvas canvas, float baseline) {
        canvas.drawText(content, 0, content.length(), x, baseline, paint);
    }
}
