/*
 * Lets the user link or unlink a WeChat, Alipay or QQ account and keeps each row's text in step
 * with the server. initData fills each row from the MineFragment static names or the "未绑定"
 * placeholder. onClick sets type and either starts authorization for that platform or confirms and
 * calls unBindThird. WeChat results arrive later as a sticky WeChatUserBean event, while Alipay
 * takes a chain of server call, AuthTask on a worker thread, mHandler, an auth-code exchange, and
 * then bindAlipay. QQ uses UMeng's getPlatformInfo. Every bind and unbind posts to
 * "user/<type>?type=bind|unbind" through bindWechatInfo, and on code 0 posts a sticky MessageEvent
 * and rewrites the row text.
 */
package com.dallario.www.mine.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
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
import com.dallario.www.enitry.ShowMsgBean;
import com.dallario.www.enitry.WeChatUserBean;
import com.dallario.www.event.MessageEvent;
import com.dallario.www.http.ApiService;
import com.dallario.www.http.HttpManager;
import com.dallario.www.mine.ui.fragment.MineFragment;
import com.dallario.www.util.AlipayUtil;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.view.LoadingDialog;
import com.dallario.www.widget.view.ShowMsgHiteDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered with ARouter under this path, so other modules can open the screen by path string
 * without referring to the class.
 */
