/*
 * A bare reply of a numeric code and a message, with no data part.
 */
package com.dallario.www.enitry;

public class ClerkMsgBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
