/*
 * Builds a featured-goods section as three fixed RecyclerView rows from one JSONObject: a banner
 * of image URLs from "BannerImg", a TabLayout with one custom tab per entry of "picksSelect", and
 * a nested goods list. The goods list starts with the first pick's "pickGoods", and "listStyle"
 * and "backgroundColor" choose its layout manager and background. Selecting a tab moves the banner
 * to the same index and swaps the goods adapter's data to that pick's goods. Tab selection
 * therefore depends on the banner and list rows having been bound and stored in fields first. A
 * PickGoodsBean.DataBean set from outside is handed to each goods adapter that the list row
 * creates.
 */
package com.dallario.www.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.dallario.www.R;
import com.dallario.www.enitry.PickGoodsBean;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：精选
 */
public class HomePickTabRvAdapter extends RecyclerView.Adapter {

    private final LayoutInflater layoutInflater;
    private Context context;
    private TabLayout home_pick_tab;
    /**
     * The banner from the last banner bind; initLables moves it, so it must be set before any tab
     * is selected.
     */
    private Banner home_pick_tab_banner;
    /**
     * Source JSON for all three rows, read again on every bind and on every tab selection.
     */
    private JSONObject data;
    /**
     * View type ids; they only need to differ from each other.
     */
    private static final int VIEW_TYPE_BANNER = 10;
    private static final int VIEW_TYPE_TAB = 20;
    private static final int VIEW_TYPE_LIST = 30;
    /**
     * Goods adapter from the most recent list bind; initLables replaces its data.
     */
    private HomeTabGoodsAdapter homeTabGoodsAdapter;
    /**
     * Set through setPickDataBean and handed to each new goods adapter; it stays null if that
     * method is never called.
     */
    private PickGoodsBean.DataBean dataBean;

