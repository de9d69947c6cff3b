// Stand-in for EasyHttp's GetRequest (not served): a GET of the configured host + path + api through the
// configured OkHttp client, with the common headers, retried on I/O failure up to the retry count; the
// configured handler turns the response into the result, which reaches the listener on the main thread.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.listener.OnHttpListener;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class GetRequest {
    private final LifecycleOwner owner;
    private String api = "";

    public GetRequest(LifecycleOwner owner) {
        this.owner = owner;
    }

    public GetRequest api(String api) {
        this.api = api;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void request(final OnHttpListener listener) {
        final EasyConfig config = EasyConfig.getInstance();
        String url = config.getServer().getHost() + config.getServer().getPath() + api;
        if (config.isLogEnabled()) {
            Log.d("EasyHttp", "GET " + url);
        }
        Request.Builder builder = new Request.Builder().url(url).get();
        for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        final Type type = resultType(listener.getClass());
        config.getClient().newCall(builder.build()).enqueue(new Callback() {
            private int retries;

            @Override
            public void onFailure(Call call, IOException e) {
                if (retries++ < config.getRetryCount()) {
                    call.clone().enqueue(this);
                } else {
                    deliver(listener, null, config.getHandler().requestFail(e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    deliver(listener, config.getHandler().requestSucceed(response, type), null);
                } catch (Exception e) {
                    deliver(listener, null, config.getHandler().requestFail(e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliver(final OnHttpListener listener, final Object result, final Exception error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    return;
                }
                if (error == null) {
                    listener.onSucceed(result);
                } else {
                    listener.onFail(error);
                }
            }
        });
    }

    /** The type argument the listener's class gives to its generic superclass or OnHttpListener, else Object. */
    private static Type resultType(Class<?> listenerClass) {
        Type superType = listenerClass.getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            return ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        for (Type type : listenerClass.getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == OnHttpListener.class) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }
}
