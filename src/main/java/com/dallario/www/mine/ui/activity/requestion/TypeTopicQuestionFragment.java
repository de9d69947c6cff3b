/*
 * One tab of topics filtered by a single type. It requests pages of "topic/list" for that type and
 * shows them in a RecyclerView inside a pull-to-refresh layout. The page field is shared by
 * pull-to-refresh, load-more and the response callback: the listeners set it before calling
 * initHttp, and the callback rolls it back when a later page fails. initData must run before
 * initListener, because the click listener is set on the adapter that initData creates. Tapping an
 * item opens its detail route with the topic id.
 */
package com.dallario.www.mine.ui.activity.requestion;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dallario.www.R;
import com.dallario.www.base.BaseFragment;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.ClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 这里只是一个类型的题目分类界面
 */
public class TypeTopicQuestionFragment extends BaseFragment {
    /**
     * Sent as the "type" request parameter on every page request, and fixed for the life of the
     * fragment.
     */
    private final String type;
    private SmartRefreshLayout refresh_layout_base;
    private RecyclerView type_topic_rv;
    private TypeTopicRvAdapter typeTopicRvAdapter;

    public TypeTopicQuestionFragment(String type) {
        this.type = type;
    }

    /**
     * Page number sent with the next request, counting from 1.
     */
    private int page = 1;

    @Override
    public void initView(View view) {
        refresh_layout_base = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout_base);
        type_topic_rv = (RecyclerView) view.findViewById(R.id.type_topic_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        type_topic_rv.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {
        // The adapter starts with an empty list so that getItemCount works before the first reply
        // arrives.
        ArrayList<TypeTopicListBean.DataBean.ListBean> objects = new ArrayList<>();
        typeTopicRvAdapter = new TypeTopicRvAdapter(getActivity(), objects);
        type_topic_rv.setAdapter(typeTopicRvAdapter);
        initHttp();
    }

    private void initHttp() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("page", "" + page);
        HttpManager instants = HttpManager.getInstants();
        instants.initRetrofit().getTypeTopicList("topic/list", instants.getHttpHeader(), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Gson gson = new Gson();
                TypeTopicListBean typeTopicListBean = gson.fromJson(response.body(), TypeTopicListBean.class);
                // A missing body or a non-zero code steps the page back, finishes both indicators
                // and returns.
                if (typeTopicListBean == null || typeTopicListBean.getCode() != 0) {
                    // Undoing the load-more increment lets the next load-more ask for the same
                    // page again. If page 3 fails, page drops to 2 and the next pull requests 3
                    // once more. Page never drops below 1.
                    if (page > 1) {
                        page--;
                    }
                    refresh_layout_base.finishRefresh();
                    refresh_layout_base.finishLoadMore();
                    return;
                }
                List<TypeTopicListBean.DataBean.ListBean> list = typeTopicListBean.getData().getList();
                // The first page replaces whatever the adapter shows, so a pull-to-refresh drops
                // older pages. Later pages are appended.
                if (page == 1) {
                    typeTopicRvAdapter.setData(list);
                } else {
                    typeTopicRvAdapter.addData(list);
                }
                refresh_layout_base.finishRefresh();
                refresh_layout_base.finishLoadMore();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (page > 1) {
                    page--;
                }
                refresh_layout_base.finishRefresh();
                refresh_layout_base.finishLoadMore();

            }
        });
    }

    @Override
    public void initListener() {
        refresh_layout_base.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always restarts from the first page.
                page = 1;
                initHttp();
            }
        });
        refresh_layout_base.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, and the failure paths step it back.
                page++;
                initHttp();
            }
        });
        typeTopicRvAdapter.setOnTypeItemClickListener(new TypeTopicRvAdapter.onTypeItemClickListener() {
            @Override
            public void OnTypeItemClick(String id) {
                // Navigation happens only when ClickUtils.isFastClick() returns true, so that call
                // decides which taps are acted on.
                if (ClickUtils.isFastClick()) {
                    ARouter.getInstance().build("/mine/type_detail").withString("id", id).withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(getActivity());
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_type_topic;
    }
}
