/*
 * Receives WeChat SDK results and, after a successful authorization, runs a chain of asynchronous
 * Retrofit requests that completes the app's WeChat login. onResp closes the activity for denied,
 * cancelled, share or unrecognised results and passes a login code to getAccess_token. Each
 * callback starts the next step: the code is exchanged for an openid and access token, those fetch
 * the WeChat profile, the openid and unionid go to the app's passport/auth endpoint, and the
 * returned token loads the user's info to choose where to navigate. The flow reads static state
 * from LoginActivity (isClickWechat, loadingDialog, where).
 */
package com.dallario.www.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.constant.Api;
import com.dallario.www.constant.Constants;
import com.dallario.www.enitry.LoginAuthBean;
import com.dallario.www.enitry.MineUserInfoBean;
import com.dallario.www.enitry.NewUserCouponBean;
import com.dallario.www.enitry.WeChatUserBean;
import com.dallario.www.enitry.WechatTokenBean;
import com.dallario.www.event.GroupBuyEvent;
import com.dallario.www.event.MessageEvent;
import com.dallario.www.http.ApiService;
import com.dallario.www.http.HttpManager;
import com.dallario.www.login.ui.activity.LoginActivity;
import com.dallario.www.util.ActivityCollectorUtil;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.SharedUtils;
import com.dallario.www.util.ToastUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sets no content view; it only receives the SDK result, and each branch of the flow that reaches
 * an outcome calls finish().
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    // 微信回调类型：授权登录 / 分享
    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    private static final int RETURN_MSG_TYPE_SHARE = 2;

    /**
     * Created once in onCreate with Constants.APP_ID; onNewIntent reuses this instance, so it must
     * already be set when a new intent arrives.
     */
    private IWXAPI api;
    /**
     * These four are filled from the WeChat profile reply in getWxUserInfo, before the login-auth
     * request is sent.
     */
    private String userBeanOpenid;
    private String headimgurl;
    private int sex;
    private String unionid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        OldStatusBarUtil.setStatusBarMode(this, true, R.color.white);

        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, false);
        // handleIntent parses the intent sent back by WeChat and calls onReq or onResp on this
        // activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is required so getIntent() on the next line returns the new intent, not the
        // one that first launched the activity; initBindInvateCode later passes this same intent
        // to setResult.
        setIntent(intent);
        api.handleIntent(getIntent(),this);

    }

    @Override
    public void onResp(BaseResp baseResp) {

        Log.d("DEBUG_WXENTRYACTIVITY", "" + baseResp.errCode);
        Log.d("DEBUG_WXENTRYACTIVITY", "" + baseResp.getType());

        // Only ERR_OK continues the flow; denial, cancel and every other error code just log and
        // close the activity.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.d("DEBUG_WXENTRYACTIVITY", "用户拒绝授权");
                finish();
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.d("DEBUG_WXENTRYACTIVITY", "用户取消");
                finish();
                break;

            case BaseResp.ErrCode.ERR_OK:
                switch (baseResp.getType()) {
                    case RETURN_MSG_TYPE_LOGIN:
                        // The cast holds for login-type responses, which arrive as SendAuth.Resp;
                        // the authorization code is what getAccess_token exchanges.
                        String code = ((SendAuth.Resp) baseResp).code;
                        getAccess_token(code);
                        break;

                    case RETURN_MSG_TYPE_SHARE:
                        Log.d("DEBUG_WXENTRYACTIVITY", "微信分享回调");
                        finish();
                        break;
                    default:
                        Log.d("DEBUG_WXENTRYACTIVITY", "" + baseResp.errCode);
                        finish();

                        break;
                }
                break;

            default:
                Log.d("DEBUG_WXENTRYACTIVITY", "" + baseResp.errCode);
                finish();
                break;
        }
    }

    /**
     * The token and openid used by the flow travel as method arguments (see getWxUserInfo), not
     * through these fields.
     */
    String access_token;
    Long expires_in;
    String refreshToken;
    String openid;


    /**
     * Step one: posts the code with appid, secret and grant_type to the WeChat OAuth token
     * endpoint, whose full URL is passed as an argument.
     */
    private void getAccess_token(String code) {
        // This ApiService instance is handed on to getWxUserInfo so the second WeChat call reuses
        // it.
        ApiService apiService = HttpManager.getInstants().initRetrofit();
        HashMap<String, String> args = new HashMap<>();
        args.put("appid", Constants.APP_ID);
        args.put("code", code);
        args.put("secret", Constants.APP_SECRET);
        args.put("grant_type", "authorization_code");

        apiService.postWechatAccess_token("https://api.weixin.qq.com/sns/oauth2/access_token", args).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Retrofit leaves body() null for non-2xx replies as well as empty ones; both are
                // reported as a network error and the flow stops.
                if (response.body() == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    finish();
                    return;
                }
                // Only openid and access_token from the parsed token reply are used, and they go
                // straight into the profile request.
                WechatTokenBean bean = new Gson().fromJson(response.body(), WechatTokenBean.class);
                getWxUserInfo(apiService, bean.getOpenid(), bean.getAccess_token());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                finish();
            }
        });


    }

    /**
     * Step two: fetches the WeChat user profile with the openid and access token from step one.
     */
    private void getWxUserInfo(ApiService apiService, String openid, String access_token) {
        HashMap<String, String> args = new HashMap<>();
        args.put("openid", openid);
        args.put("access_token", access_token);
        apiService.getWechatUserInfo("https://api.weixin.qq.com/sns/userinfo", args).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    finish();
                    return;
                }
                Log.d("DEBUG_WECHAT_LOGIN", response.body());
                WeChatUserBean bean = new Gson().fromJson(response.body(), WeChatUserBean.class);
                userBeanOpenid = bean.getOpenid();
                headimgurl = bean.getHeadimgurl();
                sex = bean.getSex();
                unionid = bean.getUnionid();
                // Only when the static LoginActivity.isClickWechat flag is true does the profile
                // lead on to the app's login; otherwise the activity closes after storing the
                // profile fields.
                if (LoginActivity.isClickWechat) {
                    LoginAuth(bean, "wechat");
                } else {
                    finish();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                finish();
            }
        });
    }

    /**
     * Step three: sends type (always "wechat" from its only caller), openid and unionid to
     * passport/auth with the shared headers.
     */
    private void LoginAuth(WeChatUserBean bean, final String type) {
        HttpManager httpManager = HttpManager.getInstants();
        HashMap<String, String> args = new HashMap<>();
        args.put("type", type);
        args.put("openid", bean.getOpenid());
        args.put("unionid", bean.getUnionid());

        httpManager.initRetrofit().thirdLoginAuth("passport/auth", httpManager.getHttpHeader(), args).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // The loading dialog is dismissed before parsing, so every outcome of this
                // callback, including an empty reply, leaves it closed.
                LoginActivity.loadingDialog.dismiss();

                // Gson returns null for a null body, which is how a non-2xx reply reaches the
                // loginAuthBean == null branch.
                LoginAuthBean loginAuthBean = new Gson().fromJson(response.body(), LoginAuthBean.class);
                if (loginAuthBean == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常,请检查网络连接");
                    finish();
                } else if (loginAuthBean.getCode() == 0) {
                    // Token and isLogin are written to the "config" preferences before the
                    // user-info check, so they stay saved even if that check later fails.
                    SharedUtils.putValue(WXEntryActivity.this, "config", "token", loginAuthBean.getData().getAccess_token());
                    SharedUtils.putValue(WXEntryActivity.this, "config", "isLogin", true);
                    initBindInvateCode(loginAuthBean.getData().getAccess_token());
                } else {
                    // Any nonzero code opens the bind-phone route with the WeChat profile and
                    // login type; withSerializable requires WeChatUserBean to be Serializable.
                    ARouter.getInstance().build("/login/bindphone")
                            .withSerializable("bean", bean)
                            .withString("type", type)
                            .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                            .navigation(WXEntryActivity.this);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常,请检查网络连接");
                finish();
            }
        });
    }

    /**
     * 检验是否绑定了分享码
     */
    public void initBindInvateCode(String token) {
        // Step four: the new token is added as x-access-token to the shared header map, and the
        // user-info reply decides between the home route, returning a result, and the bind-code
        // screen.
        HttpManager httpManager = HttpManager.getInstants();
        ApiService apiService = httpManager.initRetrofit();
        HashMap<String, String> header = httpManager.getHttpHeader();
        header.put("x-access-token", token);
        apiService.getUserInfo(Api.USER_USER_INFO, header).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常,请检查网络连接");
                    finish();
                    return;
                }
                Log.d("DEBUG_ISLOGIN_BIND", response.body());

                Gson gson = new Gson();

                // LoginActivity is closed as soon as any body arrives, before parsing, so it is
                // gone even when the code below reports a login failure.
                ActivityCollectorUtil.finishLoginActivity();
                try {
                    MineUserInfoBean bean = gson.fromJson(response.body(), MineUserInfoBean.class);
                    if (bean.getCode() == 0) {
                        //如果绑定了分享码，直接跳转首页
                        if(bean.getData().getIdentity().getIs_bind_share()==1){
                            // An empty LoginActivity.where (null or "") opens the home route with
                            // the token; any other value fetches the user's mobile and sets result
                            // code 9856 with the current intent.
                            if(TextUtils.isEmpty(LoginActivity.where)){
                                ARouter.getInstance().build("/home/home/main").withString("token", token).navigation(WXEntryActivity.this);
                            }else{
                                getSaveUserInfo();
                                setResult(9856, getIntent());
                            }
                            Toast.makeText(BaseApp.getContext(), "登陆成功", Toast.LENGTH_SHORT).show();
                            // The message is posted sticky so subscribers registered later still
                            // receive it, while GroupBuyEvent reaches only subscribers registered
                            // now.
                            EventBus.getDefault().postSticky(new MessageEvent("登陆成功"));
                            EventBus.getDefault().post(new GroupBuyEvent("登陆成功"));

                            finish();
                        }else{
                            // 跳转到无分享码界面，如果注册领过券，显示优惠券的额度
                            JSONObject jsonObject = new JSONObject(response.body());
                            // The reply is parsed again as raw JSON so the optional "register"
                            // object can be read directly.
                            JSONObject data = jsonObject.getJSONObject("data");
                            //判断登入注册领取用券的回调
                            if (data.has("register")) {
                                JSONObject register = data.getJSONObject("register");
                                NewUserCouponBean newUserCouponBean = new Gson().fromJson(register.toString(), NewUserCouponBean.class);
                                // Takes sub_price of the first coupon; an empty or missing list
                                // throws, and the catch below turns that into a login-failure
                                // toast.
                                String sub_price = newUserCouponBean.getCoupon_list().get(0).getSub_price();
                                ARouter.getInstance()
                                        .build("/login/bindCode")
                                        .withString("coupon", sub_price)
                                        .withString("from",LoginActivity.where)
                                        .navigation(WXEntryActivity.this);
                                finish();
                            } else {
                                ARouter.getInstance()
                                        .build("/login/bindCode")
                                        .withString("from",LoginActivity.where)
                                        .navigation(WXEntryActivity.this);
                                finish();
                            }
                        }

                    } else {
                        ToastUtils.show(BaseApp.getContext(), "登录失败，请重试");
                        finish();
                    }
                } catch (Exception e) {
                    // Catches JSONException, null data or identity objects and Gson errors alike,
                    // treating each as a failed login and closing the activity.
                    e.printStackTrace();
                    ToastUtils.show(BaseApp.getContext(), "登录失败，请重试");
                    finish();
                }


            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常,请检查网络连接");
                finish();
            }
        });
    }

    /**
     * Loads user info through the no-login Retrofit instance with the default headers and, on code
     * 0, stores the mobile number in the "IM" preferences; nothing waits for it, since the caller
     * finishes the activity right after starting it.
     */
    public void getSaveUserInfo() {
        HttpManager httpManager = HttpManager.getInstants();
        ApiService apiNoLoginService = httpManager.initNoLoginRetrofit();
        HashMap<String, String> header = httpManager.getHttpHeader();
        apiNoLoginService.getUserInfo(Api.USER_USER_INFO, header).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                MineUserInfoBean bean = new Gson().fromJson(response.body(), MineUserInfoBean.class);
                // Gson returns null for a null body, so this check also covers a non-2xx reply.
                if (bean != null && bean.getCode() == 0) {
                    SharedUtils.putValue(WXEntryActivity.this, "IM", "mobile", bean.getData().getMobile());
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    /**
     * 检查对象的类是否声明了指定名称的字段
     */
    public boolean checkFields(Object object, String fieldName) {
        // Only fields declared directly on the runtime class are found; inherited fields make
        // getDeclaredField throw, so they return false.
        try {
            //反射获取声明的字段，不存在时抛出 NoSuchFieldException
            object.getClass().getDeclaredField(fieldName);
            return true;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return false;
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Requests sent from WeChat to this app are ignored; only responses drive the login flow.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }
}
