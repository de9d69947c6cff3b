/*
 * Lets a user reset a forgotten password in two server calls: one requests an SMS code for the
 * typed phone number, and the other submits the phone, code and new password. The code request,
 * when it succeeds, starts a 60-second countdown on the get-code button and stores the returned
 * validate_code_id. The submit request later sends that stored id. Both calls run asynchronously
 * through HttpManager's Retrofit service, and their callbacks report results with toasts. A
 * successful reset closes the screen.
 */
package com.dallario.www.mine.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

@Route(path = "/mine/user_forget_psw")
public class UserForgetPswActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Runs for 60000 ms and ticks every 1000 ms, so the get-code button is locked for about 60
     * seconds. It is started only after the server accepts a code request, and it is cancelled in
     * onDestroy.
     */
    final VertyCountDownTimer myCountDownTimer = new VertyCountDownTimer(60000, 1000);
    private ImageView user_forget_psw_base_retrun;
    private EditText user_forget_psw_input_mobile;
    private EditText user_forget_psw_input_vertry;
    private EditText user_forget_psw_input_psw;
    private TextView user_forget_psw_get_code;
    private TextView user_forget_psw_commit;
    /**
     * Holds the id returned by the last successful code request. Because it is built with "" +
     * value, a null id becomes the text "null". Before any successful request it is still null,
     * and it is put into the reset body unchanged.
     */
    private String validate_code_id;

    @Override
    public void initView() {

        OldStatusBarUtil.setStatusBarMode(this, true, R.color.white);
        user_forget_psw_base_retrun = findViewById(R.id.user_forget_psw_base_retrun);
        user_forget_psw_input_mobile = findViewById(R.id.user_forget_psw_input_mobile);
        user_forget_psw_input_vertry = findViewById(R.id.user_forget_psw_input_vertry);
        user_forget_psw_input_psw = findViewById(R.id.user_forget_psw_input_psw);
        user_forget_psw_get_code = findViewById(R.id.user_forget_psw_get_code);
        user_forget_psw_commit = findViewById(R.id.user_forget_psw_commit);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        user_forget_psw_base_retrun.setOnClickListener(this);
        user_forget_psw_get_code.setOnClickListener(this);
        user_forget_psw_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The three cases match the three views registered in
        // initListener.
        switch (v.getId()) {
            case R.id.user_forget_psw_base_retrun:
                finish();
                break;
            case R.id.user_forget_psw_get_code:
                // The input is trimmed, so a number made only of spaces counts as empty and
                // triggers the prompt toast instead of a request.
                final String input_phone = user_forget_psw_input_mobile.getText().toString().trim();
                if (!TextUtils.isEmpty(input_phone)) {
                    getVertyCode(input_phone);
                } else {
                    ToastUtils.show(BaseApp.getContext(), "请输入手机号");
                }
                break;
            case R.id.user_forget_psw_commit:
                final String commitMobile = user_forget_psw_input_mobile.getText().toString().trim();
                final String commitVertry = user_forget_psw_input_vertry.getText().toString().trim();
                final String commitNewPsw = user_forget_psw_input_psw.getText().toString().trim();
                // Checks phone, then code, then new password. Only the first empty field gets a
                // toast, and no request is sent unless all three are filled.
                if (!TextUtils.isEmpty(commitMobile)) {
                    if (!TextUtils.isEmpty(commitVertry)) {
                        if (!TextUtils.isEmpty(commitNewPsw)) {
                            commit(commitMobile, commitVertry, commitNewPsw);
                        } else {
                            ToastUtils.show(BaseApp.getContext(), "请输入新密码");
                        }
                    } else {
                        ToastUtils.show(BaseApp.getContext(), "请输入验证码");
                    }
                } else {
                    ToastUtils.show(BaseApp.getContext(), "请输入手机号");
                }
                break;
        }
    }


    /**
     * Posts the reset form with the four body fields plus the shared HTTP headers. On server code
     * 0 it toasts success and finishes the activity. Any other code shows the server's msg, and
     * the screen stays open for another try.
     */
    private void commit(String mobile, final String vertry, String newpassword) {
        HttpManager httpManager = HttpManager.getInstants();
        HashMap<String, String> header = httpManager.getHttpHeader();
        HashMap<String, String> body = new HashMap<>();
        body.put("mobile", mobile);
        body.put("sms_captcha", vertry);
        body.put("new_password", newpassword);
        body.put("validate_code_id", validate_code_id);

        Call<String> resetPasswordCall = httpManager.initRetrofit().forgetPassword(Api.PASSPORT_FORGET_PASSWORD, header, body);
        resetPasswordCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Retrofit gives a null body for unsuccessful HTTP responses, and Gson returns
                // null for null input. Such responses therefore land in the null branch and are
                // reported as a network error.
                UpdatePswBean updatePswBean = new Gson().fromJson(response.body(), UpdatePswBean.class);
                if (updatePswBean == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    return;
                }
                if (updatePswBean.code == 0) {
                    ToastUtils.show(BaseApp.getContext(), "设置密码成功");
                    finish();
                } else {
                    ToastUtils.show(BaseApp.getContext(), updatePswBean.getMsg());
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });

    }

    /**
     * Asks the server to send an SMS code to the given number. The countdown and validate_code_id
     * are updated only when the response carries code 0.
     */
    private void getVertyCode(String input_phone) {
        HashMap<String, String> body = new HashMap<>();
        body.put("mobile", input_phone);
        body.put("pic_captcha", "pic_verity");
        HashMap<String, String> header = HttpManager.getInstants().getHttpHeader();
        Call<String> vertyCode = HttpManager.getInstants().initRetrofit().getPhoneCode(Api.PASSPORT_SMS_CAPTCHA, header, body);

        vertyCode.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                CodeVerityBean codeVerityBean = new Gson().fromJson(response.body(), CodeVerityBean.class);
                if (codeVerityBean == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    return;
                }
                if (codeVerityBean.getCode() == 0) {
                    // The timer starts only here, so a rejected or failed request leaves the
                    // button clickable right away.
                    myCountDownTimer.start();
                    validate_code_id = "" + codeVerityBean.getData().validate_code_id;
                    ToastUtils.show(BaseApp.getContext(), "验证码已发送,请注意查收");
                } else {
                    ToastUtils.show(BaseApp.getContext(), codeVerityBean.msg);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });

    }

    /**
     * Stops the countdown so later onTick or onFinish calls do not touch this destroyed activity's
     * views.
     */
    @Override
    protected void onDestroy() {
        myCountDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_foget_psw;
    }

    /**
     * Turns the get-code button into a countdown label and restores it when time runs out. It is
     * an inner class so it can reach the activity's button field.
     */
    private class VertyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public VertyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is switched off on every tick, so the button stays disabled for the
            // whole countdown.
            user_forget_psw_get_code.setClickable(false);
            // Integer division truncates: 42500 ms left gives 42500 / 1000 = 42, shown as "42秒".
            user_forget_psw_get_code.setText((millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            // Makes the button usable again, so the user can request a new code once the 60
            // seconds pass.
            user_forget_psw_get_code.setText("重新获取");
            user_forget_psw_get_code.setClickable(true);
        }
    }
}
