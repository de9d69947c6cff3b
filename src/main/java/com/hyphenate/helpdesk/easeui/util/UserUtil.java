package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.Message;

public class UserUtil {

    /**
     * Shows the agent who sent a received chat message: the sender's name in the nick view. The
     * avatar view keeps what the caller set. Either view may be null.
     */
    public static void setAgentNickAndAvatar(Context context, Message message, ImageView userAvatarView, TextView usernickView) {
        if (usernickView != null) {
            usernickView.setText(message.from());
        }
    }
}
