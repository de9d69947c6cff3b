package com.dallario.www.http;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.hjq.http.config.IRequestHandler;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * EasyHttp's result handling: a failed HTTP status is an error, a String result is the raw body,
 * any other type is parsed from JSON. Failures while offline are reported as a network error.
 */
public class RequestHandler implements IRequestHandler {
    private final Application application;

    public RequestHandler(Application application) {
        this.application = application;
    }

    @Override
    public Object requestSucceed(Response response, Type type) throws Exception {
        if (Response.class.equals(type)) {
            return response;
        }
        if (!response.isSuccessful()) {
            throw new IOException("服务器响应异常：" + response.code());
        }
        ResponseBody body = response.body();
        String text = body == null ? "" : body.string();
        if (String.class.equals(type)) {
            return text;
        }
        return new Gson().fromJson(text, type);
    }

    @Override
    public Exception requestFail(Exception e) {
        ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (e instanceof IOException && (info == null || !info.isConnected())) {
            return new IOException("网络异常，请检查网络连接", e);
        }
        return e;
    }
}
