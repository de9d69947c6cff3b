/*
 * Minimal reply of an integer code and a message text, both read-only.
 */
package com.dallario.www.enitry;

public class ShowMsgBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
