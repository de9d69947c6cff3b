/*
 * Shows the goods of one category from a home-page block as a list or grid, and opens a goods
 * detail page on tap. The block's JSON and the category index arrive through the constructor.
 * initData pulls that category's goodsList and the block's style keys, picks a layout manager from
 * listStyle and a background from backgroundColor, then hands everything to HomeTabGoodsAdapter. A
 * scroll listener pauses Glide image loading while the list moves, and loadMore fetches a further
 * page and appends it to the same adapter. initView must run before initData, which uses the
 * RecyclerView that initView finds.
 */
package com.dallario.www.home.ui.fragment;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.base.BaseFragment;
import com.dallario.www.home.adapter.HomeTabGoodsAdapter;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.LogUtil;
import com.dallario.www.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CatGoodsFragment extends BaseFragment {

    private RecyclerView home_goods_cat_rv;
    private HomeTabGoodsAdapter homeTabGoodsAdapter;
    /**
     * Block JSON holding catList, fill, goodsStyle, listStyle and backgroundColor, all read in
     * initData.
     */
    private final JSONObject data;
    /**
     * Index into catList that selects the category shown here.
     */
    private final int position;
    /**
     * Goods of the selected category, set in initData and read again by loadMore.
     */
    private JSONArray list;
    /**
     * Page number appended to the loadMore request, starting at 1.
     */
    private int page = 1;

    public CatGoodsFragment(JSONObject data,int position) {
        this.data =data;
        this.position =position;
    }

    @Override
    public void initView(View view) {
        Log.d("DEBUG_CAT_GOO_FRAGMENT","CATGOODS");
        home_goods_cat_rv =view.findViewById(R.id.home_goods_cat_rv);
    }

    @Override
    public void initData() {
        try {
            // A missing key throws JSONException and skips everything below, so the RecyclerView
            // gets no layout manager and no adapter; list may already be set if a later key is the
            // one missing.
            list =data.getJSONArray("catList").getJSONObject(position).getJSONArray("goodsList");
            int fill = data.getInt("fill");
            int goodsStyle = data.getInt("goodsStyle");
            int listStyle = data.getInt("listStyle");
            String backgroundColor = data.getString("backgroundColor");

            // Fixed size lets the RecyclerView skip full relayouts when adapter contents change,
            // and up to 15 off-screen item views are kept for reuse without rebinding.
            home_goods_cat_rv.setHasFixedSize(true);
            home_goods_cat_rv.setItemViewCacheSize(15);
            int orientation = LinearLayoutManager.VERTICAL;
            // listStyle picks the layout in two passes: this chain gives 1 and -1 a vertical list
            // and every other value a horizontal one, then the checks for 0, 2 and 3 below replace
            // that manager; for example, 2 first gets a horizontal list here and ends with a
            // 2-column grid.
            if (listStyle==1){
                orientation=LinearLayoutManager.VERTICAL;
                // The anonymous subclasses here and below only forward to super, so they behave
                // like the plain managers.
                LinearLayoutManager LayoutManager = new LinearLayoutManager(getContext(),orientation,false){
                    @Override
                    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state,
                                                                 LayoutPrefetchRegistry layoutPrefetchRegistry) {
                        super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
                    }
                    @Override
                    public void collectInitialPrefetchPositions(int adapterItemCount,
                                                                LayoutPrefetchRegistry layoutPrefetchRegistry) {
                        super.collectInitialPrefetchPositions(adapterItemCount, layoutPrefetchRegistry);
                    }
                };
                home_goods_cat_rv.setLayoutManager(LayoutManager);
            }
            else if (listStyle==-1){
                orientation=LinearLayoutManager.VERTICAL;
                LinearLayoutManager LayoutManager = new LinearLayoutManager(getContext(),orientation,false){
                    @Override
                    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state,
                                                                 LayoutPrefetchRegistry layoutPrefetchRegistry) {
                        super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
                    }
                    @Override
                    public void collectInitialPrefetchPositions(int adapterItemCount,
                                                                LayoutPrefetchRegistry layoutPrefetchRegistry) {
                        super.collectInitialPrefetchPositions(adapterItemCount, layoutPrefetchRegistry);
                    }
                };
                // Detached children go back to the recycled pool, so with -1 the item views are
                // not kept once the list leaves the window.
                LayoutManager.setRecycleChildrenOnDetach(true);
                home_goods_cat_rv.setLayoutManager(LayoutManager);
            }

            else {
                orientation=LinearLayoutManager.HORIZONTAL;
                LinearLayoutManager LayoutManager = new LinearLayoutManager(getContext(),orientation,false){
                    @Override
                    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state,
                                                                 LayoutPrefetchRegistry layoutPrefetchRegistry) {
                        super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
                    }
                    @Override
                    public void collectInitialPrefetchPositions(int adapterItemCount,
                                                                LayoutPrefetchRegistry layoutPrefetchRegistry) {
                        super.collectInitialPrefetchPositions(adapterItemCount, layoutPrefetchRegistry);
                    }
                };
                // Sets how many items a horizontal list lays out ahead when it first scrolls into
                // view inside another scrolling list; using the full length prepares every goods
                // item at once.
                LayoutManager.setInitialPrefetchItemCount(list.length());
                home_goods_cat_rv.setLayoutManager(LayoutManager);
            }

            // For 0 this replaces the horizontal manager just set with an equivalent one.
            if (listStyle==0){
                orientation= LinearLayoutManager.HORIZONTAL;
                LinearLayoutManager LayoutManager = new LinearLayoutManager(getContext(),orientation,false){
                    @Override
                    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state,
                                                                 LayoutPrefetchRegistry layoutPrefetchRegistry) {
                        super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
                    }
                    @Override
                    public void collectInitialPrefetchPositions(int adapterItemCount,
                                                                LayoutPrefetchRegistry layoutPrefetchRegistry) {
                        super.collectInitialPrefetchPositions(adapterItemCount, layoutPrefetchRegistry);
                    }
                };
                LayoutManager.setInitialPrefetchItemCount(list.length());
                home_goods_cat_rv.setLayoutManager(LayoutManager);
            }

            // Two items per row; the grid scrolls vertically by default.
            if (listStyle==2){
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),2){
                    @Override
                    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state,
                                                                 LayoutPrefetchRegistry layoutPrefetchRegistry) {
                        super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
                    }
                    @Override
                    public void collectInitialPrefetchPositions(int adapterItemCount,
                                                                LayoutPrefetchRegistry layoutPrefetchRegistry) {
                        super.collectInitialPrefetchPositions(adapterItemCount, layoutPrefetchRegistry);
                    }
                };
                Log.d("DEBUG_WHY_BIND_Bind","bind");
                home_goods_cat_rv.setLayoutManager(gridLayoutManager);
            }
            // Three items per row.
            if (listStyle==3){
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),3){
                    @Override
                    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state,
                                                                 LayoutPrefetchRegistry layoutPrefetchRegistry) {
                        super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
                    }
                    @Override
                    public void collectInitialPrefetchPositions(int adapterItemCount,
                                                                LayoutPrefetchRegistry layoutPrefetchRegistry) {
                        super.collectInitialPrefetchPositions(adapterItemCount, layoutPrefetchRegistry);
                    }
                };

                home_goods_cat_rv.setLayoutManager(gridLayoutManager);
            }
            //设置背景色
            int flag =0;
            // The colour string acts as a code: #ABABAB gives flag 1 with a background image, 5
            // pixel padding and 30 pixel side margins; #ACACAC gives flag 2 on white; #ADADAD
            // gives flag 3 with no change here; any other value leaves flag at 0. The flag goes to
            // the adapter.
            if (backgroundColor.equals("#ABABAB")){
                flag =1;
                home_goods_cat_rv.setBackgroundResource(R.mipmap.icon_home_good_kan_bg);
                home_goods_cat_rv.setPadding(5,5,5,5);
                // The changed margins only take effect once the parameters are set back on the
                // view.
                RecyclerView.LayoutParams LayoutParams = (RecyclerView.LayoutParams) home_goods_cat_rv.getLayoutParams();
                LayoutParams.rightMargin=30;
                LayoutParams.leftMargin=30;
                home_goods_cat_rv.setLayoutParams(LayoutParams);
            }
            else if (backgroundColor.equals("#ACACAC")){
                flag =2;
                home_goods_cat_rv.setBackgroundResource(R.color.white);
            }
            else if (backgroundColor.equals("#ADADAD")){
                flag =3;
            }
            // Style 1 always ends transparent, overriding any background chosen above while
            // keeping padding and margins.
            if (listStyle==1){
                home_goods_cat_rv.setBackgroundResource(R.color.transparent);
            }
            // The adapter gets the whole block JSON as well as the goods list, style values and
            // flag, so it can draw each style itself.
            homeTabGoodsAdapter = new HomeTabGoodsAdapter(getContext(),
                    list,data,fill,goodsStyle,listStyle,flag);
            home_goods_cat_rv.setAdapter(homeTabGoodsAdapter);

            home_goods_cat_rv.setDrawingCacheEnabled(true);
            home_goods_cat_rv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            //点击事件
            homeTabGoodsAdapter.setOnItemGoodsClickListener(
                    new HomeTabGoodsAdapter.onItemGoodsClickListener() {
                @Override
                public void OnItemClick(String id,String type) {
                    // Navigation happens only when ClickUtils.isFastClick() returns true, and only
                    // the goods id is passed to the detail route.
                    if(ClickUtils.isFastClick()) {
                        ARouter.getInstance()
                                .build("/home/home/goodsDetail")
                                .withString("id", id)
                                .navigation(getContext());
                    }
                }
            });
            // Glide requests pause while the list is dragged or flinging, so images for rows that
            // scroll past are not loaded, and resume once it stops.
            home_goods_cat_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Lets IDLE resume requests only after a drag or fling, not on an idle state
                // reported without movement.
                private boolean sIsScrolling = false;
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_DRAGGING: //拖动状态
                            //滑动之前设置true
                            sIsScrolling = true;
                            Glide.with(getActivity()).pauseRequests();
                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING://惯性滚动
                            sIsScrolling = true;
                            Glide.with(getActivity()).pauseRequests();
                            break;
                        case RecyclerView.SCROLL_STATE_IDLE://停止滚动
                            if (sIsScrolling) {
                                //停止滑动时恢复图片加载
                                Glide.with(getContext()).resumeRequests();
                            }
                            sIsScrolling = false;
                            break;
                    }
                }
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        } catch (JSONException e) {
            Log.d("DEBUG_GOODS_CATE",e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Builds a goods-list query from a saved parameter string and the current page, then appends
     * any returned goods to the adapter.
     */
    private void loadMore(){
        String old_parma;
        try {
            // The query string is read from the item at index position of the goods list; a stored
            // a=1 on page 1 gives default/goods-list?a=1&page=1, and a missing one gives
            // default/goods-list?&page=1.
            old_parma =list.getJSONObject(position).getString("getting_data_goods");
        } catch (JSONException e) {
            e.printStackTrace();
            old_parma="";
        }
        HttpManager http=HttpManager.getInstants();
        Log.d("DEBUG_ADD_LOAD_URL","default/goods-list?"+old_parma+"&page="+page);
        http.initRetrofit().LoadMoreGoods("default/goods-list?"+old_parma+"&page="+page,http.getHttpHeader()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                LogUtil.loge("DEBUG_GOODS_ADD",response.body());
                try {
                    JSONArray list = new JSONObject(response.body())
                            .getJSONObject("data").getJSONArray("list");
                    // The reply is read as data.list; an empty array shows a no-more toast and
                    // leaves the adapter untouched, and a reply without those keys is only logged.
                    if (list.length()==0){
                        ToastUtils.show(BaseApp.getContext(),"没有更多了");
                    }
                    else {
                        homeTabGoodsAdapter.loadMoreData(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failed request only shows a toast; the page and list stay as they were.
                ToastUtils.show(BaseApp.getContext(),"网络异常");
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cat_goods;
    }

    @Override
    public void initListener() {

    }



}
