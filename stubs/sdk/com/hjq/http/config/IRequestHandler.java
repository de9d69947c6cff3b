// Stand-in for EasyHttp's IRequestHandler (not served): turns an OkHttp response into the result handed to
// the listener, and a failure into the exception handed to it.
package com.hjq.http.config;

import java.lang.reflect.Type;

import okhttp3.Response;

public interface IRequestHandler {
    /** The result of type {@code type} (the listener's type argument) read from a response; throws when unusable. */
    Object requestSucceed(Response response, Type type) throws Exception;

    /** The exception the listener's onFail receives for a failed request. */
    Exception requestFail(Exception e);
}
