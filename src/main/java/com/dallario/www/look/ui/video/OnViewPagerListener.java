/*
 * Callback contract for a paged video view: initialization done, a page released, a page selected.
 */
package com.dallario.www.look.ui.video;

public interface OnViewPagerListener {

    /**
     * 初始化完成
     */
    void onInitComplete();

    /**
     * 释放视频
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 选中视频
     */
    void onPageSelected(int position, boolean isBottom);

}
