/*
 * Shows one tab of the user's orders in a list with pull-to-refresh and load-more, and handles the
 * adapter's callbacks for opening, cancelling, confirming receipt of and withdrawing a refund
 * request on an order. The tab title given at construction picks the request endpoint and its
 * status or sign parameter in onLazyLoad, and the title is also passed to the adapter. page and
 * limit are shared by the refresh and load-more listeners, the response handler and the order
 * actions. A response replaces the list when page is 1 and is appended otherwise. Each successful
 * order action posts a sticky "刷新" MessageEvent, and onOrderRefresh reloads when it receives one.
 */
package com.dallario.www.mine.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.base.BaseFragment;
import com.dallario.www.constant.Api;
import com.dallario.www.enitry.OrderListBean;
import com.dallario.www.enitry.ShowMsgBean;
import com.dallario.www.event.MessageEvent;
import com.dallario.www.http.HttpManager;
import com.dallario.www.mine.ui.adapter.GoodsOrderAdapter;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.LogUtil;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.view.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered in initListener as the adapter's listener for four order actions; each callback
 * receives the order id as a string.
 */
public class OrderFragment extends BaseFragment implements GoodsOrderAdapter.onItemOrderClickListener,
        GoodsOrderAdapter.onOrderCancleListener, GoodsOrderAdapter.onItemOrderSureListener,GoodsOrderAdapter.onCancleRefundListener{
    private RecyclerView order_fragment_rv;
    private GoodsOrderAdapter goodsOrderAdapter;
    private LinearLayout order_no_list;
    private SmartRefreshLayout refresh_layout_base;
    /**
     * Next page to ask for; 1 means the response replaces the list. Load-more raises it, and a
     * failed or empty load-more lowers it again.
     */
    private int page = 1;
    private String tabName;
    /**
     * Rows the list should cover, in steps of 10: 10 after a pull-to-refresh, plus 10 for each
     * load-more. A reload of type "refresh" sends it as the page size, and the handler then sets
     * page to limit / 10.
     */
    private int limit = 10;
    /**
     * The title must match one of the titles checked in onLazyLoad. Any other title sends no
     * status or sign, only page and limit. It is kept in the arguments too, for the fragment the
     * system re-creates after a rotation or a restart of the process.
     */
    public OrderFragment(String name){
        this.tabName = name;
        Bundle arguments = new Bundle();
        arguments.putString("name", name);
        setArguments(arguments);
    }

    /** The system's re-creation; the tab title comes back from the arguments. */
    public OrderFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments. If the no-arg constructor is used without setting them,
        // getArguments() returns null here and this throws.
        tabName = getArguments().getString("name");
    }
    @Override
    public void initView(View view) {
        setEventBusEnable(true);
        order_fragment_rv = (RecyclerView) view.findViewById(R.id.order_fragment_rv);
        order_no_list = (LinearLayout) view.findViewById(R.id.order_no_list);
        refresh_layout_base = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout_base);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        order_fragment_rv.setLayoutManager(layoutManager);
        List<OrderListBean.DataBean.ListBean> list = new ArrayList<>();
        // Starts empty; the first page-1 response fills it through setData.
        goodsOrderAdapter = new GoodsOrderAdapter(getActivity(), list,tabName);
        order_fragment_rv.setAdapter(goodsOrderAdapter);
        order_fragment_rv.setDrawingCacheEnabled(false);
        order_fragment_rv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        // The layout must hold order_fragment_rv, order_no_list and refresh_layout_base, which
        // initView looks up by id.
        return R.layout.fragment_order;
    }

    /**
     * Builds the request from tabName, page and limit and sends it asynchronously. loadType is
     * "refresh" or "load" and only decides the page size sent and whether page is stepped back on
     * failure. Whether the response replaces or appends the rows is decided by page alone.
     */
    public void onLazyLoad(String loadType) {
        HttpManager instance = HttpManager.getInstants();
        HashMap<String, String> params = new HashMap<>();
        // Every tab uses the order list endpoint except 待分享, which switches to the group-buy
        // endpoint.
        String orderUrl = Api.ORDER_LIST;
        if (tabName.equals("全部")) {
            params.put("status", "0");
        } else if (tabName.equals("待付款")) {
            params.put("status", "1");
        } else if (tabName.equals("待分享")) {
            orderUrl  = Api.ORDER_GROUP_BUY;
            params.put("sign", "group_buying");
        } else if (tabName.equals("待发货")) {
            params.put("status", "2");
        } else if (tabName.equals("待收货")) {
            params.put("status", "3");
        } else if (tabName.equals("待评价")) {
            params.put("status", "9");
        }

        params.put("page", "" + page);

        // limit grows by 10 with each load-more, so the reload after an order action asks for page
        // 1 with every row loaded so far, and the next load-more asks for the page after them.
        // Pull-to-refresh sets it back to 10.
        if (loadType.equals("refresh")) {
            // Example: after two load-mores, limit is 30 and page is 3. An order action resets
            // page to 1, so this asks for page 1 with 30 rows. The handler then sets page to 30 /
            // 10 = 3, and the next load-more asks for page 4 with 10 rows.
            params.put("limit", limit + "");
        } else {
            params.put("limit", "10");
        }
        // getOrderList takes the endpoint path, the header map and the form parameters;
        // onOrderSure reuses it with another path.
        Call<String> orderList = instance.initRetrofit().getOrderList(orderUrl,instance.getHttpHeader(), params);

        Log.d("DEBUG_ORDER_LIST",params.toString());
        orderList.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                if (tabName.equals("待付款")){
                    // Only the 待付款 tab logs the raw body.
                    LogUtil.loge("DEBUG_ORDER_ALL",response.body());
                }

                try {
                    // serializeNulls only affects output, so parsing here behaves as with a
                    // default Gson.
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    // The typed list is what the other tabs show, and it is the source of rows for
                    // the 待发货 filter.
                    OrderListBean orderListBean = gson.fromJson(response.body(), OrderListBean.class);
                    // A null body, or one without data or list, throws here. The outer catch takes
                    // it, finishes both indicators and steps a load-more's page back.
                    List<OrderListBean.DataBean.ListBean> orders = orderListBean.getData().getList();
                    try {
                        if (tabName.equals("待发货")) {
                            // The same body is parsed again as raw JSON to read each order's
                            // plugin data; row i of this array is taken to be row i of orders.
                            JSONArray list = new JSONObject(response.body()).getJSONObject("data").getJSONArray("list");
                            List<OrderListBean.DataBean.ListBean> deliverOrderBeans = new ArrayList<>();
                            // Group-buy orders are only shown once the group has succeeded
                            for (int i = 0; i < list.length(); i++) {
                                // checkObjects decides whether the order's plugin_data carries a
                                // group_buying entry; orders without one are always kept.
                                if (checkObjects(list.getJSONObject(i).getJSONObject("plugin_data"), "group_buying")) {
                                    if (list.getJSONObject(i).getJSONObject("plugin_data").getJSONObject("group_buying").getInt("status") == 1) {
                                        deliverOrderBeans.add(orderListBean.getData().getList().get(i));
                                    }
                                }else {
                                    deliverOrderBeans.add(orderListBean.getData().getList().get(i));
                                }
                            }
                            // page is 1 for every pull-to-refresh and every event reload, so the
                            // result replaces the list; any later page is appended.
                            if (page == 1){
                                if (orders.size() == 0){
                                    order_no_list.setVisibility(View.VISIBLE);
                                    order_fragment_rv.setVisibility(View.GONE);
                                    refresh_layout_base.finishRefresh();
                                }else {
                                    order_no_list.setVisibility(View.GONE);
                                    order_fragment_rv.setVisibility(View.VISIBLE);
                                    goodsOrderAdapter.setData(deliverOrderBeans);
                                    // The list holds limit rows, so load-more goes on after them.
                                    page = limit / 10;
                                    refresh_layout_base.finishRefresh();

                                }
                            }else {
                                if (orders.size() == 0){
                                    // An empty load-more puts page back, so the next load-more
                                    // asks for the same page again; limit keeps its raised value.
                                    page--;
                                    ToastUtils.show(BaseApp.getContext(),"没有更多了");
                                    refresh_layout_base.finishLoadMore();
                                }else {
                                    // Appends only the rows that passed the filter; page stays at
                                    // the value the load-more gave it.
                                    goodsOrderAdapter.addData(deliverOrderBeans);
                                    refresh_layout_base.finishLoadMore();
                                }
                            }
                        } else {
                            // The other tabs take the parsed orders as they are, with the same
                            // replace-or-append rules as the 待发货 branch.
                            if (page == 1){
                                if (orders.size() == 0){
                                    order_no_list.setVisibility(View.VISIBLE);
                                    order_fragment_rv.setVisibility(View.GONE);
                                    refresh_layout_base.finishRefresh();
                                }else {
                                    order_no_list.setVisibility(View.GONE);
                                    order_fragment_rv.setVisibility(View.VISIBLE);
                                    goodsOrderAdapter.setData(orders);
                                    page = limit / 10;
                                    refresh_layout_base.finishRefresh();

                                }
                            }else {
                                if (orders.size() == 0){
                                    page--;
                                    ToastUtils.show(BaseApp.getContext(),"没有更多了");
                                    refresh_layout_base.finishLoadMore();
                                }else {
                                    goodsOrderAdapter.addData(orders);
                                    refresh_layout_base.finishLoadMore();
                                }
                            }
                        }

                    } catch (Exception e) {
                        // Errors from reading the raw JSON land here and are printed.
                        e.printStackTrace();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    if (loadType.equals("load")) {
                        page--;
                    }
                    refresh_layout_base.finishRefresh();
                    refresh_layout_base.finishLoadMore();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Both indicators are finished because the failed call may have come from either a
                // refresh or a load-more. A failed load-more's page is asked for again next time.
                if (loadType.equals("load")) {
                    page--;
                }
                refresh_layout_base.finishRefresh();
                refresh_layout_base.finishLoadMore();
                ToastUtils.show(BaseApp.getContext(),"网络异常，请检查网络连接");
            }
        });
    }

    /**
     * Parses timeStr in the server's zone, GMT+8, with the given pattern, or with "yyyy-MM-dd
     * HH:mm:ss" when the pattern is null or empty. Returns null when timeStr does not match; the
     * error is only printed. Example: with the default pattern, a time of 08:00:00 read here is
     * 00:00:00 UTC on the same day. A new formatter is made on each call, so none is shared
     * between threads.
     */
    public Date parseServerTime(String timeStr, String timeFormat) {
        if(timeFormat == null || timeFormat.isEmpty()){
            timeFormat = "yyyy-MM-dd HH:mm:ss";//default
        }
        SimpleDateFormat df = new SimpleDateFormat(timeFormat, Locale.CHINESE);
        df.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        Date currentDate = null;
        try {
            currentDate = df.parse(timeStr);
        } catch (Exception e){
            e.printStackTrace();
        }
        return currentDate;
    }
    @Override
    public void initData() {
        // Starts from page 1 with the current limit, which is 10 until a load-more has run.
        page = 1;
        onLazyLoad("refresh");
    }

    @Override
    public void initListener() {
        // These calls use goodsOrderAdapter and refresh_layout_base, so initView must have run
        // first.
        goodsOrderAdapter.setOnItemOrderClickListener(this);
        goodsOrderAdapter.setOnOrderCancleListener(this);
        goodsOrderAdapter.setOnItemOrderSureListener(this);
        goodsOrderAdapter.setOnCancleRefundListener(this);
        refresh_layout_base.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh drops back to one page of 10 rows, unlike an event reload, which
                // keeps limit.
                page = 1;
                limit = 10;
                onLazyLoad("refresh");
            }
        });
        refresh_layout_base.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page and limit rise together. After n load-mores with none coming back empty,
                // page is n + 1 and limit is 10 * (n + 1), which matches the rows the list should
                // hold.
                page++;
                limit = limit+10;
                onLazyLoad("load");
            }
        });
    }

    //点击传递单独的订单id进行跳转
    @Override
    public void OnItemOrderClick(String order_id, String endTime) {
        // Navigates only when ClickUtils.isFastClick() returns true. The detail screen at route
        // /mine/order_detail gets order_id and end_time as string extras and opens with the two
        // slide animations.
        if (ClickUtils.isFastClick()){
            ARouter.getInstance()
                    .build("/mine/order_detail")
                    .withString("order_id", order_id).
                    withString("end_time", endTime).
                    withTransition(R.anim.slide_left_to_right,R.anim.slide_right_to_left).navigation();

        }
    }

    //取消订单
    @Override
    public void OnOrderCancle(String order_id) {
        HttpManager instance = HttpManager.getInstants();
        LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        // The dialog blocks touches outside it until the call ends; both callbacks dismiss it.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        Call<String> cancleOrder = instance.initRetrofit().cancleOrder(Api.ORDER_OVER_CANCLE, instance.getHttpHeader(), "" + order_id);
        cancleOrder.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The dialog is dismissed before parsing, so the early return below still closes
                // it.
                loadingDialog.dismiss();
                ShowMsgBean showMsgBean = new Gson().fromJson(response.body(), ShowMsgBean.class);
                // Gson returns null for a null body, which Retrofit gives for an unsuccessful HTTP
                // status; nothing is shown then.
                if (showMsgBean == null) {
                    return;
                }
                Log.d("DEBUG_CANCLE_ORDER",response.body());
                if (showMsgBean.getCode() == 0) {
                    // The sticky event makes every registered OrderFragment reload from page 1
                    // with its own limit.
                    page = 1;
                    EventBus.getDefault().postSticky(new MessageEvent("刷新"));
                } else {
                    // A non-zero code shows the server's message and leaves the list as it is.
                    ToastUtils.show(BaseApp.getContext(),showMsgBean.getMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                loadingDialog.dismiss();
            }
        });
    }
    //点击确认收货
    @Override
    public void onOrderSure(String order_id) {
        HttpManager instance = HttpManager.getInstants();
        LoadingDialog loadingDialog = new LoadingDialog(getContext());
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        HashMap<String,String> params = new HashMap<>();
        params.put("id",order_id);
        Log.d("DEBUG_SURE_ORDER",order_id);
        // Receipt is confirmed through getOrderList, with the confirm endpoint and the order id
        // sent as id.
        Call<String> sureOrder = instance.initRetrofit().getOrderList(Api.ORDER_SURE_CONFIRM,instance.getHttpHeader(),params);
        sureOrder.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                loadingDialog.dismiss();
                ShowMsgBean msgBean = new Gson().fromJson(response.body(), ShowMsgBean.class);
                if (msgBean == null) {
                    return;
                }
                if (msgBean.getCode() == 0){
                    page = 1;
                    // On success the server's message is also shown before the reload event is
                    // posted.
                    ToastUtils.show(BaseApp.getContext(),msgBean.getMsg());
                    EventBus.getDefault().postSticky(new MessageEvent("刷新"));
                }else {
                    ToastUtils.show(BaseApp.getContext(),msgBean.getMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                loadingDialog.dismiss();

            }
        });
    }

    /**
     * Sends the order id as id to order/cancel-apply, with no loading dialog. On code 0 it resets
     * page and posts the same sticky reload event as the other actions.
     */
    @Override
    public void OnCancleRefund(String order_id) {
        HttpManager instance = HttpManager.getInstants();
        HashMap<String,String> params = new HashMap<>();
        params.put("id",order_id);
        Call<String> cancleRefund = instance.initRetrofit().cencleRefund("order/cancel-apply", instance.getHttpHeader(), params);
        cancleRefund.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                ShowMsgBean msgBean = new Gson().fromJson(response.body(), ShowMsgBean.class);
                if (msgBean == null) {
                    return;
                }
                // The server message is shown here for every parsed response, and once more in
                // whichever branch runs below.
                ToastUtils.show(BaseApp.getContext(),msgBean.getMsg());
                if (msgBean.getCode() == 0){
                    page = 1;
                    ToastUtils.show(BaseApp.getContext(),msgBean.getMsg());
                    EventBus.getDefault().postSticky(new MessageEvent("刷新"));
                }else {
                    ToastUtils.show(BaseApp.getContext(),msgBean.getMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failed call only shows a toast; page and the list are left unchanged.
                ToastUtils.show(BaseApp.getContext(),"网络异常，请检查网络连接");
            }
        });
    }

    /**
     * Because the subscription is sticky, the last "刷新" event stays in EventBus. A tab that
     * registers after it was posted also reloads once on registration. Any other string is
     * ignored. The reload starts from page 1, as it replaces the list.
     */
    @Subscribe(sticky = true)
    public void onOrderRefresh(MessageEvent messageEvent){
        if (messageEvent.getStr().equals("刷新")){
            Log.d("DEBUG_ORDER_REFRESH","刷新");
            page = 1;
            onLazyLoad("refresh");
        }
    }
}
