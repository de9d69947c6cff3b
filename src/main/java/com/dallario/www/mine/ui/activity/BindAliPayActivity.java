/*
 * Shows a screen with only a back button: initView binds it, initListener routes its click to
 * onClick, which closes the activity, and initData does nothing.
 */
package com.dallario.www.mine.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.util.OldStatusBarUtil;

public class BindAliPayActivity extends BaseActivity implements View.OnClickListener {


    private ImageView bind_alipay_base_retrun;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        OldStatusBarUtil.setStatusBarMode(BindAliPayActivity.this, true, R.color.white);
        // initListener dereferences this field, so initView has to run before it.
        bind_alipay_base_retrun = (ImageView) findViewById(R.id.bind_alipay_base_retrun);
    }

    @Override
    public void initListener() {
        bind_alipay_base_retrun.setOnClickListener(BindAliPayActivity.this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_alipay;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_alipay_base_retrun:
                finish();
                break;
        }
    }
}
