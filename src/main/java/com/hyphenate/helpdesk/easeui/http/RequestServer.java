/*
 * Tells the EasyHttp request layer to send form-encoded bodies, and splits Api.BASE_URL into a
 * root host and a relative path.
 */
package com.hyphenate.helpdesk.easeui.http;

import com.dallario.www.constant.Api;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.BodyType;

import okhttp3.HttpUrl;

//项目接口地址
public class RequestServer implements IRequestServer {

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }

    /**
     * 服务器域名 (the setting behind Api.BASE_URL)
     */
    @Override
    public String getHost() {
        // Resolving "/" against the base URL drops its path, query and fragment and keeps only the
        // scheme, host and port.
        return HttpUrl.get(Api.BASE_URL).resolve("/").toString();
    }

    /**
     * 服务器路径
     */
    @Override
    public String getPath() {
        // An encoded path "/api/v1/" becomes "api/v1/", relative to the host root.
        return HttpUrl.get(Api.BASE_URL).encodedPath().substring(1);
    }
}
