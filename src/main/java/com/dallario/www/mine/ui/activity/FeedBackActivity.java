/*
 * Shows the feedback layout with the status bar mode set to white and wires only its back image to
 * finish(); initData loads nothing.
 */
package com.dallario.www.mine.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.util.OldStatusBarUtil;

/**
 * 意见反馈
 */

public class FeedBackActivity extends BaseActivity {

    private ImageView feedback_base_retrun;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        OldStatusBarUtil.setStatusBarMode(this, true, R.color.white);
        feedback_base_retrun = findViewById(R.id.feedback_base_retrun);
    }

    @Override
    public void initData() {
        
    }

    @Override
    public void initListener() {
        // The back image is the only view given a listener here, and tapping it closes the screen.
        feedback_base_retrun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
