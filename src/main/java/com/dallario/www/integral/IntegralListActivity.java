/*
 * Base screen for two-tab points lists: a subclass calls initView with its title and tab labels,
 * reacts to tab picks in onTab, builds its query in initHttp and hands it to request, which adds
 * the shared page number and a page size of ten and sends it. Every answer, good or bad, stops
 * both the pull-to-refresh and load-more spinners, and a body that arrived goes to onList for the
 * subclass to parse. Pulling down resets page to 1 and loading more advances it, and both then
 * call initHttp again.
 */
package com.dallario.www.integral;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.ToastUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The points lists (activity_integral_list): a title, two tabs and a list ten rows a page, which
 * refreshes and loads more.
 */
public abstract class IntegralListActivity extends BaseActivity {

    protected SmartRefreshLayout refresh_layout_base;
    protected RecyclerView integral_list_rv;
    protected ImageView nodata;
    /**
     * 1-based page sent with each request; refresh sets it back to 1 and loadMore adds one before
     * initHttp runs.
     */
    protected int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_list;
    }

    /** Shows the title and the two tabs; a tab the user picks goes to onTab. */
    protected void initView(String title, String firstTab, String secondTab) {
        OldStatusBarUtil.setStatusBarMode(this, true, R.color.white);
        findViewById(R.id.integral_list_retrun).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.integral_list_title)).setText(title);
        TabLayout integral_list_tab = findViewById(R.id.integral_list_tab);
        integral_list_tab.addTab(integral_list_tab.newTab().setText(firstTab));
        integral_list_tab.addTab(integral_list_tab.newTab().setText(secondTab));
        // TabLayout selects the first tab as it is added, before this listener exists, so onTab is
        // not called for the opening tab and the subclass must load it itself; reselecting a tab
        // does nothing.
        integral_list_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // These fields stay null until this overload runs, so it must come before initListener and
        // before any request answer arrives.
        refresh_layout_base = findViewById(R.id.refresh_layout_base);
        integral_list_rv = findViewById(R.id.integral_list_rv);
        nodata = findViewById(R.id.nodata);
        integral_list_rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }

    protected abstract void onTab(int position);

    /** Asks for the current page of the list at url; the answer's body goes to onList. */
    protected void request(String url, HashMap<String, String> params) {
        // Writes into the caller's map, so a reused map carries the latest page; with page 3 the
        // request sends page=3 and limit=10.
        params.put("page", page + "");
        params.put("limit", "10");
        HttpManager httpManager = HttpManager.getInstants();
        httpManager.initRetrofit().getIntegralData(url, httpManager.getHttpHeader(), params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // One callback serves both refresh and load-more, so both indicators are closed
                // whichever of them started the call.
                refresh_layout_base.finishRefresh();
                refresh_layout_base.finishLoadMore();
                if (response.body() == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    return;
                }
                onList(response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                refresh_layout_base.finishRefresh();
                refresh_layout_base.finishLoadMore();
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }

    protected abstract void onList(String body);

    protected abstract void initHttp();

    @Override
    public void initListener() {
        refresh_layout_base.setOnRefreshListener(refreshLayout -> {
            page = 1;
            initHttp();
        });
        refresh_layout_base.setOnLoadMoreListener(refreshLayout -> loadMore());
    }

    /** The next page. */
    protected void loadMore() {
        page++;
        initHttp();
    }
}
