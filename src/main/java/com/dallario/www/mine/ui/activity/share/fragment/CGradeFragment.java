/*
 * Shows the same kind of paged member list as BGradeFragment, but requests "share/team" with
 * status "2". initView gives the RecyclerView an empty adapter, and initData asks for the current
 * page. The listeners set page before calling initData again; page 1 replaces the rows and later
 * pages are appended. A null body is routed into onFailure, so it shares one rollback-and-toast
 * path with network errors.
 */
package com.dallario.www.mine.ui.activity.share.fragment;

import android.util.Log;
import android.view.View;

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
import com.dallario.www.enitry.MineBMemberBean;
import com.dallario.www.http.HttpManager;
import com.dallario.www.mine.ui.adapter.GradeMemberRvAdapter;
import com.dallario.www.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CGradeFragment extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    /**
     * The current page number, kept at 1 or above by the rollback checks.
     */
    private int page=1;
    private RecyclerView grade_c_rv;
    private GradeMemberRvAdapter gradeMemberRvAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_c_grade;
    }

    @Override
    public void initView(View view) {
        refreshLayout=view.findViewById(R.id.refresh_layout_base);
        grade_c_rv=view.findViewById(R.id.grade_c_rv);
        LinearLayoutManager manager=new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false);
        grade_c_rv.setLayoutManager(manager);
        ArrayList<MineBMemberBean.DataBean.ListBean> listBeans=new ArrayList<>();
        gradeMemberRvAdapter=new GradeMemberRvAdapter(getActivity(),listBeans);
        grade_c_rv.setAdapter(gradeMemberRvAdapter);
    }

    @Override
    public void initData() {
        HttpManager instants=HttpManager.getInstants();
        HashMap hashMap=new HashMap();
        hashMap.put("status","2");
        hashMap.put("page",""+page);
        instants.initRetrofit().getShareSaleOrder("share/team",instants.getHttpHeader(),hashMap).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body()==null){
                    // Calling onFailure directly means a non-2xx response steps page back, ends
                    // both animations and shows the network toast; the HTTP status in the
                    // Throwable message is never displayed.
                    onFailure(call,new Throwable("HTTP "+response.code()));
                    return;
                }
                Log.d("DEBUG_MINE_BOTTOM",response.body());
                MineBMemberBean bean=new Gson().fromJson(response.body(),MineBMemberBean.class);
                // A non-zero code is handled silently: page is restored and the animations stop,
                // but no toast appears.
                if (bean.getCode()!=0){
                    if (page>1)page=page-1;
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    return;
                }
                // Unlike BGradeFragment, there is no toast for an empty later page; addData simply
                // receives the empty list.
                if (page==1){
                    gradeMemberRvAdapter.setData(bean.getData().getList());
                }else {
                    gradeMemberRvAdapter.addData(bean.getData().getList());
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // For example, load-more from page 1 sets page to 2; if that request fails, page
                // goes back to 1, so the next attempt asks for page 2 again.
                if (page>1)page=page-1;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                ToastUtils.show(BaseApp.getContext(),"网络异常，请检查网络连接");
            }
        });
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the next response replace the list.
                page=1;
                initData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page=page+1;
                initData();
            }
        });
    }
}
