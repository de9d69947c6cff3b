/*
 * Describes a reply to a code check: a code, a public msg, and data with one public
 * validate_code_id. Those two public Strings are read directly, without getters.
 */
package com.dallario.www.enitry;

public class CodeVerityBean {

    private int code;
    public String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public String validate_code_id;
    }
}
