/*
 * Shows a paged list of balance log records, filtered by the type given at construction, with
 * pull-to-refresh and load-more. initData sets up the list and its adapter and makes the first
 * request; the two listeners change page and call initHttp again. initHttp always asks for 10 rows
 * a page. Its response replaces the list when page is 1 and is appended otherwise. A failed call
 * or an unreadable body steps a load-more's page back.
 */
package com.dallario.www.mine.ui.fragment;

import android.os.Bundle;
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
import com.dallario.www.enitry.SubsidiaryBean;
import com.dallario.www.http.HttpManager;
import com.dallario.www.mine.ui.adapter.SubsidiaryAdapter;
import com.dallario.www.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubsidiaryFragment extends BaseFragment {


    private SubsidiaryAdapter subsidiaryAdapter;

    private RecyclerView subsidiary_rv;
    private String type;
    /**
     * Next page to request; 1 means the response replaces the list.
     */
    private int page = 1;

    private SmartRefreshLayout refresh_layout_base;
    private LinearLayout no_data_linear;
    /**
     * type is expected to be "all", "get" or "out". Any other value sends no type parameter, only
     * date, page, limit and sign. It is kept in the arguments too, for the fragment the system
     * re-creates after a rotation or a restart of the process.
     */
    public SubsidiaryFragment(String type){
        this.type = type;
        Bundle arguments = new Bundle();
        arguments.putString("type", type);
        setArguments(arguments);
    }

    /** The system's re-creation; type comes back from the arguments. */
    public SubsidiaryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments. If the no-arg constructor is used without setting them,
        // getArguments() returns null here and this throws.
        type = getArguments().getString("type");
    }

    @Override
    public void initView(View view) {
        subsidiary_rv = (RecyclerView) view.findViewById(R.id.subsidiary_rv);
        refresh_layout_base = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout_base);
        no_data_linear = (LinearLayout) view.findViewById(R.id.no_data_linear);


    }
    @Override
    public void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        subsidiary_rv.setLayoutManager(layoutManager);
        List<SubsidiaryBean.DataBean.ListBean> list = new ArrayList<>();
        // The adapter is created here rather than in initView. initHttp's response handler writes
        // to it, so it must exist before the first request below.
        subsidiaryAdapter = new SubsidiaryAdapter(getActivity(), list,type);
        subsidiary_rv.setAdapter(subsidiaryAdapter);
        initHttp();
    }
    public void initHttp(){
        HttpManager instants = HttpManager.getInstants();
        HashMap<String,String> params = new HashMap<>();
        if (type.equals("all")){
            params.put("type","0");
        }else if (type.equals("get")){
            params.put("type","1");
        }else if (type.equals("out")){
            params.put("type","2");
        }

        // date and sign are always sent empty, and limit is fixed at 10 rows a page.
        params.put("date","");
        params.put("page",""+page);
        params.put("limit","10");
        params.put("sign","");
        // Log records come from balance/logs through getWalletList, with the shared header map.
        Call<String> subsidiary = instants.initRetrofit().getWalletList("balance/logs",instants.getHttpHeader(), params);

        subsidiary.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A null body or a missing data/list is handled as a failed request.
                SubsidiaryBean subsidiaryBean = new Gson().fromJson(response.body(), SubsidiaryBean.class);
                if (subsidiaryBean == null || subsidiaryBean.getData() == null || subsidiaryBean.getData().getList() == null) {
                    // Calling onFailure with a null Throwable runs the same step-back, indicator
                    // finish and network-error toast as a real failure.
                    onFailure(call, null);
                    return;
                }
                List<SubsidiaryBean.DataBean.ListBean> data = subsidiaryBean.getData().getList();
                if (page == 1){
                    // The adapter gets the page-1 list even when it is empty, and only then are
                    // the views switched.
                    subsidiaryAdapter.setBean(data);
                    if (data.size() ==0){
                        subsidiary_rv.setVisibility(View.GONE);
                        no_data_linear.setVisibility(View.VISIBLE);
                    }else {
                        subsidiary_rv.setVisibility(View.VISIBLE);
                        no_data_linear.setVisibility(View.GONE);
                    }
                }else {
                    // An empty later page leaves page where it is, so the next load-more asks for
                    // the page after it.
                    if (data.size() ==0){
                        ToastUtils.show(BaseApp.getContext(),"没有更多记录了");
                    }else {
                        subsidiaryAdapter.addBean(data);
                    }
                }

                // Both indicators are finished after 500 ms, whichever gesture started the call.
                refresh_layout_base.finishRefresh(500);
                refresh_layout_base.finishLoadMore(500);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failed load-more's page is asked for again next time.
                if (page > 1) {
                    page--;
                }
                refresh_layout_base.finishRefresh();
                refresh_layout_base.finishLoadMore();
                ToastUtils.show(BaseApp.getContext(),"网络异常，请检查网络连接");
            }
        });

    }

    @Override
    public void initListener() {
        refresh_layout_base.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always starts again from page 1, and its rows come back through
                // setBean.
                page= 1;
                initHttp();
            }
        });
        refresh_layout_base.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is raised before the call; onFailure lowers it again if the call fails.
                page++;
                initHttp();

            }
        });
    }



    @Override
    public int getLayoutId() {
        return R.layout.fragment_subsidiary;
    }
}
