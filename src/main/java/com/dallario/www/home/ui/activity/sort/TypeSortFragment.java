/*
 * Shows one parent category's children as a row of labels above a two-column grid of goods, loaded
 * 8 per page from "default/goods-list". cat_id and page are the shared request state that initHttp
 * reads. Label taps, pull-to-refresh and each resume set page to 1; load-more raises it. The
 * response replaces the grid for page 1 and appends to it for later pages, and failures step page
 * back. hasLoadedOnce limits the tab-name label selection and the loading dialog to the first
 * load.
 */
package com.dallario.www.home.ui.activity.sort;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.base.BaseFragment;
import com.dallario.www.enitry.HomeLeftSortBean;
import com.dallario.www.home.adapter.HomeCategoryRvAdapter;
import com.dallario.www.home.bean.SearchGoodsBean;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.view.LabelsViewCopy;
import com.dallario.www.widget.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TypeSortFragment extends BaseFragment {
    private LabelsViewCopy home_type_sort_issue_labels;
    //adapter
    private HomeCategoryRvAdapter homeCategoryRvAdapter;
    private RecyclerView type_sort_rv;
    private LinearLayout nodata_list;
    private LoadingDialog loadingDialog;
    private SmartRefreshLayout refresh_layout_base;
    /**
     * Reset to 1 on label tap, pull-to-refresh and resume, incremented on load-more, and stepped
     * back when a later page fails.
     */
    private int page=1;
    /**
     * Id of the child category whose goods are shown; sent as the "cat_id" request parameter.
     */
    private String cat_id;
    private boolean hasLoadedOnce=false;//第一次进入页面标志位

    /**
     * Child categories for this tab; initData reads element 0, so the list must not be empty.
     */
    private final List<HomeLeftSortBean.DataBean.ListBean.ChildBeanX> list;
    private final String tabName;
    public TypeSortFragment(String type, List<HomeLeftSortBean.DataBean.ListBean.ChildBeanX> list,String tabName){

        this.list=list;
        this.tabName = tabName;

    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_type_sort;
    }

    @Override
    public void initView(View view) {
        home_type_sort_issue_labels = view.findViewById(R.id.home_type_sort_issue_labels);
        type_sort_rv = view.findViewById(R.id.type_sort_rv);
        nodata_list = view.findViewById(R.id.nodata_list);
        refresh_layout_base = view.findViewById(R.id.refresh_layout_base);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2);
        type_sort_rv.setLayoutManager(gridLayoutManager);
        ArrayList<SearchGoodsBean.DataBean.ListBean> lists = new ArrayList<>();
        homeCategoryRvAdapter = new HomeCategoryRvAdapter(getActivity(), lists);
        type_sort_rv.setAdapter(homeCategoryRvAdapter);
    }

    @Override
    public void initData() {
        ArrayList<String> strings = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            strings.add(list.get(i).getName());

        }
        // Defaults to the first child; onResume may replace it with the child whose name matches
        // tabName.
        cat_id = list.get(0).getId();
        home_type_sort_issue_labels.setLabels(strings);
        home_type_sort_issue_labels.setOnLabelClickListener(new LabelsViewCopy.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // Going back to page 1 makes the reply replace the grid with the tapped category's
                // goods instead of appending to them.
                page = 1;
                cat_id = list.get(position).getId();
                initHttp();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        //第一次进入的页面的时候，并没有让指定的tab为选中状态，根据tabtext设置选中的标签
        if (!hasLoadedOnce){
            boolean mSelect = false;
            for (int i = 0; i < list.size(); i++) {
                // tabName is compared with equals on its own reference, so it must not be null.
                if (tabName.equals(list.get(i).getName())){
                    home_type_sort_issue_labels.setSelects(i);
                    mSelect = true;
                     cat_id = list.get(i).getId();
                    break;
                }
            }

            // When no child name matches tabName, the first label is highlighted and cat_id keeps
            // the first child's id set in initData.
            if (mSelect == false){
                home_type_sort_issue_labels.setSelects(0);
            }
        }

        // Every resume reloads page 1 of the current cat_id.
        page = 1;
        initHttp();
    }

    @Override
    public void initListener() {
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
                // page is raised before the request, and the response or failure handler steps it
                // back if the page can't be loaded.
                page++;
                initHttp();
            }
        });
        homeCategoryRvAdapter.setOnCateGoryItemClickListener(new HomeCategoryRvAdapter.onCateGoryItemClickListener() {
            @Override
            public void onCateGoryItemClick(String id) {
                if (ClickUtils.isFastClick()){
                    ARouter.getInstance().build("/home/home/goodsDetail")
                            .withString("id",id)
                            .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                            .navigation(getActivity());
                }

            }
        });
    }
    private void initHttp(){


        // The blocking dialog only appears for the very first page-1 load; later loads rely on the
        // refresh layout's own indicators.
        if (page==1){
            if (!hasLoadedOnce){
                loadingDialog = new LoadingDialog(getActivity());
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
            }
        }
        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> params = new HashMap<>();
        params.put("cat_id",cat_id);
        params.put("page",page+"");
        // A fixed page size of 8 means page n asks for items 8(n−1)+1 to 8n, e.g. page 3 covers
        // items 17–24.
        params.put("page_size","8");
        instants.initRetrofit().getGoodList("default/goods-list",instants.getHttpHeader(),params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Set on any response, even an unusable one; onFailure leaves it false, so the
                // next resume selects the tab label again and shows the dialog again.
                hasLoadedOnce = true;
                loadingDialog.dismiss();
                Gson gson = new Gson();
                SearchGoodsBean searchGoodsBean = gson.fromJson(response.body(), SearchGoodsBean.class);
                // An unparseable body or missing data is treated like a failed page: a load-more
                // page is given back and both spinners are stopped.
                if (searchGoodsBean == null || searchGoodsBean.getData() == null) {
                    if (page > 1) {
                        page--;
                    }
                    refresh_layout_base.finishRefresh();
                    refresh_layout_base.finishLoadMore();
                    return;
                }
                List<SearchGoodsBean.DataBean.ListBean> list = searchGoodsBean.getData().getList();
                // Page 1 replaces the grid; an empty first page hides the grid and shows the
                // no-data view instead.
                if (page==1){
                    if (list.size()==0){
                        nodata_list.setVisibility(View.VISIBLE);
                        type_sort_rv.setVisibility(View.GONE);
                    }else {
                        nodata_list.setVisibility(View.GONE);
                        type_sort_rv.setVisibility(View.VISIBLE);
                        homeCategoryRvAdapter.setData(list);
                    }
                }else {
                    // An empty later page only shows the "no more goods" toast; appending an empty
                    // list leaves the grid unchanged.
                    if (list.size()==0){
                        ToastUtils.show(BaseApp.getContext(),"没有更多商品了");
                    }
                    homeCategoryRvAdapter.addData(searchGoodsBean.getData().getList());
                }
                // Both finish calls are made because the same callback serves pull-to-refresh and
                // load-more, and either may be in progress.
                refresh_layout_base.finishRefresh();
                refresh_layout_base.finishLoadMore();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                loadingDialog.dismiss();
                ToastUtils.show(BaseApp.getContext(),"网络异常");
                // Example: a load-more from page 2 to 3 that fails resets page to 2, so the next
                // load-more asks for 3 again; page 1 never drops to 0.
                if (page > 1) {
                    page--;
                }
                refresh_layout_base.finishRefresh();
                refresh_layout_base.finishLoadMore();
            }
        });
    }
}
