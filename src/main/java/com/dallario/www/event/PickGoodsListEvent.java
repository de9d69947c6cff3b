package com.dallario.www.event;

/**
 * The pick (bundle) cart changed; the bottom bar reloads.
 */
public class PickGoodsListEvent {
    private String msg;

    public PickGoodsListEvent(String msg) {
        this.msg = msg;
    }
}
