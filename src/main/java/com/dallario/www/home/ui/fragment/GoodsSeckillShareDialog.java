/*
 * Shows a full-screen dialog that shares a flash-sale item through Umeng to WeChat, WeChat
 * Moments, QQ or QZone, or saves a poster card of the item as a JPEG. The share strings and the
 * video flag must be set before the dialog is first shown, because onCreate reads them once to
 * build the web share object and to decide whether the download button appears. setGoodsBean fills
 * views bound in onCreate, so it must run after creation and after setShareUrl, since the QR code
 * encodes shareUrl. The download button opens a loading dialog, waits one second, snapshots the
 * card and passes the bitmap to saveImageToGallery, which closes that loading dialog.
 */
package com.dallario.www.home.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.GoodsSeckillBean;
import com.dallario.www.login.akey.AppUtils;
import com.dallario.www.util.GlideLoadUtil;
import com.dallario.www.util.OmnipotentUtils;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.util.ZXingUtils;
import com.dallario.www.widget.view.LoadingDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * Implements CustomAdapt so the AndroidAutoSize library scales this dialog from the design size
 * returned at the bottom of the class.
 */
public class GoodsSeckillShareDialog extends Dialog implements CustomAdapt {

    /**
     * All four share handlers resolve their Activity from this view, so it must be bound before
     * any handler runs.
     */
    LinearLayout weChatLayout;
    private LinearLayout circleLayout;
    private LinearLayout qqLayout;
    private LinearLayout zoneLayout;

    /**
     * Made visible in initView only when isVideo was true at creation; otherwise it keeps the
     * visibility from the layout.
     */
    private LinearLayout downlaodLayout;

    private GoodsSeckillBean goodsDeatailBean;

    private ImageView share_goods_img;
    private TextView share_goods_name;
    private TextView share_goods_price;
    private TextView share_goods_origin_price;
    private ImageView share_goods_scan_img;
    private RelativeLayout share_goods_scan_rela;


    public BtnClick btnClick;

    /**
     * This card is rendered into the bitmap that the download button saves.
     */
    CardView share_goods_card_view;

    /**
     * A new instance is created on each download click, and saveImageToGallery dismisses it, so
     * the save relies on the download handler having set it first.
     */
    private LoadingDialog loadingDialog;

    /**
     * Built once in initView, so it is null before onCreate; in that state the share buttons only
     * dismiss.
     */
    private UMWeb umWeb;

    private Context mContext;
    private FragmentManager manager;

    private TextView line;

    private Bitmap viewBitmap;


    /**
     * Receives Umeng's result callbacks for every share started from this dialog.
     */
    private UMShareListener shareListener;

    public GoodsSeckillShareDialog(Context context, UMShareListener umShareListener, FragmentManager manager) {
        super(context, R.style.MyDialogOne);
        mContext = context;
        this.manager = manager;
        shareListener = umShareListener;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Read only once, in initView, so it has no effect after the dialog has been created.
     */
    public void setVideo(boolean video) {
        isVideo = video;
    }

    private boolean isVideo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_share_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        AppUtils.transparencyBar(getWindow());
        // 设置点击弹窗外，可以被取消
        setCanceledOnTouchOutside(true);
        // initView must run first because initEvent attaches listeners to the views it binds; in
        // the other order the listener calls would hit null fields.
        initView();
        initEvent();
    }


