package com.hyphenate.helpdesk.easeui.http;

import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.BodyType;

//项目接口地址
public class RequestServer implements IRequestServer {

    @Override
    public BodyType getType() {
        // Parameters go out as form fields, matching the form content-type header BaseActivity
        // adds.
        return BodyType.FORM;
    }

    /**
     * 服务器域名
     */
    @Override
    public String getHost() {
        return "https://shop.example/";
    }

    /**
     * 服务器路径
     */
    @Override
    public String getPath() {
        return "api/v2/";
    }
}
