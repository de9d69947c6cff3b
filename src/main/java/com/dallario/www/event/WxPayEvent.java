package com.dallario.www.event;

/**
 * Result of a pay SDK call: msg names the channel ("wechat"), code is its result (0 = paid).
 */
public class WxPayEvent {
    private String msg;
    private int code;

    public WxPayEvent(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }
}
