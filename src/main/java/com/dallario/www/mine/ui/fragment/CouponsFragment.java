/*
 * Shows one tab of the user's coupons as a paged list with pull-to-refresh and load-more. The tab
 * label given to the constructor picks the status parameter and the empty-state text. initHttp
 * fetches one page of 10, and its callback either replaces the adapter's rows (page 1) or appends
 * to them (later pages), toggling the empty views. Refresh, a sticky MessageEvent and load-more
 * all reset or advance the shared page counter before calling initHttp. Adapter callbacks route
 * coupon taps to search, the coupon centre or the main screen.
 */
package com.dallario.www.mine.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dallario.www.MainActivity;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.base.BaseFragment;
import com.dallario.www.enitry.MineCouponsBean;
import com.dallario.www.event.MessageEvent;
import com.dallario.www.http.BaseRequestCallBack;
import com.dallario.www.http.HttpManager;
import com.dallario.www.mine.ui.adapter.CouponsRvAdapter;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.LogUtil;
import com.dallario.www.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 优惠卷
 */

public class CouponsFragment extends BaseFragment {

    private SmartRefreshLayout refresh_layout_base;
    private RecyclerView coupons_rv;
    private CouponsRvAdapter couponsRvAdapter;
    private LinearLayout nodata_linear;
    private ImageView nodata;
    private TextView coupons_nodata_tv;
    /**
     * Page to request next; a failed load-more steps it back so the same page is asked for again.
     */
    private int page = 1;
    private LinearLayout coupon_get_more;
    /**
     * Expected to be one of the three tab labels matched in initHttp, and must be non-null because
     * it is switched on.
     */
    private final String tabtype;

    public CouponsFragment(String tabtype) {
        this.tabtype = tabtype;
    }

    @Override
    public void initView(View inflate) {
        // Turned on through the base class so that onCouponsRefresh can receive events.
        setEventBusEnable(true);
        refresh_layout_base = inflate.findViewById(R.id.refresh_layout_base);
        coupon_get_more = inflate.findViewById(R.id.coupon_get_more);
        coupons_rv = inflate.findViewById(R.id.coupons_rv);
        nodata_linear = inflate.findViewById(R.id.nodata_linear);
        nodata = inflate.findViewById(R.id.nodata);
        coupons_nodata_tv = inflate.findViewById(R.id.coupons_nodata_tv);

    }

    @Override
    public void initData() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        coupons_rv.setLayoutManager(linearLayoutManager);
        // The adapter starts empty; rows arrive only through initHttp's callback.
        List<MineCouponsBean.DataBean.ListBean> list = new ArrayList<>();

