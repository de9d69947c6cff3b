/*
 * Runs a login screen that offers phone plus SMS code, phone plus password, and QQ, WeChat or
 * Alipay sign-in, each gated behind a consent toggle. The two phone modes share one input field,
 * and the type and loginType fields switch it between them. The SMS path needs getCode to succeed
 * first, because it stores the validate_code_id that Login later sends. Every successful path
 * stores the access token under "config" in shared preferences and calls initBindInvateCode, which
 * fetches the user profile and then either finishes the login or opens the bind-code screen.
 * WeChat results arrive as EventBus events, and Alipay authorization runs on a worker thread and
 * reports back through mHandler.
 */
package com.dallario.www.login.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.AuthTask;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.constant.Api;
import com.dallario.www.constant.Constants;
import com.dallario.www.enitry.AliPayUserInfoBean;
import com.dallario.www.enitry.AlipayAuthBean;
import com.dallario.www.enitry.CodeVerityBean;
import com.dallario.www.enitry.LoginAuthBean;
import com.dallario.www.enitry.LoginBean;
import com.dallario.www.enitry.MineUserInfoBean;
import com.dallario.www.enitry.NewUserCouponBean;
import com.dallario.www.enitry.PicVerityBean;
import com.dallario.www.enitry.WeChatUserBean;
import com.dallario.www.event.GroupBuyEvent;
import com.dallario.www.event.MessageEvent;
import com.dallario.www.event.TokenEvent;
import com.dallario.www.http.ApiService;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.ActivityCollectorUtil;
import com.dallario.www.util.AlipayUtil;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.Installation;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.SharedUtils;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.view.LoadingDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered with ARouter under this path. Callers may pass a "from" extra, which changes where
 * the screen goes after returning or logging in.
 */
@Route(path = "/login/aKeyLogin")
public class LoginActivity extends BaseActivity implements View.OnClickListener, CustomAdapt {

    /**
     * Filled by ARouter.inject in initView from the "from" extra. When it is non-empty, the back
     * button and a successful login return to the caller instead of opening the home route.
     */
    @Autowired(name = "from")
    String from_where;
    private ImageView login_return;
    private TextView login_help;
    private TextView login_switch_type;
    /**
     * 2 means SMS-code mode and 1 means password mode. It starts at 2 to match the initial type
     * "captcha", and the switch-type click flips both together.
     */
    private int loginType = 2;

    private View verity_line, verity_line2;
    private LinearLayout login_phone_layout, login_pws_layout, login_verity_layout;
    private ImageView login_select_iv;
    private TextView login_forget_pws, login_agreement, login_private_policy, login_login_btn;
    private EditText login_input_phone, login_input_code_or_pws, login_input_pic_verity;
    private LinearLayout login_select_linear;
    /**
     * False on every new instance. The QQ, WeChat and Alipay buttons and the login button only
     * show a toast until the agreement row is tapped to set it.
     */
    private boolean consent = false;
    /**
     * Sent as the "type" parameter by Login, and also decides which credential Login sends:
     * "captcha" sends the SMS code, "username" sends the password.
     */
    private String type = "captcha";
    private TextView login_get_code;
    private CountDownTimer countDownTimer;
    private ImageView login_get_verity_img;

    private ImageView login_we_chat, login_alipay, login_qq;
    /**
     * Set only by a successful getCode response. Until then a captcha-mode login sends an empty
     * string for validate_code_id.
     */
    private String validate_code_id = "";
    /**
     * code holds the SMS code read from the shared input field when the login button is pressed in
     * SMS mode. Login sends it as the "captcha" parameter.
     */
    private String captcha = "", code;
    /**
     * Copied from from_where just before the WeChat request is sent. It is public static, so it
     * stays readable outside this instance after the request leaves the app.
     */
    public static String where;
    /**
     * Static and replaced each time a flow starts, so it always refers to the most recently
     * created dialog. onResume, cancel paths and error paths dismiss it.
     */
    public static LoadingDialog loadingDialog;
    /**
     * Set to true when WeChat login starts. Nothing in this class resets it.
     */
    public static boolean isClickWechat;
    private boolean isBindShareCode;

