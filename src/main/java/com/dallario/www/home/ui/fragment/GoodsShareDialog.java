/*
 * Shows a full-screen share sheet for a product: four platform buttons pass a Umeng UMWeb (link,
 * title, thumbnail, description) to ShareAction, and a download button draws a product card with a
 * QR code into a bitmap and saves it as a JPEG. Call the share setters and setVideo before show(),
 * because onCreate builds the UMWeb from the share fields and reads isVideo. Call setGoodsBean
 * after show(), because it fills views found in onCreate, and after setShareUrl, because it
 * encodes that URL in the QR code. The AutoSize CustomAdapt hooks scale the layout against a 667dp
 * design height.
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
import com.bumptech.glide.request.RequestOptions;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.GoodsDeatailBean;
import com.dallario.www.login.akey.AppUtils;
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

public class GoodsShareDialog extends Dialog implements CustomAdapt {

    /**
     * Besides being the WEIXIN button, this view is the anchor that getActivity uses to find the
     * host Activity for sharing, saving and reading screen metrics.
     */
    LinearLayout weChatLayout;
    private LinearLayout circleLayout, qqLayout, zoneLayout;

    private UMShareListener shareListener;

    /**
     * Made visible in onCreate only when isVideo is set; otherwise it keeps whatever visibility
     * the layout gives it.
     */
    private LinearLayout downlaodLayout;

    private FragmentManager manager;

    /**
     * A new one is created on each download tap, and saveImageToGallery dismisses it, so the save
     * path expects it to be non-null already.
     */
    private LoadingDialog loadingDialog;

    //分享标题
    private String shareTitle = "";
    //分享缩略图
    private String shareThumb = "";
    //分享文字描述
    private String shareDescription = "";
    //分享跳转路径
    private String shareUrl = "";

    private android.content.Context mContext;

    private boolean isVideo = false;

    private String videoUrl = "";

    /**
     * Built once in initView from the four share fields, so setter calls made after the first
     * show() do not reach it.
     */
    private UMWeb umWeb;

    private GoodsDeatailBean goodsDeatailBean;

    private TextView line;

    //分享打卡
    LinearLayout share_goods_card_linear;
    /**
     * The card views below are filled by setGoodsBean and drawn into the saved image by the
     * download action.
     */
    private RelativeLayout share_goods_scan_rela;
    private CardView share_goods_card_view;
    private ImageView share_goods_img;
    private TextView share_goods_name;
    private TextView share_goods_price;
    private TextView share_goods_origin_price;
    private ImageView share_goods_scan_img;
    private Bitmap viewBitmap;

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Read only in initView, so it must be set before the first show() to reveal the download
     * button.
     */
    public void setVideo(boolean video) {
        isVideo = video;
    }

    /**
     * The listener receives the Umeng share results from every platform button; the manager is
     * only stored.
     */
    public GoodsShareDialog(Context context, UMShareListener umShareListener,  FragmentManager manager) {
        super(context, R.style.MyDialogOne);

        mContext = context;
        this.manager=manager;
        shareListener = umShareListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_share_dialog);

        // MATCH_PARENT on both axes makes the window cover the screen, so taps around the panel
        // land on the layout's own views, such as dialog_black, which dismiss the dialog.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        AppUtils.transparencyBar(getWindow());
        setCanceledOnTouchOutside(true);
        // initView must run before initEvent, because the listeners are attached to the views it
        // looks up.
        initView();
        initEvent();
    }

    private void initEvent() {
        // Each platform button shares the same UMWeb with the fixed text "hello", and the dialog
        // is dismissed whether or not sharing started.
        weChatLayout.setOnClickListener(view -> {
            if (umWeb != null) {
                new ShareAction(getActivity(weChatLayout))
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withText("hello")
                        .withMedia(umWeb)
                        .setCallback(shareListener)
                        .share();
            }
            dismiss();
        });

        circleLayout.setOnClickListener(view -> {
            if (umWeb != null) {
                // The circle, QQ and zone buttons also resolve the Activity through weChatLayout;
                // every view in this dialog has the same Context, so they get the same host.
                new ShareAction(getActivity(weChatLayout))
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withText("hello")
                        .withMedia(umWeb)
                        .setCallback(shareListener)
                        .share();
            }
            dismiss();
        });

        qqLayout.setOnClickListener(view -> {
            if (umWeb != null) {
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
            if (umWeb != null) {
                new ShareAction(getActivity(weChatLayout))
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .withText("hello")
                        .withMedia(umWeb)
                        .setCallback(shareListener)
                        .share();
            }
            dismiss();
        });

        // Download flow: show a loading dialog, dismiss this sheet at once, then render and save
        // the card about one second later.
        downlaodLayout.setOnClickListener(view -> {
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.show();
            // With a 1000 ms total and a 1000 ms interval, onTick does nothing and onFinish fires
            // once, about a second after start.
            CountDownTimer countDownTimer = new CountDownTimer(1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // The card must be visible before capture, because loadBitmapFromView uses its
                    // current width and height.
                    share_goods_card_linear.setVisibility(View.VISIBLE);
                    share_goods_card_linear.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    // The card is drawn on white at its own size, then saved with the host
                    // Activity as the Context.
                    saveImageToGallery(getActivity(weChatLayout), loadBitmapFromView(share_goods_card_linear));
                }
            };
            countDownTimer.start();
            dismiss();
        });
    }

    //屏幕截图
    final Bitmap loadBitmapFromView(View v) {
        // The view must already have a non-zero size: Bitmap.createBitmap rejects a zero width or
        // height, and a view that was never laid out measures 0 x 0.
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // Filling with white first makes transparent parts of the card come out white in the JPEG,
        // which has no alpha channel.
        canvas.drawColor(Color.WHITE);
        // Re-laying the view at the origin makes it draw from the bitmap's top-left corner,
        // whatever its position in its parent.
        v.layout(0, 0, w, h);
        v.draw(canvas);
        return bmp;
    }

    private void setViewSize(View view) {
        DisplayMetrics dm = new DisplayMetrics();
        // Uses the host Activity's display size; on a 1080 x 1920 screen the view is laid out 1080
        // wide and at most 1920 tall.
        getActivity(weChatLayout).getWindowManager().getDefaultDisplay().getMetrics(dm);
        layoutView(view, dm.widthPixels, dm.heightPixels);
    }

    private void layoutView(View v, int width, int height) {
        // 指定整个View的大小 参数是左上角 和右下角的坐标
        v.layout(0, 0, width, height);
        // The width is forced exactly and the height may shrink to the content. For example, 1080
        // and 1920 give a view exactly 1080 wide whose height is its wanted height, capped at
        // 1920.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.AT_MOST);
        // 当然，measure完后，并不会实际改变View的尺寸，需要调用View.layout方法去进行布局。
        v.measure(widthSpec, heightSpec);
        //按照设置的布局参数进行布局
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /**
     * 建立一个Bitmap，并创建一个在此Bitmap上绘制的Canvas，因此当View被绘制在画布上时，它将存储在位图中。
     *
     * @param view the view captured
     * @return a bitmap
     */
    public static Bitmap createBitmapFromView(View view) {
        // An ImageView holding a BitmapDrawable returns that drawable's own bitmap instead of a
        // rendering of the view, so padding, scaling and background are not included.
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

    /**
     * The parameter mContext shadows the field: here it is the Context passed in, which the
     * download flow supplies as the host Activity. True is returned only when the branch below API
     * 23 compresses successfully. The other branch always returns false, whatever its callback
     * later reports.
     */
    public boolean saveImageToGallery(Context mContext, Bitmap bmp) {
        // Below API 23 the storage permission is granted at install time, so the file is written
        // directly; from API 23 on, the write waits for the runtime permission callback.
        if (Build.VERSION.SDK_INT<23){
            // Target is DCIM/dallario/<current millis>.jpg. mkdir creates only the last directory
            // level.
            String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "dallario";

            File appDir = new File(savePath);
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            // The file name is the save time in milliseconds followed by .jpg.
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(appDir, fileName);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // JPEG at quality 60 of 100. compress returns false when the bitmap cannot be
                // encoded; that case shows the failure toast and throws nothing.
                boolean isSaveSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                fos.flush();
                // The explicit close comes before the media scan broadcast, so the file is
                // complete when scanned; the second close from try-with-resources has no effect.
                fos.close();
                Uri uri = Uri.fromFile(file);
//        刷新一下相册
                mContext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                // The loading dialog is dismissed on every exit of this branch: success, compress
                // failure or IOException.
                loadingDialog.dismiss();
                if (isSaveSuccess) {
                    ToastUtils.show(getContext(), "保存成功");
                    return true;
                } else {
                    ToastUtils.show(getContext(), "保存失败");
                }
            } catch (IOException e) {
                loadingDialog.dismiss();
                ToastUtils.show(getContext(), "保存失败");
                e.printStackTrace();
            }
        }else{
            // Both storage permissions are requested, and here only permissionIsOk performs the
            // save.
            String[] permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            OmnipotentUtils utils=new OmnipotentUtils();
            utils.setMyPermission(new OmnipotentUtils.MyPermission() {
                @Override
                public void permissionIsOk() {
                    // Writes under the app's primary external files directory (index 0 of
                    // getExternalFilesDirs), then insertImage copies the file into the shared
                    // gallery through MediaStore.
                    String savePath = ContextCompat.getExternalFilesDirs(BaseApp.getContext(), null)[0].getAbsolutePath() + File.separator + "dallario";
                    File appDir = new File(savePath);
                    if (!appDir.exists()) {
                        appDir.mkdir();
                    }
                    String fileName = System.currentTimeMillis() + ".jpg";
                    File file = new File(appDir, fileName);
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        boolean isSaveSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                        fos.flush();
                        fos.close();
                        //保存图片后发送广播通知更新数据库
                        MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file.getAbsolutePath(), fileName, null);
                        Uri uri = Uri.fromFile(file);
                        //        刷新一下相册
                        mContext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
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
            // The cast requires the passed-in mContext to be an AppCompatActivity.
            utils.applyForPermission((AppCompatActivity) mContext,permission,"未取得您的存储空间使用权限,\n此功能无法使用,请前往应用权限设置打开权限!");
            // Dismissed as soon as the request is issued; the callback's later dismiss on an
            // already dismissed dialog has no effect.
            loadingDialog.dismiss();
        }
        return false;
    }

    private void initView() {
        circleLayout = findViewById(R.id.share_circle_layout);
        weChatLayout = findViewById(R.id.share_wechat_layout);
        qqLayout = findViewById(R.id.share_qq_layout);
        zoneLayout=findViewById(R.id.share_zone_layout);

        downlaodLayout = findViewById(R.id.share_download_layout);
        // isVideo is read only here, so calling setVideo after show() does not change the button.
        if (isVideo) {
            downlaodLayout.setVisibility(View.VISIBLE);
        }
        //控件定义  分享打卡
        share_goods_scan_rela = findViewById(R.id.share_goods_scan_rela);
        share_goods_card_view = findViewById(R.id.share_goods_card_view);
        share_goods_card_linear = findViewById(R.id.share_goods_card_linear);
        share_goods_img = findViewById(R.id.share_goods_img);
        share_goods_name = findViewById(R.id.share_goods_name);
        share_goods_price = findViewById(R.id.share_goods_price);
        share_goods_origin_price = findViewById(R.id.share_goods_origin_price);
        share_goods_scan_img = findViewById(R.id.share_goods_scan_img);
        // Adds the strike-through flag while keeping anti-aliasing, so the original price is drawn
        // crossed out.
        share_goods_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);



        //点击关闭按钮
        ImageView imageView = findViewById(R.id.bargain_share_cha_hao);
        imageView.setOnClickListener( view -> {
            dismiss();
        });
        LinearLayout linearLayout = findViewById(R.id.dialog_black);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        // The share fields are read at this point, so their values must be set before the first
        // show().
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

    @Override
    public float getSizeInDp() {
        // Design height in dp that AutoSize scales against, because isBaseOnWidth returns false.
        return 667;//参考设计图的设备dp（高）
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    public BtnClick btnClick;

    public BtnClick getBtnClick() {
        return btnClick;
    }

    public void setBtnClick(BtnClick btnClick) {
        this.btnClick = btnClick;
    }

    public interface BtnClick {
        void onClick();
    }

    /**
     * Needs the views found in onCreate, so call it after show(), and after setShareUrl, because
     * the QR code encodes shareUrl as it stands at this call.
     */
    public void setGoodsBean(GoodsDeatailBean e) {
        goodsDeatailBean = e;
        GoodsDeatailBean.DataBean.GoodsBean data =  e.getData().getGoods();
        // Hardware bitmaps cannot be drawn to the software Canvas used by loadBitmapFromView, so
        // Glide is told not to use them for either image.
        RequestOptions options = new RequestOptions()
                .disallowHardwareConfig();
        Glide.with(getContext()).load(data.getCover_pic()).apply(options).into(share_goods_img);
        share_goods_name.setText(data.getName());
        // The price gets a ￥ prefix; the original price is shown as given and is crossed out by
        // the paint flags set in initView.
        share_goods_price.setText("￥"+data.getPrice());
        share_goods_origin_price.setText(data.getOriginal_price());
        //二维码链接
        Bitmap bitmap = ZXingUtils.generateBitmap(shareUrl, 256, 256, true);
        Glide.with(getContext()).load(bitmap).apply(options).into(share_goods_scan_img);
    }

    /**
     * Walks the ContextWrapper chain, for example a ContextThemeWrapper around an Activity, until
     * it reaches an Activity. If none is found, it casts the root view's Context, which throws
     * ClassCastException when that is not an Activity either.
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
}
