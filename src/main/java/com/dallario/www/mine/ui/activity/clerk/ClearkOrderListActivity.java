/*
 * Supplies only its layout; the three init hooks are empty, so the screen shows whatever that
 * layout holds.
 */
package com.dallario.www.mine.ui.activity.clerk;

import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;

public class ClearkOrderListActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_clerk_order;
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
