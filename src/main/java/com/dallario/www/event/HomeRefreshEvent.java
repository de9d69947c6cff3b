package com.dallario.www.event;

/**
 * Home reload request, with the tab position to reopen.
 */
public class HomeRefreshEvent {
    private String msg;
    private int position;

    public HomeRefreshEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
