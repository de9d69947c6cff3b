package com.dallario.www.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The goods pages' scrolling body; their tabs (goods, comments, detail) scroll it with smoothScrollTo.
 */
public class GoodsScrollView extends ScrollView {

    public GoodsScrollView(Context context) {
        super(context);
    }

    public GoodsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