    public HomePickTabRvAdapter(Context context, JSONObject pickDatas) {
        this.context = context;
        this.data = pickDatas;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Positions map one-to-one onto rows: 0 is the banner, 1 the tabs and 2 the list, and
     * getItemCount keeps the total at three.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_BANNER;
        } else if (position == 1) {
            return VIEW_TYPE_TAB;
        } else {
            return VIEW_TYPE_LIST;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_BANNER) {
            View view = layoutInflater.inflate(R.layout.item_pick_tab_banner, parent, false);
            return new HomePickBannerViewHolder(view);
        } else if (viewType == VIEW_TYPE_TAB) {
            View view = layoutInflater.inflate(R.layout.item_pick_tab_view, parent, false);
            return new HomePickTabViewHolder(view);
        } else {
            View view = layoutInflater.inflate(R.layout.item_pick_tab_list, parent, false);
            return new HomePickListViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (holder instanceof HomePickBannerViewHolder) {
            HomePickBannerViewHolder homePickBannerViewHolder = (HomePickBannerViewHolder) holder;
            home_pick_tab_banner = homePickBannerViewHolder.home_pick_tab_banner;
            try {
                // BannerImg must be an array of strings, and each entry becomes one banner page in
                // order.
                JSONArray bannerImg = data.getJSONArray("BannerImg");
                ArrayList<String> strings = new ArrayList<>();
                for (int i = 0; i < bannerImg.length(); i++) {
                    strings.add(bannerImg.getString(i));
                }
                homePickBannerViewHolder.home_pick_tab_banner.setAdapter(new MultipleBannerAdapter(context, strings), false);
                // The indicator gets zero height while its margins are still set. With auto loop
                // off, pages change only by swiping or through setCurrentItem calls such as the
                // one in initLables.
                homePickBannerViewHolder.home_pick_tab_banner.setIndicatorHeight(0);
                homePickBannerViewHolder.home_pick_tab_banner.setIndicatorMargins(new IndicatorConfig.Margins(0, 0, 30, 60));
                homePickBannerViewHolder.home_pick_tab_banner.isAutoLoop(false);
                homePickBannerViewHolder.home_pick_tab_banner.start();
                // All page callbacks are empty, so swiping the banner does not change the selected
                // tab.
                homePickBannerViewHolder.home_pick_tab_banner.addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (holder instanceof HomePickTabViewHolder) {
            HomePickTabViewHolder homePickTabViewHolder = (HomePickTabViewHolder) holder;
            try {
                home_pick_tab = homePickTabViewHolder.home_pick_tab;
                // Tabs and listeners are cleared first so that rebinding this row does not
                // duplicate tabs or stack listeners that would run initLables more than once per
                // selection.
                homePickTabViewHolder.home_pick_tab.clearOnTabSelectedListeners();
                homePickTabViewHolder.home_pick_tab.removeAllTabs();
                JSONArray picksSelect = data.getJSONArray("picksSelect");
                List<String> mLabels = new ArrayList<>();
                List<String> mSubLabels = new ArrayList<>();
                // Each pick needs "title" and "activity". With three picks, three tabs are added
                // and mLabels and mSubLabels hold three entries each, indexed the same way as the
                // tabs.
                for (int i = 0; i < picksSelect.length(); i++) {
                    mLabels.add(picksSelect.getJSONObject(i).getString("title"));
                    mSubLabels.add(picksSelect.getJSONObject(i).getString("activity"));
                    homePickTabViewHolder.home_pick_tab.addTab(homePickTabViewHolder.home_pick_tab.newTab().setText(picksSelect.getJSONObject(i).getString("title")));
                }

                // Custom views are set in a second pass over the added tabs, using index k for
                // both lists. getTabView draws the first tab as selected, because that tab is
                // already selected when added and this listener is attached only afterwards.
                for (int k = 0; k < homePickTabViewHolder.home_pick_tab.getTabCount(); k++) {
                    TabLayout.Tab tab = homePickTabViewHolder.home_pick_tab.getTabAt(k);
                    if (tab != null){
                        tab.setCustomView(getTabView(k, mLabels.get(k), mSubLabels.get(k)));
                    }
                }

                homePickTabViewHolder.home_pick_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    public void onTabSelected(TabLayout.Tab tab) {
                        // Selecting tab k moves the banner to page k and loads
                        // picksSelect[k].pickGoods. If that throws a JSON error, the tab is still
                        // restyled. initLables uses home_pick_tab_banner and homeTabGoodsAdapter
                        // without null checks, so both rows must have been bound before.
                        int tabCurrentPosition = tab.getPosition();
                        try {
                            initLables(tabCurrentPosition, homePickTabViewHolder);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // getCustomView is non-null here because every tab got a custom view in
                        // the pass above, before this listener was attached.
                        TextView goods_cat_tab_text_title = tab.getCustomView().findViewById(R.id.goods_cat_tab_title);
                        TextView goods_cat_tab_discable = tab.getCustomView().findViewById(R.id.goods_cat_tab_discable);
                        goods_cat_tab_text_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                        goods_cat_tab_text_title.setTextColor(ContextCompat.getColor(context, R.color.black));
                        goods_cat_tab_discable.setTextColor(ContextCompat.getColor(context, R.color.white));
                        goods_cat_tab_discable.setBackgroundResource(R.drawable.home_goods_cat_tab_select_bg);
                    }

                    // Unselected styling switches the title and sub label to the grey colours and
                    // drops the badge background; the title stays at 14dp in both states.
                    public void onTabUnselected(TabLayout.Tab tab) {
                        TextView goods_cat_tab_text_title = tab.getCustomView().findViewById(R.id.goods_cat_tab_title);
                        TextView goods_cat_tab_discable = tab.getCustomView().findViewById(R.id.goods_cat_tab_discable);
                        goods_cat_tab_text_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                        goods_cat_tab_text_title.setTextColor(ContextCompat.getColor(context, R.color.color_333));
                        goods_cat_tab_discable.setTextColor(ContextCompat.getColor(context, R.color.color_666));
                        goods_cat_tab_discable.setBackgroundResource(R.color.transparent);
                    }

                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            HomePickListViewHolder homePickListViewHolder = (HomePickListViewHolder) holder;

            try {
                // The list opens on the first pick's goods, matching tab 0. An empty picksSelect
                // throws JSONException here, leaving the row without a layout manager or adapter.
                JSONArray firstPick = data.getJSONArray("picksSelect").getJSONObject(0).getJSONArray("pickGoods");
                String backgroundColor = data.getString("backgroundColor");
                int listStyle = data.getInt("listStyle");

                // Fixed size tells RecyclerView that adapter changes do not alter this list's own
                // size, and up to 15 off-screen item views are kept before they go to the recycled
                // pool.
                homePickListViewHolder.home_pick_goods_rv.setHasFixedSize(true);

                homePickListViewHolder.home_pick_goods_rv.setItemViewCacheSize(15);

                // Traced choice of layout manager: 1 gives vertical, and -1 gives vertical with
                // children recycled on detach. 0 gets a horizontal manager here and again below. 2
                // and 3 get the horizontal manager from the else branch first, then a 2- or
                // 3-column grid below. Any other value stays horizontal. The anonymous subclasses
                // only call super, so prefetching behaves as in the base classes.
                if (listStyle == 1) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                            LinearLayoutManager.VERTICAL, false) {
                        @Override
                        public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, LayoutPrefetchRegistry layoutPrefetchRegistry) {
                            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
                        }

                        @Override
                        public void collectInitialPrefetchPositions(int adapterItemCount, LayoutPrefetchRegistry layoutPrefetchRegistry) {
                            super.collectInitialPrefetchPositions(adapterItemCount, layoutPrefetchRegistry);
                        }
                    };
                    homePickListViewHolder.home_pick_goods_rv.setLayoutManager(linearLayoutManager);
                } else if (listStyle == -1) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                            LinearLayoutManager.VERTICAL, false) {
                        @Override
                        public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, LayoutPrefetchRegistry layoutPrefetchRegistry) {
                            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
                        }

                        @Override
                        public void collectInitialPrefetchPositions(int adapterItemCount, LayoutPrefetchRegistry layoutPrefetchRegistry) {
                            super.collectInitialPrefetchPositions(adapterItemCount, layoutPrefetchRegistry);
                        }
                    };
                    // Children go back to the recycled pool when this list is detached from the
                    // window.
                    linearLayoutManager.setRecycleChildrenOnDetach(true);
                    homePickListViewHolder.home_pick_goods_rv.setLayoutManager(linearLayoutManager);
                } else {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                            LinearLayoutManager.HORIZONTAL, false) {
                        @Override
                        public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, LayoutPrefetchRegistry layoutPrefetchRegistry) {
                            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
                        }

                        @Override
                        public void collectInitialPrefetchPositions(int adapterItemCount, LayoutPrefetchRegistry layoutPrefetchRegistry) {
                            super.collectInitialPrefetchPositions(adapterItemCount, layoutPrefetchRegistry);
                        }
                    };
                    // When this horizontal list is nested in another RecyclerView, this many items
                    // are prefetched as it comes into view; 8 goods in the first pick means 8 are
                    // prefetched.
                    linearLayoutManager.setInitialPrefetchItemCount(firstPick.length());
                    homePickListViewHolder.home_pick_goods_rv.setLayoutManager(linearLayoutManager);
                }

                // Replaces the manager just set by the else branch with an equivalent horizontal
                // one.
                if (listStyle == 0) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                            LinearLayoutManager.HORIZONTAL, false) {
                        @Override
                        public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, LayoutPrefetchRegistry layoutPrefetchRegistry) {
                            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
                        }

                        @Override
                        public void collectInitialPrefetchPositions(int adapterItemCount, LayoutPrefetchRegistry layoutPrefetchRegistry) {
                            super.collectInitialPrefetchPositions(adapterItemCount, layoutPrefetchRegistry);
                        }
                    };
                    linearLayoutManager.setInitialPrefetchItemCount(firstPick.length());
                    homePickListViewHolder.home_pick_goods_rv.setLayoutManager(linearLayoutManager);
                }

                // Style 2 gives a two-column grid and style 3 a three-column grid, each replacing
                // the horizontal manager set above; 5 goods in two columns fill three rows, the
                // last holding one item.
                if (listStyle == 2) {
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2) {
                        @Override
                        public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, LayoutPrefetchRegistry layoutPrefetchRegistry) {
                            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
                        }

                        @Override
                        public void collectInitialPrefetchPositions(int adapterItemCount, LayoutPrefetchRegistry layoutPrefetchRegistry) {
                            super.collectInitialPrefetchPositions(adapterItemCount, layoutPrefetchRegistry);
                        }
                    };
                    homePickListViewHolder.home_pick_goods_rv.setLayoutManager(gridLayoutManager);
                }

                if (listStyle == 3) {
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3) {
                        @Override
                        public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, LayoutPrefetchRegistry layoutPrefetchRegistry) {
                            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
                        }
                        @Override
                        public void collectInitialPrefetchPositions(int adapterItemCount, LayoutPrefetchRegistry layoutPrefetchRegistry) {
                            super.collectInitialPrefetchPositions(adapterItemCount, layoutPrefetchRegistry);
                        }
                    };
                    homePickListViewHolder.home_pick_goods_rv.setLayoutManager(gridLayoutManager);
                }

                // showStyle stays 0 unless backgroundColor matches one of three codes exactly.
                // "#ABABAB" gives 1, "#ACACAC" gives 2 and "#ADADAD" gives 3. The match is
                // case-sensitive.
                int showStyle = 0;

                // Padding of 5 and side margins of 30 are raw pixels. The cast holds only when the
                // inner list's parent is the outer RecyclerView, that is, when it is the row's
                // root view.
                if (backgroundColor.equals("#ABABAB")) {
                    homePickListViewHolder.home_pick_goods_rv.setBackgroundResource(R.mipmap.icon_home_good_kan_bg);
                    homePickListViewHolder.home_pick_goods_rv.setPadding(5, 5, 5, 5);
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) homePickListViewHolder.home_pick_goods_rv.getLayoutParams();
                    layoutParams.rightMargin = 30;
                    layoutParams.leftMargin = 30;
                    homePickListViewHolder.home_pick_goods_rv.setLayoutParams(layoutParams);
                    showStyle = 1;
                } else if (backgroundColor.equals("#ACACAC")) {
                    homePickListViewHolder.home_pick_goods_rv.setBackgroundResource(R.color.white);
                    showStyle = 2;
                } else if (backgroundColor.equals("#ADADAD")) {
                    showStyle = 3;
                }
                // listStyle 1 overrides any background set above, but showStyle, padding and margins
                // stay as set.
                if (listStyle == 1) {
                    homePickListViewHolder.home_pick_goods_rv.setBackgroundResource(R.color.transparent);
                }

                // A new goods adapter replaces the field on every list bind, so tab selections
                // feed the latest one. It receives the first pick's goods, the full JSON,
                // listStyle and showStyle.
                homeTabGoodsAdapter = new HomeTabGoodsAdapter(context, firstPick, data, 1, 5, listStyle, showStyle);
                // Passes whatever setPickDataBean stored last, which is null if that method was
                // not called before this bind.
                homeTabGoodsAdapter.setPickData(dataBean);
                homePickListViewHolder.home_pick_goods_rv.setAdapter(homeTabGoodsAdapter);
                homePickListViewHolder.home_pick_goods_rv.setDrawingCacheEnabled(true);
                homePickListViewHolder.home_pick_goods_rv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inflates one tab's custom view with its title and sub label. Position 0 gets the same
     * selected styling that onTabSelected applies, and other positions keep the layout's own look.
     * The view is inflated without a parent, so TabLayout supplies its layout params when it
     * attaches the view.
     */
    private View getTabView(int currentPosition, String textTitle, String sub_activity) {
        View view = LayoutInflater.from(context).inflate(R.layout.goods_two_grdle_sort, null);
        TextView tv = view.findViewById(R.id.goods_cat_tab_title);
        TextView discable = view.findViewById(R.id.goods_cat_tab_discable);

        if (currentPosition == 0) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            tv.setTextColor(ContextCompat.getColor(context, R.color.black));
            discable.setTextColor(ContextCompat.getColor(context, R.color.white));
            discable.setBackgroundResource(R.drawable.home_goods_cat_tab_select_bg);
        }
        tv.setText(textTitle);
        discable.setText(sub_activity);
        return view;
    }

    /**
     * Syncs the other two rows to tab k by moving the banner to page k and loading
     * picksSelect[k].pickGoods; it throws JSONException if that pick or its pickGoods is missing.
     */
    private void initLables(int tabCurrentPosition, HomePickTabViewHolder homePickTabViewHolder) throws JSONException {
        home_pick_tab_banner.setCurrentItem(tabCurrentPosition);
        JSONArray picksSelect = data.getJSONArray("picksSelect");
        JSONObject pick = picksSelect.getJSONObject(tabCurrentPosition);
        homeTabGoodsAdapter.setData(pick.getJSONArray("pickGoods"));
    }


    @Override
    public int getItemCount() {
        // Always three rows: banner, tabs and list.
        return 3;
    }

    class HomePickBannerViewHolder extends RecyclerView.ViewHolder {

        private final Banner home_pick_tab_banner;

        public HomePickBannerViewHolder(View itemView) {
            super(itemView);
            home_pick_tab_banner = itemView.findViewById(R.id.home_pick_tab_banner);
        }
    }

    class HomePickTabViewHolder extends RecyclerView.ViewHolder {

        private final TabLayout home_pick_tab;

        public HomePickTabViewHolder(View itemView) {
            super(itemView);
            home_pick_tab = itemView.findViewById(R.id.home_pick_tab);
        }
    }

    class HomePickListViewHolder extends RecyclerView.ViewHolder {

        private final RecyclerView home_pick_goods_rv;

        public HomePickListViewHolder(View itemView) {
            super(itemView);
            home_pick_goods_rv = itemView.findViewById(R.id.home_pick_goods_rv);

        }
    }

    /**
     * Only goods adapters created afterwards receive this bean, because an existing adapter keeps
     * the value it was given; call this before the list row binds, or rebind that row afterwards.
     */
    public void setPickDataBean(PickGoodsBean.DataBean pickDataBean) {
        this.dataBean = pickDataBean;
    }

}
