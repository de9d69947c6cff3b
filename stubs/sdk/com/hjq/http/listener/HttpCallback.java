// Stand-in for EasyHttp's HttpCallback (not served): a listener that passes each result on to another one.
package com.hjq.http.listener;

public class HttpCallback<T> implements OnHttpListener<T> {
    private final OnHttpListener listener;

    public HttpCallback(OnHttpListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSucceed(T result) {
        if (listener != null) {
            listener.onSucceed(result);
        }
    }

    @Override
    public void onFail(Exception e) {
        if (listener != null) {
            listener.onFail(e);
        }
    }
}
