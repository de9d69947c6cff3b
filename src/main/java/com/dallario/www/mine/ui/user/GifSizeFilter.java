package com.dallario.www.mine.ui.user;

import com.zhihu.matisse.filter.Filter;

/**
 * The picker's limits for GIFs (minimum width and height in pixels, maximum size in bytes). Android's
 * own picker applies no app filter, so the limits are not kept.
 */
public class GifSizeFilter extends Filter {

    public GifSizeFilter(int minWidth, int minHeight, int maxSize) {
    }
}
