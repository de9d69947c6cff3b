/*
 * Requests the order detail for order_id, fills the goods list and the state text, then picks the
 * first goods line that carries a refund record and shows that request's reason, amount, remark,
 * time and photos. The reason comes from refund_data and the photos from pic_list, both JSON
 * strings inside the response that are parsed a second time. initHttp runs once from initData and
 * again from onActivityResult, so every view it sets is rewritten on reload and refundLine is
 * reset before each search. The send button's listener reads refundLine and is reachable only
 * after initHttp has made the button visible for that line.
 */
package com.dallario.www.mine.ui.activity.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.constant.Api;
import com.dallario.www.enitry.OrderDetailDataBean;
import com.dallario.www.enitry.RefundDataBean;
import com.dallario.www.home.adapter.PicImageAdapter;
import com.dallario.www.http.HttpManager;
import com.dallario.www.mine.ui.adapter.OrderDetailGoodsRvAdapter;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * After-sale detail of one order (extra "order_id", from the after-sale list): its state, goods and
 * the first refunded line's request. A pending return (type 2) without a tracking number offers the
 * return-shipment form, and the page reloads when that form reports back (951).
 */
@Route(path = "/mine/order_refund_detail")
public class RefundDetailActivity extends BaseActivity {
    /**
     * Serves as the request code for the logistics screen and also as the result code that screen
     * must return for this page to reload; any other result code leaves the page as it is.
     */
    private static final int REQUEST_SEND = 951;
    private ImageView refund_detail_back;
    private TextView refund_detail_status;
    private RecyclerView refund_detail_goods_rv;
    private TextView refund_detail_reason;
    private TextView refund_detail_price;
    private TextView refund_detail_remark;
    private TextView refund_detail_time;
    private RecyclerView refund_detail_pic_rv;
    private TextView refund_detail_send;
    private OrderDetailGoodsRvAdapter goodsAdapter;
    /**
     * The first line of the order that has a refund record, found in initHttp; null when no line
     * has one.
     */
    private OrderDetailDataBean.DataBean.DetailBeanX.DetailBean refundLine;
    private String order_id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_refund_detail;
    }

    @Override
    public void initView() {
        OldStatusBarUtil.setStatusBarMode(this, true, R.color.white);
        order_id = getIntent().getStringExtra("order_id");
        refund_detail_back = findViewById(R.id.refund_detail_back);
        refund_detail_status = findViewById(R.id.refund_detail_status);
        refund_detail_goods_rv = findViewById(R.id.refund_detail_goods_rv);
        refund_detail_reason = findViewById(R.id.refund_detail_reason);
        refund_detail_price = findViewById(R.id.refund_detail_price);
        refund_detail_remark = findViewById(R.id.refund_detail_remark);
        refund_detail_time = findViewById(R.id.refund_detail_time);
        refund_detail_pic_rv = findViewById(R.id.refund_detail_pic_rv);
        refund_detail_send = findViewById(R.id.refund_detail_send);
    }

    @Override
    public void initData() {
        refund_detail_goods_rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        goodsAdapter = new OrderDetailGoodsRvAdapter(this, new ArrayList<>());
        refund_detail_goods_rv.setAdapter(goodsAdapter);
        // Refund photos are laid out three per row; their adapter is set only once a refunded line
        // is found.
        refund_detail_pic_rv.setLayoutManager(new GridLayoutManager(this, 3));
        initHttp();
    }

    private void initHttp() {
        HttpManager httpManager = HttpManager.getInstants();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", order_id);
        httpManager.initRetrofit().getOrderDetail(Api.ORDER_DETAIL, httpManager.getHttpHeader(), params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    OrderDetailDataBean.DataBean.DetailBeanX order = new Gson().fromJson(response.body(), OrderDetailDataBean.class).getData().getDetail();
                    goodsAdapter.setData(order.getDetail());
                    refund_detail_status.setText(order.getStatus_text());
                    // Cleared before the search because the loop assigns only while refundLine is
                    // null; on a reload, a line kept from the previous response would otherwise
                    // block the new one.
                    refundLine = null;
                    for (OrderDetailDataBean.DataBean.DetailBeanX.DetailBean line : order.getDetail()) {
                        // Keeps the first match: for lines A (no refund), B (refund), C (refund),
                        // A leaves it null, B sets it, and at C it is no longer null, so B stays.
                        refundLine = refundLine == null && line.getRefund() != null ? line : refundLine;
                    }
                    if (refundLine == null) {
                        // With no refunded line, the order's total price stands in as the amount
                        // and the other refund fields are left unchanged.
                        refund_detail_price.setText("退款金额：" + order.getTotal_price());
                        return;
                    }
                    OrderDetailDataBean.DataBean.DetailBeanX.DetailBean.RefundBean refund = refundLine.getRefund();
                    // Replaces the order's state text set above with the refund's own state.
                    refund_detail_status.setText(refund.getStatus_text());
                    refund_detail_reason.setText("退款原因：" + new Gson().fromJson(refund.getRefund_data(), RefundDataBean.class).getCause());
                    refund_detail_price.setText("退款金额：" + refund.getRefund_price());
                    refund_detail_remark.setText("退款说明：" + refund.getRemark());
                    refund_detail_time.setText("申请时间：" + refund.getCreated_at());
                    List<String> pics = new Gson().fromJson(refund.getPic_list(), new TypeToken<List<String>>() { }.getType());
                    refund_detail_pic_rv.setAdapter(new PicImageAdapter(RefundDetailActivity.this, pics));
                    // Only a type 2 refund in status 1 with no express number yet offers the
                    // return form; once a number is recorded, the next reload hides the button.
                    boolean awaitingReturn = refund.getType() == 2 && refund.getStatus() == 1 && TextUtils.isEmpty(refund.getExpress_no());
                    refund_detail_send.setVisibility(awaitingReturn ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    // An exception at any step stops the later updates but keeps the views already
                    // set.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }

    @Override
    public void initListener() {
        refund_detail_back.setOnClickListener(v -> finish());
        refund_detail_send.setOnClickListener(v -> {
            OrderDetailDataBean.DataBean.DetailBeanX.DetailBean.GoodsInfoBean goods = refundLine.getGoods_info();
            String attrs = "";
            for (OrderDetailDataBean.DataBean.DetailBeanX.DetailBean.GoodsInfoBean.AttrListBean attr : goods.getAttr_list()) {
                // Each attribute adds its group name, a space, its name and two spaces, so
                // attributes "G"/"N" and "H"/"M" give "G N  H M  ", including the trailing spaces.
                attrs += attr.getAttr_group_name() + " " + attr.getAttr_name() + "  ";
            }
            ARouter.getInstance().build("/mine/refund_logistics")
                    .withString("id", refundLine.getId())
                    .withString("goods_url", goods.getPic_url())
                    .withString("goods_name", goods.getName())
                    .withString("goods_price", refundLine.getTotal_price())
                    .withString("goods_type", attrs)
                    .withString("goods_num", refundLine.getNum())
                    .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                    .navigation(this, REQUEST_SEND);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must equal 951: the request code ties the result to the logistics screen, and
        // the result code to a return that was sent.
        if (requestCode == REQUEST_SEND && resultCode == REQUEST_SEND) {
            initHttp();
        }
    }
}
