package com.dallario.www.event;

/**
 * The pick (bundle) cart changed; the bottom bar reloads.
 */
public class PickDialogEvent {
    private String msg;

    public PickDialogEvent(String msg) {
        this.msg = msg;
    }
}
