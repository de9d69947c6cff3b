/*
 * Share dialog that builds one web-link payload from the title, thumbnail, description and URL set
 * on it, then sends it through the Umeng ShareAction API to WeChat, WeChat Moments, QQ or QZone.
 * The setters and setVideo must be called before the dialog is first created, because onCreate
 * reads them only once, in initView, to build umWeb and to decide whether the download row shows.
 * Each share button starts a share and then dismisses the dialog. The download row first asks for
 * storage permission and goes on only once it is granted.
 */
package com.dallario.www.look.ui.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.dallario.www.R;
import com.dallario.www.login.akey.AppUtils;
import com.dallario.www.util.OmnipotentUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class LookShareDialog extends Dialog {
    private UMWeb umWeb;
    private UMShareListener shareListener;
    private Context mContext;
    private FragmentManager manager;
    private LinearLayout circleLayout;
    private LinearLayout weChatLayout;
    private LinearLayout qqLayout;
    private LinearLayout downlaodLayout;
    private LinearLayout zoneLayout;
    private TextView line;
    /**
     * Read only in initView. When true the download row is made visible; otherwise the layout's
     * own visibility for that row is left as it is.
     */
    private boolean isVideo = false;
    /**
     * Payload inputs for umWeb. They are read only when the dialog is created, so setter calls
     * made after that never reach the payload.
     */
    private String shareTitle = "", shareThumb = "", shareDescription = "", shareUrl = "";
    private String videoUrl = "";


    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }


    public void setVideo(boolean video) {
        isVideo = video;
    }

    /**
     * The context is later cast to AppCompatActivity when the download row asks for permission, so
     * it must be one for that row to work. The listener receives the result of every share started
     * here.
     */
    public LookShareDialog(Context context, UMShareListener shareListener, FragmentManager manager) {
        super(context, R.style.MyDialogOne);
        this.mContext = context;
        this.manager = manager;
        this.shareListener = shareListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.look_share_dialog);
        // Makes the dialog window fill the screen instead of wrapping its content, so the
        // full-screen layout and its background area are shown edge to edge.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        AppUtils.transparencyBar(getWindow());
        this.setCanceledOnTouchOutside(true);
        // initView must run before initEvent, because the listeners are attached to the views it
        // looks up and umWeb must exist before any button can share it.
        initView();
        initEvent();
    }

    private void initEvent() {
        // The four share handlers differ only in platform. Each resolves the host activity from
        // weChatLayout, passes the same umWeb and shareListener, and dismisses the dialog whether
        // or not a share was started.
        weChatLayout.setOnClickListener(view -> {
            if (umWeb != null) {
                new ShareAction(getActivity(weChatLayout)).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withText("hello")
                        .withMedia(umWeb)
                        .setCallback(shareListener)
                        .share();
            }
            dismiss();

        });

        circleLayout.setOnClickListener(view -> {
            if (umWeb != null) {
                new ShareAction(getActivity(weChatLayout)).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withText("hello")
                        .withMedia(umWeb)
                        .setCallback(shareListener)
                        .share();
            }
            dismiss();
        });

        qqLayout.setOnClickListener(view -> {
            if (umWeb != null) {
                new ShareAction(getActivity(weChatLayout)).setPlatform(SHARE_MEDIA.QQ)
                        .withText("hello")
                        .withMedia(umWeb)
                        .setCallback(shareListener)
                        .share();
            }
            dismiss();
        });

        zoneLayout.setOnClickListener(view -> {
            if (umWeb != null) {
                new ShareAction(getActivity(weChatLayout)).setPlatform(SHARE_MEDIA.QZONE)
                        .withText("hello")
                        .withMedia(umWeb)
                        .setCallback(shareListener)
                        .share();
            }
            dismiss();
        });

        // Download needs storage permission first. Dismissal happens only inside the granted
        // callback, so a refused request leaves the dialog open.
        downlaodLayout.setOnClickListener(view -> {
            OmnipotentUtils utils = new OmnipotentUtils();
            utils.setMyPermission(new OmnipotentUtils.MyPermission() {
                @Override
                public void permissionIsOk() {
                    //下载
                    showDownloadDialog("download");
                    dismiss();
                }
            });
            // Throws ClassCastException if the dialog was built with a context that is not an
            // AppCompatActivity.
            utils.applyForPermission((AppCompatActivity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, "未取得您的存储空间使用权限,\n此功能无法使用,请前往应用权限设置打开权限!");
        });
    }


    private void initView() {
        circleLayout = findViewById(R.id.share_circle_layout);
        weChatLayout = findViewById(R.id.share_wechat_layout);
        qqLayout = findViewById(R.id.share_qq_layout);
        zoneLayout = findViewById(R.id.share_zone_layout);
        downlaodLayout = findViewById(R.id.share_download_layout);
        if (isVideo) {
            downlaodLayout.setVisibility(View.VISIBLE);
        }
        ImageView imageView = findViewById(R.id.bargain_share_cha_hao);
        imageView.setOnClickListener(v -> dismiss());

        // Tapping this background area dismisses the dialog, in addition to the
        // canceled-on-touch-outside setting.
        RelativeLayout relativeLayout = findViewById(R.id.dialog_black);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Built once, at creation, from the current field values; later setter calls leave this
        // umWeb unchanged.
        UMImage image = new UMImage(getActivity(weChatLayout), shareThumb);
        umWeb = new UMWeb(shareUrl);
        umWeb.setTitle(shareTitle);//标题
        umWeb.setThumb(image);  //缩略图
        umWeb.setDescription(shareDescription);//描述
    }


    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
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

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }


    public BtnClick btnClick;

    public interface BtnClick {
        void onClick();
    }

    public BtnClick getBtnClick() {
        return btnClick;
    }

    public void setBtnClick(BtnClick btnClick) {
        this.btnClick = btnClick;
    }

    /**
     * Walks the ContextWrapper chain from the view's context until it meets an Activity, because a
     * view's context may be a wrapper around the activity, such as a themed context.
     */
    public static Activity getActivity(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Fallback when no Activity is in the chain: the root view's context is cast directly,
        // which throws ClassCastException if it is not an Activity either.
        return (Activity) view.getRootView().getContext();
    }

    public void showDownloadDialog(String method) {
    }
}
