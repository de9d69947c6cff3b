/*
 * Drives a two-row home-page section: row 0 is a TabLayout of goods categories and row 1 is a
 * nested RecyclerView whose items are handled by a HomeTabGoodsAdapter. Both rows read the same
 * section JSON held in data. The tab row takes catList, catStyle and colours from it, and the
 * goods row takes backgroundColor from it and builds the inner adapter from array. Binding the
 * goods row creates homeTabGoodsAdapter, which the tab listener, setData and addData all call, so
 * the goods row must be bound before a tab is picked or data is pushed. Selecting a tab swaps the
 * inner list to that category's goodsList and stores its getting_data_goods value in parm_url,
 * which getParm_url returns.
 */
package com.dallario.www.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.google.android.material.tabs.TabLayout;
import com.dallario.www.R;
import com.dallario.www.router.Skeleton;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.ViewShowCountUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeTabCatGoodsAdapter  extends RecyclerView.Adapter {

    /**
     * The two view type ids only need to differ from each other; position 0 maps to the tab row
     * and every other position to the goods row.
     */
    private static final int VIEW_TYPE_CAT_HEART = 100; //分类tab
    private static final int VIEW_TYPE_GOODS = 200; //分类下的商品列表

    /**
     * Read from data on each tab-row bind; "3" selects the two-line title tab style, and any other
     * value selects the underline style.
     */
    private String catStyle;
    /**
     * Parsed colour applied to every underline-style tab title; it stays 0, a fully transparent
     * colour, if the try block fails before reaching it on the first bind.
     */
    private int catSelectedColor;
    /**
     * Kept as the raw string and passed through normalizeColor before Color.parseColor in
     * getTabLineView.
     */
    private String tabIndicatorColor; //选中状态下tab的底部或内背景
    /**
     * Goods items handed to the inner HomeTabGoodsAdapter; its length also sets the initial
     * prefetch count for horizontal layouts.
     */
    private JSONArray array;
    private int fill;
    private Context context;
    /**
     * Layout selector for the inner list: 1 or -1 give a vertical list, 2 and 3 give grids with
     * that many columns, and any other value gives a horizontal list; it is also forwarded to
     * HomeTabGoodsAdapter.
     */
    private int listStyle;
    /**
     * Section configuration JSON shared by both rows and by the tab listener.
     */
    private JSONObject data;
    private int showStyle;
    private RecyclerViewSkeletonScreen skeletonScreen;
    /**
     * One tab is added per entry, and tab i is styled from catList index i, so the two lists must
     * line up by index.
     */
    private List<String> titleList;
    /**
     * Set when the tab row binds; null until then.
     */
    public TabLayout home_tab_card_goods;
    private final LayoutInflater layoutInflater;
    /**
     * The getting_data_goods value of the selected category, starting with the first category.
     */
    private String parm_url;
    /**
     * Created in initGoodsAdapter on each goods-row bind; null before that.
     */
    private HomeTabGoodsAdapter homeTabGoodsAdapter;
    private  onItemGoodsClickListener onItemGoodsClickListener;

    /**
     * Only stores its inputs; no JSON is read until rows are bound, so malformed data first shows
     * up in onBindViewHolder.
     */
    public HomeTabCatGoodsAdapter(Context context, JSONArray array, JSONObject data, int fill, int goodstyle, int listStyle, int showStlye,List<String> titleList) {
        this.context = context;
        this.array = array;
        this.fill = fill;
        this.listStyle = listStyle;
        this.data = data;
        this.showStyle = showStlye;
        this.titleList = titleList;
        layoutInflater = LayoutInflater.from(context);

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==VIEW_TYPE_CAT_HEART){
            View view = layoutInflater.inflate(R.layout.home_tab_item_cat_goods_tab, parent, false);
            return new HomeTabItemCatViewHolder(view);
        }else{
            View view = layoutInflater.inflate(R.layout.home_tab_item_cat_one_goods, parent, false);
            return new HomeTabCatLineGoodsViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Marks each holder non-recyclable, so a bound tab row or goods row is not put back in the
        // pool for reuse.
        holder.setIsRecyclable(false);
        if(holder instanceof HomeTabItemCatViewHolder){

            HomeTabItemCatViewHolder homeTabItemCatViewHolder = (HomeTabItemCatViewHolder) holder;
            //初始化分类
             home_tab_card_goods =  homeTabItemCatViewHolder.home_tab_card_goods;
            // Declared outside the try so the tab loops below can index it; it stays null if
            // catList cannot be read.
            JSONArray caiList = null;
            // Any failure in this block is only logged, and the fields it did not reach keep their
            // earlier values.
            try {
                catStyle = data.getString("catStyle");
                caiList = data.getJSONArray("catList");
                // Example: three categories switch to fixed mode, where tabs share the width; with
                // five, the mode from the layout is kept.
                if(caiList.length() <=4){
                    home_tab_card_goods.setTabMode(TabLayout.MODE_FIXED);
                }
                // Defaults the load key to the first category, matching the tab that TabLayout
                // selects when the first tab is added.
                parm_url = data.getJSONArray("catList").getJSONObject(0).getString("getting_data_goods");
                //设置tab的颜色
                catSelectedColor = Color.parseColor(normalizeColor(data.getString("catSelectedColor")));
                tabIndicatorColor = data.getString("tagColor");
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The first addTab call selects that tab before any custom view or listener exists,
            // which is why getTabView and getTabLineView style position 0 as selected themselves.
            for(String value: titleList){
                homeTabItemCatViewHolder.home_tab_card_goods.addTab(homeTabItemCatViewHolder.home_tab_card_goods.newTab().setText(value));
            }

            if(catStyle.equals("3")){

                // The built-in indicator is hidden; each tab's custom view draws the selection
                // instead.
                home_tab_card_goods.setSelectedTabIndicatorColor(context.getResources().getColor(R.color.transparent));
                //自定义selector标题view
                for (int i = 0; i < home_tab_card_goods.getTabCount(); i++) {
                    //获得每一个tab
                    TabLayout.Tab tab = home_tab_card_goods.getTabAt(i);
                    //给每一个tab设置view
                    if (tab != null) {
                        try {
                            // Two-line tab: name is the title and menuName the secondary label; a
                            // JSONException for one index leaves that tab without a custom view.
                            tab.setCustomView(getTabView(i,caiList.getJSONObject(i).getString("name"),caiList.getJSONObject(i).getString("menuName")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }else{
                home_tab_card_goods.setSelectedTabIndicatorColor(context.getResources().getColor(R.color.transparent));
                //自定义selector标题view
                for (int i = 0; i < home_tab_card_goods.getTabCount(); i++) {
                    //获得每一个tab
                    TabLayout.Tab tab = home_tab_card_goods.getTabAt(i);
                    //给每一个tab设置view
                    if (tab != null) {
                        try {
                            // Underline tab: only the category name is shown.
                            tab.setCustomView(getTabLineView(i,caiList.getJSONObject(i).getString("name")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


            // Registered after the initial selection, so it reacts only to later selections. Its
            // style branch must match the one used to build the views, since it looks up view ids
            // from that layout.
            home_tab_card_goods.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if(catStyle.equals("3")){
                        // Selected two-line state: a 15dp title and a white label on the select
                        // background; onTabUnselected restores the other values.
                        TextView tab_goods_txt= (TextView)tab.getCustomView().findViewById(R.id.goods_cat_tab_title);
                        TextView tab_goods_menuName= (TextView)tab.getCustomView().findViewById(R.id.goods_cat_tab_discable);
                        tab_goods_txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                        tab_goods_menuName.setTextColor(ContextCompat.getColor(context,R.color.white));
                        tab_goods_menuName.setBackgroundResource(R.drawable.home_goods_cat_tab_select_bg);
                        tab_goods_menuName.setAnimation(AnimationUtils.loadAnimation(
                                context,
                                R.anim.view_scale_to_min
                        ));
                    }else{
                        View tab_goods_line = tab.getCustomView().findViewById(R.id.goods_cat_tab_viewline);
                        tab_goods_line.setVisibility(View.VISIBLE);
                        tab_goods_line.setAnimation(AnimationUtils.loadAnimation(
                                context,
                                R.anim.view_scale_to_min
                        ));
                    }


                    // The tab position indexes catList directly, so tab order must equal catList
                    // order.
                    int position = tab.getPosition();

                    try {
                        // Swaps the inner list to this category's goodsList, then moves parm_url
                        // to the same category so the key and the shown goods agree.
                        homeTabGoodsAdapter.setData(data.getJSONArray("catList").getJSONObject(position).getJSONArray("goodsList"));
                        parm_url = data.getJSONArray("catList").getJSONObject(position).getString("getting_data_goods");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    //未选中状态
                    if(catStyle.equals("3")){
                        TextView tab_goods_txt= (TextView)tab.getCustomView().findViewById(R.id.goods_cat_tab_title);
                        TextView tab_goods_menuName= (TextView)tab.getCustomView().findViewById(R.id.goods_cat_tab_discable);

                        // Restores the unselected look: a 13dp title and a grey label on a
                        // transparent background.
                        tab_goods_txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

                        tab_goods_menuName.setTextColor(ContextCompat.getColor(context,R.color.color_666));
                        tab_goods_menuName.setBackgroundResource(R.color.transparent);
                    } else{
                        View tab_goods_line = tab.getCustomView().findViewById(R.id.goods_cat_tab_viewline);
                        // INVISIBLE rather than GONE keeps the line's space, so the tab's layout
                        // does not shift between states.
                        tab_goods_line.setVisibility(View.INVISIBLE);
                    }

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });



        }else if(holder instanceof HomeTabCatLineGoodsViewHolder){
            HomeTabCatLineGoodsViewHolder homeTabCatLineGoodsViewHolder = (HomeTabCatLineGoodsViewHolder)holder;
            try {
                // Exceptions from initGoodsAdapter are only logged, which can leave the goods row
                // partly configured.
                initGoodsAdapter(homeTabCatLineGoodsViewHolder);
            }catch (Exception e){
                e.printStackTrace();
            }
        }




    }
    /**
     * Builds a two-line tab view. Position 0 gets the selected look up front because the selection
     * listener did not exist when that tab was selected; other tabs keep the layout's default look
     * until they are first selected.
     */
    private View getTabView(int currentPosition,String title,String content) {
        //创建tab标题View
        View v = LayoutInflater.from(context).inflate(R.layout.goods_two_grdle_sort,null);
        TextView tab_goods_txt= (TextView)v.findViewById(R.id.goods_cat_tab_title);
        TextView tab_goods_menuName= (TextView)v.findViewById(R.id.goods_cat_tab_discable);

        //判断
        if (currentPosition == 0) {
            //第一个tab被选中
            tab_goods_txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tab_goods_menuName.setTextColor(ContextCompat.getColor(context,R.color.white));
            tab_goods_menuName.setBackgroundResource(R.drawable.home_goods_cat_tab_select_bg);
        }
        tab_goods_txt.setText(title);
        tab_goods_menuName.setText(content);

        return v;
    }
    private View getTabLineView(int currentPosition,String title) {
        //创建tab标题View
        View v = LayoutInflater.from(context).inflate(R.layout.goods_line_view_sort,null);
        TextView tab_goods_txt= (TextView)v.findViewById(R.id.goods_cat_tab_title);
        View tab_goods_line = v.findViewById(R.id.goods_cat_tab_viewline);
        // Every tab title uses the same selected colour; only the line marks the current tab.
        tab_goods_txt.setTextColor(catSelectedColor);
        //判断
        if (currentPosition == 0) {
            //第一个tab被选中
            tab_goods_line.setVisibility(View.VISIBLE);
        }

        // Example: a tagColor of "#0000000" becomes "#00000000", a transparent line, instead of a
        // string that Color.parseColor rejects.
        tab_goods_line.setBackgroundColor(Color.parseColor(normalizeColor(tabIndicatorColor)));
        tab_goods_txt.setText(title);

        return v;
    }
    @Override
    public int getItemCount() {
        // Fixed at two rows: the tab row and the goods row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position ==0)
            return VIEW_TYPE_CAT_HEART;
        else
            return VIEW_TYPE_GOODS;
    }

    public void setTabLayoutHeight(int new_height){
    }
    /**
     * Configures the inner list in order: a layout manager from listStyle, a background from
     * backgroundColor, then a new HomeTabGoodsAdapter, click handling and show counting. The
     * layout branches run one after another, so later ones replace earlier managers. For listStyle
     * 2, the else branch first sets a horizontal manager, then the listStyle==2 block sets a
     * two-column grid, and the grid is what remains.
     */
    private void initGoodsAdapter(HomeTabCatLineGoodsViewHolder holder)throws JSONException {
        // getString throws if the key is missing, which ends the whole setup before any layout
        // manager is set.
        String backgroundColor = data.getString("backgroundColor");
        //设置大小是否设置布局变化
        holder.mall_home_cat_goods_rv.setHasFixedSize(true);
        // 设置预加载RecyclerView
        holder.mall_home_cat_goods_rv.setItemViewCacheSize(15);

        if (this.listStyle==1){
            LinearLayoutManager  linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false){
                @Override
                public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, LayoutPrefetchRegistry layoutPrefetchRegistry) {
                    super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
                }

                @Override
                public void collectInitialPrefetchPositions(int adapterItemCount, RecyclerView.LayoutManager.LayoutPrefetchRegistry layoutPrefetchRegistry) {
                    super.collectInitialPrefetchPositions(adapterItemCount, layoutPrefetchRegistry);
                }

            };
            holder.mall_home_cat_goods_rv.setLayoutManager(linearLayoutManager);
        }
        else if (this.listStyle==-1){
            LinearLayoutManager  linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false){
                @Override
                public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, LayoutPrefetchRegistry layoutPrefetchRegistry) {
                    super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
                }

                @Override
                public void collectInitialPrefetchPositions(int adapterItemCount, RecyclerView.LayoutManager.LayoutPrefetchRegistry layoutPrefetchRegistry) {
                    super.collectInitialPrefetchPositions(adapterItemCount, layoutPrefetchRegistry);
                }

            };
            // When the list is detached from the window, its children are handed back to the
            // recycled pool.
            linearLayoutManager.setRecycleChildrenOnDetach(true);
            holder.mall_home_cat_goods_rv.setLayoutManager(linearLayoutManager);
        }
        else {
            //设置RecyclerView 布局 .在有数据后重置初始多少条数据的进行预加载
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false){
                @Override
                public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, LayoutPrefetchRegistry layoutPrefetchRegistry) {
                    super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
                }

                @Override
                public void collectInitialPrefetchPositions(int adapterItemCount, RecyclerView.LayoutManager.LayoutPrefetchRegistry layoutPrefetchRegistry) {
                    super.collectInitialPrefetchPositions(adapterItemCount, layoutPrefetchRegistry);
                }

            };
            // With 12 goods, up to 12 items are prepared when the outer list prefetches this
            // nested row.
            layoutManager.setInitialPrefetchItemCount(array.length());
            holder.mall_home_cat_goods_rv.setLayoutManager(layoutManager);
        }
        if(this.listStyle==0){
            //设置RecyclerView 布局 .在有数据后重置初始多少条数据的进行预加载
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false){
                @Override
                public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, LayoutPrefetchRegistry layoutPrefetchRegistry) {
                    super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
                }

                @Override
                public void collectInitialPrefetchPositions(int adapterItemCount, RecyclerView.LayoutManager.LayoutPrefetchRegistry layoutPrefetchRegistry) {
                    super.collectInitialPrefetchPositions(adapterItemCount, layoutPrefetchRegistry);
                }

            };
            layoutManager.setInitialPrefetchItemCount(array.length());
            holder.mall_home_cat_goods_rv.setLayoutManager(layoutManager);
        }

        if(this.listStyle==2){

            GridLayoutManager gridLayoutManager = new GridLayoutManager(context,2){
                @Override
                public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, LayoutPrefetchRegistry layoutPrefetchRegistry) {
                    super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
                }

                @Override
                public void collectInitialPrefetchPositions(int adapterItemCount, RecyclerView.LayoutManager.LayoutPrefetchRegistry layoutPrefetchRegistry) {
                    super.collectInitialPrefetchPositions(adapterItemCount, layoutPrefetchRegistry);
                }

            };
            // Placeholder shimmer with two-column skeleton items, shown before the grid manager is
            // set.
            skeletonScreen = Skeleton.bind(holder.mall_home_cat_goods_rv)
                    .adapter(homeTabGoodsAdapter)
                    .shimmer(true)
                    .angle(20)//shimmer的倾斜角度
                    .frozen(false)
                    .duration(3000)//shimmer动画时间
                    .color(R.color.shimmer_color)
                    .load(R.layout.goods_list_skeletonlayout_two)
                    .show();
            holder.mall_home_cat_goods_rv.setLayoutManager(gridLayoutManager);
        }
        if(this.listStyle==3){
            // Same placeholder with three-column skeleton items, matching the three-column grid
            // set next.
            skeletonScreen = Skeleton.bind(holder.mall_home_cat_goods_rv)
                    .adapter(homeTabGoodsAdapter)
                    .shimmer(true)
                    .angle(20)//shimmer的倾斜角度
                    .frozen(false)
                    .duration(3000)//shimmer动画时间
                    .color(R.color.shimmer_color)
                    .load(R.layout.goods_list_skeletonlayout_three)
                    .show();

            GridLayoutManager gridLayoutManager = new GridLayoutManager(context,3){
                @Override
                public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, LayoutPrefetchRegistry layoutPrefetchRegistry) {
                    super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
                }

                @Override
                public void collectInitialPrefetchPositions(int adapterItemCount, RecyclerView.LayoutManager.LayoutPrefetchRegistry layoutPrefetchRegistry) {
                    super.collectInitialPrefetchPositions(adapterItemCount, layoutPrefetchRegistry);
                }

            };
            holder.mall_home_cat_goods_rv.setLayoutManager(gridLayoutManager);
        }


        // Passed to HomeTabGoodsAdapter as a style value: it is 0 unless backgroundColor exactly
        // matches one of the three marker strings below.
        int goodsshowstlye = 0;
        // The comparisons are exact and case-sensitive, so "#ababab" falls through to style 0.
        if(backgroundColor.equals("#ABABAB")){
            holder.mall_home_cat_goods_rv.setBackgroundResource(R.mipmap.icon_home_good_kan_bg);
            // Padding and margins are raw pixels, not dp. The LayoutParams cast must succeed;
            // otherwise the exception ends setup here and is logged by onBindViewHolder.
            holder.mall_home_cat_goods_rv.setPadding(5,5,5,5);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.mall_home_cat_goods_rv.getLayoutParams();
            layoutParams.rightMargin = 30;
            layoutParams.leftMargin = 30;
            holder.mall_home_cat_goods_rv.setLayoutParams(layoutParams);
            goodsshowstlye = 1;
        }else if(backgroundColor.equals("#ACACAC")){
            holder.mall_home_cat_goods_rv.setBackgroundResource(R.color.white);
            goodsshowstlye = 2;
        }else if(backgroundColor.equals("#ADADAD")){
            goodsshowstlye = 3;
        }
        // Runs after the marker block, so a vertical list always ends with a transparent
        // background, even with "#ABABAB", which still keeps its padding and margins.
        if(this.listStyle==1){
            holder.mall_home_cat_goods_rv.setBackgroundResource(R.color.transparent);
        }
        // A new inner adapter is made on each bind and replaces the one that the tab listener,
        // setData and addData use.
        homeTabGoodsAdapter = new HomeTabGoodsAdapter(context, array,data,fill,1,this.listStyle,goodsshowstlye);
        holder.mall_home_cat_goods_rv.setAdapter(homeTabGoodsAdapter);

        holder.mall_home_cat_goods_rv.setDrawingCacheEnabled(true);
        holder.mall_home_cat_goods_rv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // Opens the goods detail route with the goods id only; is_virtual is not passed on.
        // Navigation happens only when ClickUtils.isFastClick returns true.
        homeTabGoodsAdapter.setOnItemGoodsClickListener(new HomeTabGoodsAdapter.onItemGoodsClickListener() {
            @Override
            public void OnItemClick(String goodsId,String is_virtual) {
                if (ClickUtils.isFastClick()) {
                    ARouter.getInstance().build("/home/home/goodsDetail")
                            .withString("id", goodsId)
                            .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                            .navigation(context);
                }
            }
        });
        ViewShowCountUtils viewShowCountUtils = new ViewShowCountUtils();
        // Starts show-count recording on the inner list after its adapter is attached.
        viewShowCountUtils.recordViewShowCount(holder.mall_home_cat_goods_rv);
    }
    /**
     * Replaces the current category's goods and redraws the whole inner list; needs the goods row
     * to have been bound first.
     */
    public void setData(JSONArray goods_list){
        homeTabGoodsAdapter.setData(goods_list);
        homeTabGoodsAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the selected category's key, or null before the tab row has bound.
     */
    public String getParm_url() {
        return parm_url;
    }

    public void setParm_url(String parm_url) {
        this.parm_url = parm_url;
    }

    /**
     * Appends a page through loadMoreData and redraws the whole inner list; it has the same
     * binding requirement as setData.
     */
    public void addData(JSONArray goods_list ){
        homeTabGoodsAdapter.loadMoreData(goods_list);
        homeTabGoodsAdapter.notifyDataSetChanged();
    }


    public TabLayout getHome_tab_card_goods() {
        return home_tab_card_goods;
    }

    public void setHome_tab_card_goods(TabLayout home_tab_card_goods) {
        this.home_tab_card_goods = home_tab_card_goods;
    }

    public HomeTabGoodsAdapter getHomeTabGoodsAdapter() {
        return homeTabGoodsAdapter;
    }

    public void setHomeTabGoodsAdapter(HomeTabGoodsAdapter homeTabGoodsAdapter) {
        this.homeTabGoodsAdapter = homeTabGoodsAdapter;
    }

    /**
     * Holds the TabLayout from home_tab_item_cat_goods_tab; each bind copies it into the adapter's
     * public field.
     */
    public class HomeTabItemCatViewHolder extends RecyclerView.ViewHolder {
        private TabLayout home_tab_card_goods;

        public HomeTabItemCatViewHolder(@NonNull View itemView) {
            super(itemView);
            this.home_tab_card_goods =  (TabLayout)  itemView.findViewById(R.id.home_tab_card_goods);
        }
    }

    /**
     * Holds the nested goods list from home_tab_item_cat_one_goods.
     */
    class HomeTabCatLineGoodsViewHolder extends RecyclerView.ViewHolder {
        RecyclerView mall_home_cat_goods_rv;
        public HomeTabCatLineGoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            this.mall_home_cat_goods_rv = (RecyclerView) itemView.findViewById(R.id.mall_home_cat_goods_rv);
        }
    }



    /**
     * Color.parseColor accepts #RRGGBB or #AARRGGBB. The seven-zero and nine-zero strings match
     * neither form, so both map to the transparent "#00000000". Any other string is returned
     * unchanged, and null throws on the first equals.
     */
    private String normalizeColor(String old){
        //#00000000
        if(old.equals("#0000000")){
            old = "#00000000";
        }
        //#00000000
        if(old.equals("#000000000")){
            old = "#00000000";
        }
        return old;
    }
    public void setOnItemGoodsClickListener(onItemGoodsClickListener goodsClickListener) {
        onItemGoodsClickListener = goodsClickListener;
    }
    /**
     * Callback shape for a goods tap: the goods id and its virtual flag, both as strings, the same
     * as HomeTabGoodsAdapter's listener.
     */
    public interface  onItemGoodsClickListener{
        void OnItemClick(String goodsId,String is_virtual);
    }




}
