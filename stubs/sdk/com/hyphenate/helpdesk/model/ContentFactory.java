// Stand-in for the Hyphenate helpdesk SDK's ContentFactory (not served): makes the visitor details sent along
// with a chat.
package com.hyphenate.helpdesk.model;

public final class ContentFactory {
    private ContentFactory() {
    }

    /** A new visitor record, with the given nickname (or none for null). */
    public static VisitorInfo createVisitorInfo(String nickName) {
        return new VisitorInfo().nickName(nickName);
    }
}
