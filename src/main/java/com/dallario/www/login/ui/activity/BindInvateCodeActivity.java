/*
 * Runs after sign-in: initData shows the coupon amount passed in, both as a line of text and as a
 * dialog, and onClick either skips or sends the typed code to the server. Skipping, or a bind
 * answer with code 0, leads to done, which opens home only when no from extra was given, announces
 * the sign-in on EventBus and closes the screen.
 */
package com.dallario.www.login.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.ShowMsgBean;
import com.dallario.www.event.GroupBuyEvent;
import com.dallario.www.event.MessageEvent;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.SharedUtils;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.view.ShowCouponDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * After a first login without an inviter: shows the new-user coupon the account received (extra coupon, its
 * amount) and takes an inviter's code, or skips it; then goes home, or back where login was asked for (extra from).
 */
@Route(path = "/login/bindCode")
public class BindInvateCodeActivity extends BaseActivity implements View.OnClickListener {

    private EditText bind_code_input;
    private TextView bind_code_coupon;
    /**
     * Where login was asked from; an empty or missing value means no caller is waiting, so done
     * opens the home screen.
     */
    private String from;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_invate_code;
    }

    @Override
    public void initView() {
        from = getIntent().getStringExtra("from");
        bind_code_input = findViewById(R.id.bind_code_input);
        bind_code_coupon = findViewById(R.id.bind_code_coupon);
    }

    @Override
    public void initData() {
        String coupon = getIntent().getStringExtra("coupon");
        // Nothing is shown when no coupon amount was passed; for coupon 10, the sentence and the
        // dialog both carry 10.
        if (!TextUtils.isEmpty(coupon)) {
            bind_code_coupon.setText("新人专享" + coupon + "元优惠券已放入您的账户");
            bind_code_coupon.setVisibility(View.VISIBLE);
            new ShowCouponDialog(this, coupon).show();
        }
    }

    @Override
    public void initListener() {
        findViewById(R.id.bind_code_skip).setOnClickListener(this);
        findViewById(R.id.bind_code_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bind_code_skip) {
            done();
            return;
        }
        // Only the skip and bind buttons use this listener, so anything that is not skip is the
        // bind button; blank or space-only input never reaches the server.
        String code = bind_code_input.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(BaseApp.getContext(), "请输入邀请码");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("share_code", code);
        HttpManager.getInstants().initRetrofit().bindInvateCode("user/bind-invate-code", HttpManager.getInstants().getHttpHeader(), params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A null body gives a null bean from Gson, which falls into the network-error
                // toast.
                ShowMsgBean bean = new Gson().fromJson(response.body(), ShowMsgBean.class);
                if (bean == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常,请检查网络连接");
                    return;
                }
                // The server's message is shown whatever the code; only code 0 moves on, so a
                // rejected code leaves the user here to try again.
                ToastUtils.show(BaseApp.getContext(), bean.getMsg());
                if (bean.getCode() == 0) {
                    done();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常,请检查网络连接");
            }
        });
    }

    private void done() {
        // With a from value the screen only finishes, dropping back to whatever sits under it.
        if (TextUtils.isEmpty(from)) {
            ARouter.getInstance().build("/home/home/main")
                    .withString("token", SharedUtils.getValue(this, "config", "token", ""))
                    .navigation(this);
        }
        // The sticky event also reaches subscribers that register later; the group-buy event
        // reaches only those registered now.
        EventBus.getDefault().postSticky(new MessageEvent("登陆成功"));
        EventBus.getDefault().post(new GroupBuyEvent("登陆成功"));
        finish();
    }
}
