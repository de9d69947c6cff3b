/*
 * Two-step SMS flow: getCode asks the server to text a code, keeps the validate_code_id it answers
 * with and locks the button for 60 seconds. bindPhone then sends the phone, the code, that id and
 * the type, plus the social-account profile when a bean was passed. With type "setting", a success
 * only closes the screen and posts a sticky profile event. Otherwise the returned token is stored
 * and afterLogin fetches user info to pick the next screen, either home or the inviter-code page.
 */
package com.dallario.www.login.ui.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.constant.Api;
import com.dallario.www.enitry.CodeVerityBean;
import com.dallario.www.enitry.LoginBean;
import com.dallario.www.enitry.WeChatUserBean;
import com.dallario.www.event.GroupBuyEvent;
import com.dallario.www.event.MessageEvent;
import com.dallario.www.event.TokenEvent;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.SharedUtils;
import com.dallario.www.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Binds a phone (SMS code) to a WeChat/QQ account the server does not know yet (extras bean, type), which signs
 * the user in; with type "setting" it gives the signed-in account a phone.
 */
@Route(path = "/login/bindphone")
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText bind_phone_input_phone, bind_phone_input_code;
    private TextView bind_phone_get_code;
    /**
     * Null when no bean extra was passed; bindPhone then sends no profile fields.
     */
    private WeChatUserBean bean;
    private String type;
    /**
     * Empty until a code request succeeds, so binding before that sends an empty id; a second code
     * request replaces the first id.
     */
    private String validate_code_id = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void initView() {
        bean = (WeChatUserBean) getIntent().getSerializableExtra("bean");
        type = getIntent().getStringExtra("type");
        bind_phone_input_phone = findViewById(R.id.bind_phone_input_phone);
        bind_phone_input_code = findViewById(R.id.bind_phone_input_code);
        bind_phone_get_code = findViewById(R.id.bind_phone_get_code);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        findViewById(R.id.bind_phone_return).setOnClickListener(this);
        bind_phone_get_code.setOnClickListener(this);
        findViewById(R.id.bind_phone_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read on every click, the back button included, since both other buttons need it.
        String phone = bind_phone_input_phone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.bind_phone_return:
                finish();
                break;
            case R.id.bind_phone_get_code:
                // Only emptiness is checked here; the number's format is left to the server.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(BaseApp.getContext(), "请输入手机号");
                } else {
                    getCode(phone);
                }
                break;
            case R.id.bind_phone_btn:
                String code = bind_phone_input_code.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(BaseApp.getContext(), "请输入手机号");
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(BaseApp.getContext(), "请输入短信验证码");
                } else {
                    bindPhone(phone, code);
                }
                break;
        }
    }

    private void getCode(String phone) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        // A fixed value sent in the pic_captcha slot; this screen has no picture-captcha input.
        params.put("pic_captcha", "x");
        HttpManager.getInstants().initRetrofit().getPhoneCode(Api.PASSPORT_SMS_CAPTCHA, HttpManager.getInstants().getHttpHeader(), params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                CodeVerityBean codeVerityBean = new Gson().fromJson(response.body(), CodeVerityBean.class);
                if (codeVerityBean == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常,请检查网络连接");
                } else if (codeVerityBean.getCode() == 0) {
                    // Kept for bindPhone, which must send the id that belongs to the code the user
                    // typed.
                    validate_code_id = codeVerityBean.getData().validate_code_id + "";
                    ToastUtils.show(BaseApp.getContext(), "验证码已发送");
                    countDown();
                } else {
                    ToastUtils.show(BaseApp.getContext(), codeVerityBean.msg);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常,请检查网络连接");
            }
        });
    }

    private void countDown() {
        // Disabling clicks keeps a second request from starting while the timer runs.
        bind_phone_get_code.setClickable(false);
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millis) {
                // Integer division drops the fraction: with 45,300 ms left the button shows 45秒.
                bind_phone_get_code.setText(millis / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // After 60 seconds the button is clickable again and shows its first label.
                bind_phone_get_code.setClickable(true);
                bind_phone_get_code.setText("获取验证码");
            }
        }.start();
    }

    private void bindPhone(String phone, String code) {
        HashMap<String, String> params = new HashMap<>();
        // type is sent as given and also picks the success branch below.
        params.put("type", type);
        params.put("mobile", phone);
        params.put("captcha", code);
        params.put("validate_code_id", validate_code_id);
        if (bean != null) {
            params.put("openid", bean.getOpenid());
            params.put("unionid", bean.getUnionid());
            params.put("nickname", bean.getNickname());
            params.put("avatar", bean.getHeadimgurl());
            // gender is the bean's sex number turned into text; for example, 1 becomes "1".
            params.put("gender", bean.getSex() + "");
        }
        HttpManager.getInstants().initRetrofit().sendToken(Api.PASSPORT_LOGIN, HttpManager.getInstants().getHttpHeader(), params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A null body gives a null bean, handled as a network error.
                LoginBean loginBean = new Gson().fromJson(response.body(), LoginBean.class);
                if (loginBean == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常,请检查网络连接");
                } else if (loginBean.getCode() != 0) {
                    ToastUtils.show(BaseApp.getContext(), loginBean.getMsg());
                } else if (TextUtils.equals(type, "setting")) {
                    ToastUtils.show(BaseApp.getContext(), "绑定成功");
                    EventBus.getDefault().postSticky(new MessageEvent("个人信息"));
                    finish();
                } else {
                    String token = loginBean.getData().access_token;
                    // The token and the sign-in flag are saved before afterLogin, so the user
                    // stays signed in whatever that call returns.
                    SharedUtils.putValue(BindPhoneActivity.this, "config", "token", token);
                    SharedUtils.putValue(BindPhoneActivity.this, "config", "isLogin", true);
                    // TokenEvent is posted non-sticky, so only subscribers registered at this
                    // moment see it.
                    EventBus.getDefault().post(new TokenEvent());
                    afterLogin(token);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常,请检查网络连接");
            }
        });
    }

    /** As the login screen goes on: home (or back where login was asked for) once an inviter is bound, else /login/bindCode. */
    private void afterLogin(final String token) {
        // The token just received is set on this header explicitly, so the call is made as the new
        // user.
        HashMap<String, String> header = HttpManager.getInstants().getHttpHeader();
        header.put("x-access-token", token);
        HttpManager.getInstants().initRetrofit().getUserInfo(Api.USER_USER_INFO, header).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // A missing data or identity object, or a body that is not JSON, throws and
                    // goes to the catch below.
                    JSONObject data = new JSONObject(response.body()).getJSONObject("data");
                    // An is_bind_share of 1 means an inviter is already bound, so the user goes
                    // straight on; any other value sends the user to /login/bindCode.
                    if (data.getJSONObject("identity").getInt("is_bind_share") == 1) {
                        // An empty LoginActivity.where means no screen asked for login, so home is
                        // opened; otherwise finishing below returns the user there.
                        if (TextUtils.isEmpty(LoginActivity.where)) {
                            ARouter.getInstance().build("/home/home/main").withString("token", token).navigation(BindPhoneActivity.this);
                        }
                        Toast.makeText(BaseApp.getContext(), "登陆成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().postSticky(new MessageEvent("登陆成功"));
                        EventBus.getDefault().post(new GroupBuyEvent("登陆成功"));
                    } else {
                        // from carries LoginActivity.where along, so BindInvateCodeActivity can
                        // make the same home-or-back choice when it is done.
                        Postcard bindCode = ARouter.getInstance().build("/login/bindCode").withString("from", LoginActivity.where);
                        if (data.has("register")) {
                            // The coupon comes from the first entry of register.coupon_list; for
                            // example, sub_price "10" passes coupon 10. A missing or empty list
                            // only skips the extra, and that page then shows no coupon.
                            try {
                                bindCode.withString("coupon", data.getJSONObject("register").getJSONArray("coupon_list").getJSONObject(0).getString("sub_price"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        bindCode.navigation(BindPhoneActivity.this);
                    }
                    // Both branches close this screen once the next one is opened.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    // The token is saved: signed in as when an inviter is bound.
                    if (TextUtils.isEmpty(LoginActivity.where)) {
                        ARouter.getInstance().build("/home/home/main").withString("token", token).navigation(BindPhoneActivity.this);
                    }
                    Toast.makeText(BaseApp.getContext(), "登陆成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().postSticky(new MessageEvent("登陆成功"));
                    EventBus.getDefault().post(new GroupBuyEvent("登陆成功"));
                    finish();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a failed user-info call only a toast shows: the token is already saved and
                // this screen stays open.
                ToastUtils.show(BaseApp.getContext(), "网络异常,请检查网络连接");
            }
        });
    }
}
