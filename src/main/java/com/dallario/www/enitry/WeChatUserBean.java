/*
 * Serializable holder of a WeChat user's profile: openid, unionid, nickname, a sex code, an avatar
 * URL, and province, city and country. Being Serializable lets it travel in an Intent or Bundle
 * extra.
 */
package com.dallario.www.enitry;

import java.io.Serializable;

public class WeChatUserBean implements Serializable {

    private String openid;
    private String unionid;
    private String nickname;
    /**
     * sex is an int code, and the class gives no meaning to its values.
     */
    private int sex;
    private String headimgurl;
    /**
     * Province, city and country have getters only, so callers cannot change them after the object
     * is built.
     */
    private String province;
    private String city;
    private String country;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }
}
