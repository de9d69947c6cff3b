/*
 * Drives a two-row home-tab list: row 0 is a category tab bar with an optional second row of label
 * tabs, and row 1 is a goods list run by a nested HomeTabGoodsAdapter. The category tree and style
 * colors come from the data object: each entry of its "cats" array has a "page_url" and an
 * "is_children" array whose entries carry "label" and "page_url". Whenever a category or label
 * becomes current, its page url is stored in parm_url and passed to the onTabSelectListener, so
 * the caller knows which page of goods to fetch. The caller then pushes goods through setData or
 * addData into the nested adapter, which exists only after row 1 has been bound. Binding row 0
 * also stores the second-level text colors and label backgrounds that getTabView and the label
 * listener read later.
 */
package com.dallario.www.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.dallario.www.R;
import com.dallario.www.router.Skeleton;
import com.dallario.www.util.ClickUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeTabCatSortAdapter extends  RecyclerView.Adapter {

    /**
     * View type for position 0, the category and label tab rows; every other position gets
     * VIEW_TYPE_GOODS.
     */
    private static final int VIEW_TYPE_CAT_HEART = 100;  //切换器
    private static final int VIEW_TYPE_GOODS = 200;  //商品

    /**
     * Starts as the category array whose first entry drives the initial selection;
     * initGoodsAdapter replaces it with an empty array that becomes the nested adapter's goods
     * list.
     */
    private JSONArray array;  //Cats
    private Context context;
    private final LayoutInflater layoutInflater;
    private int fill;
    /**
     * Chooses the goods list layout in initGoodsAdapter: 1 and -1 vertical, 2 and 3 grids,
     * anything else horizontal.
     */
    private int listStyle;
    private JSONObject data;
    private int showStyle;
    /**
     * One top-level tab is added per string; a tapped tab's position indexes data's "cats", so
     * this list must line up with that array entry for entry.
     */
    private List<String> titleList;
    public TabLayout home_tab_card_goods;
    private ArrayList<String> lablesList;
    private HomeTabGoodsAdapter homeTabGoodsAdapter;
    /**
     * Background for the selected label tab; built on each bind of row 0 and shared by all label
     * custom views.
     */
    private GradientDrawable selectDrawable;
    private GradientDrawable unSelectDrawable;

    /**
     * Only stores its arguments; goodstyle is accepted but not kept, and no view work happens
     * until binding.
     */
    public HomeTabCatSortAdapter(Context context, JSONArray array, JSONObject data, int fill, int goodstyle, int listStyle, int showStyle, List<String> titleList) {
        this.context = context;
        this.array = array;
        this.fill = fill;
        this.listStyle = listStyle;
        this.data = data;
        this.showStyle = showStyle;
        this.titleList = titleList;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Position 0 inflates the tab-row layout; any other view type inflates the goods-list layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_CAT_HEART) {
            View view = layoutInflater.inflate(R.layout.home_tab_item_cat_sort_tab,parent,false);
            return new HomeTabItemCatViewHolder(view);
        }else{
            View view_goods = layoutInflater.inflate(R.layout.home_tab_item_cat_one_goods,parent,false);
            return new HomeTabCatLineGoodsViewHolder(view_goods);
        }
    }


    /**
     * The page url last reported to onTabSelectListener, from either a category without labels or
     * a label.
     */
    private String parm_url;
    private String  fontTwoColor;
    private String  fontTwoSelectedColor;
    private onItemGoodsClickListener onItemGoodsClickListener;
    /**
     * Holders are marked non-recyclable, so the tabs, labels and listeners built here stay with
     * their own view and are not handed to another position from the pool.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        holder.setIsRecyclable(false);
        if(holder instanceof HomeTabItemCatViewHolder) {
            HomeTabItemCatViewHolder viewHolder = (HomeTabItemCatViewHolder)holder;
            home_tab_card_goods = viewHolder.home_tab_card_goods;
            try {
                // Read only for its effect: a missing catStyle throws and skips all the styling
                // below.
                data.getString("catStyle");
                String catBgColor = data.getString("catBgColor");
                // Any JSONException or IllegalArgumentException from Color.parseColor stops the
                // remaining styling; values assigned before the failure stay, later fields keep
                // their previous values, which are null on the first bind.
                viewHolder.home_tab_card_goods.setBackgroundColor(Color.parseColor(normalizeColor(catBgColor)));
                String fontOneSelectedColor = data.getString("fontOneSelectedColor");
                viewHolder.home_tab_card_goods.setSelectedTabIndicatorColor(Color.parseColor(normalizeColor(fontOneSelectedColor)));
                String fontOneColor = data.getString("fontOneColor");
                viewHolder.home_tab_card_goods.setTabTextColors(Color.parseColor(normalizeColor(fontOneColor)), Color.parseColor(normalizeColor(data.getString("fontOneSelectedColor"))));
                // Kept in fields because getTabView and the label listener colour label text
                // later, long after this bind returns.
                this.fontTwoColor = data.getString("fontTwoColor");
                this.fontTwoSelectedColor = data.getString("fontTwoSelectedColor");
                String bgTwoColor = data.getString("bgTwoColor");
                String bgTwoSelectedColor = data.getString("bgTwoSelectedColor");

                unSelectDrawable = new GradientDrawable();
                // Unlike the first-level colors, the label background colors are not passed
                // through normalizeColor, so they must already have six or eight hex digits.
                unSelectDrawable.setColor(Color.parseColor(bgTwoColor));
                unSelectDrawable.setCornerRadius(50);
                unSelectDrawable.setShape(GradientDrawable.RECTANGLE);
                 selectDrawable = new GradientDrawable();
                selectDrawable.setColor(Color.parseColor(bgTwoSelectedColor));
                selectDrawable.setCornerRadius(50);
                selectDrawable.setShape(GradientDrawable.RECTANGLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

           // Tabs are added before any listener is attached, so TabLayout's automatic selection of
           // the first added tab notifies no one; the block further down reports the initial
           // selection instead.
           for (String s :titleList) {
               viewHolder.home_tab_card_goods.addTab(viewHolder.home_tab_card_goods.newTab().setText(s));
           }
            viewHolder.home_tab_card_goods.setSelectedTabIndicator(R.color.white);
            HomeTabItemCatViewHolder finalViewHolder = viewHolder;
            // Reads data's "cats" at the tapped position, so a titleList longer than cats throws
            // JSONException here, which is caught and printed.
            home_tab_card_goods.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int tabPosition = tab.getPosition();
                    try {

                        // A category with labels shows the label row and reports its first label's
                        // url. One without labels hides the row and reports its own page_url.
                        JSONArray is_children = data.getJSONArray("cats").getJSONObject(tabPosition).getJSONArray("is_children");
                        if (is_children.length() >0){
                            initLables(tabPosition,is_children, finalViewHolder);
                        }else{
                            finalViewHolder.home_tab_sort_secound_labels.setVisibility(View.GONE);
                            parm_url = data.getJSONArray("cats").getJSONObject(tabPosition).getString("page_url");
                            if (onTabSelectListener != null) {
                                onTabSelectListener.OnTabSelectListener(parm_url);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });


            // Initial selection uses the first entry of the array field rather than data's cats.
            // If the goods row was bound first, that field already holds the empty goods array,
            // getJSONObject(0) throws, and no initial url is reported.
            try {
               JSONArray is_children_array = array.getJSONObject(0).getJSONArray("is_children");
                if (is_children_array.length() == 0){
                    parm_url = array.getJSONObject(0).getString("page_url");
                }else{
                    initLables(0,is_children_array, finalViewHolder);

                }
                // When the first category has labels, initLables has already reported the first
                // label's url, so the listener receives that same url a second time here.
                if (onTabSelectListener != null) {
                    onTabSelectListener.OnTabSelectListener(parm_url);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }



        }else if (holder instanceof HomeTabCatLineGoodsViewHolder) {
            //绑定商品
            HomeTabCatLineGoodsViewHolder homeTabCatLineGoodsViewHolder = (HomeTabCatLineGoodsViewHolder)holder;

            // Layout or color errors while building the goods list are caught so the header row
            // still binds.
            try {
                initGoodsAdapter(homeTabCatLineGoodsViewHolder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Fills the second-level label tabs for the selected category and selects the first label.
     */
    private void initLables(int tabPosition,JSONArray jsonArray,HomeTabCatSortAdapter.HomeTabItemCatViewHolder finalViewHolder) throws JSONException {

        // Clears the previous category's labels and label listener before this category's labels are added.
        finalViewHolder.home_tab_sort_secound_labels.clearOnTabSelectedListeners();
        finalViewHolder.home_tab_sort_secound_labels.removeAllTabs();

        //动态数据，自定义tab标签
        finalViewHolder.home_tab_sort_secound_labels.setVisibility(View.VISIBLE);

        // Indexes data's cats by tabPosition rather than using the jsonArray argument; both
        // callers pass that same category's is_children, so index 0 is the first label added
        // below.
        parm_url = data.getJSONArray("cats").getJSONObject(tabPosition).getJSONArray("is_children").getJSONObject(0).getString("page_url");


        // Label texts collected in tab order so the custom views below can be built with the
        // matching text by index.
        List<String> titles = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            finalViewHolder.home_tab_sort_secound_labels.addTab(finalViewHolder.home_tab_sort_secound_labels.newTab().setText(jsonArray.getJSONObject(i).getString("label")));

            titles.add(jsonArray.getJSONObject(i).getString("label"));
            Log.d("DEBUG_LABLES_TITLE",jsonArray.getJSONObject(i).getString("label"));
        }
        // Tab 0 gets the selected styling up front because TabLayout marks the first added tab
        // selected without calling the listener, which is attached only after this loop.
        for (int i = 0; i <finalViewHolder.home_tab_sort_secound_labels.getTabCount(); i++) {
            TabLayout.Tab tabAt = finalViewHolder.home_tab_sort_secound_labels.getTabAt(i);
            if (tabAt != null) {
                View view = getTabView(i,titles.get(i));
                // 自定义 View
                tabAt.setCustomView(view);
            }

        }
        // Attached after the tabs exist, so building them fires nothing; from here on every label
        // change reports that label's url and restyles the old and new tabs.
        finalViewHolder.home_tab_sort_secound_labels.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    // tabPosition is captured when the listener is created; removing the old
                    // listener at the start of each initLables call keeps taps from resolving
                    // against an earlier category.
                    parm_url = data.getJSONArray("cats").getJSONObject(tabPosition).getJSONArray("is_children").getJSONObject(tab.getPosition()).getString("page_url");

                    if (onTabSelectListener != null) {
                        onTabSelectListener.OnTabSelectListener(parm_url);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Restyling only happens when the custom view's root is itself a TextView;
                // otherwise the url is still reported but colors and background stay as getTabView
                // set them.
                View view = tab.getCustomView();
                if (view != null) {
                    if (view instanceof TextView) {
                        TextView textView = (TextView) view;
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

                        textView.setBackground(selectDrawable);
                        if (fontTwoSelectedColor != null) {
                            textView.setTextColor(Color.parseColor(normalizeColor(fontTwoSelectedColor)));
                        }
                        tab.setText(textView.getText().toString());
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                View view = tab.getCustomView();
                if (view != null) {

                    if (view instanceof TextView) {
                        TextView textView = (TextView) view;
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

                        textView.setBackground(unSelectDrawable);
                        if (fontTwoColor != null) {
                            textView.setTextColor(Color.parseColor(normalizeColor(fontTwoColor)));
                        }

                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Reports the first label's url because the automatic first-tab selection above never
        // reached the listener.
        parm_url = data.getJSONArray("cats").getJSONObject(tabPosition).getJSONArray("is_children").getJSONObject(0).getString("page_url");
        if (onTabSelectListener != null) {
            onTabSelectListener.OnTabSelectListener(parm_url);
        }
    }

    /**
     * Sets up the goods list's layout manager, background and adapter according to the list style.
     */
    private void initGoodsAdapter(HomeTabCatSortAdapter.HomeTabCatLineGoodsViewHolder  holder) throws JSONException {

        // Compared below against three exact strings to pick a background treatment; any other
        // value leaves CAT_TYPE at 0.
        String backgroundColor = data.getString("backgroundColor"); //#ACACAC #ABABAB

        holder.mall_home_cat_goods_rv.setHasFixedSize(true);
        // Up to 15 off-screen item views are kept attached instead of being rebound.
        holder.mall_home_cat_goods_rv.setItemViewCacheSize(15);

        // Layout managers are set in sequence and the last one wins: listStyle 1 ends vertical, -1
        // vertical with children recycled on detach, 0 horizontal, 2 a two-column grid, 3 a
        // three-column grid. For example, 2 first falls into the horizontal else branch, then the
        // grid block replaces that manager.
        if (listStyle == 1) {
            //大图
            LinearLayoutManager layoutManager_b = new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {

                @Override
                public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, @NonNull LayoutPrefetchRegistry layoutPrefetchRegistry) {
                    super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
                }


                @Override
                public void collectInitialPrefetchPositions(int adapterItemCount, @NonNull LayoutPrefetchRegistry layoutPrefetchRegistry) {
                    super.collectInitialPrefetchPositions(adapterItemCount, layoutPrefetchRegistry);

                }
            };
            holder.mall_home_cat_goods_rv.setLayoutManager(layoutManager_b);
        }else if (listStyle == -1) {
            //列表
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {

                @Override
                public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, @NonNull LayoutPrefetchRegistry layoutPrefetchRegistry) {
                    super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
                }


                @Override
                public void collectInitialPrefetchPositions(int adapterItemCount, @NonNull LayoutPrefetchRegistry layoutPrefetchRegistry) {
                    super.collectInitialPrefetchPositions(adapterItemCount, layoutPrefetchRegistry);

                }
            };
            layoutManager.setRecycleChildrenOnDetach(true);
            holder.mall_home_cat_goods_rv.setLayoutManager(layoutManager);
        }  else {
            //单图
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {

                @Override
                public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, @NonNull LayoutPrefetchRegistry layoutPrefetchRegistry) {
                    super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
                }


                @Override
                public void collectInitialPrefetchPositions(int adapterItemCount, @NonNull LayoutPrefetchRegistry layoutPrefetchRegistry) {
                    super.collectInitialPrefetchPositions(adapterItemCount, layoutPrefetchRegistry);

                }
            };
            // On the first bind the array field is still the category array, so this prefetch
            // count is the number of categories; on later binds it is the current goods array.
            layoutManager.setInitialPrefetchItemCount(array.length());
            holder.mall_home_cat_goods_rv.setLayoutManager(layoutManager);

        }
        if (listStyle == 0) {
            //单图
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {

                @Override
                public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, @NonNull LayoutPrefetchRegistry layoutPrefetchRegistry) {
                    super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
                }


                @Override
                public void collectInitialPrefetchPositions(int adapterItemCount, @NonNull LayoutPrefetchRegistry layoutPrefetchRegistry) {
                    super.collectInitialPrefetchPositions(adapterItemCount, layoutPrefetchRegistry);

                }
            };
            layoutManager.setInitialPrefetchItemCount(array.length());
            holder.mall_home_cat_goods_rv.setLayoutManager(layoutManager);

        }
        if (listStyle == 2){
            //两列
                GridLayoutManager grid = new GridLayoutManager(context,2) {
                    @Override
                    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, @NonNull LayoutPrefetchRegistry layoutPrefetchRegistry) {
                        super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
                    }


                    @Override
                    public void collectInitialPrefetchPositions(int adapterItemCount, @NonNull LayoutPrefetchRegistry layoutPrefetchRegistry) {
                        super.collectInitialPrefetchPositions(adapterItemCount, layoutPrefetchRegistry);

                    }
                };
                // The skeleton is bound to the homeTabGoodsAdapter field as it stands before the
                // new adapter is created further down, which is the one from an earlier bind or
                // from setHomeTabGoodsAdapter.
                Skeleton.bind(holder.mall_home_cat_goods_rv)
                        .adapter(homeTabGoodsAdapter)
                        .shimmer(true)
                        .angle(20)
                        .frozen(false)
                        .duration(3000)
                        .color(R.color.shimmer_color)
                        .load(R.layout.goods_list_skeletonlayout_two)
                        .show();

                // Set after the skeleton call, so the two-column grid is the manager the list ends
                // with.
                holder.mall_home_cat_goods_rv.setLayoutManager(grid);
        }
        if (listStyle ==3){
                //三列
            GridLayoutManager grid2 = new GridLayoutManager(context,3) {
                @Override
                public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, @NonNull LayoutPrefetchRegistry layoutPrefetchRegistry) {
                    super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
                }


                @Override
                public void collectInitialPrefetchPositions(int adapterItemCount, @NonNull LayoutPrefetchRegistry layoutPrefetchRegistry) {
                    super.collectInitialPrefetchPositions(adapterItemCount, layoutPrefetchRegistry);

                }
            };
                Skeleton.bind(holder.mall_home_cat_goods_rv)
                        .adapter(homeTabGoodsAdapter)
                        .shimmer(true)
                        .angle(20)
                        .frozen(false)
                        .duration(3000)
                        .color(R.color.shimmer_color)
                        .load(R.layout.goods_list_skeletonlayout_three)
                        .show();

            holder.mall_home_cat_goods_rv.setLayoutManager(grid2);
        }

        // Maps the background string to the type handed to HomeTabGoodsAdapter: "#ABABAB" gives 1,
        // "#ACACAC" gives 2, "#ADADAD" gives 3, and any other string gives 0.
        int CAT_TYPE = 0;
        if (backgroundColor.equals("#ABABAB")){  //看
            CAT_TYPE =1;
            holder.mall_home_cat_goods_rv.setBackgroundResource(R.mipmap.icon_home_good_kan_bg);
            // Padding and margins here are raw pixel values, not dp, so their on-screen size
            // varies with screen density.
            holder.mall_home_cat_goods_rv.setPadding(5,5,5,5);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.mall_home_cat_goods_rv.getLayoutParams();
            layoutParams.rightMargin = 30;
            layoutParams.leftMargin = 30;
            holder.mall_home_cat_goods_rv.setLayoutParams(layoutParams);
        } else if (backgroundColor.equals("#ACACAC")) {
            CAT_TYPE = 2;
            holder.mall_home_cat_goods_rv.setBackgroundResource(R.color.white);
        }else if (backgroundColor.equals("#ADADAD")){
            CAT_TYPE = 3;
        }
        // Runs after the mapping above, so listStyle 1 always gets a transparent background, while
        // CAT_TYPE and any padding or margins already applied stay in force.
        if (listStyle ==1) {
            holder.mall_home_cat_goods_rv.setBackgroundResource(R.color.transparent);
        }

        // The nested adapter always starts empty; goods arrive later through setData or addData,
        // and the array field no longer holds the categories.
        array = new JSONArray();
        homeTabGoodsAdapter = new HomeTabGoodsAdapter(context,array,data,fill,1,listStyle,CAT_TYPE);
        holder.mall_home_cat_goods_rv.setAdapter(homeTabGoodsAdapter);

        holder.mall_home_cat_goods_rv.setDrawingCacheEnabled(true);
        holder.mall_home_cat_goods_rv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // Opens the goods detail route with the item id only when ClickUtils.isFastClick() returns
        // true; itemType is not passed on.
        homeTabGoodsAdapter.setOnItemGoodsClickListener(new HomeTabGoodsAdapter.onItemGoodsClickListener() {
            @Override
            public void OnItemClick(String id, String itemType) {
                if (ClickUtils.isFastClick()) {
                    ARouter.getInstance()
                            .build("/home/home/goodsDetail")
                            .withString("id", id)
                            .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                            .navigation(context);
                }
            }
        });
    }

    /**
     * homeTabGoodsAdapter is created only when the goods row binds, so this must not be called
     * before that bind unless setHomeTabGoodsAdapter supplied one.
     */
    public void setData(JSONArray list){
        homeTabGoodsAdapter.setData(list);
    }

    /**
     * Returns the url last reported to the tab listener, or whatever setParm_url stored after it.
     */
    public String getParm_url() {
        return parm_url;
    }

    public void setParm_url(String parm_url) {
        this.parm_url = parm_url;
    }

    /**
     * Same precondition as setData: the list is passed to the nested adapter's loadMoreData.
     */
    public void addData(JSONArray list){
        homeTabGoodsAdapter.loadMoreData(list);
    }

    /**
     * Always two rows, the tab header and the goods list, whatever the data holds.
     */
    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_CAT_HEART;
        }
        return VIEW_TYPE_GOODS;
    }
    /**
     * Holds the top-level category tab bar and the second-level label tab bar of row 0.
     */
    public class HomeTabItemCatViewHolder extends RecyclerView.ViewHolder{
        private TabLayout home_tab_card_goods,home_tab_sort_secound_labels;

        public HomeTabItemCatViewHolder(@NonNull View itemView) {
            super(itemView);
            home_tab_card_goods = itemView.findViewById(R.id.home_tab_card_goods);
            home_tab_sort_secound_labels = itemView.findViewById(R.id.home_tab_sort_secound_labels);

        }
    }
    /**
     * Holds the nested goods RecyclerView of row 1.
     */
    class HomeTabCatLineGoodsViewHolder extends RecyclerView.ViewHolder{
        RecyclerView mall_home_cat_goods_rv;

        public HomeTabCatLineGoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            mall_home_cat_goods_rv = itemView.findViewById(R.id.mall_home_cat_goods_rv);

        }
    }

    /**
     * Builds a label's custom tab view: position 0 gets the selected text color and background,
     * every other position the unselected ones, all at 14dp.
     */
    private View getTabView(int currentPosition,String label) {
        // Inflated without a parent, so the root's layout parameters from XML are not applied
        // here.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_tab, null);
        TextView textView = (TextView) view.findViewById(R.id.tab_item_textview);
        if (currentPosition == 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            // A null color means row 0 styling never reached it, so the text keeps the layout's
            // own color.
            if (fontTwoSelectedColor != null) {
                textView.setTextColor(Color.parseColor(normalizeColor(fontTwoSelectedColor)));
            }

            textView.setBackground(selectDrawable);
        }else{
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            if (fontTwoColor != null) {
                textView.setTextColor(Color.parseColor(normalizeColor(fontTwoColor)));
            }

            textView.setBackground(unSelectDrawable);
        }



        textView.setText(label);

        return view;
    }



    /**
     * Returns the header's category tab bar once row 0 has been bound; null before that unless set
     * through setHome_tab_card_goods.
     */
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

    public void setOnItemGoodsClickListener(HomeTabCatSortAdapter.onItemGoodsClickListener onItemGoodsClickListener) {
        this.onItemGoodsClickListener = onItemGoodsClickListener;
    }
    public interface onItemGoodsClickListener{
        void OnItemClick(String id,String itemType);
    }
    /**
     * Null until setOnTabSelectListener is called; every report checks for null, so urls found
     * earlier are only kept in parm_url.
     */
    private onTabSelectListener onTabSelectListener;
    public interface onTabSelectListener{
        void OnTabSelectListener(String url);
    }

    public void setOnTabSelectListener(HomeTabCatSortAdapter.onTabSelectListener onTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener;
    }

    /**
     * Rewrites the exact strings "#0000000" and "#000000000" to the eight-digit form "#00000000",
     * which Color.parseColor accepts; every other string is returned unchanged, and a null
     * argument throws.
     */
    public String normalizeColor(String bgColor) {
        if (bgColor.equals("#0000000")) {
            bgColor = "#00000000";
        }
        if (bgColor.equals("#000000000")) {
            bgColor = "#00000000";
        }
        return bgColor;
    }
}
