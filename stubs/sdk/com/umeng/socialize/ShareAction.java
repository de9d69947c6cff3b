// Stand-in for Umeng share's ShareAction (not served; the platforms' share SDKs are not rebuilt): share()
// hands the link, image or text to Android's share sheet (ACTION_SEND through a chooser titled with the
// platform) and reports onStart, then onResult once the sheet is up, or onError when it cannot be shown.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
    private String text;
    private UMWeb web;
    private UMImage image;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        if (web != null) {
            web.putInto(send);
        } else if (image != null) {
            image.putInto(send);
        } else {
            send.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (callback != null) {
            callback.onStart(platform);
        }
        try {
            activity.startActivity(Intent.createChooser(send, platform.toString()));
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(platform, e);
            }
            return;
        }
        if (callback != null) {
            callback.onResult(platform);
        }
    }
}
