/*
 * On every creation, this activity builds three OkHttp interceptors for offline caching, response
 * caching and auth headers. It creates one cached client for the whole process only on the first
 * call, and then installs that client into EasyHttp's global settings along with fixed and
 * per-device headers. Each resume clears the helpdesk notifier's message count.
 */
package com.hyphenate.helpdesk.easeui.ui;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.hjq.http.EasyConfig;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.hyphenate.helpdesk.easeui.http.RequestHandler;
import com.hyphenate.helpdesk.easeui.http.RequestServer;
import com.hyphenate.helpdesk.easeui.util.Installation;
import com.hyphenate.helpdesk.easeui.util.SharedUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Every activity extending this shares one HTTP client and reapplies the global EasyHttp
 * configuration in onCreate.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Built on the first onCreate and reused by every later activity, so the cache and
     * interceptors it holds are the ones created on that first call; later interceptor instances
     * are discarded.
     */
    private static OkHttpClient sBaseOkHttpClient;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置拦截器
        Interceptor interceptor = new Interceptor() {
            /**
             * public Response intercept(Chain chain) 该方法返回的Response就是服务器返回的内容
             * @throws IOException
             * @param chain
             */
            @Override
            public Response intercept(Chain chain) throws IOException {
                // This is added as a network interceptor, so it runs only for requests that really
                // reach the server. It rewrites the response headers so that OkHttp's cache may
                // store the result and serve it for 30 seconds.
                Response originalResponse = chain.proceed(chain.request());

                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, max-age=" + "30") // 30秒内相同请求取缓存内容
                        .removeHeader("Pragma") // 清除头信息，因为服务器如果不支持，会返回一些干扰信息，不清除下面无法生效
                        .build();
            }
        };

        // 设置无网络时拦截器
        Interceptor offlineInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                // Connectivity is checked again on every request. If the system service is
                // unavailable, the request passes through unchanged.
                ConnectivityManager manager = ContextCompat.getSystemService(getApplication(), ConnectivityManager.class);
                if (manager != null) {
                    NetworkInfo info = manager.getActiveNetworkInfo();
                    // "only-if-cached" stops OkHttp from using the network and accepts cached
                    // entries up to 60 seconds stale. If nothing usable is cached, OkHttp answers
                    // with a 504 response instead of calling the server.
                    if (info == null || !info.isConnected()) {
                        //配置缓存为一分钟
                        request = request.newBuilder()
                                .header("Cache-Control", "public, only-if-cached, max-stale=" + 60)
                                .build();
                    }
                }

                return chain.proceed(request);
            }
        };

        // Reads the current token and timestamp for every request.
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // header() replaces any earlier value with the same name. An empty string is sent
                // when no token has been saved under "config".
                Request request = chain.request().newBuilder()
                        .header("x-access-token", SharedUtils.getValue(getApplication(), "config", "token", ""))
                        .header("x-access-timestamp", System.currentTimeMillis() + "")
                        .build();
                return chain.proceed(request);
            }
        };

        // onCreate runs on the main thread, so this plain null check creates the client once
        // without locking.
        if (sBaseOkHttpClient == null) {
            // 指定缓存路径,缓存大小10Mb
            File cacheFile = new File(getCacheDir(), "okhttpCache");
            // 1024 * 1024 * 10 = 10,485,760 bytes of disk cache under the app's cache directory.
            // Application interceptors run in the order added (offline first, then headers),
            // before the network interceptor.
            Cache cache = new Cache(cacheFile, 1024 * 1024 * 10);
            // 创建OkHttpClient对象
            sBaseOkHttpClient = new OkHttpClient.Builder()
                    .addNetworkInterceptor(interceptor) //添加网络拦截器
                    .addInterceptor(offlineInterceptor)//添加应用拦截器
                    .addInterceptor(headerInterceptor)
                    .cache(cache) //设置缓存
                    .build();
        }
        // Header values are read once here and then sent with every later request; the token
        // and timestamp are replaced per request by headerInterceptor.
        EasyConfig.with(sBaseOkHttpClient)
                // 是否打印日志
                .setLogEnabled(false)
                // 设置服务器配置
                .setServer(new RequestServer())
                 // 设置请求处理策略
                .setHandler(new RequestHandler(getApplication()))
                // 设置请求重试次数
                .setRetryCount(1)
                .addHeader("time", "20191030")
                .addHeader("x-access-token", SharedUtils.getValue(BaseActivity.this,"config","token",""))
                .addHeader("x-access-timestamp", System.currentTimeMillis()+"")
                .addHeader("x-app-platform", "android")
                .addHeader("x-device-os", "android")
                .addHeader("x-app-version", "1.0")
                 // 设置请求头
                .addHeader("x-device-id",  Installation.id(this))
                .addHeader("x-push-id", "")
                .addHeader("x-app-build", "1")
                .addHeader("content-type", "application/x-www-form-urlencoded")
                .addHeader("x-mall-id", "1")
                // 请求框架初始化
                .into();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //进入主页面时，把消息数清空
        UIProvider.getInstance().getNotifier().reset();
    }

    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException where the caller assigns
     * the result. The method returns null when the id is not in the layout.
     */
    protected <T extends View> T $(int id){
        return (T) findViewById(id);
    }
}
