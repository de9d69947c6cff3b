/*
 * Shows a group-buy invitation: how many buyers are still needed and, unless the buyer count
 * already equals the limit, a cash-reward line. Two buttons share a web card to WeChat or QQ
 * through the share library. A third captures an off-screen poster (product, QR code, user grid)
 * built in onCreate and sends it to a WeChat chat as an image. The title and both beans must be
 * set before the first show(), because onCreate reads them all. The is_super_group_buy flag it
 * computes is read later by the click handlers and the poster text.
 */
package com.dallario.www.widget.view;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.constant.Constants;
import com.dallario.www.enitry.ShareGroupBean;
import com.dallario.www.enitry.ShareGroupImgBean;
import com.dallario.www.mine.ui.adapter.ShareGroupBuyImgAdapter;
import com.dallario.www.util.GlideLoadUtil;
import com.dallario.www.util.OmnipotentUtils;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.util.ZXingUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GroupBuyDialog extends Dialog {
    private Context mContext;
    private TextView show_group_title;
    private TextView show_group_person_num;
    private TextView show_group_reward_num;
    private TextView show_group_share_wechat;
    private TextView show_group_share_qq;
    private TextView show_group_share_img;
    private ImageView show_group_close;
    private RelativeLayout show_group_coronl;
    private int num;
    private String title;
    private ShareGroupBean shareGroupBean;
    private ShareGroupImgBean shareGroupImgBean;
    /**
     * True when buyer_sucess differs from buyer_limit, set in onCreate; it picks the reward
     * wording for both share cards and the poster.
     */
    private boolean is_super_group_buy = false;
    /**
     * Created anew on each poster-button click and dismissed when its timer ends;
     * saveImageToGallery also dismisses it, so it must exist before that method runs.
     */
    private LoadingDialog loadingDialog;

    public GroupBuyDialog(Context context) {
        super(context, R.style.LoadingDialogLight);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs on the first show(); it dereferences shareGroupBean and shareGroupImgBean, so
        // calling show() before shareBean and setSaveImgBean throws NullPointerException.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_group_dialog);
        getWindow().setWindowAnimations(android.R.style.Animation_Toast);
        show_group_coronl = findViewById(R.id.show_group_coronl);
        show_group_title = findViewById(R.id.show_group_title);
        show_group_person_num = findViewById(R.id.show_group_person_num);
        show_group_reward_num = findViewById(R.id.show_group_reward_num);
        show_group_share_wechat = findViewById(R.id.show_group_share_wechat);
        show_group_share_qq = findViewById(R.id.show_group_share_qq);
        show_group_share_img = findViewById(R.id.show_group_share_img);
        show_group_close = findViewById(R.id.show_group_close);
        show_group_title.setText(title);
        // setNumColor paints the digits red, e.g. activity_need 2 turns only the 2 red.
        String num_str = "还差" + shareGroupBean.getActivity_need() + "人，快邀请好友来拼单吧";
        show_group_person_num.setText(setNumColor(num_str));
        //显示拼不中奖励
        if (shareGroupImgBean.getBuyer_sucess() == shareGroupImgBean.getBuyer_limit()) {
            // Count has reached the limit, so the reward line is hidden and shares use the plain
            // wording. Example: 5 of 5 hides it; 4 of 5 shows it and sets the flag.
            is_super_group_buy = false;
            show_group_reward_num.setVisibility(View.GONE);
        } else {
            String num_str2 = "拼不中平台现金奖励至少" + shareGroupBean.getReward_price() + "元";
            show_group_reward_num.setText(setNumColor(num_str2));
            is_super_group_buy = true;
        }

        show_group_close.setOnClickListener((v) -> {
            dismiss();
        });
        //微信好友分享
        show_group_share_wechat.setOnClickListener((v) -> {
            // The thumbnail, link and description are built at click time from the bean and the
            // current is_super_group_buy value.
            UMImage image = new UMImage(getContext(), shareGroupBean.getGoods_img_url());
            UMWeb web = new UMWeb("https://mall.example/h5/share.html?activity_id=" + shareGroupBean.getActivity_id() + "&path=group_buy&goods_id=" + shareGroupBean.getGoods_id());
            web.setTitle(shareGroupBean.getGoods_name());//标题
            web.setThumb(image);  //缩略图
            if (is_super_group_buy) {
                web.setDescription("仅剩" + shareGroupBean.getActivity_need() + "个名额啦，拼不中奖励现金每件至少" + shareGroupBean.getReward_price() + "元");//描述

            } else {
                web.setDescription("仅剩" + shareGroupBean.getActivity_need() + "个名额啦，成团即可获得超值硬货商品");//描述

            }
            // The share library needs an Activity, found by unwrapping the button's context; the
            // dialog is dismissed at once, so the outcome reaches only umShareListener.
            new ShareAction(getActivity(show_group_share_wechat)).setPlatform(SHARE_MEDIA.WEIXIN).withText("hello").withMedia(web).setCallback(umShareListener).share();
            dismiss();
        });
        //qq好友分享
        show_group_share_qq.setOnClickListener((v) -> {
            UMImage image = new UMImage(getContext(), shareGroupBean.getGoods_img_url());
            UMWeb web = new UMWeb("https://mall.example/h5/share.html?activity_id=" + shareGroupBean.getActivity_id() + "&path=group_buy&goods_id=" + shareGroupBean.getGoods_id());
            web.setTitle(shareGroupBean.getGoods_name());//标题
            web.setThumb(image);  //缩略图
            if (is_super_group_buy) {
                web.setDescription("仅剩" + shareGroupBean.getActivity_need() + "个名额啦，拼不中奖励现金每件至少" + shareGroupBean.getReward_price() + "元");//描述
            } else {
                web.setDescription("仅剩" + shareGroupBean.getActivity_need() + "个名额啦，成团即可获得超值硬货商品");//描述
            }
            // Same card as the WeChat handler but sent to QQ; the Activity is taken from the
            // WeChat button, which sits in the same dialog.
            new ShareAction(getActivity(show_group_share_wechat)).setPlatform(SHARE_MEDIA.QQ).withText("hello").withMedia(web).setCallback(umShareListener).share();
            dismiss();
        });
        // The poster is inflated without a parent and never added to the dialog, so it has no size
        // until setViewSize lays it out below.
        View share_group_dialog_view = LayoutInflater.from(getContext()).inflate(R.layout.item_save_img_group_dialog, null, false);
        RelativeLayout share_group_dialog_save_linear = share_group_dialog_view.findViewById(R.id.share_group_dialog_save_linear);
        //展示商品的信息
        ImageView group_share_dialog_img = share_group_dialog_view.findViewById(R.id.group_share_dialog_img);
        TextView group_share_dialog_price = share_group_dialog_view.findViewById(R.id.group_share_dialog_price);
        TextView group_share_dialog_origin_price = share_group_dialog_view.findViewById(R.id.group_share_dialog_origin_price);
        TextView group_share_dialog_sale = share_group_dialog_view.findViewById(R.id.group_share_dialog_sale);
        TextView group_share_dialog_name = share_group_dialog_view.findViewById(R.id.group_share_dialog_name);
        RecyclerView group_share_dialog_user_rv = share_group_dialog_view.findViewById(R.id.group_share_dialog_user_rv);
        TextView group_share_dialog_limit = share_group_dialog_view.findViewById(R.id.group_share_dialog_limit);
        TextView group_share_dialog_reward = share_group_dialog_view.findViewById(R.id.group_share_dialog_reward);
        ImageView group_share_dialog_scan = share_group_dialog_view.findViewById(R.id.group_share_dialog_scan);
        //开始赋值
        //商品图
        GlideLoadUtil glideLoadUtil = new GlideLoadUtil(getContext());

        glideLoadUtil.loadShareImage(shareGroupImgBean.getPic_url(), group_share_dialog_img);
        //二维码
        Bitmap qr_bit_Map = ZXingUtils.generateBitmap("https://mall.example/h5/share.html?path=group_buy&goods_id=" + shareGroupBean.getGoods_id() + "&activity_id=" + shareGroupBean.getActivity_id(), 256, 256, true);
        GlideLoadUtil glideLoadUtil2 = new GlideLoadUtil(getActivity(show_group_coronl));
        glideLoadUtil2.loadImage(qr_bit_Map, group_share_dialog_scan);

        //价格+原价
        group_share_dialog_price.setText("￥" + shareGroupImgBean.getPrice());
        // When origin price or sale text is null or empty, the layout's own text stays.
        if (!TextUtils.isEmpty(shareGroupImgBean.getOrigin_price())) {
            group_share_dialog_origin_price.setText(shareGroupImgBean.getOrigin_price());
        }
        if (!TextUtils.isEmpty(shareGroupImgBean.getSale())) {
            group_share_dialog_sale.setText(shareGroupImgBean.getSale());
        }
        // setFlags replaces all paint flags, leaving strike-through and anti-aliasing as the only
        // ones set.
        group_share_dialog_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        //商品名
        group_share_dialog_name.setText(shareGroupImgBean.getGoods_name());
        group_share_dialog_limit.setText(setNumColor("仅剩" + shareGroupBean.getActivity_need() + "个名额即将成团"));
        String reward_str;
        if (is_super_group_buy) {
            reward_str = "拼不中超值现金奖励每件至少" + shareGroupBean.getReward_price() + "元";
            group_share_dialog_reward.setText(setNumColor(reward_str));
        } else {
            group_share_dialog_reward.setText("拼中即可获得超值商品");

        }
        //显示拼团用户,使用RecyclerView
        int activity_need = shareGroupBean.getActivity_need();
        List<String> activity_user = shareGroupImgBean.getActivity_user();
        //拼团总人数
        int num = shareGroupBean.getActivity_need() + activity_user.size();
        // Entries for the user grid: joined users from the bean plus the "http" placeholder and
        // "省略" marker strings.
        List<String> datas = new ArrayList<>();
        // With more than 5 slots the grid is fixed at 5 columns and holds 5 entries.
        if (num > 5) {
            // The group is full, so the first five users are kept, except that index 3 is replaced
            // by the "省略" marker.
            if (activity_need == 0) {
                // Reached only when more than five users joined (need 0, total above 5), so the
                // loop yields exactly five entries, e.g. [u0, u1, u2, 省略, u4].
                for (int i = 0; i < Math.min(activity_user.size(), 5); i++) {
                    if (i == 3) {
                        datas.add("省略");
                    } else {
                        datas.add(activity_user.get(i));
                    }
                }
            } else {
                // At most 3 joined users are padded with "http" placeholders up to 3, then "省略" and
                // one "http" are added. Example: 1 joined gives [user, http, http, 省略, http].
                for (int i = 0; i < Math.min(activity_user.size(), 3); i++) {
                    datas.add(activity_user.get(i));
                }
                // Pads to three entries; with three joined nothing is added, giving [u0, u1, u2,
                // 省略, http].
                if (datas.size() == 1) {
                    datas.add("http");
                    datas.add("http");
                } else if (datas.size() == 2) {
                    datas.add("http");
                }
                datas.add("省略");
                datas.add("http");
            }
            // Fixed five columns so the five entries fill one row.
            group_share_dialog_user_rv.setLayoutManager(new GridLayoutManager(getActivity(show_group_share_qq), 5));

        } else {
            // At most five slots: every joined user, then one placeholder per missing buyer.
            // Example: 2 joined and 1 needed gives [u0, u1, http].
            for (int i = 0; i < activity_user.size(); i++) {
                datas.add(activity_user.get(i));
            }
            for (int j = 0; j < num - activity_user.size(); j++) {
                datas.add("http");
            }
            // Column count equals the entry count, so all slots sit in a single row.
            group_share_dialog_user_rv.setLayoutManager(new GridLayoutManager(getActivity(show_group_share_qq), datas.size()));

        }
        // The adapter gets the application context rather than the dialog's.
        ShareGroupBuyImgAdapter shareGroupBuyImgAdapter = new ShareGroupBuyImgAdapter(BaseApp.getContext(), datas);

        group_share_dialog_user_rv.setAdapter(shareGroupBuyImgAdapter);

        share_group_dialog_save_linear.setDrawingCacheEnabled(true);
        share_group_dialog_save_linear.getDrawingCache();
        // Measures and lays out the detached poster at screen width so it has real bounds when
        // loadBitmapFromView captures it.
        setViewSize(share_group_dialog_save_linear);

        show_group_share_img.setOnClickListener((v) -> {
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.show();
            //这里需要做一个2s的定时器
            new CountDownTimer(2000, 1000) {

                // Ticks are ignored; only the two-second expiry matters.
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Runs two seconds after the click; the capture draws whatever the poster's
                    // image views hold at that moment.
                    loadingDialog.dismiss();
                    share_group_dialog_save_linear.setVisibility(View.VISIBLE);
                    // Uses the size set earlier by setViewSize; a zero width or height would make
                    // Bitmap.createBitmap throw.
                    Bitmap loadBitmap = loadBitmapFromView(share_group_dialog_save_linear);
                    WXImageObject imgObj = new WXImageObject(loadBitmap);
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;

                    // The 120 by 120 thumbnail is scaled from the full capture before that capture
                    // is recycled; reversing the two would read a recycled bitmap.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(loadBitmap, 120, 120, true);
                    loadBitmap.recycle();
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(getContext(), Constants.APP_ID, true);
                    wxapi.registerApp(Constants.APP_ID);
                    // bmpToByteArray also recycles the thumbnail after encoding it to PNG bytes.
                    msg.thumbData = bmpToByteArray(thumbBmp, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("img");
                    req.message = msg;
                    // WXSceneSession targets a chat conversation rather than the timeline or
                    // favorites.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    wxapi.sendReq(req);
                    dismiss();
                }


            }.start();
        });
    }

    /**
     * Appends the current time in milliseconds to the type, e.g. "img" plus the clock value; a
     * null type yields the bare timestamp.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * bitmap转换为字节数组
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        // PNG is lossless, so the quality argument 100 has no effect. Recycling happens after
        // compress has written every byte to the stream, so the returned array is complete. When
        // needRecycle is true, callers must not use bmp afterwards.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Captures the view at its current laid-out size onto a white ARGB_8888 bitmap. It re-lays the
     * view at the origin so drawing starts at the bitmap's top-left.
     */
    private Bitmap loadBitmapFromView(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */
        view.layout(0, 0, w, h);
        view.draw(c);
        return bmp;
    }


    // 渲染整个View,设置指定显示尺寸
    private void setViewSize(View v) {
        DisplayMetrics dm = new DisplayMetrics();
        // Width and height come from the display metrics of the dialog's Activity.
        getActivity(show_group_coronl).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        layoutView(v, width, height);
    }


    //计算view大小
    private void layoutView(View v, int width, int height) {
        // Width is exactly the screen width, and height may grow up to the screen height. The
        // final layout uses the measured size, so on a 1080 by 2340 screen the poster is 1080 wide
        // and only as tall as its content, capped at 2340.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
        v.layout(0, 0, width, height);
        v.measure(widthSpec, heightSpec);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }


    /**
     * Toasts for the WeChat and QQ card shares; they use the application context because both
     * click handlers dismiss the dialog right after starting the share.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            ToastUtils.show(BaseApp.getContext(), "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            ToastUtils.show(BaseApp.getContext(), "请先下载微信");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

            ToastUtils.show(BaseApp.getContext(), "您取消了" + platform + "分享");
        }
    };


    /**
     * 保存图片到本地相册
     */
    public boolean saveImageToGallery(Context context, Bitmap bmp) {
        // Below API 23 it writes synchronously and returns the compress result. From 23 on it
        // requests storage permissions, writes on a new thread, reports by toast and returns false
        // at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //沙盒地址
            File[] files = ContextCompat.getExternalFilesDirs(BaseApp.getContext(), null);
            // Target is a "dallario" folder under the first external files directory that
            // ContextCompat returns for the app.
            String storePath = files[0].getAbsolutePath() + File.separator + "dallario";
            File appDir = new File(storePath);
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            // Millisecond timestamp names keep successive saves from overwriting each other.
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(appDir, fileName);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                boolean isSuccess = bmp.compress(Bitmap.CompressFormat.PNG, 80, fos);
                fos.flush();
                fos.close();

                // 最后通知图库更新
                Uri uri = Uri.fromFile(file);

                // Asks the media scanner to index the new file so galleries can list it.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                loadingDialog.dismiss();

                if (isSuccess) {
                    return true;
                } else {
                    return false;
                }
            } catch (IOException e) {

                e.printStackTrace();

                // The loading dialog is dismissed on the failure path as well as on success.
                loadingDialog.dismiss();
            }
            return false;
        } else {
            String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

            OmnipotentUtils omnipotentUtils = new OmnipotentUtils();
            omnipotentUtils.setMyPermission(new OmnipotentUtils.MyPermission() {
                @Override
                public void permissionIsOk() {

                    // The file write runs off the main thread inside the permission callback.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            File[] files = ContextCompat.getExternalFilesDirs(BaseApp.getContext(), null);

                            String storePath = files[0].getAbsolutePath() + File.separator + "dallario";
                            File appDir = new File(storePath);
                            if (!appDir.exists()) {
                                appDir.mkdir();
                            }
                            String fileName = System.currentTimeMillis() + ".jpg";
                            File file = new File(appDir, fileName);

                            try {
                                FileOutputStream fos = new FileOutputStream(file);
                                boolean isSuccess = bmp.compress(Bitmap.CompressFormat.PNG, 80, fos);
                                fos.flush();
                                fos.close();

                                // 最后通知图库更新
                                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
                                Uri uri = Uri.fromFile(file);
                                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                if (isSuccess) {
                                    ToastUtils.show(BaseApp.getContext(), "保存成功");
                                } else {
                                    ToastUtils.show(BaseApp.getContext(), "保存失败");
                                }
                                loadingDialog.dismiss();
                            } catch (IOException e) {

                                e.printStackTrace();
                                loadingDialog.dismiss();
                            }
                        }
                    }).start();
                }
            });

            // Casts the dialog's Activity to AppCompatActivity, so this path requires the dialog
            // to come from one; the string is the message shown when permission is refused.
            omnipotentUtils.applyForPermission(((AppCompatActivity) getActivity(show_group_coronl)), permissions,
                    "未取得您的存储空间使用权限,\n此功能无法使用,请前往应用权限设置打开权限!");
        }


        // Returned right after the permission request on API 23 and later; the outcome arrives
        // later by toast.
        return false;
    }

    public void setResidueNum(int num) {
        this.num = num;
    }

    public void setDialogTilte(String str) {
        this.title = str;
    }

    /**
     * Required before show(); onCreate, the share handlers and the poster all read it.
     */
    public void shareBean(ShareGroupBean shareGroupBean) {
        this.shareGroupBean = shareGroupBean;
    }

    public static Activity getActivity(View view) {
        // Views in a Dialog carry a ContextThemeWrapper, so the loop peels wrappers until an
        // Activity appears. If none is found it casts the root view's context, which throws
        // ClassCastException when that is not an Activity.
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) view.getRootView().getContext();
    }

    //数字变颜色
    public static SpannableStringBuilder setNumColor(String str) {
        // Each ASCII digit gets its own red span, so separators stay uncolored: in "至少12.5元" the
        // 1, 2 and 5 turn red but the dot does not.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(str);
        for (int i = 0; i < str.length(); i++) {
            char temp = str.charAt(i);
            if (temp >= '0' && temp <= '9') {
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), i, i + 1, 
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * Required before show(); onCreate reads it for the reward check, poster image, prices and
     * user list.
     */
    public void setSaveImgBean(ShareGroupImgBean shareGroupImgBean) {
        this.shareGroupImgBean = shareGroupImgBean;
    }
}
