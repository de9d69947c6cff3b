/*
 * Reply with an integer code, a message text and a data part carrying one name; every field is
 * read-only here.
 */
package com.dallario.www.enitry;

public class ReceiveCouponBean {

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

        private String name;

        public String getName() {
            return name;
        }
    }
}