    @Override
    public void initView() {
        //设置状态栏为黑字
        OldStatusBarUtil.setStatusBarMode(this, true, R.color.white);
        // Fills from_where. This must run before any click handler or callback reads it.
        ARouter.getInstance().inject(this);
        // Turns on the base class's event-bus flag, which OnWXUserEvent and OnWXTokenEvent need in
        // order to receive events.
        setEventBusEnable(true);
        ActivityCollectorUtil.addActivity(this);
        login_return = findViewById(R.id.login_return);
        login_help = findViewById(R.id.login_help);
        login_phone_layout = findViewById(R.id.login_phone_layout);
        login_input_phone = findViewById(R.id.login_input_phone);
        login_pws_layout = findViewById(R.id.login_pws_layout);
        login_input_code_or_pws = findViewById(R.id.login_input_code_or_pws);
        login_get_code = findViewById(R.id.login_get_code);
        login_switch_type = findViewById(R.id.login_switch_type);
        login_forget_pws = findViewById(R.id.login_forget_pws);
        login_login_btn = findViewById(R.id.login_login_btn);
        login_select_iv = findViewById(R.id.login_select_iv);
        login_select_linear = findViewById(R.id.login_select_linear);
        login_agreement = findViewById(R.id.login_agreement);

        login_verity_layout = findViewById(R.id.login_verity_layout);
        login_private_policy = findViewById(R.id.login_private_policy);
        login_get_verity_img = findViewById(R.id.login_get_verity_img);
        login_input_pic_verity = findViewById(R.id.login_input_pic_verity);

        verity_line = findViewById(R.id.verity_line);
        verity_line2 = findViewById(R.id.verity_line2);
        login_we_chat = findViewById(R.id.login_we_chat);
        login_alipay = findViewById(R.id.login_alipay);
        login_qq = findViewById(R.id.login_qq);
    }

