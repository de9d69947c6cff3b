/*
 * Serves as the base for goods screens. onCreate applies window setup, inflates the subclass
 * layout and calls initView, initData and initListener in that order. It then registers the
 * activity with a collector, a network-state receiver and a local "LOGIN_STATUS" receiver. isFront
 * is true, and the activity observes network changes, only between onResume and onPause, so the
 * login prompt appears only on the resumed screen. EventBus registration is opt-in through
 * setEventBusEnable and is undone in finish and onDestroy. Static and instance helpers cover price
 * and digit spans, time formatting, screen and view measuring, connectivity and keyboard hiding.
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
import android.util.DisplayMetrics;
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

public abstract class BaseGoodsActivity extends AppCompatActivity implements NetStateChangeObserver {
    private BroadcastReceiver login_receiver;
    private LocalBroadcastManager broadcastManager;
    /**
     * Remembers whether setEventBusEnable(true) was called, so finish and onDestroy know to
     * unregister from EventBus.
     */
    private boolean enable = false;
    /**
     * True only between onResume and onPause; the login receiver checks it so a background screen
     * does not show the login dialog.
     */
    private boolean isFront = false;

    public Bundle getSavedInstanceState() {
        return savedInstanceState;
    }

    public void setSavedInstanceState(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
    }

    /**
     * Holds the bundle passed to onCreate. It is assigned before initView, so subclass setup can
     * read it through getSavedInstanceState.
     */
    public Bundle savedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStaus();
        ActivityHook.hookOrientation(BaseGoodsActivity.this);
        // Window features must be requested before setContentView, otherwise the framework throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(R.anim.slide_left_to_right,R.anim.slide_right_to_left);
        setContentView(getLayoutId());
        this.savedInstanceState = savedInstanceState;
        StatusBarCompat.compat(this, 0);
        // The subclass hooks run after setContentView so initView can find its views, and initData
        // runs before initListener.
        initView();
        initData();
        initListener();
        ActivityCollectorUtil.addActivity(this);
        NetStateChangeReceiver.registerReceiver(this);
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("LOGIN_STATUS");
        login_receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The dialog appears only when this screen is resumed and ClickUtils.isLikeClick()
                // returns true; otherwise the broadcast is dropped.
                if(isFront && ClickUtils.isLikeClick()){
                    Log.d("DEBUG_LOGIN_ONRE","SHOW_LOGIN");

                        LoginShowDialog loginDialog=new LoginShowDialog(BaseGoodsActivity.this);
                        loginDialog.setTextMsgStr("暂未登陆，请先登录");
                        loginDialog.setRightBtnStr(BaseApp.getContext().getString(R.string.base_confirm));
                        loginDialog.setLeftBtnStr(BaseApp.getContext().getString(R.string.base_cancel));
                        loginDialog.setOnLeftClickListener(() -> {loginDialog.dismiss();});
                        loginDialog.setOnRightClickListener(new LoginShowDialog.onRightClickListener() {
                            @Override
                            public void onRightClick() {
                                loginDialog.dismiss();
                                // Opens the one-key login route with request code 6521, so the
                                // result returns to this activity's onActivityResult under that
                                // code.
                                ARouter.getInstance()
                                        .build("/login/aKeyLogin")
                                        .withString("from","from")
                                        .withTransition(R.anim.slide_left_to_right,R.anim.slide_right_to_left)
                                        .navigation(BaseGoodsActivity.this,6521);
                            }
                        });
                        // Skips showing the dialog when the activity is already finishing, since
                        // its window may be gone.
                        if(!BaseGoodsActivity.this.isFinishing()){
                            loginDialog.show();
                        }

                }
            }
        };
        broadcastManager.registerReceiver(login_receiver, filter);
    }
    public void initStaus() {
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    /**
     * The isRegistered check stops a double registration. Unregistration happens in finish() and
     * in onDestroy.
     */
    public void setEventBusEnable(boolean enable) {
        this.enable = enable;
        if (enable && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // 你放大了手机字体 修复APP中看起来不变
        Configuration configuration = newBase.getResources().getConfiguration();
        // Forcing fontScale to 1 makes every sp size in this activity render as it would at the
        // default system font size.
        configuration.fontScale = 1;
        super.attachBaseContext(newBase.createConfigurationContext(configuration));
    }

    public void finish() {
        super.finish();
        // Unregisters here as well as in onDestroy; onDestroy checks isRegistered first, so its
        // second pass does nothing.
        if (enable) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Lets the framework save its own view and fragment state into the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }


    /**
     * Fetches the user info asynchronously. When the response parses with code 0, the mobile
     * number is saved through SharedUtils under "IM" with key "mobile"; on failure the stored
     * value is left unchanged.
     */
    public void getSaveUserInfo() {
        HttpManager instants = HttpManager.getInstants();
        Call<String> call = instants.initNoLoginRetrofit().getUserInfo(Api.USER_USER_INFO, instants.getHttpHeader());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Gson returns null for a null body, and the check below catches that.
                MineUserInfoBean userInfoBean = new Gson().fromJson(response.body(), MineUserInfoBean.class);
                if (userInfoBean != null && userInfoBean.getCode() == 0) {
                    SharedUtils.putValue(BaseGoodsActivity.this, "IM", "mobile", userInfoBean.getData().getMobile());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });

    }

    /**
     * Uses getRealMetrics on this activity's default display, so the width in pixels includes the
     * areas taken by system bars.
     */
    public int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        getDisplay(this).getRealMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Works like getScreenWidth but returns the real height in pixels.
     */
    public int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        getDisplay(this).getRealMetrics(dm);
        return dm.heightPixels;
    }

    public Display getDisplay(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay();
    }


    // 验证当前任务栈顶 Activity 的短类名是否包含 className
    public static boolean isForeground(Context context, String className) {
        // A null context or an empty name returns false before any system call is made.
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested, so the loop checks at most one entry and matches on a
        // substring of its short class name.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        for (ActivityManager.RunningTaskInfo taskInfo : list) {
            if (taskInfo.topActivity.getShortClassName().contains(className)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against a manager that was never assigned.
        if(null!=broadcastManager){
            broadcastManager.unregisterReceiver(login_receiver);
        }
        if (enable && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        NetStateChangeReceiver.unRegisterReceiver(this);
        // Plays the two slide animations in the reverse order from onCreate for the exit
        // transition.
        overridePendingTransition(R.anim.slide_right_to_left,R.anim.slide_left_to_right);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isFront=true;
        // Paired with unRegisterObserver in onPause, so this screen is a network observer only
        // while it is resumed.
        NetStateChangeReceiver.registerObserver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFront=false;
        NetStateChangeReceiver.unRegisterObserver(this);
    }

    /**
     * getDeclaredField sees only the fields declared on the runtime class itself, not inherited
     * ones. A missing field prints a stack trace and returns false.
     */
    public boolean checkFields(Object object, String filedName) {
        try {
            object.getClass().getDeclaredField(filedName);
            return true;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return false;
    }

    public int getMeasureHeight(View view) {
        int spec;
        // An UNSPECIFIED spec lets the view take its natural size, so this gives its content
        // height even before layout.
        spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }
   /**
    * Sets a 38-pixel size on the first "￥" and on everything from the first "." to the end. For
    * "￥12.50" the spans cover index 0 and indices 3 to 5.
    */
   public static void changTVsize(String content,TextView tv){

       SpannableStringBuilder builder = new SpannableStringBuilder(content);
       if (content.indexOf("￥") != -1) {
           builder.setSpan(new AbsoluteSizeSpan(38), content.indexOf("￥"), content.indexOf("￥") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
       }
       if (content.indexOf(".") != -1) {
           builder.setSpan(new AbsoluteSizeSpan(38), content.indexOf("."), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
       }
       tv.setText(builder);
    }
    /**
     * Colors each ASCII digit red, one character at a time. For "A1b2", indices 1 and 3 get spans.
     */
    public static SpannableStringBuilder setNumColor(String num) {
        SpannableStringBuilder mSpannableStr = new SpannableStringBuilder(num);
        char s = '0';
        for (int i = 0; i < num.length(); i++) {
            s =  num.charAt(i);
            if (s >= '0' && s <= '9'){
                mSpannableStr.setSpan(new ForegroundColorSpan(Color.RED), i, i +1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return mSpannableStr;
    }

    /**
     * Splits milliseconds into hours, minutes and seconds and zero-pads each to two digits; hours
     * are not wrapped at 24. For 3725000 ms this gives 3725 s, 62 min and 1 h, so the result is
     * "01时02分05", with no unit after the seconds.
     */
    public static String  GetStringFromLong(long timeLong){

        long sec=timeLong/1000;
        long minu=sec/60;
        long hour=minu/60;

        long secTemp=sec%60;
        String returnStringSEC;
        if(secTemp<10){
            returnStringSEC="0"+secTemp;
        }else{
            returnStringSEC=""+secTemp;
        }

        long minuTemp=minu%60;
        String returnStringMINU;
        if(minuTemp<10){
            returnStringMINU="0"+minuTemp;
        }else{
            returnStringMINU=""+minuTemp;
        }

        long hourTemp=hour;
        String returnStringHOUR;
        if(hourTemp<10){
            returnStringHOUR="0"+hourTemp;
        }else{
            returnStringHOUR=""+hourTemp;
        }

        return returnStringHOUR+"时"+returnStringMINU+"分"+returnStringSEC;
    }

    public int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. With density 2.75, 10 dp gives
        // 27.5 + 0.5, so 28 px. It uses the system resources, not this activity's.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
    /**
     * Returns false for a null context or when there is no active network.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }
    public void hideSoftKeyboard(Activity activity){
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs the window token of the focused view, so nothing happens when no view has
        // focus.
        View view=activity.getCurrentFocus();
        if (view!=null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onNetDisconnected() {

    }

    @Override
    public void onNetConnected(NetworkType networkType) {
        switch (networkType){
            case NETWORK_WIFI:

                break;
            case NETWORK_4G:

                break;
        }
    }
}
