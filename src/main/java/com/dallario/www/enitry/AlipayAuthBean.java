/*
 * Describes a reply of code, msg and data.authInfo. An unset code reads as 0, and the Strings read
 * as null.
 */
package com.dallario.www.enitry;

public class AlipayAuthBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String authInfo;

        public String getAuthInfo() {
            return authInfo;
        }
    }
}
