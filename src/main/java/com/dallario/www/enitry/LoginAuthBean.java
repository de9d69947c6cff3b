/*
 * Carries a result code and, under data, an access token; with getters only, an absent code reads
 * 0 and an absent data reads null.
 */
package com.dallario.www.enitry;

public class LoginAuthBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String access_token;

        public String getAccess_token() {
            return access_token;
        }
    }
}
