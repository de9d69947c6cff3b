/*
 * Reply of a public int code, read directly as a field, and a message.
 */
package com.dallario.www.enitry;

public class UpdatePswBean {

    public int code;
    private String msg;

    public String getMsg() {
        return msg;
    }
}