    private void initEvent() {
        // The dialog closes whether or not a share started; with no umWeb, a tap just dismisses.
        weChatLayout.setOnClickListener(v -> {
            if (umWeb != null) {
                new ShareAction(getActivity(weChatLayout)).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withText("hello")
                        .withMedia(umWeb)
                        .setCallback(shareListener)
                        .share();
            }
            dismiss();
        });
        circleLayout.setOnClickListener(v -> {
            if (umWeb != null) {
                // This handler also resolves the Activity from weChatLayout; every button belongs
                // to the same dialog, so they all reach the same Activity.
                new ShareAction(getActivity(weChatLayout)).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withText("hello")
                        .withMedia(umWeb)
                        .setCallback(shareListener)
                        .share();
            }
            dismiss();
        });
        qqLayout.setOnClickListener(v -> {
            if (umWeb != null) {
                new ShareAction(getActivity(weChatLayout)).setPlatform(SHARE_MEDIA.QQ)
                        .withText("hello")
                        .withMedia(umWeb)
                        .setCallback(shareListener)
                        .share();
            }
            dismiss();
        });
        zoneLayout.setOnClickListener(v -> {
            if (umWeb != null) {
                new ShareAction(getActivity(weChatLayout)).setPlatform(SHARE_MEDIA.QZONE)
                        .withText("hello")
                        .withMedia(umWeb)
                        .setCallback(shareListener)
                        .share();
            }
            dismiss();
        });
        downlaodLayout.setOnClickListener(v -> {

            // Each click replaces the field, so saveImageToGallery only dismisses the latest
            // loading dialog.
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.show();

            // A single one-second interval, so onTick does no work and the capture happens only in
            // onFinish. start() returns at once, so the dismiss() below runs before the capture.
            new CountDownTimer(1 * 1000, 1 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // The card is made visible before capture. The drawing-cache result is
                    // discarded, and the saved pixels come from loadBitmapFromView.
                    share_goods_card_view.setVisibility(View.VISIBLE);
                    share_goods_card_view.setDrawingCacheEnabled(true);
                    share_goods_card_view.getDrawingCache();
                    saveImageToGallery(getActivity(weChatLayout), loadBitmapFromView(share_goods_card_view));
                }
            }.start();

            // Runs right away, about one second before onFinish, so the snapshot is taken from the
            // views of a dismissed dialog.
            dismiss();
        });
    }

    /**
     * Uses the view's current size, fills it with white, lays the view out at the origin and draws
     * it. A view that was never laid out has width or height 0, and createBitmap then throws
     * IllegalArgumentException.
     */
    final Bitmap loadBitmapFromView(View v) {
        int width = v.getWidth();
        int height = v.getHeight();
        // ARGB_8888 uses 4 bytes per pixel; a 600 by 900 card takes 600 × 900 × 4 = 2,160,000
        // bytes.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        // JPEG has no alpha channel, so the white fill makes transparent areas such as rounded
        // card corners save as white instead of black.
        c.drawColor(Color.WHITE);
        v.layout(0, 0, width, height);
        v.draw(c);
        return bitmap;
    }

    private void setViewSize(View view) {
        DisplayMetrics dm = new DisplayMetrics();
        Activity mActivity = getActivity(weChatLayout);
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        layoutView(view, dm.widthPixels, dm.heightPixels);
    }

    private void layoutView(View v, int width, int height) {
        v.layout(0, 0, width, height);
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    public static Bitmap createBitmapFromView(View view) {
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
        }

        view.clearFocus();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            canvas.setBitmap(null);
        }
        return bitmap;
    }

    // 保存图片到本地相册
    public boolean saveImageToGallery(Context context, Bitmap bmp) {
        // Below API 23 the file goes straight to the public DCIM/dallario folder and the result of
        // compress is returned directly. mkdir creates only the last folder level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "dallario";
            File saveFileDir = new File(savePath);
            if (!saveFileDir.exists()) {
                saveFileDir.mkdir();
            }
            // The name is the current epoch milliseconds plus .jpg, so two saves in the same
            // millisecond would write to the same file.
            String filename = System.currentTimeMillis() + ".jpg";
            File file = new File(saveFileDir, filename);
            // try-with-resources closes the stream again after the explicit close below; a second
            // close on a FileOutputStream does nothing.
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                // 保存图片
                boolean isSaveSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60, outputStream);
                // 刷新流
                outputStream.flush();
                // 关闭流
                outputStream.close();

                Uri uri = Uri.fromFile(file);// 发送广播
                // Asks the media scanner to index the new file so that gallery apps list it.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

                // Dismissed before the outcome toast, on both the success and the compress-failure
                // branches.
                loadingDialog.dismiss();

                if (isSaveSuccess) {
                    ToastUtils.show(getContext(), "保存成功");
                    return true;
                } else {
                    ToastUtils.show(getContext(), "保存失败");
                    return false;
                }

            } catch (IOException e) {
                loadingDialog.dismiss();
                ToastUtils.show(getContext(), "保存失败");
                e.printStackTrace();
                return false;
            }

        } else {
            // From API 23 onward the save runs only inside the permission callback, so this branch
            // returns before the file exists.
            String[] permArr = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,//读权限
                    Manifest.permission.WRITE_EXTERNAL_STORAGE//写权限
            };
            OmnipotentUtils omnipotentUtils = new OmnipotentUtils();
            omnipotentUtils.setMyPermission(new OmnipotentUtils.MyPermission() {
                @Override
                public void permissionIsOk() {
                    // Index 0 of getExternalFilesDirs is the app's directory on primary external
                    // storage, and dallario is appended under it.
                    String savePath = ContextCompat.getExternalFilesDirs(BaseApp.getContext(), null)[0].getAbsolutePath()
                            + File.separator + "dallario";
                    File saveFileDir = new File(savePath);
                    if (!saveFileDir.exists()) {
                        saveFileDir.mkdir();
                    }
                    String filename = System.currentTimeMillis() + ".jpg";
                    File file = new File(saveFileDir, filename);
                    try (FileOutputStream outputStream = new FileOutputStream(file)) {
                        // 保存图片
                        boolean isSaveSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60, outputStream);
                        // 刷新流
                        outputStream.flush();
                        // 关闭流
                        outputStream.close();

                        // 插入系统相册
                        MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), filename, null);

                        Uri uri = Uri.fromFile(file);// 发送广播
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

                        if (isSaveSuccess) {
                            ToastUtils.show(BaseApp.getContext(), "保存成功");
                        } else {
                            ToastUtils.show(BaseApp.getContext(), "保存失败");
                        }
                        loadingDialog.dismiss();

                    } catch (IOException e) {
                        loadingDialog.dismiss();
                        ToastUtils.show(BaseApp.getContext(), "保存失败");
                        e.printStackTrace();
                    }
                }
            });
            // The context is cast to AppCompatActivity; the download handler passes
            // getActivity(weChatLayout), so the dialog has to be hosted by an AppCompatActivity or
            // this cast throws ClassCastException.
            omnipotentUtils.applyForPermission((AppCompatActivity) context, permArr,
                    "未取得您的存储空间使用权限,\n" +
                            "此功能无法使用,请前往应用权限设置打开权限!");
            // Runs right after the permission request, so the loading dialog can close before
            // permissionIsOk saves; that callback dismisses it again.
            loadingDialog.dismiss();


            // On this path the outcome reaches the user only through the callback's toasts; the
            // return value is always false.
            return false;
        }

    }


    /**
     * 展示布局和数据
     */
    private void initView() {
        // 绑定布局
        circleLayout = (LinearLayout) findViewById(R.id.share_circle_layout);
        weChatLayout = findViewById(R.id.share_wechat_layout);
        qqLayout = (LinearLayout) findViewById(R.id.share_qq_layout);
        zoneLayout = (LinearLayout) findViewById(R.id.share_zone_layout);
        downlaodLayout = (LinearLayout) findViewById(R.id.share_download_layout);

        // The download button is shown only for the video case, using the flag value present at
        // creation time.
        if (isVideo) {
            downlaodLayout.setVisibility(View.VISIBLE);
        }

        share_goods_scan_rela = (RelativeLayout) findViewById(R.id.share_goods_scan_rela);
        share_goods_card_view = (CardView) findViewById(R.id.share_goods_card_view);
        share_goods_img = (ImageView) findViewById(R.id.share_goods_img);
        share_goods_name = (TextView) findViewById(R.id.share_goods_name);
        share_goods_price = (TextView) findViewById(R.id.share_goods_price);
        share_goods_origin_price = (TextView) findViewById(R.id.share_goods_origin_price);
        share_goods_scan_img = (ImageView) findViewById(R.id.share_goods_scan_img);

        // setFlags replaces the whole paint flag set with exactly these two, giving
        // struck-through, antialiased text for the original price.
        share_goods_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线

        ImageView imageView = (ImageView) findViewById(R.id.bargain_share_cha_hao);
        imageView.setOnClickListener((view) -> {
            dismiss();
        });

        // Tapping the dark backdrop closes the dialog, the same as the close icon above it.
        LinearLayout dialog_black = (LinearLayout) findViewById(R.id.dialog_black);
        dialog_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        // 创建缩略图
        UMImage image = new UMImage(getActivity(weChatLayout), shareThumb);

        //创建网页分享对象
        umWeb = new UMWeb(shareUrl);
        // The title, thumbnail and description are copied in here once; calling the setters after
        // onCreate does not change the shared page.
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


    /**
     * These default to empty strings. initView reads all four, and setGoodsBean reads shareUrl
     * again.
     */
    private String shareTitle = "";
    private String shareThumb = "";
    private String shareDescription = "";
    private String shareUrl = "";

    private String videoUrl = "";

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
     * Needs goodsBean.getData().getDetail() to be non-null and the views to be bound by onCreate.
     * A price of "99.00" is shown as "￥99.00", and the original price is shown unchanged with the
     * strike-through set in initView.
     */
    public void setGoodsBean(GoodsSeckillBean goodsBean) {
        goodsDeatailBean = goodsBean;

        GoodsSeckillBean.DataBean.DetailBean detailBean = goodsBean.getData().getDetail();

        GlideLoadUtil glideLoadUtil = new GlideLoadUtil(getContext());
        glideLoadUtil.loadImage(detailBean.getCover_pic(), share_goods_img);
        share_goods_name.setText(detailBean.getName());
        share_goods_price.setText("￥" + detailBean.getPrice());
        share_goods_origin_price.setText(detailBean.getOriginal_price());

        //获取扫码二维码
        Bitmap scanBmp = ZXingUtils.generateBitmap(shareUrl, 256, 256, true);
        // The QR bitmap is 256 by 256 and encodes the current shareUrl, so setShareUrl has to come
        // before this call for the code to point at the shared page.
        Glide.with(getContext()).load(scanBmp).into(share_goods_scan_img);
    }


    /**
     * Unwraps the ContextWrapper chain until it finds an Activity. For example, a dialog context
     * that is a theme wrapper around an Activity fails the check once, is unwrapped, and then
     * returns the Activity. If no Activity is found, the root view's context is cast instead,
     * which throws ClassCastException when that context is not an Activity.
     */
    public static Activity getActivity(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) view.getRootView().getContext();
    }


    // 在此处修改设计图的宽高数值；
    @Override
    public float getSizeInDp() {
        //设计图尺寸的高
        return 667f;
    }

    /**
     * Together with the 667 above, the dialog is scaled by screen height, not width.
     */
    @Override
    public boolean isBaseOnWidth() {
        //如果设计图尺寸是按照高来设计的,那么这里是 false
        return false;
    }

}
