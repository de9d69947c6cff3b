// Stand-in for the Hyphenate helpdesk SDK's ChatClient (not served; the chat service is not rebuilt): init
// always succeeds; accounts are registered and logged in locally at once. A user name that is not letters,
// digits or '_' (such as the app's "未登录用户" for a visitor who is not signed in) is refused with 205, a
// second registration with 203 (already registered). After a log-in the account counts as logged in for the
// rest of the process and the connection listeners hear onConnected.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ChatClient {
    private static final ChatClient INSTANCE = new ChatClient();
    private final List<ConnectionListener> connectionListeners = new ArrayList<>();
    private final Set<String> registered = new HashSet<>();
    private String user;

    private ChatClient() {
    }

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, Options options) {
        return true;
    }

    public void addConnectionListener(ConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public boolean isLoggedInBefore() {
        return user != null;
    }

    public void register(String userName, String password, Callback callback) {
        if (userName == null || !userName.matches("\\w+")) {
            callback.onError(205, "illegal user name");
        } else if (!registered.add(userName)) {
            callback.onError(203, "user already exists");
        } else {
            callback.onSuccess();
        }
    }

    public void login(String userName, String password, Callback callback) {
        if (!registered.contains(userName)) {
            callback.onError(204, "user not found");
            return;
        }
        user = userName;
        callback.onSuccess();
        for (ConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
    }

    /** The service account to use; no service is reached here, so it is not kept. */
    public static class Options {
        public Options setAppkey(String appKey) {
            return this;
        }

        public Options setTenantId(String tenantId) {
            return this;
        }
    }

    public interface ConnectionListener {
        void onConnected();

        void onDisconnected(int errorCode);
    }
}
