/*
 * Reuses IntegralListActivity's list, tabs and paging, picking one of two endpoints by showGoods
 * and parsing the body into the matching bean. A tab switch flips the flag, resets page to 1 and
 * requests again, and onList swaps the shared RecyclerView between the two adapters. Only the
 * order tab appends further pages.
 */
package com.dallario.www.integral;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.dallario.www.integral.adapter.IntegralConvetGoodsAdapter;
import com.dallario.www.integral.adapter.IntegralGoodsAdapter;
import com.dallario.www.integral.enitry.IntegralGoodsBean;
import com.dallario.www.integral.enitry.IntegralGoodsOrderBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的兑换: the orders paid partly with points (first tab, ten a page; a row opens the order) and the
 * goods that take points (second tab).
 */
@Route(path = "/mine/integral_conversion")
public class IntegralConversionActivity extends IntegralListActivity {

    private IntegralConvetGoodsAdapter convetGoodsAdapter;
    private IntegralGoodsAdapter goodsAdapter;
    /**
     * false is the order tab (0), true the goods tab (1); it chooses both the endpoint in initHttp
     * and the parser in onList.
     */
    private boolean showGoods = false;

    @Override
    public void initView() {
        initView("我的兑换", "兑换记录", "积分商品");
        convetGoodsAdapter = new IntegralConvetGoodsAdapter(this, new ArrayList<>());
        goodsAdapter = new IntegralGoodsAdapter(this, new ArrayList<>());
    }

    @Override
    public void initData() {
        initHttp();
    }

    @Override
    protected void initHttp() {
        request(showGoods ? "plugin/integral_mall/goods/index" : "plugin/integral_mall/order/list", new HashMap<>());
    }

    @Override
    protected void onList(String body) {
        int size;
        if (showGoods) {
            IntegralGoodsBean goodsBean = new Gson().fromJson(body, IntegralGoodsBean.class);
            // A non-zero code leaves the list and the empty view as they were.
            if (goodsBean.getCode() != 0) {
                return;
            }
            List<IntegralGoodsBean.DataBean.ListBean> list = goodsBean.getData().getList();
            size = list.size();
            goodsAdapter.setData(list);
            // Setting the adapter on each load is what moves the shared RecyclerView from one
            // tab's adapter to the other.
            integral_list_rv.setAdapter(goodsAdapter);
        } else {
            IntegralGoodsOrderBean orderBean = new Gson().fromJson(body, IntegralGoodsOrderBean.class);
            if (orderBean.getCode() != 0) {
                return;
            }
            List<IntegralGoodsOrderBean.DataBean.ListBean> list = orderBean.getData().getList();
            size = list.size();
            // Later order pages are appended and return early, leaving the empty view as page 1
            // set it.
            if (page > 1) {
                convetGoodsAdapter.addData(list);
                return;
            }
            convetGoodsAdapter.setData(list);
            integral_list_rv.setAdapter(convetGoodsAdapter);
        }
        nodata.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onTab(int position) {
        // Any position other than 1 counts as the order tab.
        showGoods = position == 1;
        page = 1;
        initHttp();
    }

    //积分商品只取第一页，兑换记录分页加载
    @Override
    protected void loadMore() {
        if (showGoods) {
            refresh_layout_base.finishLoadMore();
        } else {
            super.loadMore();
        }
    }
}
