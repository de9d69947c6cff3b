/*
 * Loads one seckill goods record from plugin/miaosha/goods/detail using the id and goods_type
 * extras read in initView, fills the cover, prices, name and stock, and keeps the parsed bean in
 * seckillBean. Every button except back reads from seckillBean, so taps before a good response do
 * nothing. The share dialog, image viewer, coupon sheet and SKU dialogs are all built from fields
 * of that same bean.
 */
package com.dallario.www.home.ui.activity;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.GoodsSeckillBean;
import com.dallario.www.home.ui.fragment.DetailCouponFragment;
import com.dallario.www.home.ui.fragment.GoodsSeckillShareDialog;
import com.dallario.www.http.HttpManager;
import com.dallario.www.sku.ShowSeckillDialog;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.GlideLoadUtil;
import com.dallario.www.util.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Flash-sale (goods_type "flash") and miaosha goods detail: cover, price, stock, the goods-page coupons,
 * the share poster, and the seckill SKU sheet for "add to cart" or "buy now".
 */
@Route(path = "/home/home/goodsmiaoshaDetail")
public class GoodsSeckillDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled from the intent in initView; initData sends goods_id and goods_type, and onClick
     * checks from_scheme when going back.
     */
    private String goods_id, goods_type, from_scheme;

    private ImageView seckill_back, seckill_share, seckill_cover;
    private TextView seckill_price, seckill_origin_price, seckill_name, seckill_stock, seckill_coupon, seckill_car, seckill_buy;
    /**
     * Null until a response with code 0 arrives, and it gates every button but back.
     */
    private GoodsSeckillBean seckillBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_seckill_detail;
    }

    @Override
    public void initView() {
        goods_id = getIntent().getStringExtra("id");
        goods_type = getIntent().getStringExtra("goods_type");
        from_scheme = getIntent().getStringExtra("from_scheme");
        seckill_back = findViewById(R.id.seckill_back);
        seckill_share = findViewById(R.id.seckill_share);
        seckill_cover = findViewById(R.id.seckill_cover);
        seckill_price = findViewById(R.id.seckill_price);
        seckill_origin_price = findViewById(R.id.seckill_origin_price);
        seckill_name = findViewById(R.id.seckill_name);
        seckill_stock = findViewById(R.id.seckill_stock);
        seckill_coupon = findViewById(R.id.seckill_coupon);
        seckill_car = findViewById(R.id.seckill_car);
        seckill_buy = findViewById(R.id.seckill_buy);
        // setFlags replaces the paint's flags, so strike-through and anti-aliasing are set
        // together here and the original price is drawn crossed out.
        seckill_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void initData() {
        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", goods_id);
        map.put("goods_type", goods_type);
        // Reads goods_id and goods_type, so initView must have run first. Retrofit on Android
        // delivers onResponse and onFailure on the main thread, which lets them touch the views
        // directly.
        instants.initRetrofit().getHomeListData("plugin/miaosha/goods/detail", instants.getHttpHeader(), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Gson returns null for a null body, so an empty response takes the bean == null
                // branch: a toast, and the page stays open with nothing filled in.
                GoodsSeckillBean bean = new Gson().fromJson(response.body(), GoodsSeckillBean.class);
                if (bean == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    return;
                }
                // A non-zero code shows the server's msg and closes the screen.
                if (bean.getCode() != 0) {
                    ToastUtils.show(BaseApp.getContext(), bean.getMsg());
                    finish();
                    return;
                }
                seckillBean = bean;
                GoodsSeckillBean.DataBean.DetailBean detail = bean.getData().getDetail();
                new GlideLoadUtil(GoodsSeckillDetailActivity.this).loadImage(detail.getCover_pic(), seckill_cover);
                seckill_price.setText("￥" + detail.getPrice());
                seckill_origin_price.setText("￥" + detail.getOriginal_price());
                seckill_name.setText(detail.getName());
                // Stock is shown as sent, inside the "only N left" wording, e.g. goods_stock 5
                // reads 仅剩5件.
                seckill_stock.setText("仅剩" + detail.getGoods_stock() + "件");
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }

    @Override
    public void initListener() {
        seckill_back.setOnClickListener(this);
        seckill_share.setOnClickListener(this);
        seckill_cover.setOnClickListener(this);
        seckill_coupon.setOnClickListener(this);
        seckill_car.setOnClickListener(this);
        seckill_buy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.seckill_back) {
            // With a non-empty from_scheme the main route is opened before this screen finishes;
            // without it finish alone returns to whatever started this one.
            if (!TextUtils.isEmpty(from_scheme)) {
                ARouter.getInstance().build("/home/home/main").navigation(this);
            }
            finish();
            return;
        }
        // Every case below reads detail, so nothing runs until seckillBean is set, and
        // ClickUtils.isLikeClick() must also return true for the tap to count.
        if (seckillBean == null || !ClickUtils.isLikeClick()) {
            return;
        }
        GoodsSeckillBean.DataBean.DetailBean detail = seckillBean.getData().getDetail();
        switch (v.getId()) {
            case R.id.seckill_share:
                GoodsSeckillShareDialog shareDialog = new GoodsSeckillShareDialog(this, umShareListener, getSupportFragmentManager());
                shareDialog.setShareTitle(detail.getName());
                shareDialog.setShareThumb(detail.getCover_pic());
                shareDialog.setShareDescription("秒杀价：￥" + detail.getPrice());
                shareDialog.setShareUrl("https://mall.example/h5/share.html?path=miaosha&goods_id=" + detail.getId());
                shareDialog.show();
                shareDialog.setGoodsBean(seckillBean);
                break;
            case R.id.seckill_cover:
                // The viewer takes a list and a start index, so the single cover goes in as a
                // one-item list at position 0.
                ArrayList<String> images = new ArrayList<>();
                images.add(detail.getCover_pic());
                ARouter.getInstance().build("/home/img_list").withStringArrayList("chat_image", images)
                        .withInt("chat_image_position", 0).navigation();
                break;
            case R.id.seckill_coupon:
                // Passes goods_id from the intent and the fixed type "flash", whatever goods_type
                // was.
                new DetailCouponFragment(detail.getGoods_coupon_center(), goods_id, "flash").show(getSupportFragmentManager(), "coupon");
                break;
            case R.id.seckill_car:
                // Both buttons open the same seckill SKU dialog on the loaded bean and differ only
                // in the mode string, "car" here and "flash" below.
                new ShowSeckillDialog(this, seckillBean, "car").show();
                break;
            case R.id.seckill_buy:
                new ShowSeckillDialog(this, seckillBean, "flash").show();
                break;
        }
    }

    /**
     * Initialised with the instance, so it already exists when onClick builds the share dialog.
     * onError shows the same install-WeChat toast for every platform and error; start and cancel
     * do nothing.
     */
    private final UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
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
        }
    };
}
