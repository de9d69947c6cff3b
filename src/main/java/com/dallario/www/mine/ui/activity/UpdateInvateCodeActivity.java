/*
 * Lets the user change their invitation code: it shows the mobile number stored under the "IM"
 * preferences, requests an SMS code for that number, then submits the number, the new code and the
 * SMS code together. getVertryCode and commitUp share state through validate_code_id. The SMS
 * response fills it and the submit sends it, so a code request has to succeed first for that field
 * to be non-empty. A successful SMS request also starts a 60-second countdown on the get-code
 * button, kept in countDownTimer so onDestroy can cancel it. A successful submit posts a sticky
 * MessageEvent and closes the screen.
 */
package com.dallario.www.mine.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.constant.Api;
import com.dallario.www.enitry.CodeVerityBean;
import com.dallario.www.enitry.ExitLoginBean;
import com.dallario.www.event.MessageEvent;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.SharedUtils;
import com.dallario.www.util.ToastUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// 编辑邀请码
@Route(path = "/mine/service_invate_code")
public class UpdateInvateCodeActivity extends BaseActivity {

    /**
     * Set only when an SMS request succeeds and stays null otherwise, which is why onDestroy
     * checks it before cancelling.
     */
    private CountDownTimer countDownTimer;
    /**
     * Starts empty and is overwritten by each successful SMS request, so a later request replaces
     * the id of an earlier one; commitUp sends whatever value it holds when the user submits.
     */
    private String validate_code_id = "";
    private TextView update_invate_vertiry, update_invate_getcode, update_invate_commit, update_invate_new_code;
    private TextView update_invate_phone;
    private ImageView update_invate_base_retrun;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_invate_code;
    }

    @Override
    public void initView() {
        OldStatusBarUtil.setStatusBarMode(this, true, R.color.white);
        update_invate_base_retrun = findViewById(R.id.update_invate_base_retrun);
        update_invate_phone = findViewById(R.id.update_invate_phone);
        update_invate_new_code = findViewById(R.id.update_invate_new_code);
        update_invate_vertiry = findViewById(R.id.update_invate_vertiry);
        update_invate_getcode = findViewById(R.id.update_invate_getcode);
        update_invate_commit = findViewById(R.id.update_invate_commit);
    }

    @Override
    public void initData() {
        // Reads key "mobile" from the "IM" preference file with an empty default, so the phone
        // field shows nothing when no number is stored, and both buttons then stop at their
        // empty-phone check.
        String yes_bind_mobile = SharedUtils.getValue(this, "IM", "mobile", "");
        update_invate_phone.setText(yes_bind_mobile);
    }

    @Override
    public void initListener() {
        // 返回
        update_invate_base_retrun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 获取验证码
        update_invate_getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNo = update_invate_phone.getText().toString().trim();
                if (!TextUtils.isEmpty(phoneNo)) {
                    // The second argument is a fixed literal sent as pic_captcha; no image captcha
                    // is read from the screen.
                    getVertryCode(phoneNo, "x");
                } else
                    ToastUtils.show(BaseApp.getContext(), "邀请码不能为空");
            }
        });

        // 提交修改
        update_invate_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNo = update_invate_phone.getText().toString().trim();
                String new_code = update_invate_new_code.getText().toString().trim();
                String vertiry = update_invate_vertiry.getText().toString();
                // Checks run in the order phone, new code, SMS code, and only the first failing
                // one shows a toast. The new code must be at least 4 characters after trimming, so
                // "ab12" passes and " ab1 " (length 3 once trimmed) does not; the SMS code is
                // taken untrimmed.
                if (!TextUtils.isEmpty(phoneNo)) {

                    // 新邀请码
                    if (!TextUtils.isEmpty(new_code)) {
                        if (new_code.length() >= 4) {
                            if (!TextUtils.isEmpty(vertiry)) {
                                commitUp(phoneNo, new_code, vertiry);
                            } else
                                ToastUtils.show(BaseApp.getContext(), "验证码不能为空");
                        } else {
                            ToastUtils.show(BaseApp.getContext(), "邀请码至少为4位");
                        }
                    } else
                        ToastUtils.show(BaseApp.getContext(), "邀请码不能为空");

                } else
                    ToastUtils.show(BaseApp.getContext(), "手机号不能为空");

            }
        });
    }

    // 提交绑定
    private void commitUp(String phone, String new_code, String vertiry) {

        // A fresh HttpManager is built here, while getVertryCode uses HttpManager.getInstants();
        // both build the call through initRetrofit and attach getHttpHeader.
        HttpManager httpManager = new HttpManager();
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("share_code", new_code);
        map.put("sms_captcha", vertiry);
        // Still the empty string if no SMS request has succeeded on this screen.
        map.put("validate_code_id", validate_code_id);

        httpManager.initRetrofit().updatePsw(Api.USER_SHARE_CODE, httpManager.getHttpHeader(), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // Retrofit's body() is null for a non-2xx response, and Gson returns null for a
                // null or empty string, so those cases land in the network-error toast below.
                ExitLoginBean bean = new Gson().fromJson(response.body(), ExitLoginBean.class);
                if (bean == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    return;
                }
                // Code 0 is success; any other code just shows the server message and leaves the
                // screen open for another attempt.
                if (bean.getCode() == 0) {
                    ToastUtils.show(BaseApp.getContext(), bean.getMsg());
                    // Posted sticky, so a subscriber that registers after this activity has
                    // finished still receives it.
                    EventBus.getDefault().postSticky(new MessageEvent("登陆成功"));
                    finish();
                } else {
                    ToastUtils.show(BaseApp.getContext(), bean.getMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });

    }

    // 获取验证码
    private void getVertryCode(String ph, String pic_verity) {

        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", ph);
        map.put("pic_captcha", pic_verity);
        HashMap<String, String> headers = HttpManager.getInstants().getHttpHeader();
        Log.d("DEBUG_GETCODE", map.toString());
        // Retrofit on Android delivers these callbacks on the main thread, which the toasts and
        // the button changes in setCountDown rely on.
        HttpManager.getInstants().initRetrofit().getPhoneCode(Api.PASSPORT_SMS_CAPTCHA, headers, map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d("DEBUG_PHONE_CDOE", String.valueOf(response.body()));
                CodeVerityBean codeVerityBean = new Gson().fromJson(response.body(), CodeVerityBean.class);
                if (codeVerityBean == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    return;
                }
                if (codeVerityBean.getCode() == 0) {

                    // Concatenating with "" turns whatever type the response field has into its
                    // string form before it is stored for commitUp.
                    validate_code_id = "" + codeVerityBean.getData().validate_code_id;
                    ToastUtils.show(BaseApp.getContext(), "验证码已发送");
                    setCountDown(update_invate_getcode);

                } else {
                    ToastUtils.show(BaseApp.getContext(), codeVerityBean.msg);
                }
            }

            // Makes the given view unclickable and counts down from 60000 ms in 1000 ms steps.
            // Each tick shows whole seconds left: for example, 45300 ms gives 45300 / 1000 = 45
            // and 45 % 60 = 45, shown as "45秒". The % 60 keeps the shown number below 60. onFinish
            // makes the view clickable again and restores its label.
            private void setCountDown(TextView loginGetCode) {
                loginGetCode.setClickable(false);
                countDownTimer = new CountDownTimer(1000 * 60, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        long i = (millisUntilFinished / 1000) % 60;
                        loginGetCode.setText(i + "秒");
                    }

                    @Override
                    public void onFinish() {
                        loginGetCode.setClickable(true);
                        loginGetCode.setText("获取验证码");
                    }
                };
                countDownTimer.start();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later onTick and onFinish calls from touching the button after the
        // screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