        couponsRvAdapter = new CouponsRvAdapter(getActivity(), list,tabtype);
        coupons_rv.setAdapter(couponsRvAdapter);
        // First load; page is still 1 here, so the result replaces the empty list.
        initHttp();

    }
    /**
     * Must run only after initView and initData: it writes coupons_nodata_tv before sending, and
     * the callback uses couponsRvAdapter.
     */
    private void initHttp() {

        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> httpParams = new HashMap<>();
        // A label outside these three sends no status and leaves the empty-state text as the
        // layout set it; a null label throws NullPointerException.
        switch (tabtype) {
            case "未使用":
                httpParams.put("status", "1");
                coupons_nodata_tv.setText("暂无优惠券可用");
                break;
            case "已使用":
                httpParams.put("status", "2");
                coupons_nodata_tv.setText("暂无优惠券");

                break;
            case "已失效":
                httpParams.put("status", "3");
                coupons_nodata_tv.setText("暂无优惠券");
                break;
        }
        // Sent as strings; with limit 10, page 3 asks for the third group of ten.
        httpParams.put("page", page + "");
        httpParams.put("limit", "10");
        Call<String> couponsCall = instants.initRetrofit().getCouponsList("coupon/user-coupon", instants.getHttpHeader(), httpParams);
        couponsCall.enqueue(new BaseRequestCallBack<String>(getActivity()) {
            @Override
            public void onError(String body) {
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only the first tab logs the raw body.
                if(tabtype.equals("未使用")){
                    LogUtil.loge("DEBUG_GET_MYCOUPON",response.body());
                }
                Gson gson = new Gson();
                // A null body makes Gson return null, which falls through to the error branch
                // below.
                MineCouponsBean mineCouponsBean = gson.fromJson(response.body(), MineCouponsBean.class);
                if (mineCouponsBean != null && mineCouponsBean.getCode() == 0) {
                    List<MineCouponsBean.DataBean.ListBean> list = mineCouponsBean.getData().getList();

                    // Page 1 replaces the rows and closes only the refresh indicator.
                    if (page == 1) {
                        couponsRvAdapter.setData(list);
                        // An empty first page hides the list and shows both empty-state views.
                        if (list.size() == 0) {
                            coupons_rv.setVisibility(View.GONE);
                            nodata.setVisibility(View.VISIBLE);
                            nodata_linear.setVisibility(View.VISIBLE);

                        } else {
                            coupons_rv.setVisibility(View.VISIBLE);
                            nodata.setVisibility(View.GONE);
                            nodata_linear.setVisibility(View.GONE);
                        }
                        refresh_layout_base.finishRefresh();
                    } else {

                        // Later pages are appended even when empty, and only the load-more
                        // indicator is closed.
                        couponsRvAdapter.addData(list);
                        refresh_layout_base.finishLoadMore();
                    }
                } else {
                    // Undoes the increment from onLoadMore, e.g. a failing page 3 goes back to 2
                    // so the next load-more requests 3 again; page 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                    // Both indicators are closed because this branch cannot tell which gesture
                    // started the request.
                    refresh_layout_base.finishRefresh();
                    refresh_layout_base.finishLoadMore();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Same rollback as a rejected response, plus a network-error toast.
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                if (page > 1) {
                    page--;
                }
                refresh_layout_base.finishRefresh();
                refresh_layout_base.finishLoadMore();
            }
        });
    }

    /**
     * Sticky, so an event posted before registration is still delivered once this fragment
     * registers. Any MessageEvent, whatever its content, reloads page 1 on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCouponsRefresh(MessageEvent event) {
        page=1;
        initHttp();
    }


    @Override
    public void initListener() {

        refresh_layout_base.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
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
        coupon_get_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens only when ClickUtils.isFastClick() returns true; the same
                // gate is used for the coupon taps below.
                if (ClickUtils.isFastClick()) {
                    ARouter.getInstance().build("/mine/coupons_center").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(getActivity());
                }
            }
        });
        // Uses the adapter created in initData, so initData must run before initListener.
        couponsRvAdapter.setOnCoupouToUserListener(new CouponsRvAdapter.onCoupouToUserListener() {
            @Override
            public void OnCoupouToUser(String id, String class_id, String type) {

                // "goods" passes only the coupon id, and "sort" also passes class_id under the key
                // "name". Any other type does nothing.
                switch (type){
                    case "goods":
                        if(ClickUtils.isFastClick()){
                            ARouter.getInstance().build("/home/search_detail").withString("coupon_id", id)
                                    .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(getActivity());

                        }
                        break;
                    case "sort":
                        if(ClickUtils.isFastClick()){
                            ARouter.getInstance().build("/home/search_detail").withString("coupon_id", id).withString("name", class_id)
                                    .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(getActivity());
                        }
                        break;
                }
            }


        });
        // Opens the main route and then switches the static MainActivity.viewpager to its first
        // page.
        couponsRvAdapter.setOnCouponToMainListener(new CouponsRvAdapter.onCouponTomainListener() {
            @Override
            public void OnCouponToMain() {
                ARouter.getInstance().build("/home/home/main").navigation(getActivity());
                MainActivity.viewpager.setCurrentItem(0);
            }
        });


    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_coupons;
    }
}
