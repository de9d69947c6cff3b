/*
 * Fetches an invite image URL from "qrcode/share", loads it into invate_code_backgroud with Glide,
 * and shares a bitmap snapshot of that view through ShareFileDialog, with umShareListener
 * reporting the share outcome as toasts. Extends AppCompatActivity directly, so onCreate sets the
 * layout itself and then calls initView, initData and initListener in that order; the later two
 * use the views found by initView. Tapping rv_corconl closes the screen.
 */
package com.dallario.www.mine.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.InvateCodeImgBean;
import com.dallario.www.http.HttpManager;
import com.dallario.www.mine.ui.dialog.ShareFileDialog;
import com.dallario.www.util.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 邀请码分享
 */

@Route(path = "/mine/show_invate_card")
public class InvateCodeActivity extends AppCompatActivity {
    private RelativeLayout rv_corconl;
    private ImageView invate_code_share;
    private ImageView invate_code_backgroud;
    /**
     * Set from the response in initData; the shared image is taken from the view, not from this
     * URL.
     */
    private String pic_url;

    /**
     * Reports share results only as toasts and logs; onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA shareMedia) {

        }

        @Override
        public void onResult(SHARE_MEDIA shareMedia) {
            ToastUtils.show(BaseApp.getContext(), "分享成功");
            Log.d("DEBUG_SHARE_CODE", shareMedia.toString());
        }

        @Override
        public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
            ToastUtils.show(BaseApp.getContext(), "Error: " + throwable.getMessage());
            Log.d("DEBUG_SHARE_CODE", throwable.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA shareMedia) {
            ToastUtils.show(BaseApp.getContext(), "您取消了" + shareMedia + "分享");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invate_code);
        // Order matters: views are found after setContentView and before listeners are attached to
        // them.
        initView();
        initData();
        initListener();
    }

    public void initView() {
        rv_corconl = findViewById(R.id.rv_corconl);
        invate_code_share = findViewById(R.id.invate_code_share);
        invate_code_backgroud = findViewById(R.id.invate_code_backgroud);
    }

    public void initData() {
        HttpManager httpManager = HttpManager.getInstants();
        // The request carries only the shared headers and no parameters.
        httpManager.initRetrofit().getShareInvateCode("qrcode/share", httpManager.getHttpHeader())
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Log.d("DEBUG_SHARE_QR_CODE", String.valueOf(response.body()));
                        // A response that cannot be parsed, or that has no data, is printed and
                        // shown as a toast here. The background then keeps its previous content.
                        try {
                            InvateCodeImgBean codeImgBean = new Gson().fromJson(response.body(), InvateCodeImgBean.class);
                            // The placeholder shows until the image loads, DiskCacheStrategy.ALL
                            // caches both the downloaded and the transformed image, and override
                            // asks Glide for an 800 by 800 pixel result.
                            RequestOptions options = new RequestOptions();
                            options.placeholder(R.drawable.icon_placeholder);
                            options.diskCacheStrategy(DiskCacheStrategy.ALL);
                            options.override(800, 800);
                            // A missing data object throws here and lands in the catch below.
                            pic_url = codeImgBean.getData().getPic_url();
                            Glide.with(InvateCodeActivity.this)
                                    .load(pic_url)
                                    .apply(options)
                                    .into(invate_code_backgroud);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show(BaseApp.getContext(), "邀请码图片加载失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    }
                });
    }

    public void initListener() {
        rv_corconl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        invate_code_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Snapshots the view as currently drawn, so sharing before the image arrives
                // captures the placeholder.
                Bitmap bitmap = view2Bitmap(invate_code_backgroud); // 将控件转换为bitmap
                ShareFileDialog shareFileDialog = new ShareFileDialog(InvateCodeActivity.this, umShareListener, getSupportFragmentManager());
                shareFileDialog.setShareImg(bitmap); // 设置分享的图片
                shareFileDialog.setShareTitle("分享");
                shareFileDialog.show();
            }
        });
    }

    /**
     * 将一个给定的view给绘制出来，然后返回一个bitmap
     */
    public static Bitmap view2Bitmap(final View view) {
        if (view == null) {
            return null;
        }
        // The view must already be laid out, because Bitmap.createBitmap throws
        // IllegalArgumentException when width or height is 0. ARGB_8888 takes 4 bytes a pixel,
        // e.g. 1080 by 1920 is about 8 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        // Without a background the canvas is filled white, so transparent areas of the view come
        // out white in the shared image instead of transparent.
        if (bgDrawable != null) {
            bgDrawable.draw(canvas); // 在Canvas上绘制背景
        } else {
            canvas.drawColor(Color.WHITE); // 如果该view没有背景则默认为白色
        }
        view.draw(canvas); // 将该view绘制到Canvas上
        return bitmap;
    }


}
