/*
 * Shows the settings menu, sends its rows to the account, help, feedback and about screens, and
 * handles logout. The logout row is visible only when isLogin in the "config" preferences is true
 * at initData time. Logout asks for confirmation and then calls the logout endpoint. On any HTTP
 * response it wipes the local login state, closes every activity except the main one and posts
 * sticky events for other screens.
 */
package com.dallario.www.mine.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.ShowMsgBean;
import com.dallario.www.event.LookAttentEvent;
import com.dallario.www.event.MessageEvent;
import com.dallario.www.http.HttpManager;
import com.dallario.www.mine.ui.activity.agreement.AboutUsActivity;
import com.dallario.www.util.ActivityCollectorUtil;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.SharedUtils;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.view.ShowMsgHiteDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 设置：账户与安全、帮助中心、意见反馈、关于我们、退出登录
 */
@Route(path = "/mine/setting_config")
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView setting_config_retrun;
    private LinearLayout setting_account_linear, setting_question_linear, setting_feedback_linear, setting_about_linear;
    private TextView setting_loginout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        OldStatusBarUtil.setStatusBarMode(this, true, R.color.white);
        setting_config_retrun = findViewById(R.id.setting_config_retrun);
        setting_account_linear = findViewById(R.id.setting_account_linear);
        setting_question_linear = findViewById(R.id.setting_question_linear);
        setting_feedback_linear = findViewById(R.id.setting_feedback_linear);
        setting_about_linear = findViewById(R.id.setting_about_linear);
        setting_loginout = findViewById(R.id.setting_loginout);
    }

    @Override
    public void initData() {
        // 登录状态与登录页写入的 "config"/"isLogin" 一致
        setting_loginout.setVisibility(SharedUtils.getValue(this, "config", "isLogin", false) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initListener() {
        setting_config_retrun.setOnClickListener(this);
        setting_account_linear.setOnClickListener(this);
        setting_question_linear.setOnClickListener(this);
        setting_feedback_linear.setOnClickListener(this);
        setting_about_linear.setOnClickListener(this);
        setting_loginout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One handler serves all six views registered in initListener, and the clicked view's id
        // picks the branch.
        switch (v.getId()) {
            case R.id.setting_config_retrun:
                finish();
                break;
            case R.id.setting_account_linear:
                // Navigation only happens when isFastClick returns true; a tap it rejects does
                // nothing.
                if (ClickUtils.isFastClick()) {
                    startActivity(new Intent(this, UserAccountActivity.class));
                }
                break;
            case R.id.setting_question_linear:
                if (ClickUtils.isFastClick()) {
                    // The help screen is opened through ARouter by path with slide animations,
                    // unlike the other rows, which use explicit intents.
                    ARouter.getInstance().build("/mine/setting_question").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(this);
                }
                break;
            case R.id.setting_feedback_linear:
                if (ClickUtils.isFastClick()) {
                    startActivity(new Intent(this, FeedBackActivity.class));
                }
                break;
            case R.id.setting_about_linear:
                if (ClickUtils.isFastClick()) {
                    startActivity(new Intent(this, AboutUsActivity.class));
                }
                break;
            case R.id.setting_loginout:
                // Cancel only closes the dialog. Only the confirm button reaches loginOut.
                new ShowMsgHiteDialog(this).showDialog(this, "提示", "确定要退出登录吗", "取消", "退出", false,
                        (dialog, which) -> dialog.dismiss(), (dialog, which) -> {
                            dialog.dismiss();
                            loginOut();
                        });
                break;
        }
    }

    private void loginOut() {
        HttpManager http = HttpManager.getInstants();
        http.initRetrofit().loginout("user/logout", http.getHttpHeader(), new HashMap<>()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                ShowMsgBean bean = new Gson().fromJson(response.body(), ShowMsgBean.class);
                // Only the toast depends on a parsed bean. The clearing below runs for any
                // response, so even an empty or error body signs the user out locally.
                if (bean != null) {
                    ToastUtils.show(BaseApp.getContext(), bean.getMsg());
                }
                // 与注销账户相同：清空 "config"（token 与 isLogin），回到首页并通知各页刷新
                SharedUtils.clearValue(SettingActivity.this, "config");
                ActivityCollectorUtil.finishAllUnLessMainActivity();
                // Both events are posted sticky, so screens that register with EventBus later
                // still receive the logout and refresh notices.
                EventBus.getDefault().postSticky(new MessageEvent("退出登录"));
                EventBus.getDefault().postSticky(new LookAttentEvent("更新"));
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }
}
