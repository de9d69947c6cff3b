/*
 * Screen showing a single picture, opened by the /home/bigtu route. It loads nothing in code, and
 * its only action is the back button, which closes it.
 */
package com.dallario.www.home.ui.activity;

import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;

/**
 * The group-buying strategy ("拼单玩法") as one tall picture, opened from the goods page.
 */
@Route(path = "/home/bigtu")
public class BigImageActivity extends BaseActivity {
    private ImageView big_image_back;

    @Override
    public int getLayoutId() {
        return R.layout.activity_big_image;
    }

    @Override
    public void initView() {
        big_image_back = findViewById(R.id.big_image_back);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        big_image_back.setOnClickListener(v -> finish());
    }
}
