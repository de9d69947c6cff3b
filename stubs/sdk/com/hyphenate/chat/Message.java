// Stand-in for the Hyphenate chat SDK's Message (not served): a chat message, sent by this visitor or
// received from the service side.
package com.hyphenate.chat;

public class Message {
    public enum Direct {
        SEND, RECEIVE
    }

    private final Direct direct;
    private final String from;

    public Message(Direct direct, String from) {
        this.direct = direct;
        this.from = from;
    }

    /** The user name of the sender. */
    public String from() {
        return from;
    }

    public Direct direct() {
        return direct;
    }
}
