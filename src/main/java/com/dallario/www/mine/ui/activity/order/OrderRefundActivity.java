/*
 * Loads the order's goods lines from the order-detail endpoint into a selectable list, and each of
 * the two option rows sends the selected line on to the refund reason screen. The field lines is
 * both the list given to the adapter and the list toReason indexes with the adapter's selected
 * position, so the two must stay the same object; onResponse replaces the field and passes the new
 * list to setData in the same step. Until a response arrives the list is empty and no option tap
 * navigates.
 */
package com.dallario.www.mine.ui.activity.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.constant.Api;
import com.dallario.www.enitry.OrderDetailDataBean;
import com.dallario.www.http.HttpManager;
import com.dallario.www.mine.ui.adapter.RefundOrderGoodsRvAdapter;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * After-sale type chooser for one order (extra "order_id"): the user picks the goods line and
 * "仅退款" (type 1, the whole order) or "退货退款" (type 2, the picked line), which opens the refund
 * reason screen in refund mode "1" with the line's id and position.
 */
@Route(path = "/mine/order_refund")
public class OrderRefundActivity extends BaseActivity {
    private ImageView order_refund_back;
    private RecyclerView order_refund_goods_rv;
    private LinearLayout order_refund_only;
    private LinearLayout order_refund_goods;
    private RefundOrderGoodsRvAdapter goodsAdapter;
    /**
     * Starts empty rather than null so toReason can compare against its size before the detail has
     * loaded.
     */
    private List<OrderDetailDataBean.DataBean.DetailBeanX.DetailBean> lines = new ArrayList<>();
    private String order_id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_refund;
    }

    @Override
    public void initView() {
        OldStatusBarUtil.setStatusBarMode(this, true, R.color.white);
        order_id = getIntent().getStringExtra("order_id");
        order_refund_back = findViewById(R.id.order_refund_back);
        order_refund_goods_rv = findViewById(R.id.order_refund_goods_rv);
        order_refund_only = findViewById(R.id.order_refund_only);
        order_refund_goods = findViewById(R.id.order_refund_goods);
    }

    @Override
    public void initData() {
        order_refund_goods_rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        goodsAdapter = new RefundOrderGoodsRvAdapter(this, lines);
        order_refund_goods_rv.setAdapter(goodsAdapter);
        HttpManager httpManager = HttpManager.getInstants();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", order_id);
        httpManager.initRetrofit().getOrderDetail(Api.ORDER_DETAIL, httpManager.getHttpHeader(), params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // A null body, a missing data or detail object, or malformed JSON throws
                    // inside this chain and is caught below, so lines and the adapter keep their
                    // earlier contents.
                    lines = new Gson().fromJson(response.body(), OrderDetailDataBean.class).getData().getDetail().getDetail();
                    goodsAdapter.setData(lines);
                } catch (Exception e) {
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
        order_refund_back.setOnClickListener(v -> finish());
        order_refund_only.setOnClickListener(v -> toReason("1"));
        order_refund_goods.setOnClickListener(v -> toReason("2"));
    }

    private void toReason(String type) {
        // The check below passes only when the adapter's selected position indexes an existing
        // line: with 3 lines loaded, positions 0 to 2 go through and 3 does not, and with none
        // loaded even position 0 fails because 0 < 0 is false.
        int position = goodsAdapter.getSelectPostion();
        // Navigation also needs ClickUtils.isFastClick() to return true; otherwise the tap is
        // ignored.
        if (ClickUtils.isFastClick() && position < lines.size()) {
            ARouter.getInstance().build("/mine/order_refund_reason")
                    .withString("refund_mode", "1")
                    .withString("type", type)
                    .withString("order_id", order_id)
                    .withString("order_detail_id", lines.get(position).getId())
                    .withInt("position", position)
                    .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                    .navigation(this);
        }
    }
}
