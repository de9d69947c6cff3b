package com.dallario.www.http;

import com.dallario.www.constant.Api;

import okhttp3.HttpUrl;

/**
 * EasyHttp's server for the app: the same form body type as the chat module's RequestServer, but
 * the host and path come from Api.BASE_URL, so EasyHttp and Retrofit reach the same server.
 */
public class RequestServer extends com.hyphenate.helpdesk.easeui.http.RequestServer {
    private final HttpUrl baseUrl = HttpUrl.get(Api.BASE_URL);

    /**
     * Scheme, host and port, e.g. "http://shop.example/".
     */
    @Override
    public String getHost() {
        return baseUrl.resolve("/").toString();
    }

    /**
     * The rest of the base URL, e.g. "api/v2/".
     */
    @Override
    public String getPath() {
        return baseUrl.encodedPath().substring(1);
    }
}
