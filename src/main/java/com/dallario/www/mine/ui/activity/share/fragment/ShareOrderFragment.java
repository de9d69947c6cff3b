/*
 * Shows one status-filtered, paged list of orders from "share/share-order", ten per page, with an
 * empty-state view, pull-to-refresh and load-more. The tab title passed to the constructor is
 * mapped to a status code in initHttp. initData attaches an empty adapter and starts the first
 * request, while the listeners change page and call initHttp, which keeps the same adapter. Each
 * request shows a LoadingDialog that its callback dismisses, and every outcome ends both the
 * refresh and the load-more animation.
 */
package com.dallario.www.mine.ui.activity.share.fragment;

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
import com.dallario.www.enitry.ShareOrderBean;
import com.dallario.www.http.HttpManager;
import com.dallario.www.mine.ui.adapter.ShareOrderRvAdatper;
import com.dallario.www.util.LogUtil;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareOrderFragment extends BaseFragment {

    private RecyclerView share_order_rv;
    private SmartRefreshLayout refresh_layout_base;
    private int page=1;
    private final String title;
    private ShareOrderRvAdatper shareOrderRvAdatper;
    private LoadingDialog loadingDialog;
    private LinearLayout order_no_list;

    /**
     * Any title other than the four that initHttp switches on adds no status key to the query.
     */
    public ShareOrderFragment(String title) {

        this.title=title;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_share_order;
    }

    @Override
    public void initView(View view) {
        share_order_rv=view.findViewById(R.id.share_order_rv);
        order_no_list=view.findViewById(R.id.order_no_list);

        refresh_layout_base=view.findViewById(R.id.refresh_layout_base);
        LinearLayoutManager manager=new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false);
        share_order_rv.setLayoutManager(manager);



    }

    @Override
    public void initData() {
        // A fresh empty adapter is made on each initData call; refresh and load-more go through
        // initHttp instead, so they keep this adapter and its rows.
        ArrayList<ShareOrderBean.DataBean.ListBean> listBeans=new ArrayList<>();
        shareOrderRvAdatper=new ShareOrderRvAdatper(getActivity(),listBeans);
        share_order_rv.setAdapter(shareOrderRvAdatper);
        initHttp();
    }

    private void initHttp() {
        // The field holds the dialog of the latest request, and that is the one the callbacks
        // below dismiss.
        loadingDialog=new LoadingDialog(getActivity());
        loadingDialog.show();
        HttpManager instants=HttpManager.getInstants();
        HashMap hashMap = new HashMap();
        // Titles map to status codes in tab order, from "0" for the first tab to "3" for the
        // fourth.
        switch (title){
            case "全部":
                hashMap.put("status","0");
                break;
            case "未付款":
                hashMap.put("status","1");
                break;
            case "已付款":
                hashMap.put("status","2");
                break;
            case "已结束":
                hashMap.put("status","3");
                break;
        }
        hashMap.put("page",""+page);
        hashMap.put("limit","10");
        instants.initRetrofit().getShareOrderList("share/share-order",instants.getHttpHeader(),hashMap).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                LogUtil.loge("DEBUG_ORDERS_SHARE",response.body());
                loadingDialog.dismiss();
                // Gson returns null for a null string, so a missing body falls to the else branch
                // below instead of throwing.
                ShareOrderBean shareOrderBean=new Gson().fromJson(response.body(),ShareOrderBean.class);
                if (shareOrderBean!=null && shareOrderBean.getCode()==0){
                    List<ShareOrderBean.DataBean.ListBean> shareBeans=shareOrderBean.getData().getList();
                    // On page 1 the empty-state view and the list swap visibility by row count:
                    // zero rows shows order_no_list and hides the RecyclerView.
                    if (page==1){
                        if (shareBeans.size()>0){
                            order_no_list.setVisibility(View.GONE);
                            share_order_rv.setVisibility(View.VISIBLE);
                        }else{
                            order_no_list.setVisibility(View.VISIBLE);
                            share_order_rv.setVisibility(View.GONE);
                        }
                        shareOrderRvAdatper.setData(shareBeans);
                    }else{
                        // An empty later page adds nothing and shows a toast, and the empty-state
                        // view stays as page 1 left it.
                        if (shareBeans.size()==0){
                            ToastUtils.show(BaseApp.getContext(),"没有更多订单了");
                        }
                        shareOrderRvAdatper.addData(shareBeans);
                    }
                }else if (page>1){
                    page=page-1;
                }
                refresh_layout_base.finishRefresh();
                refresh_layout_base.finishLoadMore();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // For example, after load-more sets page to 4 and the call fails, page returns to
                // 3, so the next pull asks for 4 again.
                loadingDialog.dismiss();
                if (page>1){
                    page=page-1;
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
                page=1;
                initHttp();
            }
        });
        refresh_layout_base.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advancing before the call means initHttp sends the new page number; the
                // callbacks undo it on failure.
                page=page+1;
                initHttp();
            }
        });
    }
}
