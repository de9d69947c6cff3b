/*
 * Abstract Retrofit callback for String responses that subclasses complete with onError and
 * onFinish. Both completion paths call onFinish first. Unsuccessful HTTP responses and transport
 * failures then both go to onNetworkError, which by default only logs.
 */
package com.dallario.www.http;

import android.content.Context;

import com.dallario.www.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseRequestCallBack<T> implements Callback<String> {

    private Context mContext;

    public BaseRequestCallBack(Context context) {
        mContext = context;
    }

    public abstract void onError(String errorMsg);

    public abstract void onFinish();

    public void onNetworkError() {
        LogUtil.loge("erro", "onNetwork onError onNetworkError");
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Retrofit calls onResponse or onFailure once per call, and each runs onFinish before
        // anything else, so onFinish fires exactly once per request whatever the outcome.
        onFinish();
        if (response.isSuccessful()) {
            try {
                String result= response.body();
            } catch (Exception e) {
                LogUtil.loge("log", "eeeeee==" + e.toString());
            }
        } else {
            onNetworkError();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        onFinish();
        onNetworkError();
    }

}
