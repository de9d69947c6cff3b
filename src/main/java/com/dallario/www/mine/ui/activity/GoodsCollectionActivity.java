/*
 * Lists the user's favorited goods page by page from "user/my-favorite-goods", with a loading
 * dialog shown for each request. Rows can open the goods detail route or remove a favorite. The
 * page field is shared by refresh (sets 1), load-more (adds 1), removal (sets 1 on reply) and the
 * MessageEvent subscriber, which reloads whatever page is current. initHttp replaces the adapter
 * data on page 1 and appends on later pages, lowering page again when a later page fails. The
 * adapter is built in initData, which must run before initListener.
 */
package com.dallario.www.mine.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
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
import com.dallario.www.enitry.CollectGoodBean;
import com.dallario.www.event.MessageEvent;
import com.dallario.www.http.HttpManager;
import com.dallario.www.mine.ui.adapter.GoodsCollectionAdapter;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 商品收藏
 */
@Route(path = "/mine/collect")
public class GoodsCollectionActivity extends BaseActivity implements GoodsCollectionAdapter.onGoodsItemClickListener {

    private ImageView goods_collect_base_retrun;
    private SmartRefreshLayout refresh_layout_base;
    private RecyclerView goods_collect_rv;
    private LinearLayout order_no_list;
    private GoodsCollectionAdapter goodsCollectionAdapter;
    /**
     * Page requested by initHttp at 10 rows each; values above 1 mean the result is appended.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_collect;
    }

    @Override
    public void initView() {
        //注册Event_Bus
        setEventBusEnable(true);

        OldStatusBarUtil.setStatusBarMode(this, true, R.color.white);
        goods_collect_base_retrun = findViewById(R.id.goods_collect_base_retrun);
        refresh_layout_base = findViewById(R.id.refresh_layout_base);
        goods_collect_rv = findViewById(R.id.goods_collect_rv);
        order_no_list = findViewById(R.id.order_no_list);
    }

    @Override
    public void initData() {
        List<CollectGoodBean.DataBean.ListBean> listBeanList = new ArrayList<>();
        // The adapter starts empty; initHttp fills it.
        goodsCollectionAdapter = new GoodsCollectionAdapter(listBeanList, this);
        goods_collect_rv.setAdapter(goodsCollectionAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        goods_collect_rv.setLayoutManager(linearLayoutManager);
        initHttp();
    }

    private void initHttp() {
        final HttpManager httpManager = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("limit", "10");
        // Each request gets its own dialog that outside touches cannot dismiss; each callback
        // dismisses the instance captured here as final.
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        httpManager.initRetrofit().getGoodsCollect("user/my-favorite-goods", httpManager.getHttpHeader(), map)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Log.d("DEBUG_GOODS_COLLECT", String.valueOf(response.body()));
                        loadingDialog.dismiss();
                        // Called on every response, load-more included, so the refresh header
                        // always stops. finishLoadMore runs on every response for a page after
                        // the first.
                        refresh_layout_base.finishRefresh();
                        // A null body parses to null and falls through to the else-if branch
                        // below.
                        CollectGoodBean collectGoodBean = new Gson().fromJson(response.body(), CollectGoodBean.class);
                        if (collectGoodBean != null && collectGoodBean.getCode() == 0) {
                            List<CollectGoodBean.DataBean.ListBean> list = collectGoodBean.getData().getList();
                            // Page 1 replaces the adapter data, and an empty result swaps the
                            // list for order_no_list. Later pages are appended.
                            if (page == 1) {
                                goodsCollectionAdapter.setDataBean(list);
                                if (list.size() == 0) {
                                    goods_collect_rv.setVisibility(View.GONE);
                                    order_no_list.setVisibility(View.VISIBLE);
                                } else {
                                    goods_collect_rv.setVisibility(View.VISIBLE);
                                    order_no_list.setVisibility(View.GONE);
                                }
                                refresh_layout_base.finishRefresh();
                            } else {
                                goodsCollectionAdapter.addDataBean(list);
                                refresh_layout_base.finishLoadMore();
                            }
                        } else if (page > 1) {
                            page--;
                            refresh_layout_base.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Same rollback as a nonzero code, plus a toast.
                        loadingDialog.dismiss();
                        refresh_layout_base.finishRefresh();
                        if (page > 1) {
                            page--;
                            refresh_layout_base.finishLoadMore();
                        }
                        ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    }
                });
    }

    @Override
    public void initListener() {
        goods_collect_base_retrun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refresh_layout_base.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 makes initHttp replace the list.
                page = 1;
                initHttp();
            }
        });
        refresh_layout_base.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request; the failure paths lower it again.
                page++;
                initHttp();
            }
        });
        // Row taps come to OnGoodsItemClick on this activity, and the second listener of the same
        // interface receives removal taps and calls unCollectGood.
        goodsCollectionAdapter.setOnGoodsItemClickListener(this);
        goodsCollectionAdapter.setOnGoodsUnItemClickListener(new GoodsCollectionAdapter.onGoodsItemClickListener() {
            @Override
            public void OnGoodsItemClick(String goods_id) {
                unCollectGood(goods_id);
            }
        });
    }

    private void unCollectGood(String goods_id) {
        HttpManager httpManager = HttpManager.getInstants();
        // Sends goods_id to "user/favorite-remove" through the service's addGoodsLike call.
        httpManager.initRetrofit().addGoodsLike("user/favorite-remove", httpManager.getHttpHeader(), goods_id)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Log.d("DEBUG_UNCOLLECTGOODS", String.valueOf(response.body()));
                        // Reloads from page 1 when the removal returns. The
                        // removal's response body is only logged.
                        page = 1;
                        initHttp();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // On failure the list is not reloaded; only a toast is shown.
                        ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    }
                });
    }

    /**
     * As a sticky subscriber, besides live posts it receives the last sticky MessageEvent when it
     * registers, such as the one posted after a coupon claim. POSTING runs it on the posting
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void OnLoginSuccssEvent(MessageEvent event) {
        Log.d("DEBUG_MESSAGE", event.getStr());
        // Reloads the current page, not page 1, so on a later page the result is appended.
        initHttp();
    }

    @Override
    public void OnGoodsItemClick(String goods_id) {
        // Navigates only when ClickUtils.isFastClick() returns true; otherwise the tap is ignored.
        if (ClickUtils.isFastClick())
            ARouter.getInstance()
                    .build("/home/home/goodsDetail")
                    .withString("id", goods_id)
                    .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                    .navigation();
    }
}
