// Stand-in for EasyHttp's OnHttpListener (not served): the result of a request, on the main thread.
package com.hjq.http.listener;

public interface OnHttpListener<T> {
    void onSucceed(T result);

    void onFail(Exception e);
}