    /**
     * Returning from the QQ or WeChat app resumes this activity, so any loading dialog that a
     * third-party flow left open is closed here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void initData() {
        // Both branches simply reassert consent and sync the checkbox icon. On a new instance
        // consent is false, so the unselected icon is shown.
        if (!consent) {
            consent = false;
            login_select_iv.setImageResource(R.drawable.a_key_login_un_select_icon);
        } else {
            consent = true;
            login_select_iv.setImageResource(R.drawable.a_key_login_select_icon);
        }
        // Loads the first picture captcha straight from the captcha endpoint URL. A later refresh
        // goes through getImageVerity instead, which asks the server for an image URL.
        Glide.with(BaseApp.getContext())
                .load(Api.BASE_URL + Api.PASSPORT_PIC_CAPTCHA + "?_mall_id=1")
                .into(login_get_verity_img);
    }

    /**
     * Because isBaseOnWidth returns false, AutoSize scales the layout so the screen height equals
     * 667 dp.
     */
    @Override
    public float getSizeInDp() {
        return 667;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Every clickable view routes to onClick, which dispatches on the view id.
     */
    @Override
    public void initListener() {
        login_get_code.setOnClickListener(this);
        login_switch_type.setOnClickListener(this);
        login_login_btn.setOnClickListener(this);
        login_select_linear.setOnClickListener(this);
        login_agreement.setOnClickListener(this);
        login_forget_pws.setOnClickListener(this);

        login_return.setOnClickListener(this);
        login_private_policy.setOnClickListener(this);
        login_get_verity_img.setOnClickListener(this);

        login_we_chat.setOnClickListener(this);
        login_alipay.setOnClickListener(this);
        login_qq.setOnClickListener(this);
        login_help.setOnClickListener(this);
    }

    /**
     * Each branch handles one control. Any branch that starts a login first checks consent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_qq: //qq登录
                if (consent) {
                    loadingDialog = new LoadingDialog(this);
                    loadingDialog.show();
                    // Umeng asks the QQ app for the user's profile asynchronously. The listener
                    // below receives the profile map or an error or cancel signal.
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, new UMAuthListener() {
                        @Override
                        public void onStart(SHARE_MEDIA platform) {

                        }

                        @Override
                        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                            //openid unionid name gender iconurl
                            String openid = String.valueOf(data.get("openid"));
                            // String.valueOf on a missing key yields the text "null", not a null
                            // reference, so absent fields reach the server as "null".
                            String unionid = String.valueOf(data.get("unionid"));
                            String name = String.valueOf(data.get("name"));
                            String gender = String.valueOf(data.get("gender"));
                            String iconurl = String.valueOf(data.get("iconurl"));
                            String sex;
                            // Only the exact value "男" maps to "1". Anything else, including a
                            // missing gender (which became "null" above), maps to "2".
                            if (TextUtils.equals(gender, "男")) {
                                sex = "1";
                            } else {
                                sex = "2";
                            }
                            // The WeChat bean is reused for QQ data so that LoginAuth can serve
                            // both platforms. The platform is told apart by the type argument.
                            WeChatUserBean qqUserBean = new WeChatUserBean();
                            qqUserBean.setOpenid(openid);
                            qqUserBean.setUnionid(unionid);
                            qqUserBean.setNickname(name);
                            // The value is safe to parse because sex can only be "1" or "2" at
                            // this point.
                            qqUserBean.setSex(Integer.parseInt(sex));
                            qqUserBean.setHeadimgurl(iconurl);

                            LoginAuth(qqUserBean, "qq");
                        }

                        @Override
                        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                            // Both the error and cancel callbacks close the dialog opened before
                            // the request, so the screen stays usable.
                            loadingDialog.dismiss();
                            ToastUtils.show(BaseApp.getContext(), "授权失败,请稍后重试!");
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform, int action) {
                            loadingDialog.dismiss();
                            ToastUtils.show(BaseApp.getContext(), "QQ授权取消");
                        }
                    });
                } else {
                    ToastUtils.show(BaseApp.getContext(), "请先同意用户协议及隐私政策");
                }
                break;
            case R.id.login_help: //客服帮助
                // Navigation only happens when ClickUtils.isFastClick returns true.
                if (ClickUtils.isFastClick()) {
                    ARouter.getInstance()
                            .build("/mine/setting_question")
                            .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                            .navigation(this);
                }
                break;
            case R.id.login_alipay: //  支付宝一键登录
                if (consent) {
                    // The server first returns a signed auth string. The Alipay SDK then runs in
                    // startAlipayAuthTask.
                    getAlipayAuth();
                } else {
                    ToastUtils.show(BaseApp.getContext(), "请先同意用户协议及隐私政策");
                }
                break;
            case R.id.login_we_chat: //微信登录
                if (consent) {
                    // The dialog and these statics are set before sendReq because the reply does
                    // not come back here. Login continues when a WeChatUserBean event reaches
                    // OnWXUserEvent.
                    isClickWechat = true;
                    loadingDialog = new LoadingDialog(this);
                    loadingDialog.show();
                    where = from_where;
                    // The API object is created and registered with Constants.APP_ID on every tap
                    // before the auth request is sent.
                    IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, true);
                    api.registerApp(Constants.APP_ID);
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    api.sendReq(req);
                } else {
                    ToastUtils.show(BaseApp.getContext(), "请先同意用户协议及隐私政策");
                }
                break;
            case R.id.login_get_verity_img: //点击刷新验证码
                getImageVerity();
                break;
            case R.id.login_private_policy:
                //隐私政策
                ARouter.getInstance()
                        .build("/mine/privacy_agreement")
                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                        .navigation(this);
                break;
            case R.id.login_return:
                // When opened with a "from" extra, the screen only closes. Otherwise it opens the
                // home route first, so the user is not left without a screen.
                if (!TextUtils.isEmpty(from_where)) {
                    finish();
                } else {
                    ARouter.getInstance()
                            .build("/home/home/main")
                            .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                            .navigation(this);
                    finish();
                }
                break;
            case R.id.login_select_linear:
                // Toggles consent and keeps the checkbox icon in step with it.
                if (consent) {
                    consent = false;
                    login_select_iv.setImageResource(R.drawable.a_key_login_un_select_icon);
                } else {
                    consent = true;
                    login_select_iv.setImageResource(R.drawable.a_key_login_select_icon);
                }
                break;
            case R.id.login_get_code: //获取验证码
                // The phone number is trimmed but the picture captcha is passed as typed. An empty
                // phone stops the request with a toast.
                String phone = login_input_phone.getText().toString().trim();
                String pic_verity = login_input_pic_verity.getText().toString();
                if (!TextUtils.isEmpty(phone)) {
                    getCode(phone, pic_verity);
                } else {
                    ToastUtils.show(BaseApp.getContext(), "请输入手机号");
                }
                break;
            case R.id.login_switch_type: //切换登录方式
                // Switches between modes and resets the shared field. SMS mode uses the phone
                // keypad, a 6-character limit and shows the picture-captcha row. Password mode
                // uses a hidden-text keyboard, a 20-character limit and hides the captcha row.
                if (loginType == 1) {
                    loginType = 2;
                    login_switch_type.setText("账号密码登录");
                    login_switch_type.setTextColor(Color.parseColor("#999999"));
                    login_input_code_or_pws.setHint("请输入验证码");
                    login_input_code_or_pws.setText("");
                    verity_line.setVisibility(View.GONE);
                    verity_line2.setVisibility(View.VISIBLE);
                    login_pws_layout.setVisibility(View.VISIBLE);
                    login_forget_pws.setVisibility(View.GONE);
                    login_get_code.setVisibility(View.VISIBLE);
                    login_verity_layout.setVisibility(View.VISIBLE);
                    login_login_btn.setText("登录");

                    // Changing the filters does not trim text already in the field, which is why
                    // the field is cleared above in both branches.
                    login_input_code_or_pws.setInputType(InputType.TYPE_CLASS_PHONE);
                    InputFilter.LengthFilter[] filters6 = {new InputFilter.LengthFilter(6)};
                    login_input_code_or_pws.setFilters(filters6);

                    type = "captcha";
                } else {
                    loginType = 1;
                    login_switch_type.setText("验证码登录");
                    login_switch_type.setTextColor(Color.parseColor("#FE3A3C"));
                    login_input_code_or_pws.setHint("请输入密码");
                    login_input_code_or_pws.setText("");
                    login_get_code.setVisibility(View.GONE);
                    verity_line.setVisibility(View.GONE);
                    verity_line2.setVisibility(View.VISIBLE);
                    login_forget_pws.setVisibility(View.VISIBLE);
                    login_pws_layout.setVisibility(View.VISIBLE);
                    login_verity_layout.setVisibility(View.GONE);
                    login_login_btn.setText("登录");

                    login_input_code_or_pws.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    InputFilter.LengthFilter[] filters20 = {new InputFilter.LengthFilter(20)};
                    login_input_code_or_pws.setFilters(filters20);
                    type = "username";
                }
                break;
            case R.id.login_forget_pws: //忘记密码
                // Opened for a result with request code 1855. onActivityResult here only forwards
                // results to Umeng.
                ARouter.getInstance()
                        .build("/login/pswForget")
                        .navigation(this, 1855);
                break;
            case R.id.login_agreement: //用户协议
                ARouter.getInstance()
                        .build("/mine/user_agreement")
                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                        .navigation(this);
                break;
            // Validates the fields in order: consent, phone, credential. For example, in password
            // mode with an empty password the check below fails and asks for the password. In SMS
            // mode with a picture captcha but no SMS code, the check passes and the inner test
            // asks for the SMS code.
            case R.id.login_login_btn:
                if (consent) {
                    phone = login_input_phone.getText().toString().trim();
                    pic_verity = login_input_pic_verity.getText().toString().trim();
                    String pws_or_code = login_input_code_or_pws.getText().toString();
                    if (!TextUtils.isEmpty(phone)) {
                        // Passes when the screen is in SMS mode and the picture captcha is filled,
                        // or when the shared code/password field is non-empty.
                        if ((loginType != 1 && !TextUtils.isEmpty(pic_verity)) || !TextUtils.isEmpty(pws_or_code)) {
                            if (loginType == 1) {
                                Login(phone, pws_or_code);
                            } else {
                                // In captcha mode Login reads the SMS code from this field and
                                // does not use its second argument, so the field must be set
                                // before the call.
                                code = login_input_code_or_pws.getText().toString();
                                if (!TextUtils.isEmpty(code)) {
                                    captcha = login_input_pic_verity.getText().toString().trim();
                                    Login(phone, pic_verity);
                                } else {
                                    ToastUtils.show(this, "请输入短信验证码");
                                }
                            }
                        } else {
                            if (loginType == 1) {
                                ToastUtils.show(BaseApp.getContext(), "请输入密码");
                            } else {
                                ToastUtils.show(BaseApp.getContext(), "请输入验证码");
                            }
                        }
                    } else {
                        ToastUtils.show(BaseApp.getContext(), "请输入手机号");
                    }
                } else {
                    ToastUtils.show(BaseApp.getContext(), "请先同意用户协议及隐私政策");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches a signed auth string from PASSPORT_GET_ALIPAY and hands it to startAlipayAuthTask.
     * Gson returns null for a null body, which the first branch reports as a network problem.
     */
    private void getAlipayAuth() {
        HttpManager instants = HttpManager.getInstants();
        ApiService apiService = instants.initRetrofit();
        Map<String, String> header = instants.getHttpHeader();
        Call<String> authInfo = apiService.getAlipayAuth(Api.PASSPORT_GET_ALIPAY, header);
        authInfo.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                AlipayAuthBean authBean = new Gson().fromJson(response.body(), AlipayAuthBean.class);
                if (authBean == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常,请检查网络连接");
                } else if (authBean.getCode() == 0) {
                    // A zero code is taken to mean the data object is present.
                    startAlipayAuthTask(authBean.getData().getAuthInfo());
                } else {
                    ToastUtils.show(BaseApp.getContext(), authBean.getMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常,请检查网络连接");
            }
        });
    }

