/*
 * Base class for the app's activities. It fixes the font scale, builds the screen in a set order
 * through abstract hooks, and tracks whether it is in front. It keeps EventBus and network-state
 * registrations in step with the lifecycle. It also listens for a local "LOGIN_STATUS" broadcast
 * and, while in front, offers a login dialog. Static and instance helpers cover price and digit
 * text styling, countdown formatting, dp conversion, view measuring, connectivity checks and
 * hiding the keyboard.
 */
package com.dallario.www.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.dallario.www.JPush.LocalBroadcastManager;
import com.dallario.www.R;
import com.dallario.www.constant.Api;
import com.dallario.www.enitry.MineUserInfoBean;
import com.dallario.www.http.HttpManager;
import com.dallario.www.net.NetStateChangeObserver;
import com.dallario.www.net.NetStateChangeReceiver;
import com.dallario.www.net.NetworkType;
import com.dallario.www.util.ActivityCollectorUtil;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.SharedUtils;
import com.dallario.www.util.StatusBarCompat;
import com.dallario.www.widget.ActivityHook;
import com.dallario.www.widget.view.LoginShowDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseActivity extends AppCompatActivity implements NetStateChangeObserver {

    /**
     * Set by setEventBusEnable; onResume and finish read it to decide whether to register or
     * unregister this activity with the default EventBus.
     */
    private boolean enable = false;
    public Bundle savedInstanceState;

    public Bundle getSavedInstanceState() {
        return savedInstanceState;
    }

    public void setSavedInstanceState(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
    }

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver login_receiver;
    /**
     * True between onResume and onPause, so the login receiver only shows its dialog on the
     * activity the user is looking at.
     */
    private boolean isFront = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: setContentView must run before initView so subclasses can find their
        // views. savedInstanceState is stored before initView, so initView can read it through the
        // field.
        super.onCreate(savedInstanceState);
        initStaus();//隐藏状态栏
        ActivityHook.hookOrientation(this);

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        //添加动画
        this.overridePendingTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left);
        setContentView(getLayoutId());
        this.savedInstanceState = savedInstanceState;
        StatusBarCompat.compat(this, 0);
        //view初始化和数据初始化方法
        initView();
        initData();
        initListener();
        ActivityCollectorUtil.addActivity(this);

        NetStateChangeReceiver.registerReceiver(this);
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LOGIN_STATUS");
        // The receiver stays registered from here until onDestroy, but it acts only while isFront
        // is true and ClickUtils.isLikeClick() returns true. The confirm button dismisses the
        // dialog and opens "/login/aKeyLogin" with request code 6521.
        login_receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isFront) {
                    if (ClickUtils.isLikeClick()) {
                        Log.d("DEBUG_LOGIN_ONRE", "SHOW_LOGIN");
                        final LoginShowDialog loginDialog = new LoginShowDialog(BaseActivity.this);
                        loginDialog.setTextMsgStr("暂未登陆，请先登录");
                        loginDialog.setRightBtnStr(BaseApp.getContext().getString(R.string.base_confirm));
                        loginDialog.setLeftBtnStr(BaseApp.getContext().getString(R.string.base_cancel));
                        loginDialog.setOnLeftClickListener(loginDialog::dismiss);
                        loginDialog.setOnRightClickListener(new LoginShowDialog.onRightClickListener() {
                            @Override
                            public void onRightClick() {
                                loginDialog.dismiss();

                                ARouter.getInstance()
                                        .build("/login/aKeyLogin")
                                        .withString("from", "from")
                                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                        .navigation(BaseActivity.this, 6521);
                            }
                        });
                        // Showing a dialog on a finishing activity is skipped, since its window
                        // may already be going away.
                        if (!BaseActivity.this.isFinishing()) {
                            loginDialog.show();
                        }
                    }

                }
            }
        };

        broadcastManager.registerReceiver(login_receiver, intentFilter);
    }

    /*
     * 设置EventBus是否可用
     * */
    public void setEventBusEnable(boolean enable) {
        this.enable = enable;
        // The isRegistered check prevents a second register call when this is invoked more than
        // once or after onResume already registered.
        if (enable && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Configuration config = newBase.getResources().getConfiguration();
        // Replacing the font scale with 1 before the context is attached makes every text size in
        // the activity ignore the system font-size setting.
        config.fontScale = 1;  //1是默认大小，不随系统字体缩放
        Context configurationContext = newBase.createConfigurationContext(config);
        super.attachBaseContext(configurationContext);
    }

    @Override
    public void finish() {
        super.finish();

        // Only unregisters when enable was set; onDestroy unregisters again regardless of enable.
        if (enable) {
            //解绑
            EventBus.getDefault().unregister(this);
        }
    }

    /*
     * 获取保存信息
     * */
    public void getSaveUserInfo() {

        // Runs asynchronously. On a response whose JSON parses with code 0, the mobile number is
        // stored under key "mobile" of shared store "IM". An empty body makes Gson return null,
        // which the null check skips. Failures are ignored.
        Call<String> userInfoCall = HttpManager.getInstants().initNoLoginRetrofit().getUserInfo(Api.USER_USER_INFO, HttpManager.getInstants().getHttpHeader());
        userInfoCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                MineUserInfoBean userInfo = new Gson().fromJson(response.body(), MineUserInfoBean.class);
                if (userInfo != null && userInfo.getCode() == 0) {
                    SharedUtils.putValue(BaseActivity.this, "IM", "mobile", userInfo.getData().getMobile());
                }


            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    public abstract int getLayoutId();

    /**
     * 状态栏初始化
     */
    public void initStaus() {
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    /**
     * Reads the real metrics of this activity's default display, so the width includes areas
     * covered by system bars.
     */
    public int getScreenWidth(Context ctx) {
        android.util.DisplayMetrics dm = new android.util.DisplayMetrics();
        getDisplay(this).getRealMetrics(dm);

        return dm.widthPixels;
    }

    public int getScreenHeight(Context ctx) {
        android.util.DisplayMetrics dm = new android.util.DisplayMetrics();
        getDisplay(this).getRealMetrics(dm);

        return dm.heightPixels;
    }

    public Display getDisplay(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay();
    }

    /**
     * 判断程序是否处于前台状态
     *
     * @param context
     * @param className
     * @return true显示在前台
     */
    public static boolean isForeground(final Context context, final String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the topmost task is requested. The match is a substring test on the short class
        // name, so any top activity whose name contains className counts.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        for (ActivityManager.RunningTaskInfo taskInfo : list) {
            if (taskInfo.topActivity.getShortClassName().contains(className)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Unregisters when the state is saved; onResume registers again if enable is still true.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The local broadcast receiver and the network receiver registered in onCreate are
        // released here. The reversed slide animations play for the closing transition.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(login_receiver);
        }
        EventBus.getDefault().unregister(this);
        NetStateChangeReceiver.unRegisterReceiver(this);
        //添加动画
        this.overridePendingTransition(R.anim.slide_right_to_left, R.anim.slide_left_to_right);

    }

    @Override
    protected void onResume() {
        super.onResume();
        isFront = true;
        if (enable && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Network observers are attached only while the activity is resumed and are detached in
        // onPause.
        NetStateChangeReceiver.registerObserver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
        NetStateChangeReceiver.unRegisterObserver(this);
    }

    @Override
    public void onNetDisconnected() {

    }

    /**
     * Only the Wi-Fi and 4G cases appear, and both do nothing. Subclasses override this to react
     * to a connection type.
     */
    @Override
    public void onNetConnected(NetworkType networkType) {
        switch (networkType) {

            case NETWORK_WIFI:

                break;

            case NETWORK_4G:

                break;
        }
    }

    /**
     * 判断entity类中是否有该字段
     *
     * @param entity
     * @param fieldname
     */
    public boolean checkFields(Object entity, String fieldname) {
        try {
            // getDeclaredField looks only at fields declared in the entity's own class, so an
            // inherited field yields false. A null entity throws before either catch applies.
            entity.getClass().getDeclaredField(fieldname);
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
     * 获取view的长度测量值
     *
     * @param view
     * @return
     */
    public int getMeasureHeight(View view) {
        // Both specs are UNSPECIFIED with size 0, letting the view report its natural height even
        // before it has been laid out.
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        view.measure(width, height);
        return view.getMeasuredHeight();
    }


    public static void changTVsize(String value, TextView tv) {
        // Sizes are in pixels. For "￥12.50", the ￥ at index 0 to 1 and the ".50" from index 3 to
        // the end are set to 38px, while "12" keeps the TextView's size.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(value);
        //字体大小单位为像素
        AbsoluteSizeSpan symbolSpan = new AbsoluteSizeSpan(38);
        int startIndex = value.indexOf("￥");
        int endIndex = value.indexOf("￥") + 1;
        spannableString.setSpan(symbolSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int i = value.indexOf(".");
        if (i != -1) {

            spannableString.setSpan(new AbsoluteSizeSpan(38), value.indexOf("."), value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tv.setText(spannableString);
    }

    /*下单 输入多少换多少 需要将 输入和输出数字设计成不同的颜色*/
    public static SpannableStringBuilder setNumColor(String str) {
        //合并一个文本框显示，修改部分文字格式
        //创建一个 SpannableStringBuilder对象
        SpannableStringBuilder sb = new SpannableStringBuilder(str);
        // One red span is added per ASCII digit. For "输入10换20" four single-character spans cover
        // 1, 0, 2 and 0, and other characters keep their color.
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            ForegroundColorSpan colorSpan;
            if (c >= '0' && c <= '9') {
                colorSpan = new ForegroundColorSpan(Color.RED);
                sb.setSpan(colorSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return sb;
    }

    /**
     * 输入倒计时时间long型毫秒
     *
     * @param time
     * @return
     */
    public static String GetStringFromLong(long time) {
        // Milliseconds are turned into whole seconds. Minutes are wrapped into 0–59 below, while
        // hours are not wrapped. For 3725000 ms, time is 3725, hour is 1, minute is 62 and shown
        // as 02, second is 5, giving "01时02分05" with no unit after the seconds.
        time = time / 1000;
        long hour = time / 60 / 60;
        long minute = time / 60;
        long second = time % 60;
        String sec = "";
        if (second < 10) {
            sec = "0" + second;
        } else {
            sec = second + "";
        }
        String min = "";
        if ((minute % 60) < 10) {
            min = "0" + (minute % 60);
        } else {
            min = (minute % 60) + "";
        }
        String hou = "";
        if (hour < 10) {
            hou = "0" + hour;
        } else {
            hou = hour + "";
        }


        return hou + "时" + min + "分" + sec;
    }

    /**
     * dp转px
     *
     * @param dpVal
     * @return
     */
    public  int dpToPx(float dpVal) {
        // It uses the system display density, not this activity's resources. Adding 0.5 before the
        // int cast rounds positive results to the nearest pixel: 10 dp at density 3.0 gives 30.5,
        // which becomes 30.
        return (int) (dpVal * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
    /**
     * 判断网络是否连接
     *
     * @param context
     * @return
     */
    public boolean isNetworkConnected(Context context) {
        // A null context or no active network both give false; otherwise the result is whether the
        // active network is available.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
    /*
     * 隐藏键盘
     * */
    public void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Nothing happens when no view has focus, because hiding the keyboard needs the focused
        // view's window token.
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
