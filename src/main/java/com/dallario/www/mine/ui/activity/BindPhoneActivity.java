/*
 * Shows the stored mobile number and lets the user replace it through a dialog. The dialog's
 * get-code button requests an SMS code for the typed number and stores the returned
 * validate_code_id. The confirm button sends the number, the code and that id to user/bind-mobile.
 * On success the new number is saved under the IM preferences, shown here and announced with a
 * sticky MessageEvent. If no code request has succeeded first, validate_code_id is still empty
 * when sent.
 */
package com.dallario.www.mine.ui.activity;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.constant.Api;
import com.dallario.www.enitry.CodeVerityBean;
import com.dallario.www.enitry.ExitLoginBean;
import com.dallario.www.event.MessageEvent;
import com.dallario.www.http.HttpManager;
import com.dallario.www.mine.ui.dialog.UnBindPhoneDialog;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.SharedUtils;
import com.dallario.www.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 已绑定的手机号；更换时在 UnBindPhoneDialog 中输入新手机号和验证码
 */
@Route(path = "/mine/bind_phone")
public class BindPhoneActivity extends BaseActivity {

    private ImageView bind_phone_base_retrun;
    private TextView bind_phone_mobile, bind_phone_change;
    /**
     * Starts empty; each successful code request overwrites it with the id from that reply.
     */
    private String validate_code_id = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_bind_phone;
    }

    @Override
    public void initView() {
        OldStatusBarUtil.setStatusBarMode(this, true, R.color.white);
        bind_phone_base_retrun = findViewById(R.id.bind_phone_base_retrun);
        bind_phone_mobile = findViewById(R.id.bind_phone_mobile);
        bind_phone_change = findViewById(R.id.bind_phone_change);
    }

    @Override
    public void initData() {
        // Read from the IM preferences with an empty default, so with nothing stored the number
        // shows blank.
        bind_phone_mobile.setText(SharedUtils.getValue(this, "IM", "mobile", ""));
    }

    @Override
    public void initListener() {
        bind_phone_base_retrun.setOnClickListener(v -> finish());
        bind_phone_change.setOnClickListener(v -> {
            UnBindPhoneDialog dialog = new UnBindPhoneDialog(this);
            dialog.setTextMsgStr("更换手机号");
            dialog.setLeftBtnStr(getString(R.string.base_cancel));
            dialog.setRightBtnStr(getString(R.string.base_confirm));
            dialog.setOnLeftClickListener(dialog::dismiss);
            // The number is checked before the code. commit receives the dialog itself so it can
            // read both fields and close the dialog on success.
            dialog.setOnRightClickListener(() -> {
                if (TextUtils.isEmpty(dialog.getPhoneNumber())) {
                    ToastUtils.show(BaseApp.getContext(), "手机号不能为空");
                } else if (TextUtils.isEmpty(dialog.getVerity())) {
                    ToastUtils.show(BaseApp.getContext(), "验证码不能为空");
                } else {
                    commit(dialog);
                }
            });
            // The get-code button is wired after show(); it checks only the number, not the code
            // field.
            dialog.show();
            dialog.getUnbind_getcode().setOnClickListener(view -> {
                if (TextUtils.isEmpty(dialog.getPhoneNumber())) {
                    ToastUtils.show(BaseApp.getContext(), "手机号不能为空");
                } else {
                    getVertryCode(dialog.getPhoneNumber());
                }
            });
        });
    }

    private void getVertryCode(String phone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("pic_captcha", "x");
        HttpManager http = HttpManager.getInstants();
        http.initRetrofit().getPhoneCode(Api.PASSPORT_SMS_CAPTCHA, http.getHttpHeader(), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                CodeVerityBean bean = new Gson().fromJson(response.body(), CodeVerityBean.class);
                if (bean == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    return;
                }
                if (bean.getCode() == 0) {
                    // The id from the reply's data is turned into a string by concatenation and
                    // kept for the bind request.
                    validate_code_id = "" + bean.getData().validate_code_id;
                    ToastUtils.show(BaseApp.getContext(), "验证码已发送");
                } else {
                    // On a non-zero code the stored id is left as it was.
                    ToastUtils.show(BaseApp.getContext(), bean.msg);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }

    private void commit(UnBindPhoneDialog dialog) {
        String phone = dialog.getPhoneNumber();
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("sms_captcha", dialog.getVerity());
        // This is still empty if no code request has succeeded on this screen.
        map.put("validate_code_id", validate_code_id);
        HttpManager http = HttpManager.getInstants();
        http.initRetrofit().updatePsw("user/bind-mobile", http.getHttpHeader(), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                ExitLoginBean bean = new Gson().fromJson(response.body(), ExitLoginBean.class);
                if (bean == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    return;
                }
                // The server's message shows on success and on failure alike.
                ToastUtils.show(BaseApp.getContext(), bean.getMsg());
                if (bean.getCode() == 0) {
                    // The dialog is dismissed only on success, so a wrong code leaves it open for
                    // another try.
                    dialog.dismiss();
                    // Saved under the same IM key that initData reads, so reopening the screen
                    // shows the new number.
                    SharedUtils.putValue(BindPhoneActivity.this, "IM", "mobile", phone);
                    bind_phone_mobile.setText(phone);
                    // Sticky, so a screen that registers later still learns the number changed.
                    EventBus.getDefault().postSticky(new MessageEvent("更换手机号"));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }
}
