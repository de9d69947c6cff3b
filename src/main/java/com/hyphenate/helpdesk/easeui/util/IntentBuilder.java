/*
 * Gathers the chat screen's settings as extras on a single Intent aimed at ChatActivity, through
 * chained setters that each return the builder. build hands back that same Intent and adds the
 * new-task flag when the context is not an Activity. The key constants are public, so ChatActivity
 * reads each extra back under the same name.
 */
package com.hyphenate.helpdesk.easeui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.helpdesk.easeui.ui.ChatActivity;
import com.hyphenate.helpdesk.model.VisitorInfo;

/**
 * Builds the Intent that opens the customer-service chat: the service account, the screen title,
 * who the visitor is, and the goods the visitor asks about (when there is one).
 */
public class IntentBuilder {
    public static final String SERVICE_IM_NUMBER = "service_im_number";
    public static final String TITLE_NAME = "title_name";
    public static final String VISITOR_INFO = "visitor_info";
    public static final String SHOW_AVATAR = "show_avatar";
    public static final String SHOW_USER_NICK = "show_user_nick";
    public static final String GOODS_ID = "goods_id";
    public static final String GOODS_NAME = "goods_name";
    /**
     * Some key strings differ from their constant names: GOODS_PRICE is stored under
     * goods_price_text and GOODS_URL under goods_cover. Readers must use the constants rather than
     * guess the keys.
     */
    public static final String GOODS_PRICE = "goods_price_text";
    public static final String GOODS_URL = "goods_cover";
    public static final String GOODS_SALE = "goods_sale";

    /**
     * Kept only so that build can test whether it is an Activity.
     */
    private final Context context;
    private final Intent intent;

    public IntentBuilder(Context context) {
        this.context = context;
        // Each builder wraps exactly one Intent. Calling build twice returns the same object, and
        // setters called after build still change it.
        this.intent = new Intent(context, ChatActivity.class);
    }

    public IntentBuilder setServiceIMNumber(String serviceIMNumber) {
        intent.putExtra(SERVICE_IM_NUMBER, serviceIMNumber);
        return this;
    }

    public IntentBuilder setTitleName(String titleName) {
        intent.putExtra(TITLE_NAME, titleName);
        return this;
    }

    /**
     * Put as an extra and read back in ChatActivity with getSerializableExtra and a cast to
     * VisitorInfo.
     */
    public IntentBuilder setVisitorInfo(VisitorInfo visitorInfo) {
        intent.putExtra(VISITOR_INFO, visitorInfo);
        return this;
    }

    public IntentBuilder setShowAvatar(boolean showAvatar) {
        intent.putExtra(SHOW_AVATAR, showAvatar);
        return this;
    }

    public IntentBuilder setShowUserNick(boolean showUserNick) {
        intent.putExtra(SHOW_USER_NICK, showUserNick);
        return this;
    }

    /**
     * ChatActivity shows the goods card only when this id is non-empty. Without it, the other
     * goods setters have no visible effect.
     */
    public IntentBuilder setGoods_id(String goodsId) {
        intent.putExtra(GOODS_ID, goodsId);
        return this;
    }

    public IntentBuilder setGoods_name(String goodsName) {
        intent.putExtra(GOODS_NAME, goodsName);
        return this;
    }

    public IntentBuilder setGoods_price(String goodsPrice) {
        intent.putExtra(GOODS_PRICE, goodsPrice);
        return this;
    }

    public IntentBuilder setGoods_url(String goodsUrl) {
        intent.putExtra(GOODS_URL, goodsUrl);
        return this;
    }

    public IntentBuilder setGoods_Sale(String goodsSale) {
        intent.putExtra(GOODS_SALE, goodsSale);
        return this;
    }

    /** Callers start it from the application context too, which needs a new task. */
    public Intent build() {
        // With an Activity context, no flag is added and the chat opens in the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
