/*
 * Shape of a user answer, reduced to code and data.userInfo.integral; the points balance here is
 * an int, where the other points beans keep amounts as strings.
 */
package com.dallario.www.integral.enitry;

public class IntegralUserBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private UserInfoBean userInfo;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public static class UserInfoBean {

            private int integral;

            public int getIntegral() {
                return integral;
            }
        }
    }
}
