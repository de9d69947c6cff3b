/*
 * Screen for resetting a forgotten password: the user enters a phone number, requests an SMS code,
 * then submits that code with a new password. Clicks go through onClick, which checks that the
 * fields are non-empty before calling getVertyCode or resetPassword. A successful code request
 * starts the 60-second countdown, which locks and relabels the code button, and stores the
 * returned validate_code_id, which resetPassword later sends with the form. Both requests run
 * asynchronously through the shared HttpManager and parse the string body with Gson. A reset reply
 * with code 0 closes the screen, and onDestroy cancels the countdown.
 */
package com.dallario.www.login.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.constant.Api;
import com.dallario.www.enitry.CodeVerityBean;
import com.dallario.www.enitry.UpdatePswBean;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.ToastUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered with ARouter under this path, so other screens open it by route string instead of by
 * class.
 */
@Route(path = "/login/pswForget")
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private ImageView login_forget_return;
    private EditText login_forget_input_phone;
    private EditText login_forget_input_pic_verity;
    private TextView login_forget_get_verity_getCode;
    private EditText login_forget_input_new_password;
    private TextView login_forget_password_btn;

    /**
     * Counts down 60000 ms in 1000 ms steps; onTick divides by 1000 with integer division, so
     * 59999 ms left reads as 59秒.
     */
    final VertyCountDownTimer myCountDownTimer = new VertyCountDownTimer(60000, 1000);
    /**
     * Set only by a successful code request; resetPassword sends whatever this holds at the time of
     * submit.
     */
    private String validate_code_id;

    /**
     * Sets a white status bar, lets ARouter inject route fields, then binds the views; the
     * listeners set in initListener need these fields to be non-null.
     */
    @Override
    public void initView() {
        OldStatusBarUtil.setStatusBarMode(this, true, R.color.white);


        //  注入依赖
        ARouter.getInstance().inject(this);

        login_forget_return = (ImageView) findViewById(R.id.login_forget_return);
        login_forget_input_phone = (EditText) findViewById(R.id.login_forget_input_phone);
        login_forget_input_pic_verity = (EditText) findViewById(R.id.login_forget_input_pic_verity);
        login_forget_get_verity_getCode = (TextView) findViewById(R.id.login_forget_get_verity_getCode);
        login_forget_input_new_password = (EditText) findViewById(R.id.login_forget_input_new_password);
        login_forget_password_btn = (TextView) findViewById(R.id.login_forget_password_btn);
    }

    /**
     * All three clickable views share this activity's onClick, which tells them apart by id.
     */
    @Override
    public void initListener() {
        login_forget_return.setOnClickListener(this);
        login_forget_get_verity_getCode.setOnClickListener(this);
        login_forget_password_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Ids not listed here fall through and are ignored.
        switch (v.getId()) {
            case R.id.login_forget_return:
                finish();
                break;
            case R.id.login_forget_get_verity_getCode:
                String text = login_forget_input_phone.getText().toString();
                // Only emptiness is checked; the phone format is left to the server.
                if (!TextUtils.isEmpty(text)) {
                    getVertyCode(text);
                } else {
                    ToastUtils.show(BaseApp.getContext(), "请输入手机号");
                }

                break;
            case R.id.login_forget_password_btn:
                String input_phone = login_forget_input_phone.getText().toString();
                String input_pic_verity = login_forget_input_pic_verity.getText().toString();
                String input_new_password = login_forget_input_new_password.getText().toString();
                // Checks phone, then code, then new password, and toasts only the first empty one;
                // for example, an empty phone with an empty password shows just the phone message.
                if (!TextUtils.isEmpty(input_phone)) {
                    if (!TextUtils.isEmpty(input_pic_verity)) {
                        if (!TextUtils.isEmpty(input_new_password)) {
                            resetPassword(input_phone, input_pic_verity, input_new_password);
                        } else {
                            ToastUtils.show(BaseApp.getContext(), "请输入新密码");
                        }
                    } else {
                        ToastUtils.show(BaseApp.getContext(), "验证码不能为空");
                    }
                } else {
                    ToastUtils.show(BaseApp.getContext(), "手机号不能为空");
                }
                break;
        }
    }

    /**
     * Requests an SMS code for the given phone, using the common headers from HttpManager; the
     * reply decides whether the countdown starts.
     */
    private void getVertyCode(String input_phone) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", input_phone);
        params.put("pic_captcha", "pic_verity");
        HashMap<String, String> httpHeader = HttpManager.getInstants().getHttpHeader();
        Log.d("DEBUG_GETCODE", params.toString());
        HttpManager.getInstants().initRetrofit()
                .getPhoneCode(Api.PASSPORT_SMS_CAPTCHA, httpHeader, params)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Gson gson = new Gson();
                        // response.body() is null on a non-2xx reply, and Gson returns null for
                        // null input, so that case reaches the null check below.
                        CodeVerityBean codeVerityBean = gson.fromJson(response.body(), CodeVerityBean.class);
                        if (codeVerityBean == null) {
                            ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                            return;
                        }
                        // Code 0 starts the countdown and keeps the id for resetPassword; any
                        // other code shows the server's msg and leaves the button usable.
                        if (codeVerityBean.getCode() == 0) {
                            myCountDownTimer.start();
                            // Appending "" turns the id into the String that the params map needs.
                            validate_code_id = codeVerityBean.getData().validate_code_id + "";
                            ToastUtils.show(BaseApp.getContext(), "验证码已发送,请注意查收");
                        } else {
                            ToastUtils.show(BaseApp.getContext(), codeVerityBean.msg);
                        }
                    }

                    // A transport failure only toasts; the countdown never starts, so the user can
                    // try again at once.
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    }
                });
    }

    /**
     * Submits the password reset; a code 0 reply closes the screen.
     */
    public void resetPassword(String mobile, String vertyCode, String newpass) {
        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> httpHeader = instants.getHttpHeader();

        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("sms_captcha", vertyCode);
        params.put("new_password", newpass);
        // Ties the reset to the code request that produced this id.
        params.put("validate_code_id", validate_code_id);
        instants.initRetrofit()
                .forgetPassword(Api.PASSPORT_FORGET_PASSWORD, httpHeader, params)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Gson gson = new Gson();
                        UpdatePswBean updatePswBean = gson.fromJson(response.body(), UpdatePswBean.class);
                        if (updatePswBean == null) {
                            ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                            return;
                        }
                        // Replies with a non-zero code do nothing: no toast, and the screen stays
                        // open.
                        if (updatePswBean.code == 0) {
                            ToastUtils.show(BaseApp.getContext(), "设置密码成功");
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    }

                });
    }

    /**
     * Nothing to preload; the screen is driven entirely by user input.
     */
    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    /**
     * Cancelling first stops onTick and onFinish from touching views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        myCountDownTimer.cancel();
        super.onDestroy();
    }





    // 利用CountDownTimer来实现两次点击验证码的时间间隔
    private class VertyCountDownTimer extends CountDownTimer {

        public VertyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled on every tick, so no second code can be requested while the count runs.
            login_forget_get_verity_getCode.setClickable(false);

            login_forget_get_verity_getCode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Once the count ends, the button shows a retry label and accepts clicks again.
            login_forget_get_verity_getCode.setText("重新获取");
            login_forget_get_verity_getCode.setClickable(true); // 设置可用
        }
    }
}
