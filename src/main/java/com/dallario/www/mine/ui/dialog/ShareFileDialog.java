/*
 * Full-screen share panel that sends a web link or a bitmap through the Umeng share SDK, and
 * offers a download row for videos. Callers set the title, thumbnail, description, URL, image and
 * video flag before the first show(). onCreate reads isVideo once, and the click handlers read the
 * share fields at tap time. The link rows call buildWeb to wrap the fields in a UMWeb and share it
 * with the supplied UMShareListener. The image row shares the bitmap directly. getActivity finds
 * the Activity that ShareAction needs from a view's context chain.
 */
package com.dallario.www.mine.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.dallario.www.R;
import com.dallario.www.login.akey.AppUtils;
import com.dallario.www.look.ui.view.LookShareDialog;
import com.dallario.www.util.OmnipotentUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareFileDialog extends Dialog {
    private Context mContext;
    private FragmentManager manager;
    private LinearLayout circleLayout;
    private LinearLayout weChatLayout;
    private LinearLayout qqLayout;
    private LinearLayout zoneLayout;
    private LinearLayout downlaodLayout;
    /**
     * Read only in initView, so it must be set before the first show(); changing it later has no
     * effect on the visible rows.
     */
    private boolean isVideo=false;

    private UMImage umImage;
    /**
     * Built by buildWeb and kept between taps; it stays null until a tap happens while shareUrl is
     * non-empty.
     */
    private UMWeb umWeb;
    private UMShareListener shareListener;
    /**
     * The share fields default to empty strings. buildWeb skips the whole web share when shareUrl
     * is empty, and skips only the thumbnail when shareThumb is empty.
     */
    private String shareTitle="";
    private String shareThumb="";
    private String shareDescription="";
    private String shareUrl="";
    private String videoUrl="";
    private TextView line;
    /**
     * Image for the SHARE_MEDIA.WEIXIN row, set through setShareImg and read when that row is
     * tapped.
     */
    private Bitmap bitmap;

    public void setVideoUrl(String  videoUrl){
        this.videoUrl=videoUrl;
    }
    public void setVideo(boolean video) {
        isVideo = video;
    }

    /**
     * The listener is attached only to the link shares (circle, QQ and QZONE rows), not to the
     * image share.
     */
    public ShareFileDialog(Context context, UMShareListener umShareListener , FragmentManager f) {
        super(context, R.style.MyDialogOne);
        mContext=context;
        manager=f;
        this.shareListener=umShareListener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.look_share_dialog);
        // MATCH_PARENT in both directions lets the backdrop fill the screen, so taps outside the
        // panel land on dialog_black.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        AppUtils.transparencyBar(getWindow());
        setCanceledOnTouchOutside(true);
        initView();
        initEvent();

    }

    private void initEvent() {
        weChatLayout.setOnClickListener(v -> {
            // Shares the bitmap with no callback set, and this handler leaves the dialog open,
            // unlike the link rows.
            UMImage image = new UMImage(getActivity(weChatLayout), bitmap);
            new ShareAction(getActivity(weChatLayout))
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .withMedia(image)
                    .share();
        });
        circleLayout.setOnClickListener(view -> {
            // The web share runs only when a share URL is set (buildWeb makes umWeb from the share
            // fields at tap time). The dialog dismisses either way.
            buildWeb();
            if(umWeb!=null){
                // Every row lives in the same dialog window, so resolving the Activity from
                // weChatLayout gives the same Activity as any other row would.
                new ShareAction(getActivity(weChatLayout))
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withText("hello")
                        .withMedia(umWeb)
                        .setCallback(shareListener)
                        .share();
            }

            dismiss();
        });
        // Same flow as the circle row, but targets SHARE_MEDIA.QQ.
        qqLayout.setOnClickListener(view -> {
            buildWeb();
            if(umWeb!=null){
                new ShareAction(getActivity(weChatLayout))
                        .setPlatform(SHARE_MEDIA.QQ)
                        .withText("hello")
                        .withMedia(umWeb)
                        .setCallback(shareListener)
                        .share();
            }
            dismiss();
        });
        zoneLayout.setOnClickListener(view -> {
            buildWeb();
            if(umWeb!=null){
                new ShareAction(getActivity(weChatLayout)).setPlatform(SHARE_MEDIA.QZONE)
                        .withText("hello")
                        .withMedia(umWeb)
                        .setCallback(shareListener)
                        .share();
            }

            dismiss();
        });

        // Download needs WRITE_EXTERNAL_STORAGE. The dialog calls showDownloadDialog and dismisses
        // only when the permission callback reports success.
        downlaodLayout.setOnClickListener(v -> {
            OmnipotentUtils omnipotentUtils = new OmnipotentUtils();
            omnipotentUtils.setMyPermission(new OmnipotentUtils.MyPermission() {
                @Override
                public void permissionIsOk() {
                    showDownloadDialog("download");
                    dismiss();
                }
            });
            // The cast requires the dialog to have been built with an AppCompatActivity; any other
            // Context throws ClassCastException here.
            omnipotentUtils.applyForPermission((AppCompatActivity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, "未取得您的存储空间使用权限,\n此功能无法使用,请前往应用权限设置打开权限!");
        });

    }


    private void initView() {
        circleLayout = findViewById(R.id.share_circle_layout);
        weChatLayout = findViewById(R.id.share_wechat_layout);
        qqLayout = findViewById(R.id.share_qq_layout);
        zoneLayout = findViewById(R.id.share_zone_layout);
        downlaodLayout=findViewById(R.id.share_download_layout);
        RelativeLayout dialogBlank=findViewById(R.id.dialog_black);
        LinearLayout controller=findViewById(R.id.share_dialog_controller);
        // The backdrop covers the whole window, so any tap outside the panel closes the dialog.
        dialogBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Swallow clicks on the panel so they don't reach the backdrop
        controller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // This only turns the row on; with isVideo false, the row keeps whatever visibility the
        // layout gives it.
        if(isVideo){
            downlaodLayout.setVisibility(View.VISIBLE);
        }
        ImageView chahao=findViewById(R.id.bargain_share_cha_hao);
        chahao.setOnClickListener(view -> {
            dismiss();
        });
    }


    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String theme) {
        this.shareTitle = theme;
    }

    public String getShareThumb() {
        return shareThumb;
    }

    public void setShareThumb(String shareThumb) {
        this.shareThumb = shareThumb;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public void setShareDescription(String description) {
        this.shareDescription = description;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String url) {
        this.shareUrl = url;
    }

    public LookShareDialog.BtnClick getBtnClick() {
        return btnClick;
    }

    public void setBtnClick(LookShareDialog.BtnClick btnClick) {
        this.btnClick = btnClick;
    }

    public LookShareDialog.BtnClick btnClick;

    public interface BtnClick {
        void onClick();
    }

    public void setShareImg(Bitmap bitmap) {
        this.bitmap=bitmap;
    }

    // Walks the ContextWrapper chain to find the hosting Activity
    public static Activity getActivity(View view) {
        Context context = view.getContext();
        // Each pass strips one wrapper. For example, a ContextThemeWrapper around an Activity
        // returns that Activity on the second pass. If no Activity is found, the root view's
        // context is cast, which throws ClassCastException when it is not an Activity either.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) view.getRootView().getContext();
    }

    private void buildWeb() {
        // A null or empty URL returns early and leaves umWeb unchanged, null if no earlier tap
        // built one.
        if (shareUrl == null || shareUrl.isEmpty()) {
            return;
        }
        umWeb = new UMWeb(shareUrl);
        umWeb.setTitle(shareTitle);
        umWeb.setDescription(shareDescription);
        if (shareThumb != null && !shareThumb.isEmpty()) {
            // The thumbnail string is passed to UMImage as given, with mContext.
            umWeb.setThumb(new UMImage(mContext, shareThumb));
        }
    }

    public void showDownloadDialog(String url){

    }

}
