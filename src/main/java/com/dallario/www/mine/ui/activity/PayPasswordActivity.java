/*
 * Sets the user's payment password using SMS verification. The get-code button sends the mobile
 * number to request an SMS code and, on success, stores the returned validate_code_id and starts a
 * 60-second countdown that keeps the button disabled. The submit button validates the inputs in
 * order, then sends mobile, password, SMS code and that stored id together. This class drives
 * initView, initData and initListener itself from onCreate, and cancels the timer in onDestroy.
 */
package com.dallario.www.mine.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.constant.Api;
import com.dallario.www.enitry.CodeVerityBean;
import com.dallario.www.enitry.ExitLoginBean;
import com.dallario.www.event.MessageEvent;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.SharedUtils;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.view.PasswordView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(path = "/mine/paypassword")
public class PayPasswordActivity extends AppCompatActivity implements View.OnClickListener{

    private PasswordView passwordView;
    private ImageView pay_password_base_retrun;
    private ImageView update_pay_psw_base_retrun;
    private EditText update_pay_psw_new_code;
    private EditText update_pay_psw_vertiry;
    private EditText update_pay_psw_phone;
    private TextView update_pay_psw_getcode;
    /**
     * Only one timer exists at a time; a new successful code request cancels the old one before
     * replacing it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Null until an SMS request succeeds. commitUp sends whatever it holds, so submitting before
     * requesting a code sends it unset.
     */
    private String validate_code_id;
    private TextView update_invate_commit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        passwordView = new PasswordView(this);
        // The content view must be set before initView looks up views, and initView must run
        // before initData, which writes into the phone field.
        setContentView(getLayoutId());
        initView();
        initData();
        initListener();
    }


    public void initView() {
        OldStatusBarUtil.setStatusBarMode(this,true,R.color.white);
        update_pay_psw_base_retrun = (ImageView) findViewById(R.id.update_pay_psw_base_retrun);
        update_pay_psw_vertiry = (EditText) findViewById(R.id.update_pay_psw_vertiry);
        update_pay_psw_phone = (EditText) findViewById(R.id.update_pay_psw_phone);
        update_pay_psw_getcode = (TextView) findViewById(R.id.update_pay_psw_getcode);
        update_pay_psw_new_code = (EditText) findViewById(R.id.update_pay_psw_new_code);
        update_invate_commit = (TextView) findViewById(R.id.update_invate_commit);
    }


    public void initData() {
        // Prefills the mobile number saved under the "IM" preferences. If nothing is saved it
        // defaults to empty, and the user has to type one before either button does anything.
        String phone = SharedUtils.getValue(this, "IM", "mobile","");
        update_pay_psw_phone.setText(phone);
    }


    public void initListener() {
        passwordView.setOnFinishInput(new PasswordView.OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                ToastUtils.show(BaseApp.getContext(),passwordView.getStrPassword());
            }
        });
        update_pay_psw_base_retrun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        update_pay_psw_getcode.setOnClickListener(this);
        update_invate_commit.setOnClickListener(this);
    }

    private void commitUp(String phone, String new_code, String vertry) {
        HttpManager httpManager = new HttpManager();
        HashMap<String, String> httpMap = new HashMap<>();
        httpMap.put("mobile",phone);
        httpMap.put("pay_password",new_code);
        httpMap.put("sms_captcha",vertry);
        httpMap.put("validate_code_id",validate_code_id);
        Call<String> stringCall = httpManager.initRetrofit().updatePsw(Api.USER_PAY_PASSWORD,httpManager.getHttpHeader(),httpMap);
        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // A null body covers non-success responses. Here it gets the same toast as a
                // transport failure.
                if (response.body() == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    return;
                }
                Log.d("DEBUG_PAY_PASSWORD",response.body());
                ExitLoginBean bean = new Gson().fromJson(response.body(), ExitLoginBean.class);
                ToastUtils.show(BaseApp.getContext(),bean.getMsg());
                // On code 0 a sticky MessageEvent is posted, so subscribers that register later
                // still receive it, and then the screen closes. Other codes only show the server's
                // message.
                if (bean.getCode()==0){
                    EventBus.getDefault().postSticky(new MessageEvent("登陆成功"));
                    finish();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }


    private void getVertryCode(String phone, String pic_verity) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile",phone);
        map.put("pic_captcha",pic_verity);
        HashMap<String, String> httpHeader = HttpManager.getInstants().getHttpHeader();
        Log.d("DEBUG_GETCODE",map.toString());
        Call<String> phoneCode = HttpManager.getInstants().initRetrofit().getPhoneCode(Api.PASSPORT_SMS_CAPTCHA, httpHeader, map);
        phoneCode.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    return;
                }
                Log.d("DEBUG_PHONE_CDOE",response.body());
                CodeVerityBean codeVerityBean = new Gson().fromJson(response.body(), CodeVerityBean.class);
                if (codeVerityBean.getCode()==0){
                    // Appending "" turns the id into a String, whatever its field type is.
                    validate_code_id =  codeVerityBean.getData().validate_code_id+"";
                    ToastUtils.show(BaseApp.getContext(),"验证码已发送");
                    // The countdown starts only after the server accepts the request, so a
                    // rejected request leaves the button usable.
                    setCountDown(update_pay_psw_getcode);
                }else {
                    ToastUtils.show(BaseApp.getContext(),codeVerityBean.msg);
                }
            }

            private void setCountDown(TextView loginGetCode) {
                // The label starts at 59 seconds and the button is disabled until onFinish
                // re-enables it.
                loginGetCode.setText("59秒");
                loginGetCode.setClickable(false);
                // Each successful request cancels any running timer, then creates a new one and
                // assigns it to countDownTimer.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Runs 60 seconds with a tick every second. onTick shows the whole seconds left;
                // for example, 42,700 ms remaining shows "42秒". onFinish restores the original
                // label and makes the button clickable again.
                countDownTimer = new CountDownTimer(60*1000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        long showTime = ((millisUntilFinished / 1000) % 60);
                        loginGetCode.setText(showTime + "秒");
                    }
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


    public int getLayoutId() {
        return R.layout.activity_pay_password;
    }

    @Override
    protected void onDestroy() {
        // Stops ticks that would otherwise keep updating the TextView after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The submit checks run in order: phone not empty, password not empty, password exactly 6
        // characters, SMS code not empty. Only the first failing check shows a toast. For example,
        // "12345" gives the 6-digit message. The SMS code is not trimmed, unlike the other two
        // fields.
        switch (v.getId()) {
            case R.id.update_invate_commit:
                String phone = update_pay_psw_phone.getText().toString().trim();
                String new_code = update_pay_psw_new_code.getText().toString().trim();
                String vertry = update_pay_psw_vertiry.getText().toString();
                if (!TextUtils.isEmpty(phone)) {
                    if (!TextUtils.isEmpty(new_code)) {
                        if (new_code.length()==6){
                            if (!TextUtils.isEmpty(vertry)) {
                                // 去提交
                                commitUp(phone,new_code,vertry);
                            } else {
                                ToastUtils.show(BaseApp.getContext(), "验证码不能为空");
                            }
                        }else {
                            ToastUtils.show(BaseApp.getContext(), "支付密码必须是6位");
                        }
                    } else {
                        ToastUtils.show(BaseApp.getContext(), "支付密码不能为空");
                    }
                } else {
                    ToastUtils.show(BaseApp.getContext(), "手机号不能为空");
                }
                break;
            case R.id.update_pay_psw_getcode:
                phone = update_pay_psw_phone.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    // Sends a fixed picture-captcha value along with the trimmed phone number.
                    getVertryCode(phone,"x");
                } else {
                    ToastUtils.show(BaseApp.getContext(), "手机号不能为空");
                }
                break;
        }
    }
}
