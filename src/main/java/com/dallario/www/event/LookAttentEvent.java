package com.dallario.www.event;

/**
 * Follow state changed somewhere; the video lists reload on "更新".
 */
public class LookAttentEvent {
    private String msg;

    public LookAttentEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
