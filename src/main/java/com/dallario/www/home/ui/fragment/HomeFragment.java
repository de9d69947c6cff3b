/*
 * Builds the home screen's tab strip and pager from a JSON home-page payload, with one
 * HomeTabFragment per entry in data.home_pages.navs. When a cached copy from SharedUtils exists,
 * initData renders it and initHomeFM then fetches the same endpoint in the background. If the
 * fresh home_pages differ from the cached ones, load_refresh is set and initData runs again to
 * fetch, cache and rebuild from the network. A sticky HomeRefreshEvent either jumps to the first
 * tab or forces that network reload while remembering which tab to reopen. The search button's
 * target depends on whether a saved search term was found.
 */
package com.dallario.www.home.ui.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.dallario.www.MainActivity;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.base.BaseDBManager;
import com.dallario.www.base.BaseTabFragment;
import com.dallario.www.constant.Api;
import com.dallario.www.enitry.SearchDetailBean;
import com.dallario.www.event.HomeRefreshEvent;
import com.dallario.www.home.adapter.HomeTabFragmentAdapter;
import com.dallario.www.http.HttpManager;
import com.dallario.www.net.NetworkUtil;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.SharedUtils;
import com.dallario.www.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends BaseTabFragment {

    private ViewPager viewpager;
    private TabLayout tablayout;
    private LinearLayout home_search;
    /**
     * Raw text of the last payload given to initHomeFM. It is static, so it outlives this fragment
     * instance, and it is replaced on every parse.
     */
    public static String body;
    private ImageView home_location;
    private FrameLayout home_message_corller;

    private ArrayList<Fragment> fragments;
    private ArrayList<String> titleList;
    private HomeTabFragmentAdapter homeTabViewAdapter;
    private TextView home_search_title,home_search_btn;
    private View view;
    /**
     * Sent as the page_id query parameter on every home request; nothing in this class changes it
     * from "0".
     */
    private String  pageId = "0";
    private int page = 1;
    /**
     * Holds the navs array from the last parsed payload. It is static and replaced on each parse.
     */
    public static JSONArray jsonArray;
    public static JSONArray data;
    /**
     * Tab index that initHomeFM reopens after a rebuild. It takes the position of a non-"hometab"
     * HomeRefreshEvent and is 0 until one arrives.
     */
    private int refresh_position = 0;
    /**
     * When true, initData skips the cache and goes to the network. initData clears it again on
     * that path, so each true value forces one network fetch.
     */
    private boolean load_refresh = false;
    /**
     * Parsed form of the payload on screen; the background check in initHomeFM compares its
     * home_pages with the fresh ones.
     */
    private JSONObject jsonObject;
    /**
     * True when a saved search term fills the search title. The search button then opens results
     * for that term instead of the plain search page.
     */
    private boolean search_detail_enable = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(View view) {
        this.view = view;
        setEventBusEnable(true);
        tablayout = view.findViewById(R.id.mall_home_list_tablayout);
        viewpager = view.findViewById(R.id.mall_home_list_viewpager);
        home_search = view.findViewById(R.id.home_search);

        home_search_title = view.findViewById(R.id.home_search_title);
        home_search_btn = view.findViewById(R.id.home_search_btn);
        home_location = view.findViewById(R.id.home_location);
        home_message_corller = view.findViewById(R.id.home_message_corller);

        viewpager.setOffscreenPageLimit(0);
        // Turns off the pager's saved view state, so after recreation the shown tab comes from
        // refresh_position in initHomeFM.
        viewpager.setSaveEnabled(false);
        initSearch();
    }

    /**
     * Reads at most 10 saved SearchDetailBean rows, reverses them and shows the first of the
     * reversed list, which is the last row the query returned. If rows A to J come back, J is
     * shown. With no rows it shows a fixed prompt and turns off direct search-detail navigation.
     */
    private void initSearch() {
        BaseDBManager baseDBManager = BaseDBManager.getInstants();
        baseDBManager.setDatabase();
        List<SearchDetailBean> list = baseDBManager.getDaoSession().getSearchDetailBeanDao().queryBuilder()
                .limit(10).list();
        Collections.reverse(list);
        if (list.size() > 0){
            String content = list.get(0).getContent();
            home_search_title.setText(content);
            search_detail_enable = true;
        }else{
            home_search_title.setText("请输入您想搜索的商品");
            search_detail_enable = false;
        }
    }

    /**
     * Uses the cache only when a cached payload exists and no refresh was requested. Otherwise it
     * clears load_refresh and requests the home endpoint, caching and rendering the body on
     * success.
     */
    @Override
    public void initData() {
        String home_data = SharedUtils.getValue(getContext(), "cache", "home_data", "");
        if(!TextUtils.isEmpty(home_data) && !load_refresh){
            // Renders the cached text at once; the "cache" mode makes initHomeFM start a
            // background freshness check.
            initHomeFM(home_data,"cache");
             viewpager.setOffscreenPageLimit(0);
        }else{
            load_refresh = false;
            HttpManager httpManager = HttpManager.getInstants();
            Call<String> call = httpManager.initRetrofit().getHomeListData(Api.INDEX_TPL_INDEX + "?page_id=" + pageId,httpManager.getHttpHeader());
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // A null body, as Retrofit gives for a non-success response, is dropped
                    // without touching the cache or the UI.
                    if (response.body() == null) {
                        return;
                    }
                    // Cached before rendering, so the body is stored even if initHomeFM then fails
                    // to parse it.
                    SharedUtils.putValue(getContext(), "cache", "home_data", response.body());
                    initHomeFM(response.body(),"http");

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                }
            });
            viewpager.setOffscreenPageLimit(0);
        }
    }

    /**
     * Parses the payload, rebuilds titles and fragments in navs order, installs a new adapter and
     * custom tab views, reselects refresh_position and attaches the selection styling listener. A
     * missing or mistyped key throws JSONException before the new adapter is installed, and the
     * exception text is shown in a toast.
     */
    private void initHomeFM(String response,String mode) {

        try {

            JSONObject jsonObject = new JSONObject(response);
            // Stored before any nested lookup. A payload that parses but lacks data or home_pages
            // still leaves something to compare, and the opt lookups below then return null, which
            // forces a refresh.
            this.jsonObject = jsonObject;
            body = response;
            JSONObject homePages = jsonObject.getJSONObject("data").getJSONObject("home_pages");
            jsonArray = homePages.getJSONArray("navs");
            titleList = new ArrayList<>();
            fragments = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject nav = (JSONObject)jsonArray.get(i);
                String nav_title = nav.getString("name");    //title显示个数不确定 ArrayList

                JSONObject template = nav.getJSONObject("template");

                JSONArray templateData = template.getJSONArray("data");

                titleList.add(nav_title);     //动态添加title标题

                // Each tab gets its nav's template.data array and its index i.
                HomeTabFragment homeTabFragment = new HomeTabFragment(templateData,i);
                fragments.add(homeTabFragment);
            }
            // With this behavior only the visible page's fragment reaches the resumed state; the
            // other pages stay started.
            homeTabViewAdapter = new HomeTabFragmentAdapter(getChildFragmentManager(),FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            homeTabViewAdapter.setTitleList(titleList, fragments);
            viewpager.setAdapter(homeTabViewAdapter);
            // Removes the styling listener added by an earlier parse so listeners do not pile up
            // on each rebuild. It runs before setupWithViewPager, so the listener that setup adds
            // is kept.
            tablayout.clearOnTabSelectedListeners();
            tablayout.setupWithViewPager(viewpager);

            // setupWithViewPager created one tab per adapter page, so tab i matches titleList
            // entry i.
            for (int i = 0; i < tablayout.getTabCount(); i++) {
                TabLayout.Tab tab = tablayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(getTabView(i,titleList));
                }
            }
            // Runs after the tab views exist. With refresh_position 2 and three navs, the third
            // tab opens.
            viewpager.setCurrentItem(refresh_position);

            tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // A selected tab grows to 18dip with its icon shown; an unselected one drops
                    // to 16dip with its icon hidden, like getTabView's start styling for tab 0.
                    if (tab.getCustomView() != null) {
                        TextView title = tab.getCustomView().findViewById(R.id.home_tab_layout_title);
                        ImageView icon = tab.getCustomView().findViewById(R.id.home_tab_layout_icon);
                        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                        icon.setVisibility(View.VISIBLE);
                    }
                }
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                    if (tab.getCustomView() != null) {
                        TextView title = tab.getCustomView().findViewById(R.id.home_tab_layout_title);
                        ImageView icon = tab.getCustomView().findViewById(R.id.home_tab_layout_icon);
                        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        icon.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        } catch (JSONException e) {
            ToastUtils.show(BaseApp.getContext(), e.toString());
            e.printStackTrace();
        }
        finally {
            // A finally block, so this runs even after a parse error. A broken cached payload
            // still triggers the network check when the device is online.
            if(mode.equals("cache")){
                if(NetworkUtil.isNetworkConnected(getContext())){
                    HttpManager httpManager = HttpManager.getInstants();
                    Call<String> call = httpManager.initRetrofit().getHomeListData(Api.INDEX_TPL_INDEX + "?page_id=" + pageId,httpManager.getHttpHeader());
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (response.body() == null) {
                                return;
                            }
                            try {
                                JSONObject freshPages = new JSONObject(response.body()).getJSONObject("data").getJSONObject("home_pages");
                                // The opt lookups turn a cached payload without data or home_pages
                                // into null instead of throwing. The comparison below then treats
                                // it as different.
                                JSONObject cachedData = HomeFragment.this.jsonObject == null ? null : HomeFragment.this.jsonObject.optJSONObject("data");
                                JSONObject cachedPages = cachedData == null ? null : cachedData.optJSONObject("home_pages");
                                /**
                                 * 此处做了一个逻辑判断
                                 * 判断历史缓存数据是否和当前网络请求的数据一直，如果一致则不刷新首页，如果不一致则刷新首页数据
                                 */
                                if (cachedPages == null || !cachedPages.toString().equals(freshPages.toString())) {
                                    try {
                                        Log.d("DEBUG_HOME_DATAS",response.body());
                                        if (!TextUtils.isEmpty(response.body())) {
                                            // Sets load_refresh so the nested initData skips the
                                            // cache and sends a second request. That body is
                                            // cached and rendered in "http" mode, which starts no
                                            // further check.
                                            load_refresh = true;
                                            initData();
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                        }
                    });
                }
            }


        }
    }

    /**
     * Because the subscription is sticky, EventBus also delivers the last posted HomeRefreshEvent
     * when this subscriber registers. Main-thread mode lets the handler touch views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void OnCurrentItem(HomeRefreshEvent event) {

        /**
         * 判断是否为点击首页Tab
         */
        if (event.getMsg().equals("hometab")) {
            // "hometab" only returns to the first page without reloading.
            viewpager.setCurrentItem(0);
        } else {
            // Any other message stores the tab to reopen and forces a network reload. The loading
            // dialog is shown only if MainActivity has created it.
            refresh_position = event.getPosition();
            load_refresh = true;
            if(MainActivity.loadingDialog != null){
                MainActivity.loadingDialog.show();
            }
            initData();
        }
    }
    @Override
    public void initListener() {
        home_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickUtils.isFastClick()) {
                    ARouter.getInstance().build("/home/sort_goods")
                            .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                            .navigation(getActivity());
                }
            }
        });

        home_search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a saved term, this opens results for the displayed text directly and is not
                // gated by isFastClick. Otherwise it opens the search page.
                if(search_detail_enable){
                    String title = home_search_title.getText().toString();
                    ARouter.getInstance().build("/home/search_detail")
                            .withString("content",title)
                            .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                            .navigation(getActivity());

                }else{
                    if(ClickUtils.isFastClick()) {
                        ARouter.getInstance().build("/home/search")
                                .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                .navigation(getActivity());
                    }
                }

            }
        });

        home_message_corller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    // Navigates without a transition animation or an activity argument, unlike the
                    // routes above.
                    ARouter.getInstance().build("/home/message_list").navigation();

                }

            }
        });

        home_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    // Opens the same search route as the button's fallback, but without the
                    // transition animation.
                    ARouter.getInstance().build("/home/search").navigation();

                }

            }
        });
    }

    /**
     * Inflates the custom view for the tab at currentPosition. Only position 0 gets the selected
     * look (18dip, white text, visible icon); other tabs keep the layout defaults. It is inflated
     * with a null parent, so TabLayout supplies the layout params when it attaches the view.
     */
    private View getTabView(int currentPosition, List<String> titleList) {
        View tabView = LayoutInflater.from(getContext()).inflate(R.layout.home_layout_tab, null, false);
        TextView title = tabView.findViewById(R.id.home_tab_layout_title);
        ImageView icon = tabView.findViewById(R.id.home_tab_layout_icon);
        if(currentPosition == 0){
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
            title.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
            icon.setVisibility(View.VISIBLE);
        }
        title.setText(titleList.get(currentPosition));
        return tabView;
    }
}
