/*
 * Account settings menu. Each row is a LinearLayout, and the back icon and all rows are handled in
 * one onClick that switches on the view id. Every target except back opens another screen by
 * ARouter path with the same slide transition, and only when ClickUtils.isFastClick() returns
 * true. The phone-binding row picks its destination from the static MineFragment.is_bind_mobile,
 * read at click time.
 */
package com.dallario.www.mine.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.mine.ui.fragment.MineFragment;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.OldStatusBarUtil;

/**
 * @description 账户设置页面
 */
public class UserAccountActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout acocount_invate_code_linear, acocount_pay_password_linear, acocount_phone_bind_linear, acocount_update_psw_linear,
            acocount_third_bind_linear, acocount_remove_user_linear;
    private boolean isBindPhone = false;
    private ImageView acocount_base_retrun;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_acocount;
    }

    @Override
    public void initView() {
        OldStatusBarUtil.setStatusBarMode(this, true, R.color.white);
        acocount_base_retrun = findViewById(R.id.acocount_base_retrun);
        acocount_phone_bind_linear = findViewById(R.id.acocount_phone_bind_linear); // 手机号绑定
        acocount_third_bind_linear = findViewById(R.id.acocount_third_bind_linear); // 第三方绑定
        acocount_remove_user_linear = findViewById(R.id.acocount_remove_user_linear); // 注销用户
        acocount_invate_code_linear = findViewById(R.id.acocount_invate_code_linear); // 邀请码
        acocount_pay_password_linear = findViewById(R.id.acocount_pay_password_linear); // 支付密码
        acocount_update_psw_linear = findViewById(R.id.acocount_update_psw_linear); // 修改密码
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

        // The back icon and all six rows share onClick, so a new row needs a field found in
        // initView, a listener here and a case below.
        acocount_base_retrun.setOnClickListener(this);
        acocount_third_bind_linear.setOnClickListener(this);
        acocount_phone_bind_linear.setOnClickListener(this);
        acocount_remove_user_linear.setOnClickListener(this);
        acocount_invate_code_linear.setOnClickListener(this);
        acocount_pay_password_linear.setOnClickListener(this);
        acocount_update_psw_linear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.acocount_base_retrun:
                finish();
                break;

            case R.id.acocount_invate_code_linear: // 邀请码绑定

                if (ClickUtils.isFastClick()) {
                    // This path matches the @Route on UpdateInvateCodeActivity.
                    ARouter.getInstance().build("/mine/service_invate_code").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(this);
                }
                break;

            case R.id.acocount_pay_password_linear: // 支付密码

                if (ClickUtils.isFastClick()) {
                    ARouter.getInstance().build("/mine/paypassword").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(this);
                }
                break;

            case R.id.acocount_phone_bind_linear: // 绑定手机

                if (ClickUtils.isFastClick()) {
                    // When the flag equals 1 the user goes to /mine/bind_phone. Any other value
                    // opens /login/bindphone with "setting" passed as the string extra "type".
                    if (MineFragment.is_bind_mobile == 1) {
                        ARouter.getInstance().build("/mine/bind_phone").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(this);
                    } else {
                        ARouter.getInstance().build("/login/bindphone").withString("type", "setting").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(this);
                    }
                }
                break;

            case R.id.acocount_remove_user_linear: // 注销账户

                if (ClickUtils.isFastClick()) {
                    // This path matches the @Route on UserCancelActivity.
                    ARouter.getInstance().build("/mine/user_cancle").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(this);
                }

                break;

            case R.id.acocount_third_bind_linear: // 第三方绑定

                if (ClickUtils.isFastClick()) {
                    ARouter.getInstance().build("/mine/bind_third_user").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(this);
                }

                break;

            case R.id.acocount_update_psw_linear: // 修改密码
                if (ClickUtils.isFastClick()) {
                    // This path matches the @Route on UpdatePswActivity.
                    ARouter.getInstance().build("/mine/user_update_psw").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(this);
                }
                break;
        }

    }

}
