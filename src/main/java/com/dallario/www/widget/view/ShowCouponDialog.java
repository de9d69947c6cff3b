/*
 * Shows the coupon amount passed to the constructor, prefixed with a yuan sign. Tapping the get
 * image closes the dialog and opens the coupons page through ARouter with slide animations.
 */
package com.dallario.www.widget.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.util.ClickUtils;

public class ShowCouponDialog extends AlertDialog {

    private Context mContext;
    private TextView new_user_coupon_dialog_price;
    private ImageView new_user_coupon_dialog_get;
    /**
     * Fixed at construction; onCreate writes it into the price view once.
     */
    private final String coupon_price;

    public ShowCouponDialog(Context context, String couponPrice) {
        super(context, R.style.LoadingDialogLight);
        mContext = context;
        coupon_price = couponPrice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_user_coupon_dialog);
        getWindow().setWindowAnimations(android.R.style.Animation_Toast);
        new_user_coupon_dialog_price = findViewById(R.id.new_user_coupon_dialog_price);
        new_user_coupon_dialog_price.setText("￥" + coupon_price);
        new_user_coupon_dialog_get = findViewById(R.id.new_user_coupon_dialog_get);
        new_user_coupon_dialog_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The dialog is dismissed before this check, so a tap for which isFastClick
                // returns false still closes it but does not navigate.
                if (ClickUtils.isFastClick()){
                    ARouter.getInstance().build("/mine/my_coupons")
                            .withTransition(R.anim.slide_left_to_right,R.anim.slide_right_to_left)
                            .navigation(getContext());
                }
            }
        });
    }
}