@Route(path = "/mine/bind_third_user")
public class ThirdUserBindActivity extends BaseActivity implements View.OnClickListener {
    private ImageView bind_third_base_retrun;
    private TextView bind_third_wechat_content;
    private LinearLayout bind_third_wechat_linear;
    private LinearLayout bind_third_alipay_linear;
    private TextView bind_third_alipay_content;
    private LinearLayout bind_third_qq_linear;
    private TextView bind_third_qq_content;
    private LoadingDialog qqDialog;
    /**
     * WeChat SDK handle built in initData; onClick's WeChat branch needs it, so initData must run
     * before any click.
     */
    private IWXAPI api;
    /**
     * A new dialog is created on every click that starts a bind, so this holds only the most
     * recent one; the bind callbacks for QQ, WeChat and Alipay dismiss whatever it currently
     * points to.
     */
    private LoadingDialog loadingDialog;
    /**
     * Platform key "wechat", "alipay" or "qq", set on each row click; it is also the path segment,
     * so "qq" gives "user/qq?type=bind". Asynchronous bind calls read its value at the moment they
     * build the request, not at click time.
     */
    private String type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_third_user_bind;
    }

    @Override
    public void initView() {
        // Light status bar with a white background; the true flag is passed as the mode argument
        // of the helper.
        OldStatusBarUtil.setStatusBarMode(this,true, R.color.white);
        // Switched on before any flow starts, because the WeChat result reaches this screen only
        // as the WeChatUserBean event handled by OnWXUserEvent.
        setEventBusEnable(true);
        bind_third_base_retrun = (ImageView) findViewById(R.id.bind_third_base_retrun);
        bind_third_wechat_content = (TextView) findViewById(R.id.bind_third_wechat_content);
        bind_third_alipay_content = (TextView) findViewById(R.id.bind_third_alipay_content);
        bind_third_wechat_linear = (LinearLayout) findViewById(R.id.bind_third_wechat_linear);
        bind_third_alipay_linear = (LinearLayout) findViewById(R.id.bind_third_alipay_linear);
        bind_third_qq_linear = (LinearLayout) findViewById(R.id.bind_third_qq_linear);
        bind_third_qq_content = (TextView) findViewById(R.id.bind_third_qq_content);
    }

    @Override
    public void initData() {
        // The final true asks the SDK to check the app signature; registerApp must follow before
        // sendReq can reach WeChat.
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, true);
        api.registerApp(Constants.APP_ID);
        // An empty or null cached name shows the placeholder. The row text then doubles as the
        // bound/unbound state that onClick compares against, so the placeholder string must stay
        // identical in both places.
        if (TextUtils.isEmpty(MineFragment.wechat_name)) {
            bind_third_wechat_content.setText("未绑定");
        } else {
            bind_third_wechat_content.setText(MineFragment.wechat_name);
        }
        if (TextUtils.isEmpty(MineFragment.alipay_name)) {
            bind_third_alipay_content.setText("未绑定");
        } else {
            bind_third_alipay_content.setText(MineFragment.alipay_name);
        }
        if (TextUtils.isEmpty(MineFragment.qq_name)) {
            bind_third_qq_content.setText("未绑定");
        } else {
            bind_third_qq_content.setText(MineFragment.qq_name);
        }
    }

    @Override
    public void initListener() {
        // All four views share this activity as listener, and onClick tells them apart by view id.
        bind_third_base_retrun.setOnClickListener(this);
        bind_third_wechat_linear.setOnClickListener(this);
        bind_third_alipay_linear.setOnClickListener(this);
        bind_third_qq_linear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch assigns type before deciding, so both the bind request and a later
        // unBindThird target the row that was tapped.
        switch (v.getId()) {
            case R.id.bind_third_base_retrun:
                this.finish();
                break;
            case R.id.bind_third_wechat_linear:
                type = "wechat";
                // Trimmed text equal to the placeholder means unbound and starts binding; any
                // other text, such as a nickname, means bound and offers unbinding instead.
                if (bind_third_wechat_content.getText().toString().trim().equals("未绑定")) {
                    loadingDialog = new LoadingDialog(this);
                    loadingDialog.show();
                    if (bind_third_wechat_content.getText().toString().trim().equals("未绑定")) {

                        //微信登陆
                        SendAuth.Req req = new SendAuth.Req();
                        // "snsapi_userinfo" asks for profile access, not only an openid; WeChat
                        // echoes the state string back with its response.
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_demo_test";
                        // sendReq returns at once, and the loading dialog stays up until
                        // OnWXUserEvent dismisses it when the WeChat profile arrives.
                        api.sendReq(req);
                    }
                } else {
                    // Non-cancelable confirmation: the left button only closes it, and the right
                    // one closes it and unbinds whatever platform type now holds.
                    new ShowMsgHiteDialog(this).showDialog(this, "提示", "确定取消绑定微信吗", "取消", "确认", false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            unBindThird();
                        }
                    });
                }
                break;
            case R.id.bind_third_alipay_linear:
                type = "alipay";
                if (bind_third_alipay_content.getText().toString().trim().equals("未绑定")) {
                    loadingDialog = new LoadingDialog(this);
                    loadingDialog.show();
                    if (bind_third_alipay_content.getText().toString().trim().equals("未绑定")) {
                        // Starts the Alipay chain, which is getAlipayAuth, then
                        // startAlipayAuthTask, mHandler, bindAlipayAuthCode, and finally
                        // bindAlipay.
                        getAlipayAuth();
                    }
                } else {
                    new ShowMsgHiteDialog(this).showDialog(this, "提示", "确定取消绑定支付宝吗", "取消", "确认", false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            unBindThird();
                        }
                    });
                }
                break;
            case R.id.bind_third_qq_linear:
                type = "qq";
                if (bind_third_qq_content.getText().toString().trim().equals("未绑定")) {
                    loadingDialog = new LoadingDialog(this);
                    loadingDialog.show();
                    if (bind_third_qq_content.getText().toString().trim().equals("未绑定")) {
                        // QQ authorization and binding both happen inside getQQAuth's callbacks.
                        getQQAuth();
                    }
                } else {
                    new ShowMsgHiteDialog(this).showDialog(this, "提示", "确定取消绑定QQ吗", "取消", "确认", false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            unBindThird();
                        }
                    });
                }
                break;
        }
    }

    /**
     * UMeng's getPlatformInfo opens QQ authorization and, on success, hands back the profile as a
     * string map in onComplete, where the bind request is sent straight away.
     */
    private void getQQAuth() {
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.d("DEBUG_QQ_LOGIN_SUCCESS", map.toString());
                // String.valueOf turns a missing key into the text "null", so absent profile
                // fields are sent to the server as that four-letter string rather than left out.
                String openid = String.valueOf(map.get("openid"));
                String unionid = String.valueOf(map.get("unionid"));
                String name = String.valueOf(map.get("name"));
                String sex = String.valueOf(map.get("gender"));
                String headimgurl = String.valueOf(map.get("iconurl"));
                String province = String.valueOf(map.get("province"));
                String city = String.valueOf(map.get("city"));
                String country = String.valueOf(map.get("country"));

                // Gender is mapped to the server's numeric form: "男" becomes "1", and anything
                // else, including "null", becomes "2".
                if (TextUtils.equals(sex, "男")) {
                    sex = "1";
                } else {
                    sex = "2";
                }

                ApiService apiService = HttpManager.getInstants().initRetrofit();
                HashMap<String, String> param = new HashMap<>();
                param.put("unionid", unionid);
                param.put("nickname", name);
                param.put("openid", openid);
                param.put("gender", sex);
                param.put("avatar", headimgurl);
                param.put("province", province);
                param.put("city", city);
                param.put("country", country);
                Log.d("DEBUGWECHAT_USERINFO", param.toString());
                // The same bindWechatInfo call serves every platform, because the path picks the
                // target. With type "qq" it posts to "user/qq?type=bind" with the profile as form
                // fields.
                Call<String> call = apiService.bindWechatInfo("user/"+type + "?type=bind", HttpManager.getInstants().getHttpHeader(), param);
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Retrofit leaves body() null for non-success HTTP responses, so both
                        // dialogs are closed here before returning; otherwise the loading spinner
                        // would stay on screen.
                        if (response.body() == null) {
                            loadingDialog.dismiss();
                            if (qqDialog != null) {
                                qqDialog.dismiss();
                            }
                            ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                            return;
                        }
                        Log.d("DEBUG_THIRD_BIND_WECHAT", response.body());
                        loadingDialog.dismiss();
                        if (qqDialog != null) {
                            qqDialog.dismiss();
                        }
                        // The server message is shown whether or not the bind worked; code 0 alone
                        // marks success.
                        ShowMsgBean showMsgBean = new Gson().fromJson(response.body(), ShowMsgBean.class);
                        ToastUtils.show(BaseApp.getContext(), showMsgBean.getMsg());
                        if (showMsgBean.getCode() == 0) {
                            // Sticky, so a subscriber that registers after this post still
                            // receives the latest event.
                            EventBus.getDefault().postSticky(new MessageEvent("登陆成功"));
                            // name comes from the enclosing onComplete; replacing the placeholder
                            // makes the next tap on this row offer unbinding.
                            bind_third_qq_content.setText(name);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        if (qqDialog != null) {
                            qqDialog.dismiss();
                        }
                        loadingDialog.dismiss();
                        ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                if (qqDialog != null) {
                    qqDialog.dismiss();
                }
                ToastUtils.show(BaseApp.getContext(), "授权失败,请稍后重试!");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                if (qqDialog != null) {
                    qqDialog.dismiss();
                }
                ToastUtils.show(BaseApp.getContext(), "QQ授权取消");
            }
        });
    }

    /**
     * Sticky delivery means a WeChatUserBean posted before this screen registered is still handed
     * over once it does; MAIN mode lets it touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void OnWXUserEvent(WeChatUserBean bean) {
        loadingDialog.dismiss();
        bindWechat(bean);
    }

    /**
     * Builds the bind request from the WeChat profile. The path uses type's current value, so it
     * relies on type still being "wechat" when the event arrives.
     */
    private void bindWechat(WeChatUserBean bean) {
        ApiService apiService = HttpManager.getInstants().initRetrofit();
        HashMap<String, String> param = new HashMap<>();
        param.put("unionid", bean.getUnionid());
        param.put("nickname", bean.getNickname());
        param.put("openid", bean.getOpenid());
        // sex is appended to an empty string because the form map holds only strings.
        param.put("gender", bean.getSex() + "");
        param.put("avatar", bean.getHeadimgurl());
        param.put("province", bean.getProvince());
        param.put("city", bean.getCity());
        param.put("country", bean.getCountry());
        Log.d("DEBUGWECHAT_USERINFO", param.toString());
        Call<String> call = apiService.bindWechatInfo("user/"+type + "?type=bind", HttpManager.getInstants().getHttpHeader(), param);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    return;
                }
                Log.d("DEBUG_THIRD_BIND_WECHAT", response.body());
                ShowMsgBean showMsgBean = new Gson().fromJson(response.body(), ShowMsgBean.class);
                ToastUtils.show(BaseApp.getContext(), showMsgBean.getMsg());
                // On success the row shows the WeChat nickname, which flips the row into the bound
                // state for onClick.
                if (showMsgBean.getCode() == 0) {
                    EventBus.getDefault().postSticky(new MessageEvent("登陆成功"));
                    bind_third_wechat_content.setText(bean.getNickname());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }

    /**
     * Unbinding sends an empty body, and the platform comes only from the path, e.g.
     * "user/wechat?type=unbind". `type` is copied when the call starts, and the callback uses that
     * copy to choose which row and which MineFragment cache to reset.
     */
    private void unBindThird() {
        HttpManager instants = HttpManager.getInstants();
        final String unbindType = type;
        HashMap<String, String> param = new HashMap<>();
        ApiService retrofit = instants.initRetrofit();
        Call<String> call = retrofit.bindWechatInfo("user/"+type + "?type=unbind", HttpManager.getInstants().getHttpHeader(), param);
        Log.d("DEBUG_unbind_qq", "user/"+type + "?type=unbind");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    return;
                }
                Log.d("DEBUG_THIRD_UNBIND", response.body());
                ShowMsgBean showMsgBean = new Gson().fromJson(response.body(), ShowMsgBean.class);
                ToastUtils.show(BaseApp.getContext(), showMsgBean.getMsg());
                // Resetting the MineFragment cache to an empty string makes initData show the
                // placeholder the next time this screen opens.
                if (showMsgBean.getCode() == 0) {
                    EventBus.getDefault().postSticky(new MessageEvent("登陆成功"));
                    if (unbindType.equals("alipay")) {
                        bind_third_alipay_content.setText("未绑定");
                        MineFragment.alipay_name="";
                    } else if (unbindType.equals("wechat")) {
                        bind_third_wechat_content.setText("未绑定");
                        MineFragment.wechat_name="";
                    } else if (unbindType.equals("qq")) {
                        bind_third_qq_content.setText("未绑定");
                        MineFragment.qq_name="";
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }
    /**
     * First Alipay step: the server supplies the auth info string that AuthTask needs. On code 0
     * it is passed on; otherwise the server's message is shown and the chain stops.
     */
    private void getAlipayAuth() {
        HttpManager http = HttpManager.getInstants();
        ApiService retrofit = http.initRetrofit();
        // GET to Api.PASSPORT_GET_ALIPAY with the shared auth headers, with no form body.
        Call<String> call = retrofit.getAlipayAuth(Api.PASSPORT_GET_ALIPAY, http.getHttpHeader());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    return;
                }
                AlipayAuthBean alipayAuthBean = new Gson().fromJson(response.body(), AlipayAuthBean.class);
                if (alipayAuthBean.getCode() == 0) {
                    String alipay_auth_info = alipayAuthBean.getData().getAuthInfo();
                    startAlipayAuthTask(alipay_auth_info);
                } else {
                    ToastUtils.show(BaseApp.getContext(), alipayAuthBean.getMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }

    /**
     * authV2 blocks while the Alipay UI is shown, so it runs on a new worker thread. Its result
     * map is handed back to the main thread through mHandler.
     */
    private void startAlipayAuthTask(String alipay_auth_info) {
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(ThirdUserBindActivity.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(alipay_auth_info, true);
                // Tag 1001 is the only value mHandler acts on, so sender and handler must agree on
                // it.
                Message msg = new Message();
                msg.what = 1001;
                msg.obj = result;
                mHandler.sendMessage(msg);

            }
        };

        // 在子线程中调用授权接口
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Created during activity construction on the main thread with no Looper given, so it binds to
     * the main looper and handleMessage can update the UI.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1001) {
                // Wraps the raw result map from authV2 so the status, result code and auth code
                // can be read by name.
                AlipayUtil alipayUtil = new AlipayUtil((Map<String, String>) msg.obj, true);
                // 判断resultStatus 为“9000”且result_code
                // 为“200”则代表授权成功
                String resultStatus = alipayUtil.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(alipayUtil.getResultCode(), "200")) {
                    String auth_code = alipayUtil.getAuthCode();
                    // A success status with a null auth code falls through silently, with no toast
                    // and no bind.
                    if (auth_code != null) {

                        Log.d("DEBUG_AUTHCODE", "auth code received");
                        bindAlipayAuthCode(auth_code);
                    }
                } else if (TextUtils.isEmpty(alipayUtil.getAuthCode())) {
                    // 用户取消
                    ToastUtils.show(BaseApp.getContext(), "授权取消");
                } else {
                    // 授权失败
                    ToastUtils.show(BaseApp.getContext(), String.format("授权失败_authCode:%s", alipayUtil.getAuthCode()));
                }
            }
        }
    };

    /**
     * Sends the one-time auth_code to Api.ALIPAY_USERINFO, which returns the Alipay profile. Only
     * code 0 continues to bindAlipay; other codes end the chain without a message.
     */
    private void bindAlipayAuthCode(String auth_code) {
        HttpManager http = HttpManager.getInstants();
        ApiService retrofit = http.initRetrofit();
        HashMap<String, String> param = new HashMap<>();
        param.put("auth_code", auth_code);
        Call<String> call = retrofit.sendAuthCode(Api.ALIPAY_USERINFO, http.getHttpHeader(), param);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    return;
                }
                Log.d("DEBUG_AUTH_CODE", response.body());
                AliPayUserInfoBean aliPayUserInfoBean = new Gson().fromJson(response.body(), AliPayUserInfoBean.class);
                if (aliPayUserInfoBean.getCode() == 0) {
                    //支付宝授权成功获取用户信息
                    String nickname = aliPayUserInfoBean.getData().getNickname();
                    String openid = aliPayUserInfoBean.getData().getOpenid();
                    String headimgurl = aliPayUserInfoBean.getData().getAvatar();

                    aliPayUserInfoBean.getData().getCity();
                    int gender = aliPayUserInfoBean.getData().getGender();
                    //绑定第三方支付宝登陆
                    bindAlipay("alipay", "", nickname, openid, gender+"", headimgurl);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }

    /**
     * The type parameter hides the field of the same name, so only the caller's value reaches the
     * path. unionid is sent as an empty string because this flow supplies none.
     */
    private void bindAlipay(String type, String province, String nickname, String openid, String sex, String headimgurl) {
        ApiService apiService = HttpManager.getInstants().initRetrofit();
        HashMap<String, String> param = new HashMap<>();
        param.put("unionid", "");
        param.put("nickname", nickname);
        param.put("openid", openid);
        param.put("gender", sex + "");
        param.put("avatar", headimgurl);
        Log.d("DEBUGWECHAT_USERINFO", param.toString());
        Call<String> call = apiService.bindWechatInfo("user/"+type + "?type=bind", HttpManager.getInstants().getHttpHeader(), param);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null) {
                    // The loading dialog opened by onClick for Alipay is closed here on an empty
                    // body, and on a parsed reply just below.
                    loadingDialog.dismiss();
                    ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    return;
                }
                Log.d("DEBUG_THIRD_BIND_WECHAT", response.body());
                ShowMsgBean showMsgBean = new Gson().fromJson(response.body(), ShowMsgBean.class);
                loadingDialog.dismiss();
                ToastUtils.show(BaseApp.getContext(), showMsgBean.getMsg());
                if (showMsgBean.getCode() == 0) {
                    // On success the row shows the Alipay nickname, which puts it in the bound
                    // state for onClick.
                    EventBus.getDefault().postSticky(new MessageEvent("登录成功"));
                    bind_third_alipay_content.setText(nickname);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees every result first; after that, only result code 1002 is examined
        // here, and for it only the openid extra is logged.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1002) {
            String openid = data.getStringExtra("openid");
            data.getStringExtra("imgurl");
            data.getStringExtra("sex");
            data.getStringExtra("unionid");
            Log.d("DEBUG_ONACTIVITY_Result", openid);
        }
    }
}
