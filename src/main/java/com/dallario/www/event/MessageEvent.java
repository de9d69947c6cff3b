package com.dallario.www.event;

/**
 * General notice (login, refresh, cart added...) carried as one text.
 */
public class MessageEvent {
    private String str;

    public MessageEvent(String str) {
        this.str = str;
    }

    public String getStr() {
        return str;
    }
}
