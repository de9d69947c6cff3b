/*
 * Holds an access token and an openid, both read-only strings.
 */
package com.dallario.www.enitry;

public class WechatTokenBean {

    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
