package com.dallario.www.integral;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.http.HttpManager;
import com.dallario.www.integral.adapter.IntegralConvetGoodsAdapter;
import com.dallario.www.integral.adapter.IntegralGoodsAdapter;
import com.dallario.www.integral.enitry.IntegralGoodsBean;
import com.dallario.www.integral.enitry.IntegralGoodsOrderBean;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的兑换: the orders paid partly with points (first tab, ten a page; a row opens the order) and the
 * goods that take points (second tab).
 */
@Route(path = "/mine/integral_conversion")
public class IntegralConversionActivity extends BaseActivity {

    private ImageView integral_list_retrun;
    private TabLayout integral_list_tab;
    private SmartRefreshLayout refresh_layout_base;
    private RecyclerView integral_list_rv;
    private ImageView nodata;
    private IntegralConvetGoodsAdapter convetGoodsAdapter;
    private IntegralGoodsAdapter goodsAdapter;
    private boolean showGoods = false;
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_list;
    }

    @Override
    public void initView() {
        OldStatusBarUtil.setStatusBarMode(this, true, R.color.white);
        integral_list_retrun = findViewById(R.id.integral_list_retrun);
        TextView integral_list_title = findViewById(R.id.integral_list_title);
        integral_list_title.setText("我的兑换");
        integral_list_tab = findViewById(R.id.integral_list_tab);
        integral_list_tab.addTab(integral_list_tab.newTab().setText("兑换记录"));
        integral_list_tab.addTab(integral_list_tab.newTab().setText("积分商品"));
        refresh_layout_base = findViewById(R.id.refresh_layout_base);
        integral_list_rv = findViewById(R.id.integral_list_rv);
        nodata = findViewById(R.id.nodata);
        integral_list_rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        convetGoodsAdapter = new IntegralConvetGoodsAdapter(this, new ArrayList<>());
        goodsAdapter = new IntegralGoodsAdapter(this, new ArrayList<>());
    }

    @Override
    public void initData() {
        initHttp();
    }

    private void initHttp() {
        HttpManager httpManager = HttpManager.getInstants();
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("limit", "10");
        String url = showGoods ? "plugin/integral_mall/goods/index" : "plugin/integral_mall/order/list";
        httpManager.initRetrofit().getIntegralData(url, httpManager.getHttpHeader(), params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                refresh_layout_base.finishRefresh();
                refresh_layout_base.finishLoadMore();
                int size;
                if (showGoods) {
                    IntegralGoodsBean goodsBean = new Gson().fromJson(response.body(), IntegralGoodsBean.class);
                    if (goodsBean.getCode() != 0) {
                        return;
                    }
                    List<IntegralGoodsBean.DataBean.ListBean> list = goodsBean.getData().getList();
                    size = list.size();
                    goodsAdapter.setData(list);
                    integral_list_rv.setAdapter(goodsAdapter);
                } else {
                    IntegralGoodsOrderBean orderBean = new Gson().fromJson(response.body(), IntegralGoodsOrderBean.class);
                    if (orderBean.getCode() != 0) {
                        return;
                    }
                    List<IntegralGoodsOrderBean.DataBean.ListBean> list = orderBean.getData().getList();
                    size = list.size();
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
            public void onFailure(Call<String> call, Throwable t) {
                refresh_layout_base.finishRefresh();
                refresh_layout_base.finishLoadMore();
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }

    @Override
    public void initListener() {
        integral_list_retrun.setOnClickListener(v -> finish());
        integral_list_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showGoods = tab.getPosition() == 1;
                page = 1;
                initHttp();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        refresh_layout_base.setOnRefreshListener(refreshLayout -> {
            page = 1;
            initHttp();
        });
        //积分商品只取第一页，兑换记录分页加载
        refresh_layout_base.setOnLoadMoreListener(refreshLayout -> {
            if (showGoods) {
                refresh_layout_base.finishLoadMore();
                return;
            }
            page++;
            initHttp();
        });
    }
}
