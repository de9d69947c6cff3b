/*
 * Pages through one goods' comments. initData sets up the list and loads page 1, pull-to-refresh
 * reloads page 1 and load-more asks for the next page, all through initHttp, which sends goods_id
 * and page to goods/comments. Page 1 replaces the list and toggles the empty label, while later
 * pages are appended. When a later page fails or comes back without a body, page steps back, so
 * the next load-more asks for that page again.
 */
package com.dallario.www.home.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.home.adapter.CommentAdapter;
import com.dallario.www.home.bean.GoodsCommentBean;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All comments of one goods ("goods_id"), with their stars and pictures, ten a page.
 */
@Route(path = "/home/goods_comment")
public class GoodsCommentActivity extends BaseActivity {
    private ImageView goods_comment_back;
    private SmartRefreshLayout refresh_layout_base;
    private RecyclerView goods_comment_rv;
    private TextView goods_comment_empty;
    private CommentAdapter commentAdapter;
    /**
     * Read from the goods_id intent extra, and null if the extra is absent.
     */
    private String goods_id;
    /**
     * The page last requested, starting at 1. Load-more raises it before requesting, and refresh
     * resets it.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_comment;
    }

    @Override
    public void initView() {
        goods_id = getIntent().getStringExtra("goods_id");
        goods_comment_back = findViewById(R.id.goods_comment_back);
        refresh_layout_base = findViewById(R.id.refresh_layout_base);
        goods_comment_rv = findViewById(R.id.goods_comment_rv);
        goods_comment_empty = findViewById(R.id.goods_comment_empty);
    }

    @Override
    public void initData() {
        goods_comment_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        commentAdapter = new CommentAdapter(this, new ArrayList<>(), true);
        goods_comment_rv.setAdapter(commentAdapter);
        initHttp();
    }

    private void initHttp() {
        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<>();
        map.put("goods_id", goods_id);
        map.put("page", page + "");
        // Retrofit delivers these callbacks on the Android main thread, so the views are updated
        // directly.
        instants.initRetrofit().getHomeListData("goods/comments", instants.getHttpHeader(), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Both indicators are stopped, whichever gesture started the request.
                refresh_layout_base.finishRefresh();
                refresh_layout_base.finishLoadMore();
                // An empty body on page 1 leaves the current list and empty label as they were.
                if (response.body() == null) {
                    if (page > 1) {
                        page--;
                    }
                    return;
                }
                List<GoodsCommentBean.DataBean.CommentsBean> comments = new Gson().fromJson(response.body(), GoodsCommentBean.class).getData().getComments();
                // Page 1 replaces the list and shows the empty label only when no comments came
                // back; later pages append and leave the label alone.
                if (page == 1) {
                    commentAdapter.setData(comments);
                    goods_comment_empty.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    commentAdapter.addData(comments);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                refresh_layout_base.finishRefresh();
                refresh_layout_base.finishLoadMore();
                // Stepping back keeps the retry on the failed page. For example, a failure on page
                // 3 leaves page at 2, so the next load-more requests 3 again.
                if (page > 1) {
                    page--;
                }
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }

    @Override
    public void initListener() {
        goods_comment_back.setOnClickListener(v -> finish());
        refresh_layout_base.setOnRefreshListener(refreshLayout -> {
            // Starting again from page 1 makes the reply replace the list rather than append to
            // it.
            page = 1;
            initHttp();
        });
        refresh_layout_base.setOnLoadMoreListener(refreshLayout -> {
            page++;
            initHttp();
        });
    }
}
