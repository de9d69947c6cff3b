/*
 * Shows a paged list of after-sale orders and lets the user open one or cancel its after-sale
 * request. initView binds the views, initData installs an empty adapter and requests the first
 * page, and initListener wires pull-to-refresh, load-more and the adapter callbacks. initListener
 * uses the adapter that initData creates, so it needs initData to have run first. The page field
 * is shared by every list request: refresh sets it to 1, load-more increments it, and initHttp
 * reads it to build the query and to choose between replacing and extending the list. Cancelling
 * goes through a confirmation dialog before commitToCencle sends the request.
 */
package com.dallario.www.mine.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.constant.Api;
import com.dallario.www.enitry.AfterSaleBean;
import com.dallario.www.enitry.ShowMsgBean;
import com.dallario.www.http.HttpManager;
import com.dallario.www.mine.ui.adapter.AfterSaleAdapter;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.LogUtil;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.view.ShowMsgHiteDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(path = "/mine/service_after_sale")
public class AfterSaleActivity extends BaseActivity implements View.OnClickListener, AfterSaleAdapter.onItemAfterSaleClickListener, AfterSaleAdapter.onOrderCencleRefundListener {

    private ImageView after_sale_rv_base_retrun;
    private AfterSaleAdapter afterSaleAdapter;
    /**
     * The 1-based page sent with each list request; a value of 1 makes the response replace the
     * list, and any higher value appends to it. A failed load-more rolls it back, so the next
     * load-more asks for the same page again. Example: after two load-mores it is 3, and if that
     * request fails it returns to 2.
     */
    private int page = 1;
    private RecyclerView after_sale_rv;
    private SmartRefreshLayout refresh_layout_base;
    private LinearLayout no_data_linear;

    @Override
    public void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(AfterSaleActivity.this, LinearLayoutManager.VERTICAL, false);
        after_sale_rv.setLayoutManager(layoutManager);

        // The list starts empty; rows arrive only through setData or addData once a response comes
        // back.
        List<AfterSaleBean.DataBean.ListBean> listBeans = new ArrayList<>();

