package com.hyphenate.helpdesk.easeui;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.Message;

/**
 * The chat UI's shared state: the app context given at init, the provider that draws nick names
 * and avatars in the message list, and the notifier for new chat messages.
 */
public class UIProvider {
    private static final UIProvider instance = new UIProvider();
    private Notifier notifier;
    private UserProfileProvider userProfileProvider;

    public static UIProvider getInstance() {
        return instance;
    }

    public void init(Context context) {
        notifier = new Notifier(context.getApplicationContext());
    }

    public Notifier getNotifier() {
        return notifier;
    }

    public void setUserProfileProvider(UserProfileProvider userProfileProvider) {
        this.userProfileProvider = userProfileProvider;
    }

    public interface UserProfileProvider {
        void setNickAndAvatar(Context context, Message message, ImageView userAvatarView, TextView usernickView);
    }

    /**
     * New chat messages are announced in one notification with NOTIFY_ID.
     */
    public static class Notifier {
        public static final int NOTIFY_ID = 0x0155;
        private final NotificationManager notificationManager;

        Notifier(Context context) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // The user is looking at the app, so the chat notification is taken away.
        public void reset() {
            notificationManager.cancel(NOTIFY_ID);
        }
    }
}
