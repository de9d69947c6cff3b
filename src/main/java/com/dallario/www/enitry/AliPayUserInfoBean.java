/*
 * Describes an Alipay user-profile reply: a numeric code beside data, which holds the nickname,
 * openid, avatar, city and gender.
 */
package com.dallario.www.enitry;

public class AliPayUserInfoBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String nickname;
        private String openid;
        private String avatar;
        private String city;
        /**
         * gender is an int, so an unset value reads as 0, the same as a sent 0.
         */
        private int gender;

        public String getNickname() {
            return nickname;
        }

        public String getOpenid() {
            return openid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCity() {
            return city;
        }

        public int getGender() {
            return gender;
        }
    }
}
