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
import com.dallario.www.integral.adapter.IntegralDetailRvAdapter;
import com.dallario.www.integral.enitry.IntegralDetailBean;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 积分明细: the points ledger (integral/logs), points earned in the first tab (type 1) and spent in
 * the second (type 2), ten rows a page.
 */
@Route(path = "/mine/integral_detail")
public class IntegralDetailActivity extends BaseActivity {

    private ImageView integral_list_retrun;
    private TabLayout integral_list_tab;
    private SmartRefreshLayout refresh_layout_base;
    private RecyclerView integral_list_rv;
    private ImageView nodata;
    private IntegralDetailRvAdapter detailRvAdapter;
    private String type = "1";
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
        integral_list_title.setText("积分明细");
        integral_list_tab = findViewById(R.id.integral_list_tab);
        integral_list_tab.addTab(integral_list_tab.newTab().setText("收入"));
        integral_list_tab.addTab(integral_list_tab.newTab().setText("支出"));
        refresh_layout_base = findViewById(R.id.refresh_layout_base);
        integral_list_rv = findViewById(R.id.integral_list_rv);
        nodata = findViewById(R.id.nodata);
        integral_list_rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }

    @Override
    public void initData() {
        initAdapter();
    }

    //每个选项卡的加减号由适配器的type决定，切换时重建适配器
    private void initAdapter() {
        detailRvAdapter = new IntegralDetailRvAdapter(this, new ArrayList<>(), type);
        integral_list_rv.setAdapter(detailRvAdapter);
        page = 1;
        initHttp();
    }

    private void initHttp() {
        HttpManager httpManager = HttpManager.getInstants();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("page", page + "");
        params.put("limit", "10");
        httpManager.initRetrofit().getWalletList("integral/logs", httpManager.getHttpHeader(), params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                refresh_layout_base.finishRefresh();
                refresh_layout_base.finishLoadMore();
                IntegralDetailBean detailBean = new Gson().fromJson(response.body(), IntegralDetailBean.class);
                if (detailBean.getCode() != 0) {
                    return;
                }
                List<IntegralDetailBean.DataBean.ListBean> list = detailBean.getData().getList();
                if (page == 1) {
                    detailRvAdapter.setData(list);
                    nodata.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    detailRvAdapter.addData(list);
                }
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
                type = tab.getPosition() == 0 ? "1" : "2";
                initAdapter();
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
        refresh_layout_base.setOnLoadMoreListener(refreshLayout -> {
            page++;
            initHttp();
        });
    }
}
