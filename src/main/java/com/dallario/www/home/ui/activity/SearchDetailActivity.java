/*
 * Requests default/goods-list with the content and coupon_id extras and a page number, and shows
 * the results in a two-column grid through HomeCategoryRvAdapter. page is the shared state:
 * pull-to-refresh resets it to 1, load-more raises it before the request, and a failed request
 * lowers it again so the next load-more retries the same page. Page 1 replaces the list and
 * toggles the empty view, while later pages append.
 */
package com.dallario.www.home.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.home.adapter.HomeCategoryRvAdapter;
import com.dallario.www.home.bean.SearchGoodsBean;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.ToastUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Search results: the goods matching the word "content", or those a coupon ("coupon_id") can be
 * used on, two to a row, ten at a time.
 */
@Route(path = "/home/search_detail")
public class SearchDetailActivity extends BaseActivity {
    private TextView search_detail_content;
    private LinearLayout nodata_list;
    private RecyclerView search_detail_rv;
    private SmartRefreshLayout refresh_layout_base;
    private HomeCategoryRvAdapter homeCategoryRvAdapter;
    private String content;
    private String coupon_id;
    /**
     * 1-based page number sent with every request; only onLoadMore raises it and only a failed
     * request lowers it.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_detail;
    }

    @Override
    public void initView() {
        content = getIntent().getStringExtra("content");
        coupon_id = getIntent().getStringExtra("coupon_id");
        search_detail_content = findViewById(R.id.search_detail_content);
        nodata_list = findViewById(R.id.nodata_list);
        search_detail_rv = findViewById(R.id.search_detail_rv);
        refresh_layout_base = findViewById(R.id.refresh_layout_base);
        search_detail_content.setText(content);
        search_detail_rv.setLayoutManager(new GridLayoutManager(this, 2));
        homeCategoryRvAdapter = new HomeCategoryRvAdapter(this, new ArrayList<>());
        search_detail_rv.setAdapter(homeCategoryRvAdapter);
    }

    @Override
    public void initData() {
        initHttp();
    }

    private void initHttp() {
        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> params = new HashMap<>();
        // Each filter is sent only when its extra was given, so a request can carry keyword,
        // coupon_id, both or neither, always with page_size 10.
        if (content != null) {
            params.put("keyword", content);
        }
        if (coupon_id != null) {
            params.put("coupon_id", coupon_id);
        }
        params.put("page", page + "");
        params.put("page_size", "10");
        instants.initRetrofit().getGoodList("default/goods-list", instants.getHttpHeader(), params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Both spinners are stopped whichever gesture started the request, before the
                // early return below.
                refresh_layout_base.finishRefresh();
                refresh_layout_base.finishLoadMore();
                if (response.body() == null) {
                    // Undoes the raise from onLoadMore: a failed load of page 3 leaves page at 2,
                    // so the next pull-up asks for 3 again; page 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                    ToastUtils.show(BaseApp.getContext(), "网络异常");
                    return;
                }
                List<SearchGoodsBean.DataBean.ListBean> list = new Gson().fromJson(response.body(), SearchGoodsBean.class).getData().getList();
                // Page 1 (first load or refresh) replaces the adapter data and shows the empty
                // view for an empty list; later pages leave the empty view as it was.
                if (page == 1) {
                    nodata_list.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    homeCategoryRvAdapter.setData(list);
                } else if (list.isEmpty()) {
                    ToastUtils.show(BaseApp.getContext(), "没有更多了");
                } else {
                    homeCategoryRvAdapter.addData(list);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                refresh_layout_base.finishRefresh();
                refresh_layout_base.finishLoadMore();
                if (page > 1) {
                    page--;
                }
                ToastUtils.show(BaseApp.getContext(), "网络异常");
            }
        });
    }

    @Override
    public void initListener() {
        ImageView search_detail_back = findViewById(R.id.search_detail_back);
        search_detail_back.setOnClickListener(v -> finish());
        search_detail_content.setOnClickListener(v -> {
            // Tapping the search word, when ClickUtils.isFastClick() allows it, opens the search
            // route and closes these results.
            if (ClickUtils.isFastClick()) {
                ARouter.getInstance().build("/home/search").navigation(this);
                finish();
            }
        });
        refresh_layout_base.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                initHttp();
            }
        });
        refresh_layout_base.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request so initHttp sends the next page; the callbacks lower
                // it again on failure.
                page++;
                initHttp();
            }
        });
        // The adapter reports the tapped goods id, which goes to the goods detail route as the
        // "id" extra that GoodsDetailActivity's injector reads.
        homeCategoryRvAdapter.setOnCateGoryItemClickListener(id -> {
            if (ClickUtils.isFastClick()) {
                ARouter.getInstance().build("/home/home/goodsDetail")
                        .withString("id", id)
                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                        .navigation(this);
            }
        });
    }
}
