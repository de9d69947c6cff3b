/*
 * Lists the user's group-buying activities for one tab, with pull-to-refresh and load-more, 10 at
 * a time. initHttp maps the constructor's tab label to a type code, which is sent with the page
 * and also handed to the adapter on a first-page load. Refresh sets page to 1 and load-more
 * increments it before calling initHttp; a failed or rejected response steps the page back. Each
 * request shows a loading dialog that either callback dismisses.
 */
package com.dallario.www.mine.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.base.BaseFragment;
import com.dallario.www.enitry.GroupBuyHistoryBean;
import com.dallario.www.http.HttpManager;
import com.dallario.www.mine.ui.adapter.GroupBuyHistoryAdapter;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupBuyFragment extends BaseFragment {

    private SmartRefreshLayout refresh_layout_base;
    private RecyclerView mine_group_rv;
    /**
     * Kept as a field because the response callback passes it to the adapter's setData.
     */
    private String type;
    private int page=1;
    private GroupBuyHistoryAdapter groupBuyHistoryAdapter;
    /**
     * Replaced on every request; each callback dismisses whichever dialog the field holds when it
     * runs.
     */
    private LoadingDialog loadingDialog;
    private LinearLayout no_data_linear;
    private final String tabType;

    public GroupBuyFragment(String tabType) {
        this.tabType = tabType;
    }

    @Override
    public void initView(View inflate) {
        refresh_layout_base = (SmartRefreshLayout)inflate.findViewById(R.id.refresh_layout_base);
        mine_group_rv = (RecyclerView)inflate.findViewById(R.id.mine_group_rv);
        no_data_linear = inflate.findViewById(R.id.no_data_linear);

    }

    @Override
    public void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mine_group_rv.setLayoutManager(linearLayoutManager);
        List<GroupBuyHistoryBean.DataBean.ListBean> list=new ArrayList<>();
        // The adapter is created before the first request because the callback writes to it.
        groupBuyHistoryAdapter=new GroupBuyHistoryAdapter(getActivity(),list,tabType);
        mine_group_rv.setAdapter(groupBuyHistoryAdapter);
        initHttp();
    }


    private void initHttp(){
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
        HttpManager instants = HttpManager.getInstants();

        HashMap<String, String> map=new HashMap<>();
        // A label outside these four leaves type at its previous value, which is null before any
        // match, and that value is sent.
        switch (tabType) {
            case "未拼中":
                type = "2";
                break;
            case "已拼中":
                type = "1";
                break;
            case "进行中":
                type = "3";
                break;
            case "已结束":
                type = "4";
                break;
        }
        map.put("type", type);
        map.put("page", page + "");
        map.put("limit", "10");
        // The group-buying path goes through getOrderDetail with the shared headers and the query
        // map.
        Call<String> groupBuyCall = instants.initRetrofit().getOrderDetail("plugin/group-buying/activity/mine", instants.getHttpHeader(), map);
        groupBuyCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                loadingDialog.dismiss();
                Gson gson = new Gson();
                // A null body makes Gson return null, which leads to the failure toast below.
                GroupBuyHistoryBean groupBuyHistoryBean = gson.fromJson(response.body(), GroupBuyHistoryBean.class);
                if(groupBuyHistoryBean!=null && groupBuyHistoryBean.getCode()==0){

                    List<GroupBuyHistoryBean.DataBean.ListBean> list = groupBuyHistoryBean.getData().getList();
                    if(page==1){
                        // An empty first page hides the list but does not clear the adapter, so
                        // rows from an earlier load stay in it while hidden.
                        if(list.size()>0){
                            groupBuyHistoryAdapter.setData(list,type);
                            mine_group_rv.setVisibility(View.VISIBLE);
                            no_data_linear.setVisibility(View.GONE);
                        }else {
                            mine_group_rv.setVisibility(View.GONE);
                            no_data_linear.setVisibility(View.VISIBLE);

                        }
                    }else {
                        // Later pages are appended without passing type again.
                        groupBuyHistoryAdapter.addData(list);
                    }
                    // Both are finished whichever page was requested.
                    refresh_layout_base.finishRefresh();
                    refresh_layout_base.finishLoadMore();

                }else {
                    // Rolls back the load-more increment, e.g. a failing page 2 returns to 1.
                    if(page>1){
                        page--;
                    }
                    refresh_layout_base.finishRefresh();
                    refresh_layout_base.finishLoadMore();
                    ToastUtils.show(BaseApp.getContext(), "加载失败");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The dialog is dismissed on failure too, so it never stays on screen after a
                // request ends.
                loadingDialog.dismiss();
                if(page>1){
                    page--;
                }
                refresh_layout_base.finishRefresh();
                refresh_layout_base.finishLoadMore();
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });

    }

    @Override
    public void initListener() {
        refresh_layout_base.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page=1;
                initHttp();
            }
        });

        refresh_layout_base.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                initHttp();


            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group_buy;
    }
}