    /**
     * authV2 blocks until the user finishes in Alipay. Its result map is posted to mHandler with
     * what 1001, which moves handling back to the main thread.
     */
    private void startAlipayAuthTask(String authInfo) {
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(LoginActivity.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);
                Message msg = new Message();
                msg.what = 1001;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Built with the no-argument constructor while the activity is being constructed, so it is
     * bound to the main looper and handleMessage can touch views and toasts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                Map<String, String> resultMap = (Map<String, String>) msg.obj;
                AlipayUtil aliPayUtil = new AlipayUtil(resultMap, true);
                // Continues only when both status values match. A matching result without an auth
                // code does nothing further.
                if (TextUtils.equals(aliPayUtil.getResultStatus(), "9000") && TextUtils.equals(aliPayUtil.getResultCode(), "200")) {
                    String authCode = aliPayUtil.getAuthCode();
                    if (authCode != null) {
                        bindAlipayAuthCode(authCode);
                    }
                } else {
                    // 没有授权码视为用户取消授权
                    if (TextUtils.isEmpty(aliPayUtil.getAuthCode())) {
                        ToastUtils.show(BaseApp.getContext(), "授权取消");
                    } else {
                        String authResult = String.format("授权失败_authCode:%s", aliPayUtil.getAuthCode());
                        ToastUtils.show(BaseApp.getContext(), authResult);
                    }
                }
            }
        }

        // Exchanges the auth code for the Alipay profile at ALIPAY_USERINFO, then signs in through
        // ThirdLogin with an empty unionid. A null or non-zero response leads to no further
        // action.
        private void bindAlipayAuthCode(String auth_code) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            HttpManager httpManager = HttpManager.getInstants();
            ApiService apiService = httpManager.initRetrofit();
            Map<String, String> auth = httpManager.getHttpHeader();
            Map<String, String> params = new HashMap<>();
            params.put("auth_code", auth_code);
            Call<String> getAlipayUserInfo = apiService.sendAuthCode(Api.ALIPAY_USERINFO, auth, params);
            getAlipayUserInfo.enqueue(new retrofit2.Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    AliPayUserInfoBean userInfo = new Gson().fromJson(response.body(), AliPayUserInfoBean.class);
                    if (userInfo != null && userInfo.getCode() == 0) {
                        String nickname = userInfo.getData().getNickname();
                        String openid = userInfo.getData().getOpenid();
                        String avatar = userInfo.getData().getAvatar();
                        userInfo.getData().getCity();
                        int gender = userInfo.getData().getGender();
                        // The integer gender is turned into a string because ThirdLogin sends all
                        // parameters as strings.
                        ThirdLogin("alipay", "", nickname, openid, gender + "", avatar);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常,请检查网络连接");
                }
            });
        }
    };

    /**
     * Sticky delivery means a WeChatUserBean posted before this activity registered is still
     * delivered when it registers. POSTING runs the handler on the poster's thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void OnWXUserEvent(WeChatUserBean mWXUserInfo) {
        Log.d("DEBUG_WECHAT_LOGIN_ok", "ok");
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // Opens a new loading dialog and starts the same server auth that the QQ path uses, with
        // the platform type "wechat".
        LoginAuth(mWXUserInfo, "wechat");
    }

    /**
     * Closes the login screen when a TokenEvent arrives on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnWXTokenEvent(TokenEvent mWXToken) {
        Log.d("DEBUG_WECHAT_LOGIN_ok", "ok");
        finish();
    }

    /**
     * Asks the server whether this openid/unionid is already linked to an account. A zero code
     * yields a token and continues to initBindInvateCode. Any other code opens /login/bindphone
     * with the profile bean and platform type, so that screen can finish the sign-up.
     */
    private void LoginAuth(WeChatUserBean mWXUserInfo, String type) {
        HttpManager httpManager = HttpManager.getInstants();
        Map<String, String> header = httpManager.getHttpHeader();
        ApiService apiService = httpManager.initRetrofit();
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("openid", mWXUserInfo.getOpenid());
        params.put("unionid", mWXUserInfo.getUnionid());
        Call<String> authCall = apiService.thirdLoginAuth("passport/auth", header, params);
        authCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d("DEBUG_THIRD_LOGIN_AUTH", "response code: " + response.code());
                LoginAuthBean loginAuthBean = new Gson().fromJson(response.body(), LoginAuthBean.class);
                if (loginAuthBean == null) {
                    loadingDialog.dismiss();
                    ToastUtils.show(BaseApp.getContext(), "网络异常,请检查网络连接");
                } else if (loginAuthBean.getCode() == 0) {
                    // Token and login flag are saved before the profile fetch, so they persist
                    // even if that later request fails.
                    SharedUtils.putValue(LoginActivity.this, "config", "token", loginAuthBean.getData().getAccess_token());
                    SharedUtils.putValue(LoginActivity.this, "config", "isLogin", true);
                    initBindInvateCode(loginAuthBean.getData().getAccess_token());
                } else {
                    loadingDialog.dismiss();
                    ARouter.getInstance().build("/login/bindphone")
                            .withSerializable("bean", mWXUserInfo)
                            .withString("type", type)
                            .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                            .navigation(LoginActivity.this);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常,请检查网络连接");
            }
        });
    }


    /**
     * Signs in with third-party profile fields at PASSPORT_LOGIN. In this class only the Alipay
     * path calls it. Success follows the same token-saving steps as Login.
     */
    private void ThirdLogin(String type, String unioned, String nickname, String openid, String gender, String avatar) {
        HttpManager httpManager = HttpManager.getInstants();
        ApiService apiService = httpManager.initRetrofit();
        Map<String, String> auth = httpManager.getHttpHeader();
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("unionid", unioned);
        params.put("nickname", nickname);
        params.put("openid", openid);
        params.put("gender", gender);
        params.put("avatar", avatar);
        Log.d("DEBUG_THIRD_LOGIN",params.toString());
        Call<String> loginCall = apiService.login(Api.PASSPORT_LOGIN, auth, params);
        loginCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d("DEBUG_LOGIN_SHOW", "response code: " + response.code());
                LoginBean loginBean = new Gson().fromJson(response.body(), LoginBean.class);
                if (loginBean == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常,请检查网络连接");
                } else if (loginBean.getCode() == 0) {
                    String access_token = loginBean.getData().access_token;
                    SharedUtils.putValue(LoginActivity.this, "config", "token", access_token);
                    SharedUtils.putValue(LoginActivity.this, "config", "isLogin", true);
                    initBindInvateCode(access_token);
                } else {
                    ToastUtils.show(BaseApp.getContext(), loginBean.getMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常,请检查网络连接");
            }
        });
    }

    /**
     * Asks the captcha endpoint for a new picture. The JSON response holds the image URL, which
     * Glide loads into the same ImageView. A null body shows the network toast and leaves the old
     * image.
     */
    private void getImageVerity() {
        Map<String, String> params = new HashMap<>();
        Map<String, String> authorize = HttpManager.getInstants().getHttpHeader();
        params.put("refresh", "ture");
        Call<String> imageVerity = HttpManager.getInstants().initRetrofit().getImageVerity(Api.PASSPORT_PIC_CAPTCHA, authorize, params);
        imageVerity.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                PicVerityBean picVerityBean = new Gson().fromJson(response.body(), PicVerityBean.class);
                if (picVerityBean == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常,请检查网络连接");
                    return;
                }
                String url = picVerityBean.getUrl();
                Glide.with(LoginActivity.this)
                        .load(url)
                        .into(login_get_verity_img);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常,请检查网络连接");
            }
        });
    }

    /**
     * Shows the loading dialog and posts the login. The header gets the device id from
     * Installation, and type decides whether the SMS code with validate_code_id or the password is
     * sent.
     */
    private void Login(String phonenumber, String codeOrPws) {
        HttpManager httpManager = HttpManager.getInstants();
        ApiService apiService = httpManager.initRetrofit();
        Map<String, String> header = httpManager.getHttpHeader();
        header.put("x-device-id", Installation.id(this));
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("mobile", phonenumber);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        if (type.equals("captcha")) {
            params.put("captcha", code);
            params.put("validate_code_id", validate_code_id);
        } else {
            params.put("password", codeOrPws);
        }
        Call<String> loginCall = apiService.login(Api.PASSPORT_LOGIN, header, params);
        // 日志中不输出密码
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("password");
        Log.d("DEBUG_LOGIN_RESTART", logParams.toString());
        loginCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Gson gson = new Gson();
                try {
                    // The body is parsed as JSON first to read code and msg. Any exception, such
                    // as a null body or a missing key, lands in the catch block below, which
                    // closes the dialog and shows a failure toast.
                    JSONObject jsonObject = new JSONObject(response.body());
                    // This local code shadows the field of the same name, so the SMS code field is
                    // not changed here.
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 1) {
                        ToastUtils.show(BaseApp.getContext(), msg);
                    }
                    Log.d("DEBUG_LOGIN_INFO", "code: " + code);
                    LoginBean loginBean = gson.fromJson(response.body(), LoginBean.class);
                    if (loginBean.getCode() == 0) {
                        String access_token = loginBean.getData().access_token;
                        SharedUtils.putValue(LoginActivity.this, "config", "token", access_token);
                        SharedUtils.putValue(LoginActivity.this, "config", "isLogin", true);
                        initBindInvateCode(access_token);
                    } else {
                        loadingDialog.dismiss();
                        ToastUtils.show(BaseApp.getContext(), loginBean.getMsg());
                    }
                } catch (Exception e) {
                    loadingDialog.dismiss();
                    ToastUtils.show(BaseApp.getContext(), "账号或密码错误");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                loadingDialog.dismiss();
                ToastUtils.show(BaseApp.getContext(), "网络连接失败");
            }
        });
    }

    /**
     * Fetches the profile with the new token in x-access-token. If is_bind_share is 1, login
     * completes: the result goes to the caller when from_where is set, or the home route opens
     * otherwise, then the events are posted and the screen finishes. Any other value opens
     * /login/bindCode instead.
     */
    public void initBindInvateCode(final String access_token) {
        HttpManager httpManager = HttpManager.getInstants();
        ApiService apiService = httpManager.initRetrofit();
        Map<String, String> auth = httpManager.getHttpHeader();
        auth.put("x-access-token", access_token);
        Call<String> userInfoCall = apiService.getUserInfo(Api.USER_USER_INFO, auth);
        userInfoCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d("DEBUG_ISLOGIN_BIND", "" + response.body());
                Gson gson = new Gson();
                try {
                    MineUserInfoBean jsonBean = gson.fromJson(response.body(), MineUserInfoBean.class);
                    if (jsonBean.getCode() == 0) {
                        //1 是绑定上级
                        if (jsonBean.getData().getIdentity().getIs_bind_share() == 1) {
                            if (!TextUtils.isEmpty(from_where)) {
                                getSaveUserInfo();
                                // With a "from" caller, the result code 9856 is set on the current
                                // intent before finish returns control to the caller.
                                setResult(9856, getIntent());
                            } else {
                                ARouter.getInstance().build("/home/home/main")
                                        .withString("token", access_token)
                                        .navigation(LoginActivity.this);
                            }
                            Toast.makeText(BaseApp.getContext(), "登陆成功", Toast.LENGTH_SHORT).show();
                            // MessageEvent is posted sticky, so subscribers that register later
                            // still see it. GroupBuyEvent reaches only subscribers registered
                            // right now.
                            EventBus.getDefault().postSticky(new MessageEvent("登陆成功"));
                            EventBus.getDefault().post(new GroupBuyEvent("登陆成功"));
                            finish();
                        } else {
                            // The raw JSON is read again to check for an optional data.register
                            // object, which carries new-user coupon data.
                            JSONObject jsonObject = new JSONObject(response.body());
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (data.has("register")) {
                                JSONObject register = data.getJSONObject("register");
                                Gson gsons = new Gson();
                                NewUserCouponBean newCouponBean = gsons.fromJson(register.toString(), NewUserCouponBean.class);
                                List<NewUserCouponBean.CouponListBean> couponBeanList = newCouponBean.getCoupon_list();
                                // The first coupon's sub_price is shown on the bind screen. An
                                // empty coupon_list makes get(0) throw, which falls into the catch
                                // below and shows the failure toast.
                                String sub_price = couponBeanList.get(0).getSub_price();
                                ARouter.getInstance().build("/login/bindCode")
                                        .withString("coupon", sub_price)
                                        .withString("from", from_where)
                                        .navigation(LoginActivity.this);
                                finish();
                            } else {
                                ARouter.getInstance().build("/login/bindCode")
                                        .withString("from", from_where)
                                        .navigation(LoginActivity.this);
                                finish();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Catches parse errors and null data, closes the dialog if one exists, and
                    // shows a generic failure toast.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    ToastUtils.show(BaseApp.getContext(), "登录失败,请稍后重试");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ToastUtils.show(BaseApp.getContext(), "网络异常,请检查网络连接");
            }
        });
    }

    /**
     * Requests an SMS code for the phone, sending the picture captcha with it. On a zero code it
     * stores validate_code_id, which Login sends later, and starts the 60-second lockout on the
     * button.
     */
    private void getCode(String phone, String pic_verity) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("pic_captcha", pic_verity);
        Map<String, String> authorize = HttpManager.getInstants().getHttpHeader();
        Log.d("DEBUG_GETCODE", params.toString());
        HttpManager.getInstants().initRetrofit().getPhoneCode(Api.PASSPORT_SMS_CAPTCHA, authorize, params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d("DEBUG_PHONE_CDOE", "" + response.body());
                CodeVerityBean codeVerityBean = new Gson().fromJson(response.body(), CodeVerityBean.class);
                if (codeVerityBean == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常,请检查网络连接");
                } else if (codeVerityBean.getCode() == 0) {
                    // Concatenating with an empty string turns the id into text whatever its type;
                    // for example 42 becomes "42".
                    validate_code_id = codeVerityBean.getData().validate_code_id + "";
                    ToastUtils.show(BaseApp.getContext(), "验证码已发送");
                    setCountDown(login_get_code);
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

    /**
     * Disables the button and counts down for 60 s in 1 s steps, then restores its label. The
     * timer is kept in countDownTimer so that onDestroy can cancel it.
     */
    private void setCountDown(final TextView tvRegFor60s) {
        tvRegFor60s.setClickable(false);
        tvRegFor60s.setText("59秒");
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millis) {
                // Converts the remaining milliseconds to whole seconds. For example, 59,990 ms
                // gives 59 and 1,200 ms gives 1. The % 60 turns exactly 60,000 ms into 0.
                long time = (millis / 1000) % 60;
                tvRegFor60s.setText(time + "秒");
            }

            @Override
            public void onFinish() {
                tvRegFor60s.setClickable(true);
                tvRegFor60s.setText("获取验证码");
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to Umeng, which needs it to finish QQ authorization and call the
        // listener set up in onClick.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its callbacks do not update the button after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
