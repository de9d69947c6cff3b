/*
 * Shows one home tab as a vertical list that HomeTabRvAdapter builds from the JSONArray given to
 * the constructor, and appends more rows through paged network calls. initView must run before
 * initData and initListener, because both use the views it looks up. Pull-to-refresh does not
 * reload anything here; it posts a sticky HomeRefreshEvent carrying this tab's position. Load-more
 * requests the next page using the query URL currently held by the adapter or its nested category
 * adapters. A category sort pick reloads the sort adapter from page 1, and an item tap opens a
 * detail screen through ARouter.
 */
package com.dallario.www.home.ui.fragment;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dallario.www.MainActivity;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.base.BaseFragment;
import com.dallario.www.event.HomeRefreshEvent;
import com.dallario.www.home.adapter.HomeTabRvAdapter;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.util.ViewShowCountUtils;
import com.dallario.www.widget.HorizontalRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeTabFragment extends BaseFragment implements HomeTabRvAdapter.onGoodsItemClickListner, HomeTabRvAdapter.onCatSortSelectListener {

    private String mode = "fm";
    private SmartRefreshLayout refresh_layout_base;
    private HorizontalRecyclerView home_tab_rv;
    private HomeTabRvAdapter homeTabRvAdapter;
    /**
     * True until the first global layout after initData, so the layout listener's one-time work
     * runs only once per initData call.
     */
    private boolean isLoad = true;
    /**
     * Tab content from the two-argument constructor; initView and initData read it directly, so it
     * must be set before the view is created.
     */
    private JSONArray dataBean;
    /**
     * Tab index sent with HomeRefreshEvent, so the receiver can tell which tab asked for a
     * refresh.
     */
    private int position;

    public HomeTabFragment() {
    }

    public HomeTabFragment(JSONArray dataBean, int position) {
        this.dataBean = dataBean;
        this.position = position;
    }

    /**
     * Next page number for load-more. AddGoods reads it before onLoadMore increments it, so the
     * first load-more requests page 2, the next page 3, and so on; nothing in this class resets
     * it.
     */
    private int page = 2;

    @Override
    public void initView(View view) {
        refresh_layout_base = view.findViewById(R.id.refresh_layout_base);
        home_tab_rv = view.findViewById(R.id.home_tab_rv);
        home_tab_rv.setHasFixedSize(true);
        // Keeps as many off-screen item views cached as there are top-level sections, so scrolling
        // back does not rebind them; with 5 entries in dataBean, 5 views are kept.
        home_tab_rv.setItemViewCacheSize(dataBean.length());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, LayoutPrefetchRegistry layoutPrefetchRegistry) {
                super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
            }

            @Override
            public boolean canScrollVertically() {
                return true;
            }

            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                // Lays out 300 extra pixels beyond the visible area, so rows just off screen are
                // built before they scroll in.
                return 300;
            }
        };
        // This count is used when this list is prefetched as a nested child of another
        // RecyclerView; it matches the number of sections.
        linearLayoutManager.setInitialPrefetchItemCount(dataBean.length());
        home_tab_rv.setLayoutManager(linearLayoutManager);
        new ViewShowCountUtils().recordViewShowCount(home_tab_rv);
    }

    @Override
    public void initData() {
        isLoad = true;
        // The adapter receives the refresh layout, which is another reason initView has to run
        // first.
        homeTabRvAdapter = new HomeTabRvAdapter(getActivity(), dataBean,refresh_layout_base);
        homeTabRvAdapter.setFragmentManager(getChildFragmentManager());
        homeTabRvAdapter.setOnGoodsItemClickListener(this);
        homeTabRvAdapter.setOnCatSortSelectListener(this);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        // Lets view type 0 keep up to 20 recycled views in this pool instead of RecyclerView's
        // default of 5.
        recycledViewPool.setMaxRecycledViews(0, 20);
        home_tab_rv.setAdapter(homeTabRvAdapter);
        home_tab_rv.setRecycledViewPool(recycledViewPool);
        home_tab_rv.setDrawingCacheEnabled(true);
        home_tab_rv.setDrawingCacheQuality(RecyclerView.DRAWING_CACHE_QUALITY_HIGH);
        // Global layout fires on every layout pass. The isLoad guard limits the body to the first
        // pass after the list gets its adapter, when it dismisses MainActivity's shared loading
        // dialog and reveals its view pager.
        home_tab_rv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isLoad) {
                    isLoad = false;
                    MainActivity.loadingDialog.dismiss();
                    MainActivity.viewpager.setVisibility(View.VISIBLE);
                    // isVpLoading is a static flag on MainActivity; clearing it means the
                    // background colour is applied only the first time any tab gets here.
                    if (MainActivity.isVpLoading) {
                        MainActivity.loadingDialog.dismiss();
                        MainActivity.viewpager.setBackgroundColor(getResources().getColor(R.color.base_color));
                        MainActivity.isVpLoading = false;
                    }
                }
            }
        });
    }

    @Override
    public void initListener() {
        refresh_layout_base.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Ends the spinner after 1000 ms without waiting for data; the actual reload is
                // left to subscribers of the event posted below.
                refresh_layout_base.finishRefresh(1000);
                HomeRefreshEvent homeRefreshEvent = new HomeRefreshEvent("首页刷新");
                homeRefreshEvent.setPosition(position);
                // A sticky post keeps the latest event in EventBus, so a subscriber that registers
                // later still receives it.
                EventBus.getDefault().postSticky(homeRefreshEvent);
            }
        });
        refresh_layout_base.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // AddGoods builds the URL from page synchronously before enqueueing, so the
                // increment after it affects only the next request, even though this response
                // arrives later.
                AddGoods();
                page++;
            }
        });
    }

    /**
     * Picks the query URL by priority. Each later non-null check overwrites parm_url, so the sort
     * adapter's URL wins over the category goods adapter's, which wins over the top-level
     * adapter's. It then appends the current page number and requests that page.
     */
    private void AddGoods() {
        if (homeTabRvAdapter!=null) {
            String parm_url = homeTabRvAdapter.getParm_url();
            if (homeTabRvAdapter.getHomeTabCatGoodsAdapter()!=null){
                parm_url = homeTabRvAdapter.getHomeTabCatGoodsAdapter().getParm_url();
            }
            if (homeTabRvAdapter.getHomeTabCatSortAdapter()!=null){
                parm_url = homeTabRvAdapter.getHomeTabCatSortAdapter().getParm_url();
            }
            HttpManager instants = HttpManager.getInstants();
            Log.d("DEBUG_ADD_LOAD_URL",parm_url+"&page="+page);
            instants.initRetrofit().LoadMoreGoods(parm_url+"&page="+page,instants.getHttpHeader()).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Ends the load-more spinner before parsing, so it stops even when the JSON
                    // cannot be parsed.
                    refresh_layout_base.finishLoadMore();
                    try {
                        // Expects a body shaped like {data:{list:[...]}}. A missing key throws
                        // JSONException, and the page is dropped after logging. An empty list
                        // shows a toast and appends nothing.
                        JSONObject jsonObject = new JSONObject(response.body());
                        JSONObject josn_data = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = josn_data.getJSONArray("list");
                        if (jsonArray.length() == 0) {

                            ToastUtils.show(BaseApp.getContext(), "没有更多了");
                        } else {
                            homeTabRvAdapter.loadMoreData(jsonArray);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    refresh_layout_base.finishLoadMore();
                    ToastUtils.show(BaseApp.getContext(), "网络异常");
                }
            });
        }else {
            // No adapter means no request, but the spinner still has to be ended or the layout
            // would stay in its loading state.
            refresh_layout_base.finishLoadMore();
        }
    }

    @Override
    public void OnCatSortSelect(String parm_Url) {
        HttpManager instants = HttpManager.getInstants();
        instants.initRetrofit().LoadMoreGoods(parm_Url + "&page=1", instants.getHttpHeader()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                refresh_layout_base.finishLoadMore();
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    JSONObject josn_data = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = josn_data.getJSONArray("list");
                    homeTabRvAdapter.getHomeTabCatSortAdapter().setData(jsonArray);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                refresh_layout_base.finishLoadMore();
                ToastUtils.show(BaseApp.getContext(), "网络异常");
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_home;
    }

    @Override
    public void onItemClick(String id, String type) {
        if (ClickUtils.isFastClick()) {
            ARouter.getInstance().build("/home/home/goodsDetail")
                    .withString("id", id)
                    .withString("type", "")
                    .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                    .navigation(getActivity());
        }
    }
}
