// Stand-in for the Hyphenate chat SDK's Message (not served): a chat message, sent by this visitor or
// received from the service side.
package com.hyphenate.chat;

public class Message {
    public enum Direct {
        SEND, RECEIVE
    }

    private final Direct direct;

    public Message(Direct direct) {
        this.direct = direct;
    }

    public Direct direct() {
        return direct;
    }
}
