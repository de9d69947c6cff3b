/*
 * Shows the withdrawal-success layout only. The view, data and listener hooks are empty, so the
 * screen has no behavior of its own.
 */
package com.dallario.www.mine.ui.activity;

import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;

/**
 * description:提现成功
 */
public class WithDrawSuccessActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_with_draw_success;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