        afterSaleAdapter = new AfterSaleAdapter(AfterSaleActivity.this, listBeans);
        after_sale_rv.setAdapter(afterSaleAdapter);
        // The first request uses page 1, the field's initial value.
        initHttp();
    }

    /**
     * Requests one page of ten orders with status "5" and routes the result by the current page.
     * Every path through both callbacks ends the refresh and load-more animations, so neither
     * spinner is left running.
     */
    private void initHttp() {
        HttpManager httpManager = HttpManager.getInstants();
        HashMap<String, String> headers = httpManager.getHttpHeader();
        HashMap<String, String> map = new HashMap<>();
        map.put("status", "5");
        map.put("page", page + "");
        map.put("limit", "10");
        httpManager.initRetrofit().getOrderList(Api.ORDER_LIST, headers, map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // An empty body stops the spinners and leaves both the list and page unchanged.
                if (response.body() == null) {
                    refresh_layout_base.finishRefresh();
                    refresh_layout_base.finishLoadMore();
                    return;
                }
                LogUtil.loge("DEBUG_GET_AFTERLIST",response.body());
                List<AfterSaleBean.DataBean.ListBean> listBeans = new Gson().fromJson(response.body(), AfterSaleBean.class).getData().getList();
                // The first page replaces the content and switches between the list and the
                // empty-state view. Later pages only append, so an empty later page leaves the
                // screen as it was.
                if (page == 1) {
                    if (listBeans.size() > 0) {
                        afterSaleAdapter.setData(listBeans);
                        after_sale_rv.setVisibility(View.VISIBLE);
                        no_data_linear.setVisibility(View.GONE);
                    } else {
                        after_sale_rv.setVisibility(View.GONE);
                        no_data_linear.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (listBeans.size() > 0) {
                        afterSaleAdapter.addData(listBeans);
                    }
                }
                refresh_layout_base.finishRefresh();
                refresh_layout_base.finishLoadMore();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Undoes the load-more increment; page 1 is left alone, so the value does not drop
                // below 1.
                if (page > 1) {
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
        after_sale_rv_base_retrun.setOnClickListener(this);
        refresh_layout_base.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from the first page, which makes initHttp replace the list
                // rather than append to it.
                page = 1;
                initHttp();
            }
        });
        refresh_layout_base.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request; onFailure undoes it if the call fails.
                page++;
                initHttp();
            }
        });
        // These calls use afterSaleAdapter, which initData creates.
        afterSaleAdapter.setOnItemAfterSaleClicklistener(AfterSaleActivity.this);
        afterSaleAdapter.setOnOrderCencleRefundListener(AfterSaleActivity.this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_after_sale;
    }

    @Override
    public void initView() {
        OldStatusBarUtil.setStatusBarMode(AfterSaleActivity.this, true, R.color.white);
        after_sale_rv_base_retrun = findViewById(R.id.after_sale_rv_base_retrun);
        refresh_layout_base = findViewById(R.id.refresh_layout_base);
        no_data_linear = findViewById(R.id.no_data_linear);
        after_sale_rv = findViewById(R.id.after_sale_rv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.after_sale_rv_base_retrun:
                finish();
                break;
        }
    }

    @Override
    public void OnItemAfterSaleClick(String order_id, String status) {
        // Navigation happens only when ClickUtils.isFastClick returns true; the status argument is
        // not used.
        if (ClickUtils.isFastClick()) {
            ARouter.getInstance().build("/mine/order_refund_detail").withString("order_id", order_id).withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(AfterSaleActivity.this);
        }
    }

    @Override
    public void OnOrderCencleRefund(String order_id, int position) {
        // Only the confirm button leads to commitToCencle; the other button just closes the
        // dialog.
        ShowMsgHiteDialog msgHiteDialog = new ShowMsgHiteDialog(AfterSaleActivity.this);
        msgHiteDialog.showDialog(AfterSaleActivity.this, "提示", "确定要取消售后申请吗", "取消", "确认", false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // position is the adapter index that was passed when cancel was tapped,
                        // and it is used later to remove that row.
                        commitToCencle(order_id, position);
                    }
                }

        );
    }

    /**
     * Sends the order id as "refund_id". On a response, the toast shows the server's msg; only
     * code 0 removes the row at the given position and reloads the first page.
     */
    private void commitToCencle(String order_id, int position) {
        HttpManager httpManager = HttpManager.getInstants();
        HashMap<String, String> headers = httpManager.getHttpHeader();
        HashMap<String, String> map = new HashMap<>();
        Log.d("DEBUG_REFUND_ID", order_id);
        map.put("refund_id", order_id);
        httpManager.initRetrofit().cencleRefund("order/cancel-refund", headers, map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // An empty body shows the network-error toast and leaves the list untouched.
                if (response.body() == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    return;
                }
                ShowMsgBean showMsgBean = new Gson().fromJson(response.body(), ShowMsgBean.class);
                ToastUtils.show(BaseApp.getContext(), showMsgBean.getMsg());
                // A refused cancellation keeps the row and the list as they are.
                if (showMsgBean.getCode() != 0) {
                    return;
                }
                // page goes back to 1 and the first page is requested again, so the list matches
                // the server before the next load-more.
                page = 1;
                initHttp();
                // The row is removed locally at once, and if it was the last one the empty-state
                // view replaces the list. The page-1 reload started just above sets the data again
                // when it returns.
                afterSaleAdapter.removeItem(position);
                if(afterSaleAdapter.getItemCount()==0){
                    after_sale_rv.setVisibility(View.GONE);
                    no_data_linear.setVisibility(View.VISIBLE);
                }
                Log.d("DEBUG_CENCLE_REFUND", response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failed call changes nothing on screen apart from the toast.
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");

            }
        });
    }
}
