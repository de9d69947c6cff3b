/*
 * Builds and holds the Retrofit clients that turn ApiService into live calls, and the header maps
 * callers attach to each request. Both init methods build a new OkHttp client with 8-second
 * connect and read timeouts, no retry on connection failure and cookies persisted in
 * SharedPreferences. Each overwrites the retrofit field and returns a fresh ApiService proxy.
 * initRetrofit also installs WXTokenInterceptord, which reads every response body for code -1 and
 * signals the main handler, which then broadcasts LOGIN_STATUS from the top activity.
 */
package com.dallario.www.http;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.dallario.www.JPush.LocalBroadcastManager;
import com.dallario.www.base.BaseApp;
import com.dallario.www.constant.Api;
import com.dallario.www.constant.Constants;
import com.dallario.www.util.Installation;
import com.dallario.www.util.SharedUtils;
import com.dallario.www.widget.ActivityManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class HttpManager {

    /**
     * volatile makes the double-checked locking in getInstants publish a fully constructed
     * instance to other threads.
     */
    private static volatile HttpManager httpManager;
    private Retrofit retrofit;

    public static HttpManager getInstants() {
        if (httpManager == null) {
            synchronized (HttpManager.class) {
                if (httpManager == null) {
                    httpManager = new HttpManager();
                }
            }
        }
        return httpManager;
    }

    /**
     * A new client, cookie jar and Retrofit are built on every call. Scalars is the only
     * converter, so String bodies convert, while typed ones such as ScanBankCardBean have no
     * converter from this client.
     */
    public ApiService initRetrofit() {
        Interceptor tokenInterceptor = new WXTokenInterceptord();
        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(BaseApp.getContext()));
        OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(8, TimeUnit.SECONDS)
                .readTimeout(8, TimeUnit.SECONDS).addInterceptor(tokenInterceptor).retryOnConnectionFailure(false).cookieJar(cookieJar).build();
        retrofit = new Retrofit.Builder().addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl(Api.BASE_URL).client(client).build();
        return retrofit.create(ApiService.class);
    }

    /**
     * Same as initRetrofit but without the code -1 interceptor, so responses from this client
     * never trigger the LOGIN_STATUS broadcast.
     */
    public ApiService initNoLoginRetrofit() {
        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(BaseApp.getContext()));
        OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(8, TimeUnit.SECONDS)
                .readTimeout(8, TimeUnit.SECONDS).retryOnConnectionFailure(false).cookieJar(cookieJar).build();
        retrofit = new Retrofit.Builder().addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl(Api.BASE_URL).client(client).build();
        return retrofit.create(ApiService.class);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs HttpManager, so
     * the first getInstants call must come from a thread with a Looper. The interceptor runs on
     * OkHttp threads and hands what=1 over here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                LocalBroadcastManager.getInstance(ActivityManager.getInstance().getTopActivity()).sendBroadcast(new Intent("LOGIN_STATUS").putExtra("VIDEO_STATE_NUM", 1));
            }
        }
    };


    /* Notifies the app when the server answers with code -1, passing the response body on unchanged */
    public class WXTokenInterceptord implements Interceptor {
        private final String TAG = "wx";

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            // Reading bytes() consumes and closes the original body, which is why a new body built
            // from the same bytes and content type is returned below; without it, Retrofit's
            // converter would find the stream already read.
            MediaType mediaType = response.body().contentType();
            byte[] content = response.body().bytes();
            String strJson = new String(content);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(strJson);
                // getInt throws JSONException when "code" is missing or not numeric, and a
                // non-object body fails the constructor, so such responses are only logged and
                // still passed on; for {"code":-1,...} one broadcast goes out per response.
                if (jsonObject.getInt("code") == -1) {
                    handler.sendEmptyMessage(1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return response.newBuilder()
                    .body(ResponseBody.create(mediaType, content)).build();
        }
    }
    /**
     * Builds a new map on every call because the timestamp is taken at call time and the token is
     * re-read from the "config" preferences, defaulting to "" when none is stored.
     */
    public HashMap<String, String> getHttpHeader() {
        HashMap<String, String> headers = new HashMap<>();
        String token = SharedUtils.getValue(BaseApp.getContext(), "config", "token", "");
        headers.put("x-access-token", token);
        headers.put("x-access-timestamp", "" + System.currentTimeMillis());
        headers.put("x-app-platform", "android");
        headers.put("x-device-os", "android");
        headers.put("x-app-version", "2.2.6");
        headers.put("x-device-id", Installation.id(BaseApp.getContext()));
        headers.put("x-push-id", Constants.PUSH_REGISTRATIONID_ID);
        headers.put("x-app-build", "49");
        headers.put("content-type", "application/x-www-form-urlencoded");
        headers.put("x-mall-id", "1");
        return headers;
    }
    /**
     * Same headers and values as getHttpHeader, typed as Object values for callers that need a
     * HashMap<String, Object>.
     */
    public HashMap<String, Object> getObjectHttpHeader() {
        HashMap<String, Object> headers = new HashMap<>();
        String token = SharedUtils.getValue(BaseApp.getContext(), "config", "token", "");
        headers.put("x-access-token", token);
        headers.put("x-access-timestamp", "" + System.currentTimeMillis());
        headers.put("x-app-platform", "android");
        headers.put("x-device-os", "android");
        headers.put("x-app-version", "2.2.6");
        headers.put("x-device-id", Installation.id(BaseApp.getContext()));
        headers.put("x-push-id", Constants.PUSH_REGISTRATIONID_ID);
        headers.put("x-app-build",  "49");
        headers.put("content-type", "application/x-www-form-urlencoded");
        headers.put("x-mall-id", "1");
        return headers;
    }
}
