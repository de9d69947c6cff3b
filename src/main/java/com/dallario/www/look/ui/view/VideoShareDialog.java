/*
 * Share dialog that sends one Umeng web payload to WeChat, WeChat Moments, QQ or QZone, and always
 * shows a download row that fetches the file at videoUrl to device storage. Title, thumbnail,
 * description and URL must be set before the dialog is first created, since initView reads them
 * once; videoUrl is read later, when a download starts. A download click first requests storage
 * permission. It then opens a horizontal progress dialog, hands the transfer to DownloadUtil and
 * reacts to its success, progress and failure callbacks. On success it finally asks the media
 * scanner to index the saved file.
 */
package com.dallario.www.look.ui.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.login.akey.AppUtils;
import com.dallario.www.util.DownloadUtil;
import com.dallario.www.util.OmnipotentUtils;
import com.dallario.www.util.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.Calendar;

public class VideoShareDialog extends Dialog {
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
    private boolean isVideo = false;
    /**
     * Read once in initView at creation; changes after that do not reach umWeb.
     */
    private String shareTitle = "", shareThumb = "", shareDescription = "", shareUrl = "";
    /**
     * Read only when a download starts, so it may be set at any time before the download row is
     * tapped. Its last path segment becomes the saved file name.
     */
    private String videoUrl = "";


    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }


    public void setVideo(boolean video) {
        isVideo = video;
    }

    /**
     * The context is cast to AppCompatActivity for the permission request, so the download row
     * needs one.
     */
    public VideoShareDialog(Context context, UMShareListener shareListener, FragmentManager manager) {
        super(context, R.style.MyDialogOne);
        this.mContext = context;
        this.manager = manager;
        this.shareListener = shareListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.look_share_dialog);
        // Makes the dialog window fill the screen instead of wrapping its content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        AppUtils.transparencyBar(getWindow());
        this.setCanceledOnTouchOutside(true);
        // initView must run first: the listeners in initEvent are attached to the views it looks
        // up, and the share handlers need umWeb.
        initView();
        initEvent();
    }

    private void initEvent() {
        // The four share handlers differ only in platform. Each resolves the activity from
        // weChatLayout, shares the same umWeb with shareListener, and dismisses the dialog even
        // when no share was started.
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

        // The transfer starts only from the granted-permission callback; a refused request leaves
        // the share dialog open with nothing downloaded.
        downlaodLayout.setOnClickListener(view -> {
            OmnipotentUtils utils = new OmnipotentUtils();
            utils.setMyPermission(new OmnipotentUtils.MyPermission() {
                @Override
                public void permissionIsOk() {
                    showDownloadDialog("download");
                    // The share dialog closes right after the download starts. The progress dialog
                    // belongs to the host activity, so it stays on screen.
                    dismiss();
                }
            });
            utils.applyForPermission((AppCompatActivity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, "未取得您的存储空间使用权限,\n此功能无法使用,请前往应用权限设置打开权限!");
        });
    }

    public void showDownloadDialog(String method) {
        // Created with the host activity rather than this dialog, so its window does not depend on
        // the share dialog, which is dismissed just after this call.
        ProgressDialog dialog = new ProgressDialog(getActivity(downlaodLayout));
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCanceledOnTouchOutside(false);
        // Back can close the progress dialog, but nothing here cancels the transfer, so the
        // success or failure callback still arrives afterwards.
        dialog.setCancelable(true);
        dialog.setTitle("正在下载中");
        dialog.setMessage("请稍后...");
        dialog.setProgress(0);
        // onDownloading passes its value straight to setProgress, so the bar reads it on this 0 to
        // 100 scale.
        dialog.setMax(100);
        dialog.show();
        Calendar calendar = Calendar.getInstance();
        long time = calendar.getTimeInMillis();
        // String.split drops trailing empty pieces, so a/v/clip.mp4 gives clip.mp4 and a/v/ gives
        // v; a videoUrl without any slash is used whole.
        final String[] s = videoUrl.split("/");
        String fileName = s[s.length - 1];
        // Success and failure post their UI work through runOnUiThread, while progress values are
        // applied directly on whichever thread calls onDownloading.
        DownloadUtil.get().download(getContext(), videoUrl, "/download/", fileName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                getActivity(downlaodLayout).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        ToastUtils.show(BaseApp.getContext(), "下载成功");
                        //扫描
                        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                            return;
                        // The scan path is built here on its own, from the external storage root,
                        // then Download/download/, then the file name; it is not taken from
                        // DownloadUtil.
                        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/Download/" + "download" + "/" + fileName);
                        // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index this one
                        // file, so it can appear in media apps.
                        getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    }
                });
            }

            @Override
            public void onDownloading(int progress) {
                dialog.setProgress(progress);
            }

            @Override
            public void onDownloadFailed() {
                // On failure the toast is shown and the progress dialog closed; no file path is
                // scanned.
                getActivity(downlaodLayout).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(BaseApp.getContext(), "下载失败");
                        dialog.dismiss();
                    }
                });

            }
        });
    }


    private void initView() {
        circleLayout = findViewById(R.id.share_circle_layout);
        weChatLayout = findViewById(R.id.share_wechat_layout);
        qqLayout = findViewById(R.id.share_qq_layout);
        zoneLayout = findViewById(R.id.share_zone_layout);
        downlaodLayout = findViewById(R.id.share_download_layout);
        // The download row is always shown here, with no isVideo check. No background tap listener
        // is set, so outside dismissal relies on setCanceledOnTouchOutside.
        downlaodLayout.setVisibility(View.VISIBLE);
        ImageView imageView = findViewById(R.id.bargain_share_cha_hao);
        imageView.setOnClickListener(v -> dismiss());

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


    public LookShareDialog.BtnClick btnClick;

    public interface BtnClick {
        void onClick();
    }

    public LookShareDialog.BtnClick getBtnClick() {
        return btnClick;
    }

    public void setBtnClick(LookShareDialog.BtnClick btnClick) {
        this.btnClick = btnClick;
    }

    /**
     * Walks the ContextWrapper chain from the view's context until an Activity is found, because a
     * view's context may wrap the activity.
     */
    public static Activity getActivity(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        // If no Activity is in the chain, the root view's context is cast directly, which throws
        // ClassCastException when it is not an Activity.
        return (Activity) view.getRootView().getContext();
    }
}
