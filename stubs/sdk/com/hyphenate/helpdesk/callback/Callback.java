// Stand-in for the Hyphenate helpdesk SDK's Callback (not served): how a chat-account call went.
package com.hyphenate.helpdesk.callback;

public interface Callback {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
