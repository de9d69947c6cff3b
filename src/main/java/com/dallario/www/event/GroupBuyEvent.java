package com.dallario.www.event;

/**
 * Tells the goods detail screen to reload after a login.
 */
public class GroupBuyEvent {
    private String msg;

    public GroupBuyEvent(String msg) {
        this.msg = msg;
    }
}
