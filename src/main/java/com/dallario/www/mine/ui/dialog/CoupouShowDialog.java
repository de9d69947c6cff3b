/*
 * Shows a modal that announces a received coupon, with its name and how many more claims remain.
 * It offers a button that opens the user's coupon list and a close button. The values come in
 * through the constructor and are bound to the views in onCreate.
 */
package com.dallario.www.mine.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.util.ClickUtils;

public class CoupouShowDialog extends Dialog {
    private final Context mContext;
    private TextView get_coupon_count;
    private TextView get_coupon_name;
    private TextView get_coupon_btn;
    private ImageView user_coupon_close;
    private String coupon_name;//优惠卷名称
    /**
     * Total claim count including the one just taken, so the label shows count - 1.
     */
    private final int count;//可领取总次数

    public CoupouShowDialog(Context context, String name, int count) {
        super(context, R.style.LoadingDialogLight);

        this.mContext = context;
        this.count = count;
        this.coupon_name = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_coupon_dialog);
        // Uses the platform toast animation when the window shows and hides.
        getWindow().setWindowAnimations(android.R.style.Animation_Toast);
        get_coupon_count = findViewById(R.id.get_coupon_count);
        get_coupon_name = findViewById(R.id.get_coupon_name);
        get_coupon_btn = findViewById(R.id.get_coupon_btn);
        user_coupon_close = findViewById(R.id.user_coupon_close);
        get_coupon_name.setText(coupon_name);

        // With one claim there is nothing left to show, so the label is hidden. Its text is still
        // set below: count 3 shows 2 remaining, and count 1 would read 0.
        if (count == 1) {
            get_coupon_count.setVisibility(View.GONE);
        }

        get_coupon_count.setText("还剩" + (count - 1) + "次领取次数");
        get_coupon_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed on every tap; only the navigation to the coupon list is
                // gated by isFastClick.
                dismiss();
                if (ClickUtils.isFastClick()) {
// 跳转到我的优惠卷页面
                    ARouter.getInstance().build("/mine/my_coupons")
                            .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                            .navigation(getContext());
                }

            }
        });

        user_coupon_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
