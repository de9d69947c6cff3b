/*
 * Sets up the whole app once at process start: it stores the application context for static use,
 * then initializes routing, toasts, analytics, push, deep links, social login keys, screen
 * adaptation, crash reporting, the HTTP client with its response cache, and in-app update checks.
 * onCreate fixes the order, so the static context is ready before init() and initXUpdate() read
 * it. The OkHttp client gets two interceptors that work together: one gives network responses a
 * 30-second cache lifetime, and the other forces cache reads when there is no connection. Image
 * memory held by Glide is released when the system reports memory pressure.
 */
package com.dallario.www.base;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import cn.jiguang.jmlinksdk.api.JMLinkAPI;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.hjq.http.EasyConfig;
import com.hjq.toast.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.dallario.www.constant.Constants;
import com.dallario.www.http.OKHttpUpdateHttpService;
import com.dallario.www.http.RequestHandler;
import com.dallario.www.http.RequestServer;
import com.dallario.www.widget.ActivityManager;
import com.dallario.www.widget.ScreenAdapter;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.utils.UpdateUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BaseApp extends Application {
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Turns on ARouter debug logging; ARouter.init on the next line must come before any route
        // lookup elsewhere in the app.
        ARouter.openDebug();// 打印日志的开关(开发时开，发布后关)

        ARouter.init(this);
        ToastUtils.init(this);
        // Assigned before init() and initXUpdate() because both read mContext, for the crash
        // reporter, the cache directory and the update-failure toast, and getContext() hands it to
        // the rest of the app.
        this.mContext = this;
        registerActivityLifecycleCallbacks(ActivityManager.getInstance());
        init();
        initXUpdate();
    }

    private void init() {

        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE,
                "YOUR_UMENG_PUSH_SECRET");
        JPushInterface.setDebugMode(true);    // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);            // 初始化 JPush
        JMLinkAPI.getInstance().init(this);
        JMLinkAPI.getInstance().setDebugMode(true);   // 设置日志开启
        // Pins the font scale to 1.0 before screen adaptation runs on the same resources.
        initFrontStyle();
        PlatformConfig.setWeixin(Constants.APP_ID, Constants.APP_SECRET);// 微信 appid appsecret
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");// QQ appid appsecret
        ScreenAdapter.setup(this);    // 屏幕适配
        CrashReport.initCrashReport(mContext, "YOUR_BUGLY_APP_ID", false); // bugly
        // 配置缓存
        Interceptor networkCacheInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                long maxAge = 30; //30s
                return chain.proceed(request).newBuilder()
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .removeHeader("Pragma").build();
            }
        };
        // 没网读缓存
        Interceptor offlineCacheInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                //断网的时候强制获取缓存数据
                Request request = chain.request();
                ConnectivityManager connectivityManager = ContextCompat.getSystemService(mContext, ConnectivityManager.class);
                // If the service is unavailable the request passes through unchanged.
                if (connectivityManager != null) {
                    NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
                    //判断接入点是否可用
                    if (netInfo == null || !netInfo.isConnected()) {
                        // max-stale 单位：秒
                        long maxStale = 60; // 缓存60秒
                        request = request.newBuilder().header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                                .build();
                    }
                }
                return chain.proceed(request);
            }
        };
        File cacheFile = new File(mContext.getCacheDir(), "okhttpCache");
        // 缓存大小为10M
        int cacheSize = 10 * 1024 * 1024;
        Cache cache = new Cache(cacheFile, cacheSize);

        // 初始化网络框架请求
        EasyConfig.with(new OkHttpClient.Builder()
                // 添加30秒缓存
                .addNetworkInterceptor(networkCacheInterceptor)
                //断网的时候强制获取缓存数据
                .addInterceptor(offlineCacheInterceptor)
                //设置Cache
                .cache(cache)
                .build())
                .setLogEnabled(false)    // 设置是否打印日志
                .setServer(new RequestServer())    //默认服务器地址
                .setHandler(new RequestHandler(this))    // 错误处理
                .setRetryCount(1)    // 请求失败后重试的次数
                .into();        // 使用框架

        registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onLowMemory() {
                Glide.get(BaseApp.this).clearMemory();
            }

            @Override
            public void onTrimMemory(int level) {
                // When the UI is hidden the whole Glide memory cache is dropped. Every level, that
                // one included, is still passed to trimMemory.
                if (level == TRIM_MEMORY_UI_HIDDEN) {
                    // UI 隐藏了，释放所有图片内存缓存
                    Glide.get(BaseApp.this).clearMemory();
                }
                Glide.get(BaseApp.this).trimMemory(level);
            }
        });
    }

    private void initFrontStyle() {
        // 设置字体不随系统设置改变
        Resources res = getResources();
        Configuration configuration = new Configuration();//配置对象
        // setToDefaults sets fontScale to 1.0. Applying that configuration to the app resources
        // keeps text size independent of the system font setting.
        configuration.setToDefaults();//重置为默认配置，字体大小为：1.0
        res.updateConfiguration(configuration, res.getDisplayMetrics());
    }

    private void initXUpdate() {
        // Update checks run only on Wi-Fi, use GET, and stay manual. Every check sends the version
        // code and the package name as common parameters. A failure shows the error's text as a
        // toast.
        XUpdate.get().isWifiOnly(true)               //默认设置只在wifi下检查版本更新
                .isGet(true)                         //默认设置使用get请求检查版本
                .isAutoMode(false)                   //默认设置非自动模式
                .param("VersionCode", UpdateUtils.getVersionCode(this))//设置默认公共请求参数
                .param("AppKey", getPackageName())
                .setOnUpdateFailureListener(new OnUpdateFailureListener() {
                    @Override
                    public void onFailure(UpdateError error) {
                        com.dallario.www.util.ToastUtils.show(BaseApp.getContext(), error.toString());
                    }
                })
                .setIUpdateHttpService(new OKHttpUpdateHttpService())           //实现网络请求功能
                .init(this);
    }

    /**
     * Returns null until onCreate has stored the application.
     */
    public static Context getContext() {
        return mContext;
    }

}
