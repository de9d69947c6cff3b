/*
 * Reads the integral/logs ledger through IntegralListActivity's request and paging, sending type
 * "1" for the first tab and "2" for the second. Each tab switch builds a fresh adapter, resets
 * page to 1 and requests again.
 */
package com.dallario.www.integral;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.dallario.www.integral.adapter.IntegralDetailRvAdapter;
import com.dallario.www.integral.enitry.IntegralDetailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 积分明细: the points ledger (integral/logs), points earned in the first tab (type 1) and spent in
 * the second (type 2), ten rows a page.
 */
@Route(path = "/mine/integral_detail")
public class IntegralDetailActivity extends IntegralListActivity {

    private IntegralDetailRvAdapter detailRvAdapter;
    /**
     * Starts as "1", so the first load shows the first tab's rows.
     */
    private String type = "1";

    @Override
    public void initView() {
        initView("积分明细", "收入", "支出");
    }

    @Override
    public void initData() {
        initAdapter();
    }

    //每个选项卡的加减号由适配器的type决定，切换时重建适配器
    private void initAdapter() {
        detailRvAdapter = new IntegralDetailRvAdapter(this, new ArrayList<>(), type);
        integral_list_rv.setAdapter(detailRvAdapter);
        // Reset here because a new adapter starts empty and must be filled from page 1.
        page = 1;
        initHttp();
    }

    @Override
    protected void initHttp() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        request("integral/logs", params);
    }

    @Override
    protected void onList(String body) {
        IntegralDetailBean detailBean = new Gson().fromJson(body, IntegralDetailBean.class);
        if (detailBean.getCode() != 0) {
            return;
        }
        List<IntegralDetailBean.DataBean.ListBean> list = detailBean.getData().getList();
        // Page 1 replaces the rows and shows the empty view when there are none; later pages only
        // append.
        if (page == 1) {
            detailRvAdapter.setData(list);
            nodata.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        } else {
            detailRvAdapter.addData(list);
        }
    }

    @Override
    protected void onTab(int position) {
        // Position 0 maps to "1", any other position to "2".
        type = position == 0 ? "1" : "2";
        initAdapter();
    }
}
