package com.dallario.www;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.jiguang.jmlinksdk.api.JMLinkAPI;
import cn.jiguang.jmlinksdk.api.JMLinkResponse;
import cn.jiguang.jmlinksdk.api.JMLinkResponseObj;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.hyphenate.helpdesk.easeui.util.UserUtil;
import com.dallario.www.base.BaseApp;
import com.dallario.www.util.ActivityCollectorUtil;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.CommonSP;
import com.dallario.www.util.SharedUtils;
import com.dallario.www.util.StatusBarUtil;
import com.dallario.www.widget.FirstHiteDialog;

import java.util.List;
import java.util.Map;

/**
 * Launch screen that decides where the app goes first. On the first run it shows a consent dialog.
 * Agreeing stores the flag, sets up the help-desk chat client and deep-link handling, and routes
 * at once. Refusing ends the process. On later runs the same setup happens, and routing waits 3000
 * ms through the handler. startToMain chooses between the guide, one-key login and home from three
 * stored values. A deep link resolved by JMLink can cancel that pending delay, close other screens
 * and open a goods page instead. In both cases a local WebView is also configured.
 */
public class SplashActivity extends AppCompatActivity {

    //延时后跳转下一页
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            startToMain();
        }
    };
    /**
     * Registered in initKFIM only when ChatClient.init succeeds. It only writes logs and never
     * changes the UI or navigation.
     */
    ChatClient.ConnectionListener connectionListener = new ChatClient.ConnectionListener() {
        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(int error) {
            // Only codes 207 and 803 are logged, under the same tag; every other disconnect code
            // is ignored.
            if (error == 207) {
                //账号被移除
                Log.d("DEBUG_loginout_other", "removed");
            } else if (error == 803) {
                Log.d("DEBUG_loginout_other", "连接失败");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate so no enter animation is shown for this screen.
        overridePendingTransition(0, 0);//隐藏启动界面的跳入动画

        super.onCreate(savedInstanceState);
        // From API 21 up, the window hides both the status and navigation bars with sticky
        // immersive mode. From API 16 to 20 only the status bar is hidden, and below 16 nothing is
        // changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }

        setContentView(R.layout.activity_splash);

        //设置状态----------------------------------------------------------------------------
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
        // This final call passes false and overrides the true requested just above. The colour
        // fallback still depends only on the result of the first call.
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        //------------------------------------------------------------------------------------

        init();
    }

    /**
     * Called from both branches of init, always after initKFIM.
     */
    private void initJMLink() {
        // The handler is registered before routerV2 dispatches the launch Uri, so the callback is
        // in place when the link is resolved. A missing path or one not listed below does nothing,
        // and the normal delayed start goes ahead.
        JMLinkAPI.getInstance().register(new JMLinkResponse() {
            @Override
            public void response(JMLinkResponseObj objects) {
                Map<String, String> paramMap = objects.paramMap;
                Log.d("DEBUG_MINE_URI", paramMap.toString());
                // String.valueOf turns a missing "path" into the string "null", which matches no
                // case, so the switch does nothing instead of throwing on a null key.
                switch (String.valueOf(paramMap.get("path"))) {
                    case "goods_detail":
                        String goods_id = paramMap.get("goods_id");
                        // Every case clears the pending delayed message first; otherwise
                        // startToMain could still fire later and navigate a second time. The null
                        // check is needed because onDestroy sets handler to null.
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                        // Other activities are closed before the product page opens, and finish()
                        // then removes the splash, so only the deep-linked page remains on top.
                        ActivityCollectorUtil.finishAllUnLessMainActivity();
                        ARouter.getInstance().
                                build("/home/home/goodsDetail").
                                withString("id", goods_id).
                                withString("type", "").withString("from_scheme", "from_scheme").
                                withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).
                                navigation(SplashActivity.this);
                        finish();
                        break;
                    // "miaosha" and "flash" open the same route and differ only in goods_type,
                    // which is set to the path value itself.
                    case "miaosha":
                        String goods_id1 = paramMap.get("goods_id");
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                        ActivityCollectorUtil.finishAllUnLessMainActivity();
                        ARouter.getInstance().
                                build("/home/home/goodsmiaoshaDetail")
                                .withString("id", goods_id1)
                                .withString("goods_type", "miaosha")
                                .withString("from_scheme", "from_scheme")
                                .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                .navigation(SplashActivity.this);
                        finish();
                        break;
                    case "flash":
                        String goods_id2 = paramMap.get("goods_id");
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                        ActivityCollectorUtil.finishAllUnLessMainActivity();
                        ARouter.getInstance().
                                build("/home/home/goodsmiaoshaDetail")
                                .withString("id", goods_id2)
                                .withString("goods_type", "flash")
                                .withString("from_scheme", "from_scheme")
                                .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                .navigation(SplashActivity.this);
                        finish();
                        break;
                    // Like goods_detail, but it also forwards activity_id and adds CLEAR_TOP |
                    // SINGLE_TOP, so an existing instance of the target can be reused.
                    case "group_buy":
                        String goods_id3 = paramMap.get("goods_id");
                        String activity_id = paramMap.get("activity_id");
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                        ActivityCollectorUtil.finishAllUnLessMainActivity();
                        ARouter.getInstance().
                                build("/home/home/goodsDetail")
                                .withString("id", goods_id3)
                                .withString("type", "")
                                .withString("from_scheme", "from_scheme")
                                .withString("activity_id", activity_id)
                                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                .navigation(SplashActivity.this);
                        finish();
                        break;
                }
            }
        });
        // The launch Intent's data Uri is handed over after the handler is registered. A normal
        // icon launch may carry no data.
        JMLinkAPI.getInstance().routerV2(getIntent().getData());
    }

    /**
     * 某个组件是否在屏幕最上层
     *
     * @param context
     * @param activityName 该activity名字中需要包含的字符串
     * @return true 在最上层
     */
    public boolean isForeground(Context context, String activityName) {
        // Returns false straight away for a null context or an empty name, before any system
        // service is touched.
        if (context == null || TextUtils.isEmpty(activityName)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        // Asks for at most one task, the most recent. The match is a substring test on the short
        // class name, so ".GuideActivity" matches "Guide".
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            ComponentName cpn = task.topActivity;
            String className = cpn.getShortClassName();
            if (className.contains(activityName)) {
                return true;
            }
        }
        return false;
    }


    private void init() {
        // getFirst() being true means consent has not been given yet. Only the right-hand button
        // stores false, so the dialog keeps appearing until the user agrees.
        if (CommonSP.getInstance().getFirst()) {
            FirstHiteDialog firstDialog = new FirstHiteDialog(this);
            firstDialog.setLeftBtnStr("不同意并退出App");
            firstDialog.setRightBtnStr("同意并接受");
            firstDialog.setTextMsgStr(
                    "感谢您一直以来对有硬货的使用和信任\n" +
                            "我们作出了诸多有利于保护用户个人信息的声明，向您说明如下：\n" +
                            "1、在您使用产品过程中，基于您的明示授权，会收集您的设备信息，以及您和您的设备如何与产品或服务交互的信息，并向您说明对应信息的业务使用场景，您有权拒绝或取消授权。\n" +
                            "2、基于您的明示授权，我们可能会获取设备号信息(以保障您账号与交易安全)等信息，您有权拒绝或取消授权。\n" +
                            "3、在取得您同意的前提下，出于本隐私政策中描述的目的对你的个人信息进行处理，我们将严格遵守本隐私政策及其更新所载明的内容来使用您的个人信息，并采取先进的安全措施保护您的信息安全。\n" +
                            "4、我们采取了合理可行的技术安全和组织措施，以保护所收集的与服务有关的信息。并且使用符合业界标准的安全措施保护您提供的个人信息，防止数据遭到未经授权的访问或篡改。\n" +
                            "5、基于App安全运行和交易风控，我们需要获取您的硬件序列号、设备 MAC地址、软件安装列表、唯一设备识别码\n" +
                            "6、对于我们来说，您的信息安全非常重要，我们将不断努力保障您的个人信息安全，并实施储存和传输全程加密等保障手段。"
            );
            firstDialog.setOnLeftClickListener(new FirstHiteDialog.onLeftClickListener() {
                @Override
                public void onLeftClick() {
                    firstDialog.dismiss();
                    // The process exits without saving anything, so the next launch shows the
                    // dialog again.
                    System.exit(0);
                }
            });
            firstDialog.setOnRightClickListener(new FirstHiteDialog.onRightClickListener() {
                @Override
                public void onRightClick() {
                    // The flag is saved before the setup calls. On this path startToMain runs at
                    // once, with no 3000 ms delay.
                    CommonSP.getInstance().saveFirst(false);
                    firstDialog.dismiss();
                    initKFIM();
                    initJMLink();
                    startToMain();
                    overridePendingTransition(0, 0);
                }
            });
            firstDialog.setAgreement(new FirstHiteDialog.Agreement() {
                @Override
                public void onClick() {
                    // Opens the agreement page without closing the dialog, so the user comes back
                    // to it to choose.
                    if (ClickUtils.isFastClick()) {
                        ARouter.getInstance()
                                .build("/mine/user_agreement")
                                .withString("title", "用户协议")
                                .withString("name", "service")
                                .navigation();
                    }

                }
            });
            firstDialog.setPrivatePolicy(new FirstHiteDialog.PrivatePolicy() {
                @Override
                public void onClick() {
                    // Same pattern for the privacy policy: it navigates only when isFastClick()
                    // returns true, and the dialog stays open.
                    if (ClickUtils.isFastClick()) {
                        ARouter.getInstance().
                                build("/mine/privacy_agreement")
                                .withString("name", "privacy")
                                .withString("title", "隐私政策")
                                .navigation();
                    }
                }
            });
            // Not cancelable, so back or an outside tap cannot dismiss it; one of the two buttons
            // must be chosen.
            firstDialog.setCancelable(false);
            firstDialog.show();
        } else {
            initKFIM();
            initJMLink();
            // Returning users wait 3000 ms before handleMessage calls startToMain, unless a deep
            // link clears the message first.
            handler.sendEmptyMessageDelayed(0, 3000);
        }


        // The WebView lives only in a local variable here. Its settings turn on JavaScript and DOM
        // storage, use the default cache, fit wide pages to the screen and disable zoom.
        WebView webView1 = new WebView(this);
        webView1.setWebChromeClient(new WebChromeClient());
        webView1.setWebViewClient(new WebViewClient());

        WebSettings webSettings = webView1.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //是否适应分辨率
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //设置缩放
        webSettings.setSupportZoom(false);
        // 增加对浏览器缩放按钮的识别
        webSettings.setBuiltInZoomControls(false);
        //是否支持DomStorage
        webSettings.setDomStorageEnabled(true);
        //隐藏缩放按钮
        webSettings.setDisplayZoomControls(false);
        // Strictly greater than LOLLIPOP (21), so this applies from API 22 up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            //允许HTTPS页面加载HTTP内容
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //不阻止网络图片
        webSettings.setBlockNetworkImage(false);
    }

    //重新启动闪屏页
    public static void restart(Context context) {
        // A context that is not an Activity must add FLAG_ACTIVITY_NEW_TASK; otherwise Android's
        // startActivity throws.
        Intent intent = new Intent(context, SplashActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void startToMain() {
        // Each value falls back to a default when it is missing, so a fresh install reads false,
        // false and "" and goes to the guide.
        boolean isStartGuide = SharedUtils.getValue(SplashActivity.this, "guide", "main", false);
        boolean loginin = SharedUtils.getValue(SplashActivity.this, "config", "isLogin", false);
        String token = SharedUtils.getValue(SplashActivity.this, "config", "token", "");
        if (isStartGuide) {
            // Login is shown only when the token is empty and isLogin is false. For example, token
            // "abc" with isLogin false goes to home.
            if ((TextUtils.isEmpty(token) && !loginin)) {
                ARouter.getInstance().build("/login/aKeyLogin").navigation(SplashActivity.this);
                overridePendingTransition(0, 0);
            } else {
                ARouter.getInstance().build("/home/home/main").navigation(SplashActivity.this);
            }
        } else {
            ARouter.getInstance().build("/splash/guide").navigation(SplashActivity.this);
        }
        // The splash always finishes after routing, so back from the next screen does not return
        // here.
        finish();
    }

    private void initKFIM() {
        // Chat options take an app key and tenant id. Chat UI setup, the connection listener and
        // profile rendering happen only if init returns true.
        ChatClient.Options options = new ChatClient.Options();
        options.setAppkey("YOUR_APP_KEY");
        options.setTenantId("YOUR_TENANT_ID");
        boolean initialized = ChatClient.getInstance().init(this, options);
        if (initialized) {
            UIProvider.getInstance().init(this);
            ChatClient.getInstance().addConnectionListener(connectionListener);
            UIProvider.getInstance().setUserProfileProvider(new UIProvider.UserProfileProvider() {
                @Override
                public void setNickAndAvatar(Context context, com.hyphenate.chat.Message message, ImageView userAvatarView, TextView usernickView) {
                    // Received messages show the launcher icon, then the agent's own nickname and
                    // avatar. Sent messages use the nickname and heart_url stored under "IM". In
                    // either direction the views may be null.
                    if (message.direct() == com.hyphenate.chat.Message.Direct.RECEIVE) {
                        if (userAvatarView != null) {
                            userAvatarView.setImageResource(R.mipmap.ic_launcher_round);
                        }
                        UserUtil.setAgentNickAndAvatar(context, message, userAvatarView, usernickView);
                    } else {
                        //设置访客名称
                        if (null != usernickView) {
                            // Both stored values default to "": the nickname shows blank, and the
                            // avatar load starts from an empty source with hd_default_avatar as
                            // the placeholder.
                            usernickView.setText(SharedUtils.getValue(SplashActivity.this, "IM", "nickname", ""));
                        }
                        //设置访客头像
                        if (userAvatarView != null) {
                            String heard_img = SharedUtils.getValue(SplashActivity.this, "IM", "heart_url", "");
                            RequestOptions options = new RequestOptions();
                            options.circleCrop();//圆形剪切
                            options.diskCacheStrategy(DiskCacheStrategy.ALL);//缓存全尺寸
                            options.placeholder(R.drawable.hd_default_avatar);//缩略图
                            // The application context is used because this splash finishes right
                            // after routing, while the avatar is drawn later in chat screens.
                            Glide.with(BaseApp.getContext()).load(heard_img).apply(options).into(userAvatarView);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onStop() {
        // Only forwards to the superclass; nothing is paused or released here.
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending delayed messages are removed before the field is nulled, so startToMain cannot
        // run on a destroyed activity. Afterwards the deep-link callback's null check guards every
        // use.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }
}
