/*
 * The content fields are read when a share row is tapped, not when the sheet is created, so the
 * setters may run before or after show() as long as they run before that tap. Fields that are
 * never set share as empty text and a null bitmap. onCreate stretches the window over the whole
 * screen, and the backdrop and the close icon both dismiss it.
 */
package com.dallario.www.mine.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;

import com.dallario.www.R;
import com.dallario.www.login.akey.AppUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Share sheet of the invite screen. WeChat and Moments get the chosen poster as an image; QQ and
 * Qzone get the invite link with its title and description and the poster as its thumbnail. Every
 * share reports to the listener and closes the sheet.
 */
public class FriendsShareDialog extends Dialog {
    private final Activity activity;
    private final UMShareListener shareListener;
    private String shareTitle = "";
    private String shareDescription = "";
    private String shareUrl = "";
    private Bitmap viewBitmap;

    public FriendsShareDialog(Activity activity, UMShareListener umShareListener) {
        super(activity, R.style.MyDialogOne);
        this.activity = activity;
        this.shareListener = umShareListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.look_share_dialog);
        // The window fills the screen so the layout's own backdrop (dialog_black) covers it and
        // can catch dismissing taps.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        AppUtils.transparencyBar(getWindow());
        setCanceledOnTouchOutside(true);
        findViewById(R.id.dialog_black).setOnClickListener(v -> dismiss());
        findViewById(R.id.bargain_share_cha_hao).setOnClickListener(v -> dismiss());
        onShare(R.id.share_wechat_layout, SHARE_MEDIA.WEIXIN, false);
        onShare(R.id.share_circle_layout, SHARE_MEDIA.WEIXIN_CIRCLE, false);
        onShare(R.id.share_qq_layout, SHARE_MEDIA.QQ, true);
        onShare(R.id.share_zone_layout, SHARE_MEDIA.QZONE, true);
    }

    private void onShare(int id, SHARE_MEDIA platform, boolean asLink) {
        findViewById(id).setOnClickListener(v -> {
            // The poster is wrapped from the current viewBitmap on each tap, so a bitmap set after
            // the sheet opened is the one shared.
            UMImage poster = new UMImage(activity, viewBitmap);
            ShareAction action = new ShareAction(activity).setPlatform(platform).setCallback(shareListener);
            if (asLink) {
                UMWeb web = new UMWeb(shareUrl);
                web.setTitle(shareTitle);
                web.setDescription(shareDescription);
                web.setThumb(poster);
                action.withMedia(web);
            } else {
                action.withMedia(poster);
            }
            // share() does not wait for the result; the outcome reaches shareListener, while the
            // sheet closes right away.
            action.share();
            dismiss();
        });
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setViewBitmap(Bitmap viewBitmap) {
        this.viewBitmap = viewBitmap;
    }
}
