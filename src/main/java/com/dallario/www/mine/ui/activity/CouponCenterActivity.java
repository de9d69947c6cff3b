/*
 * Shows a paged list of coupons from "coupon/list" in a pull-to-refresh list and lets the user
 * claim one. The page field is shared by refresh, load-more and claim: refresh and a successful
 * claim set it to 1, load-more adds 1, and initHttp requests that page. initHttp replaces the
 * adapter data on page 1 and appends on later pages. A successful claim posts a sticky
 * MessageEvent, reloads page 1 and opens a dialog with the coupon name, while any nonzero code
 * opens the login route instead. The adapter is built in initData, so initListener must run after
 * it.
 */
package com.dallario.www.mine.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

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
import com.dallario.www.enitry.CouponCenterListBean;
import com.dallario.www.enitry.ReceiveCouponBean;
import com.dallario.www.event.MessageEvent;
import com.dallario.www.http.HttpManager;
import com.dallario.www.mine.ui.adapter.CouponCenterAdapter;
import com.dallario.www.mine.ui.dialog.CoupouShowDialog;
import com.dallario.www.util.LogUtil;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 优惠券专区
 */

@Route(path = "/mine/coupons_center")
public class CouponCenterActivity extends BaseActivity {

    private ImageView coupons_insert_retrun;
    private SmartRefreshLayout refresh_layout_base;
    private RecyclerView coupon_center_rv;
    private ImageView nodata;
    private CouponCenterAdapter couponCenterAdapter;
    /**
     * 1-based page sent as "page" with a fixed "limit" of 10; a value above 1 means the response
     * is appended as a load-more.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_center;
    }

    @Override
    public void initView() {
        OldStatusBarUtil.setStatusBarMode(this, true, R.color.white);
        coupons_insert_retrun = findViewById(R.id.coupons_insert_retrun);
        refresh_layout_base = findViewById(R.id.refresh_layout_base);
        coupon_center_rv = findViewById(R.id.coupon_center_rv);
        nodata = findViewById(R.id.nodata);

    }

    @Override
    public void initData() {
        //初始化adapter和rv
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        coupon_center_rv.setLayoutManager(linearLayoutManager);
        // The adapter starts with an empty list; rows arrive only through setData or addData in
        // initHttp.
        List<CouponCenterListBean.DataBean.ListBean> dataBeanList = new ArrayList<>();
        couponCenterAdapter = new CouponCenterAdapter(this, dataBeanList);
        coupon_center_rv.setAdapter(couponCenterAdapter);
        //初始化网络请求
        initHttp();
    }

    /**
     * Requests the current page and routes the result by page: page 1 sets the list and chooses
     * between nodata and the list, while later pages append. Each handled outcome ends with
     * finishRefresh or finishLoadMore so the refresh indicator stops.
     */
    private void initHttp() {
        HttpManager httpManager = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("limit", "10");
        httpManager.initRetrofit().getCouponsList("coupon/list", httpManager.getHttpHeader(), map)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Gson gson = new Gson();
                        LogUtil.loge("DEBUG_COUPON_DATAS", response.body());
                        // Retrofit leaves body() null on a non-2xx response, and Gson returns null
                        // for a null string, so the check below catches that case.
                        CouponCenterListBean couponCenterListBean = gson.fromJson(response.body(), CouponCenterListBean.class);
                        // No body, or any code other than 0, leaves the list and the empty view
                        // untouched and only ends the refresh or load-more.
                        if (couponCenterListBean == null || couponCenterListBean.getCode() != 0) {
                            refresh_layout_base.finishRefresh();
                            refresh_layout_base.finishLoadMore();
                            return;
                        }
                        List<CouponCenterListBean.DataBean.ListBean> couponList = couponCenterListBean.getData().getList();
                        // Example: after two load-mores page is 3, so its 10 rows are appended
                        // after the 20 already shown; the empty view is only decided on page 1.
                        if (page > 1) {
                            couponCenterAdapter.addData(couponList);
                            refresh_layout_base.finishLoadMore();
                        } else {
                            // An empty first page hides the list and shows nodata; setData still
                            // runs, so old rows are cleared.
                            if (couponList.size() == 0) {
                                nodata.setVisibility(View.VISIBLE);
                                coupon_center_rv.setVisibility(View.GONE);
                            } else {
                                nodata.setVisibility(View.GONE);
                                coupon_center_rv.setVisibility(View.VISIBLE);
                            }
                            couponCenterAdapter.setData(couponList);
                            refresh_layout_base.finishRefresh();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A failed load-more undoes its increment: page 2 goes back to 1, so the
                        // next load-more asks for page 2 again.
                        ToastUtils.show(BaseApp.getContext(), "网络异常");
                        if (page > 1) {
                            page--;
                            refresh_layout_base.finishLoadMore();
                        } else {
                            refresh_layout_base.finishRefresh();
                        }
                    }
                });
    }

    @Override
    public void initListener() {
        coupons_insert_retrun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refresh_layout_base.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes initHttp replace the list rather than append to it.
                page = 1;
                initHttp();
            }
        });
        refresh_layout_base.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request; onFailure lowers it again.
                page++;
                initHttp();
            }
        });
        // couponCenterAdapter is created in initData, so this line needs initData to have run
        // first or it throws NullPointerException.
        couponCenterAdapter.setOnCouponGetListener(new CouponCenterAdapter.onCouponGetListener() {
            @Override
            public void OnCouponGet(String coupon_id, int position, int receive_count) {
                // receive_count is passed through unchanged to the dialog shown after a successful
                // claim.
                receiveCoupon(coupon_id, position, receive_count);
            }
        });
    }

    //领取优惠券
    private void receiveCoupon(String coupon_id, int position, int receive_count) {
        // Sends coupon_id to "coupon/receive"; the outcome is judged only by the parsed code.
        HttpManager httpManager = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<>();
        map.put("coupon_id", coupon_id);
        httpManager.initRetrofit().receiveCoupon("coupon/receive", httpManager.getHttpHeader(), map)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Log.d("DEBUG_RECEIVE_COUPON", String.valueOf(response.body()));
                        ReceiveCouponBean receiveCouponBean = new Gson().fromJson(response.body(), ReceiveCouponBean.class);
                        // A null parse result (no body) is treated like a network error and
                        // changes nothing on screen.
                        if (receiveCouponBean == null) {
                            ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                            return;
                        }
                        // On code 0 it toasts the server message, posts a sticky MessageEvent so
                        // subscribers such as the goods collection screen can reload, reloads page
                        // 1 here, then shows the dialog with the claimed coupon's name.
                        if (receiveCouponBean.getCode() == 0) {
                            ToastUtils.show(BaseApp.getContext(), receiveCouponBean.getMsg());
                            EventBus.getDefault().postSticky(new MessageEvent("刷新"));
                            // Page is reset before initHttp so the reloaded list replaces the
                            // current rows rather than appending to them.
                            page = 1;
                            initHttp();
                            new CoupouShowDialog(CouponCenterActivity.this, receiveCouponBean.getData().getName(), receive_count).show();
                        } else {
                            // Any nonzero code is taken as not logged in: the login route opens
                            // with "from" set and slide animations, and a toast says the coupon
                            // can be claimed after login.
                            ARouter.getInstance().build("/login/aKeyLogin")
                                    .withString("from", "from")
                                    .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                    .navigation(BaseApp.getContext());
                            ToastUtils.show(BaseApp.getContext(),"登陆之后即可领取");
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    }
                });
    }
}
