/*
 * Shows a bottom-navigation content page whose layout comes from a server template fetched by
 * initHttp, using the page_id or code that ARouter injects. With one nav entry, the template feeds
 * a HomeTabRvAdapter in a pull-to-refresh RecyclerView, and template entries style the toolbar and
 * status bar; a pick entry also turns on a bundle cart bar driven by initPickBottom. With several
 * entries it builds a tab strip over a ViewPager of HomeNavFragment pages instead. Refresh and
 * onActivityResult rerun initHttp with isLoad reset, load-more appends pages through loadMore and
 * the page counter, and OnCatSortSelect replaces the sort list. The cart bar is rebuilt on each
 * PickGoodsListEvent, and a complete bundle lets checkout post an order preview before routing to
 * order creation.
 */
package com.dallario.www.home.ui.activity.nav;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.base.BaseGoodsActivity;
import com.dallario.www.constant.Api;
import com.dallario.www.constant.Constants;
import com.dallario.www.constant.DiyARouterControl;
import com.dallario.www.enitry.CreatePickOrderBean;
import com.dallario.www.enitry.PickGoodsBean;
import com.dallario.www.event.PickGoodsListEvent;
import com.dallario.www.home.adapter.HomeTabRvAdapter;
import com.dallario.www.home.adapter.HomeTabViewAdapter;
import com.dallario.www.home.ui.fragment.HomeNavFragment;
import com.dallario.www.home.ui.fragment.ShowOfflineDialog;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.LogUtil;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.StatusBarUtil;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.util.ViewShowCountUtils;
import com.dallario.www.widget.view.LoadingDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 类说明：底部导航栏菜单页面
 */
@Route(path = "/home/navs_goods")

public class NavsGoodsActivity extends BaseGoodsActivity implements View.OnClickListener, HomeTabRvAdapter.onGoodsItemClickListner, HomeTabRvAdapter.onCatSortSelectListener {
    /**
     * Next page number for loadMore. It starts at 2, and a refresh resets it to 2, while
     * OnCatSortSelect asks for page 1 on its own. onLoadMore increments it only after loadMore has
     * built its URL, so the first load-more asks for page 2 and the next one for page 3.
     */
    private int page = 2;
    private RecyclerView home_nav_goods_rv;
    private FrameLayout home_tab_pick_bottom_linear;
    private TabLayout home_nvs_goods_tab;
    private ViewPager home_nav_goods_vp;
    private ImageView home_nav_goods_retrun;
    private ClassicsHeader refresh_layout_classicsHeader;
    private ClassicsFooter refresh_layout_classicsFooter;
    private RelativeLayout toolbar;
    private RelativeLayout home_nav_conller;
    private SmartRefreshLayout refresh_layout_base;
    private TextView home_nav_toobar_title;
    private TextView home_nav_toobar_right;
    private AppBarLayout home_nav_appbar;
    /**
     * Holds the last parsed response, either the page template from initHttp or the preview reply
     * from orderPreview, so each overwrites the other.
     */
    private JSONObject jsonObject;
    /**
     * Tab titles in nav order, filled only on the multi-tab path. getTabView reads it by position,
     * so it must be filled before the custom tab views are built.
     */
    private ArrayList<String> titleList;
    private String name;
    /**
     * Items per bundle, parsed from the first entry of the pick template. It stays 0 until a pick
     * entry is seen, and initPickBottom stops before its modulo while it is 0.
     */
    private int rule_num;
    /**
     * Price of one bundle. It stays null until a pick entry is parsed, and initPickBottom checks
     * for null before any price math.
     */
    private Double rule_price;
    private boolean showPick = false;
    private HomeTabRvAdapter homeTabRvAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Gates the one-time work in the RecyclerView layout listener. Refresh and onActivityResult
     * set it back to true before they reload.
     */
    private boolean isLoad = true;
    private String backgroundPicUrl;
    /**
     * Latest cart list parsed in initPickBottom. It is a public static field, so it is not tied to
     * this activity instance and is replaced on every cart reload.
     */
    public static PickGoodsBean.DataBean data;

    @Override
    public void initView() {
        // Registers this activity with EventBus, which lets OnReciverEvent receive
        // PickGoodsListEvent.
        super.setEventBusEnable(true);
        // Fills the @Autowired page_id and code fields from the route extras. initHttp reads them,
        // so injection has to happen before the first request.
        ARouter.getInstance().inject(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        //一般的手机的状态栏文字和图标都是白色的, 可如果你的应用也是纯白色的, 或导致状态栏文字看不清
        //所以如果你是这种情况,请使用以下代码, 设置状态使用深色文字图标风格, 否则你可以选择性注释掉这个if内容
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格 为了兼容总不能让状态栏白白的看不清, 于是设置一个状态栏颜色为半透明,
            //这样半透明+白=灰, 状态栏的文字能看得清
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
        // Views are looked up once here and kept in fields, because the network callbacks and
        // listeners below reach them later.
        home_nav_conller = findViewById(R.id.home_nav_conller);
        toolbar = findViewById(R.id.toolbar);
        refresh_layout_base = findViewById(R.id.refresh_layout_base);
        refresh_layout_classicsHeader = findViewById(R.id.refresh_layout_classicsHeader);
        refresh_layout_classicsFooter = findViewById(R.id.refresh_layout_classicsFooter);
        home_nav_goods_retrun = findViewById(R.id.home_nav_goods_retrun);
        home_nav_toobar_title = findViewById(R.id.home_nav_toobar_title);
        home_tab_pick_bottom_linear = findViewById(R.id.home_tab_pick_bottom_linear);
        home_nav_toobar_right = findViewById(R.id.home_nav_toobar_right);
        home_nvs_goods_tab = findViewById(R.id.home_nvs_goods_tab);
        home_nav_goods_vp = findViewById(R.id.home_nav_goods_vp);
        home_nav_goods_rv = findViewById(R.id.home_nav_goods_rv);
    }

    @Override
    public void initData() {
        // Loads the page template. Everything else on screen, including tabs, list, toolbar colors
        // and cart bar, is built from that one response.
        initHttp();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Both extras are declared required. initHttp sends page_id when it is non-empty and falls
     * back to code otherwise.
     */
    @Autowired(name = "page_id", required = true)
    String page_id;
    @Autowired(name = "code", required = true)
    String code;

    /**
     * Each call builds a new LoadingDialog and a new request. It runs on first load, on
     * pull-to-refresh and on every activity result, and the response decides between the
     * single-list layout and the tab layout.
     */
    private void initHttp() {
        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<>();
        // page_id takes priority, so code is only sent when page_id is null or empty. Only one of
        // the two keys is ever put in the map.
        if (!TextUtils.isEmpty(page_id))
            map.put("page_id", page_id);
        else
            map.put("code", code);
        // The field is pointed at the newest dialog. Later dismiss calls in this request's
        // callbacks and in the layout listener act on whichever dialog the field holds by then.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        instants.initRetrofit().getNavsGoodsDetail(Api.INDEX_TPL_INDEX, instants.getHttpHeader(), map)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Any failure while parsing, such as a missing key, a wrong type or a null
                        // body, falls to the catch below. That catch dismisses the dialog and
                        // toasts the exception text.
                        try {
                            LogUtil.loge("DEBUG_NAV_HOMEFRAGMENT", response.body());
                            jsonObject = new JSONObject(response.body());
                            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONObject("home_pages").getJSONArray("navs");
                            // Zero or one nav takes the single-list path. With zero navs, get(0)
                            // throws a JSONException that the outer catch handles.
                            if (jsonArray.length() <= 1) {
                                //没有更多分类
                                JSONObject object = (JSONObject) jsonArray.get(0);
                                // View styling from the template happens inside this Runnable. The
                                // adapter and pick setup below run right after it is posted, in
                                // the same callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            NavsGoodsActivity.this.name = object.getString("name");
                                            home_nav_toobar_title.setText(name);
                                            // Two nav names get special treatment: one forces a
                                            // red status bar through OldStatusBarUtil, and the
                                            // other pops a ShowOfflineDialog.
                                            if (name.equals("砍价0元拿")){
                                                OldStatusBarUtil.setStatusBarMode(NavsGoodsActivity.this,true, R.color.FE3030);
                                            }

                                            if (name.equals("线下专区")) {
                                                new ShowOfflineDialog(NavsGoodsActivity.this).show();
                                            }
                                            JSONArray templateData = object.getJSONObject("template")
                                                    .getJSONArray("data");
                                            // A background entry only affects the toolbar color
                                            // check below if it appears before app-nav-bar. The
                                            // loop breaks right after app-nav-bar, and the check
                                            // reads backgroundPicUrl at that moment.
                                            for (int i = 0; i < templateData.length(); i++) {
                                                String id = templateData.getJSONObject(i).getString("id");
                                                if (id.equals("background")) {
                                                    //背景图
                                                    backgroundPicUrl = templateData.getJSONObject(i).getJSONObject("data").getString("backgroundPicUrl");
                                                }

                                                if (id.equals("app-nav-bar")) {
                                                    //头部配置
                                                    JSONObject jsonObject = templateData.getJSONObject(i).getJSONObject("data");
                                                    String background_color = jsonObject.getString("backgroundColor");
                                                    String color = jsonObject.getString("color");
                                                    // Color.parseColor accepts forms such as #RRGGBB,
                                                    // #AARRGGBB or a named color. The result colors the
                                                    // status bar, and the toolbar too when there is no
                                                    // background image.
                                                    int backColor = Color.parseColor(background_color);
                                                    //改变toolbar文字颜色和返回箭头
                                                    if (color.equals("white")) {
                                                        home_nav_toobar_title.setTextColor(getResources().getColor(R.color.white));
                                                        home_nav_goods_retrun.setImageResource(R.drawable.base_white_return);
                                                        StatusBarUtil.setStatusBarColor(NavsGoodsActivity.this, backColor);
                                                        //修改状态字体颜色
                                                        StatusBarUtil.setStatusBarFontIconDark(NavsGoodsActivity.this, StatusBarUtil.TYPE_MIUI, false);
                                                        StatusBarUtil.setStatusBarFontIconDark(NavsGoodsActivity.this, StatusBarUtil.TYPE_M, false);
                                                        StatusBarUtil.setStatusBarFontIconDark(NavsGoodsActivity.this, StatusBarUtil.TYPE_FLYME, false);
                                                        refresh_layout_classicsHeader.setAccentColor(getResources().getColor(R.color.white));
                                                        refresh_layout_classicsFooter.setAccentColor(getResources().getColor(R.color.white));
                                                    } else {
                                                        home_nav_toobar_title.setTextColor(getResources().getColor(R.color.color_333));
                                                        home_nav_goods_retrun.setImageResource(R.drawable.base_return);
                                                        refresh_layout_base.setPrimaryColors(getResources().getColor(R.color.black));
                                                        StatusBarUtil.setStatusBarColor(NavsGoodsActivity.this, backColor);
                                                        refresh_layout_classicsHeader.setAccentColor(getResources().getColor(R.color.black));
                                                        refresh_layout_classicsFooter.setAccentColor(getResources().getColor(R.color.black));
                                                    }
                                                    // With no background image, the toolbar takes the
                                                    // solid nav-bar color. In that case the refresh
                                                    // header and footer accents are also overwritten
                                                    // with that color, replacing the white or black set
                                                    // just above.
                                                    if (TextUtils.isEmpty(backgroundPicUrl)) {
                                                        toolbar.setBackgroundColor(backColor);
                                                        refresh_layout_classicsHeader.setAccentColor(backColor);
                                                        refresh_layout_classicsFooter.setAccentColor(backColor);
                                                    }


                                                    // tagText and link sit in their own try, so a nav
                                                    // bar without them only skips the right-hand label.
                                                    // The colors already applied stay in place.
                                                    try {
                                                        String tagText = jsonObject.getString("tagText");
                                                        home_nav_toobar_right.setText(tagText);

                                                        if (color.equals("white")) {
                                                            home_nav_toobar_right.setTextColor(getResources().getColor(R.color.white));
                                                        } else {
                                                            home_nav_toobar_right.setTextColor(getResources().getColor(R.color.color_333));
                                                        }

                                                        JSONObject link = jsonObject.getJSONObject("link");
                                                        DiyARouterControl.getInstants().setRouters(link, home_nav_toobar_right, NavsGoodsActivity.this);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    break;
                                                }
                                            }
                                            // The single-list layout shows the refresh list and
                                            // hides both the tab strip and the pager.
                                            refresh_layout_base.setVisibility(View.VISIBLE);
                                            home_nvs_goods_tab.setVisibility(View.GONE);
                                            home_nav_goods_vp.setVisibility(View.GONE);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                // The prefetch count equals the number of template entries, so all
                                // template sections are asked to be prefetched at first layout.
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NavsGoodsActivity.this, RecyclerView.VERTICAL, false);
                                //设置初始化的预加载的item数目
                                linearLayoutManager.setInitialPrefetchItemCount(object.getJSONObject("template")
                                        .getJSONArray("data").length());
                                home_nav_goods_rv.setLayoutManager(linearLayoutManager);
                                // The adapter gets the raw template array plus home_nav_conller.
                                // This activity registers itself for item clicks and category-sort
                                // selections, which arrive in onItemClick and OnCatSortSelect.
                                homeTabRvAdapter = new HomeTabRvAdapter(NavsGoodsActivity.this, object.getJSONObject("template")
                                        .getJSONArray("data"), home_nav_conller);
                                homeTabRvAdapter.setFragmentManager(getSupportFragmentManager());
                                home_nav_goods_rv.setAdapter(homeTabRvAdapter);
                                homeTabRvAdapter.setOnGoodsItemClickListener(NavsGoodsActivity.this);
                                homeTabRvAdapter.setOnCatSortSelectListener(NavsGoodsActivity.this);
                                home_nav_goods_rv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        // The layout listener removes itself on its first pass, and
                                        // isLoad makes it act once per load. It hides the loading dialog on the
                                        // first layout pass and starts the background image
                                        // download. A refresh sets isLoad back to true.
                                        home_nav_goods_rv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        if (isLoad) {
                                            isLoad = false;
                                            if (!TextUtils.isEmpty(backgroundPicUrl)) {
                                                // The image download runs on a plain background
                                                // thread, because Android does not allow network
                                                // access on the main thread. The decoded Drawable is
                                                // handed back through runOnUiThread, since views may
                                                // only be changed on the UI thread.
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try (InputStream is = new URL(backgroundPicUrl).openStream()) {
                                                            Drawable d = Drawable.createFromStream(is, "src");
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    home_nav_conller.setBackground(d);
                                                                }
                                                            });
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }).start();
                                            }
                                            // The loading dialog stays up until the list has had
                                            // its first layout pass, whether or not there is a
                                            // background image.
                                            loadingDialog.dismiss();
                                        }
                                    }
                                });

                                //添加itemview的显示次数统计工具类
                                ViewShowCountUtils viewShowCountUtils = new ViewShowCountUtils();
                                // Hands the list to ViewShowCountUtils, which tracks how often its
                                // item views are shown.
                                viewShowCountUtils.recordViewShowCount(home_nav_goods_rv);

                                //==========拼团===========================
                                JSONArray pickTemplateData = object.getJSONObject("template")
                                        .getJSONArray("data");
                                // Only the first template entry with id pick is used; the loop
                                // breaks after it. Its bundle rule comes from element 0 of
                                // data.list, so an empty list throws into the outer catch.
                                for (int i = 0; i < pickTemplateData.length(); i++) {
                                    if (pickTemplateData.getJSONObject(i).getString("id").equals("pick")) {
                                        home_tab_pick_bottom_linear.setVisibility(View.VISIBLE);
                                        //隐藏刷新控件
                                        refresh_layout_classicsFooter.setVisibility(View.GONE);
                                        rule_num = Integer.parseInt(pickTemplateData.getJSONObject(i)
                                                .getJSONObject("data")
                                                .getJSONArray("list")
                                                .getJSONObject(0)
                                                .getString("rule_num"));
                                        rule_price = Double.parseDouble(pickTemplateData.getJSONObject(i)
                                                .getJSONObject("data")
                                                .getJSONArray("list")
                                                .getJSONObject(0)
                                                .getString("rule_price"));
                                        // setPadding takes pixels, so 120 px of bottom padding is
                                        // added to leave room for the cart bar that is now
                                        // visible.
                                        home_nav_goods_rv.setPadding(0, 0, 0, 120);
                                        // The bundle rule is also copied into Constants statics,
                                        // so code outside this activity can read the same count
                                        // and price.
                                        Constants.PICK_CHECK_NUM = rule_num;
                                        Constants.PICK_RULE_PRICE = rule_price;
                                        // initPickBottom is called after rule_num and rule_price
                                        // are set, because its hint text and bundle math use them.
                                        initPickBottom();
                                        showPick = true;
                                        home_tab_pick_bottom_linear.setOnClickListener(NavsGoodsActivity.this);

                                        break;
                                    }
                                }
                            } else {
                                // The tab layout turns off load-more; each HomeNavFragment
                                // receives its nav's template data directly instead.
                                refresh_layout_base.setEnableLoadMore(false);
                                String title = jsonObject.getJSONObject("data").getJSONObject("home_pages").getString("title");
                                home_nav_toobar_title.setText(title);
                                // Fewer than five tabs are laid out fixed across the width. Five
                                // or more scroll; for example, 4 navs are fixed and 6 navs scroll.
                                if (jsonArray.length() < 5)
                                    home_nvs_goods_tab.setTabMode(TabLayout.MODE_FIXED);
                                else
                                    home_nvs_goods_tab.setTabMode(TabLayout.MODE_SCROLLABLE);
                                titleList = new ArrayList<>();
                                ArrayList<Fragment> list = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object2 = (JSONObject) jsonArray.get(i);
                                    String name = object2.getString("name");
                                    titleList.add(name);
                                    JSONArray temlateData = object2.getJSONObject("template").getJSONArray("data");
                                    list.add(new HomeNavFragment(temlateData, "activity"));
                                }
                                HomeTabViewAdapter adapter = new HomeTabViewAdapter(getSupportFragmentManager(), titleList, list);
                                home_nav_goods_vp.setAdapter(adapter);
                                home_nvs_goods_tab.setupWithViewPager(home_nav_goods_vp);
                                // ViewPager raises any limit below 1 to 1, so one page on each
                                // side of the current page is still kept alive.
                                home_nav_goods_vp.setOffscreenPageLimit(0);
                                // Custom tab views must be set after setupWithViewPager, because
                                // that call rebuilds the tabs from the adapter and would replace
                                // any views set before it.
                                for (int i = 0; i < home_nvs_goods_tab.getTabCount(); i++) {
                                    TabLayout.Tab tab = home_nvs_goods_tab.getTabAt(i);
                                    if (tab != null) {
                                        tab.setCustomView(getTabView(i));
                                    }
                                }
                                // The first page is selected to match getTabView, which draws
                                // position 0 in the selected style.
                                home_nav_goods_vp.setCurrentItem(0);
                                loadingDialog.dismiss();
                            }
                        } catch (Exception e) {
                            loadingDialog.dismiss();
                            ToastUtils.show(BaseApp.getContext(), e.toString());
                            e.printStackTrace();
                        } finally {
                            // Ends the pull-to-refresh animation whether parsing succeeded or
                            // threw.
                            refresh_layout_base.finishRefresh();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        loadingDialog.dismiss();
                        ToastUtils.show(BaseApp.getContext(), "网络异常,请检查网络连接");
                    }
                });

    }

    //==========================================拼团初始化====================================================
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnReciverEvent(PickGoodsListEvent pickGoodsListEvent) {
        // Runs on the main thread, so the cart bar views can be updated directly. Each event
        // refetches the whole cart list instead of applying a change locally.
        initPickBottom();
    }

    /**
     * ================初始化拼团=========================
     */
    private void initPickBottom() {
        // The bar's views are looked up again on each call. The call can come from initHttp or
        // from an event, and both paths use the same views.
        LinearLayout home_tab_pick_bottom_kefu = findViewById(R.id.home_tab_pick_bottom_kefu);
        TextView home_tab_pick_bottom_price = findViewById(R.id.home_tab_pick_bottom_price);
        TextView home_tab_pick_bottom_hite = findViewById(R.id.home_tab_pick_bottom_hite);
        LinearLayout home_tab_pick_right_linear = findViewById(R.id.home_tab_pick_right_linear);
        View home_tab_pick_right_line = findViewById(R.id.home_tab_pick_right_line);
        TextView home_tab_pick_right_tv = findViewById(R.id.home_tab_pick_right_tv);
        TextView home_tab_pick_right_count = findViewById(R.id.home_tab_pick_right_count);
        HttpManager httpManager = HttpManager.getInstants();
        HashMap<String, String> params = new HashMap<>();
        //拼团商品列表
        httpManager.initRetrofit().getHomeListData("plugin/pick/cart/list", httpManager.getHttpHeader(), params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A null body, such as from a non-2xx response, leaves the bar exactly as it was.
                if (response.body() == null) return;
                LogUtil.loge("DEBUG_NUV_PICKLIST", response.body());
                data = new Gson().fromJson(response.body(), PickGoodsBean.class).getData();
                home_tab_pick_bottom_hite.setText("全场包邮 有硬货" + String.valueOf(rule_price) + "元" + rule_num + "件超值凑单");
                // sum is the total quantity across all cart lines. For example, lines with
                // quantities 2 and 4 give sum 6.
                List<PickGoodsBean.DataBean.ListBean> list = data.getList();
                int sum = 0;
                for (int i = 0; i < list.size(); i++) {
                    sum += list.get(i).getNum();
                }
                // Stops before the modulo when no pick rule was parsed. A rule_num of 0 would
                // otherwise throw ArithmeticException, and a null rule_price would fail when it is
                // unboxed for the price math.
                if (rule_num == 0 || rule_price == null) return;
                // The cart counts as complete only when the total quantity is a non-zero multiple
                // of rule_num. For example, with rule_num 3, 6 items gives remainder 0, which
                // enables checkout. 4 items (remainder 1) and an empty cart keep the button
                // disabled.
                int i = sum % rule_num;
                if (i == 0 && sum > 0) {
                    home_tab_pick_right_linear.setBackgroundResource(R.drawable.bg_home_tab_center_right_sure);
                    home_tab_pick_right_tv.setText("去结算");
                    home_tab_pick_right_linear.setClickable(true);
                    home_tab_pick_right_tv.setTextColor(getResources().getColor(R.color.color_333));
                    home_tab_pick_right_count.setTextColor(getResources().getColor(R.color.color_333));
                    home_tab_pick_right_count.setVisibility(View.VISIBLE);
                    home_tab_pick_right_count.setText("已选" + sum + "件");
                    home_tab_pick_right_line.setVisibility(View.VISIBLE);
                    // This is integer division, so only whole bundles are priced. With rule_num 3
                    // and rule_price 9.9, 6 items gives 6 / 3 = 2 bundles, shown as 19.8.
                    Double price = (sum / rule_num) * rule_price;
                    home_tab_pick_bottom_price.setText("￥" + price);
                    // A new listener is attached each time the cart becomes complete. It captures
                    // this response's list, so checkout sends the cart as it was at the last
                    // reload.
                    home_tab_pick_right_linear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The order uses fixed defaults: no merchant, coupon, points or
                            // address, an empty order_forms list, pick activity 1 and express
                            // delivery. Only the goods list comes from the cart.
                            CreatePickOrderBean createPickOrderBean = new CreatePickOrderBean();
                            ArrayList<CreatePickOrderBean.Data> arrayList = new ArrayList<>();
                            CreatePickOrderBean.Data orderData = new CreatePickOrderBean.Data();
                            orderData.setMch_id(0);
                            orderData.setDistance(0);
                            orderData.setRemark("0");
                            orderData.setUser_coupon_id("0");
                            orderData.setUser_integral(0);
                            orderData.setPick_activity_id(1);
                            orderData.setOrder_forms(new ArrayList<>());

                            ArrayList<CreatePickOrderBean.Data.Goods> list1 = new ArrayList<>();
                            for (int j = 0; j < list.size(); j++) {
                                ArrayList<CreatePickOrderBean.Data.Goods.AttrsBean> attrsBeans = new ArrayList<>();
                                CreatePickOrderBean.Data.Goods goods = new CreatePickOrderBean.Data.Goods();
                                // goods_attr_id is set twice. The later value, taken from
                                // getAttrs().getId(), is the one that is kept.
                                goods.setGoods_attr_id(list.get(j).getAttr_id());
                                goods.setId(list.get(j).getGoods().getId());
                                goods.setNum(list.get(j).getNum());
                                goods.setCover(list.get(j).getGoods().getCover_pic());
                                goods.setPrice(list.get(j).getGoods().getPrice());
                                goods.setGoods_attr_id(list.get(j).getAttrs().getId());

                                // Only the first attribute of each cart line goes into the order.
                                PickGoodsBean.DataBean.ListBean.AttrsBean.AttrBean attrBean = list.get(j).getAttrs().getAttr().get(0);
                                CreatePickOrderBean.Data.Goods.AttrsBean attrs = new CreatePickOrderBean.Data.Goods.AttrsBean();
                                attrs.setAttr_id(attrBean.getAttr_id());
                                attrs.setAttr_group_id(attrBean.getAttr_group_id());
                                attrsBeans.add(attrs);
                                goods.setAttrs(attrsBeans);
                                list1.add(goods);
                                // setList gets the same growing list on every pass, so after the
                                // loop it holds every cart line in cart order.
                                orderData.setList(list1);
                            }
                            arrayList.add(orderData);
                            createPickOrderBean.setOrderBeanList(arrayList);
                            createPickOrderBean.setAddress_id(0);
                            createPickOrderBean.setSend_type("express");
                            // The same JSON string is sent as form_data to the preview endpoint
                            // and, if that succeeds, passed on to the order creation route.
                            String json = new Gson().toJson(createPickOrderBean);

                            orderPreview(json);
                        }
                    });
                } else {
                    // sub is the number of items still missing from the next bundle. For example,
                    // with rule_num 3 and sum 4, the remainder is 1 and sub is 2.
                    int sub = (rule_num - i);
                    home_tab_pick_right_count.setVisibility(View.GONE);
                    home_tab_pick_right_line.setVisibility(View.GONE);
                    // Clearing clickable keeps the listener attached in an earlier complete state
                    // from firing while the bundle is incomplete.
                    home_tab_pick_right_linear.setClickable(false);
                    home_tab_pick_right_linear.setBackgroundResource(R.drawable.bg_home_tab_center_right);
                    home_tab_pick_right_tv.setTextColor(getResources().getColor(R.color.white));
                    home_tab_pick_right_tv.setText("已选" + sum + "件");
                    // The price counts only filled bundles. With rule_num 3, sum 4 and rule_price
                    // 9.9, (2 + 4 - 1) / 3 = 1 bundle, shown as 9.9; an empty cart gives (3 + 0 -
                    // 1) / 3 = 0.
                    Double price = ((sub + sum - 1) / rule_num) * rule_price;
                    home_tab_pick_bottom_price.setText("￥" + price);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    //============订单生成预览请求=================
    private void orderPreview(String json) {
        // The order JSON travels as one form field named form_data. The endpoint's reply decides
        // whether the user moves on to order creation.
        HttpManager httpManager = HttpManager.getInstants();
        HashMap<String, String> params = new HashMap<>();
        params.put("form_data", json);
        LogUtil.loge("DEBUG_BUY_GOODS", json);
        httpManager.initRetrofit().preOrderCommit("plugin/pick/pick-order/order-preview", httpManager.getHttpHeader(), params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    LogUtil.loge("DEBUG_BUY_GOODS", response.body());
                    jsonObject = new JSONObject(response.body());
                    // Code 0 opens the order creation page with the same JSON and type pick. Code
                    // -1 gives no message, and every other code shows the server's msg text.
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        //跳转页面
                        ARouter.getInstance()
                                .build("/home/createorder")
                                .withString("json", json)
                                .withString("type", "pick")
                                .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                .navigation();

                    } else if (code != -1) {
                        ToastUtils.show(BaseApp.getContext(), jsonObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(NavsGoodsActivity.this, "网络异常");
            }
        });
    }


    @Override
    public void initListener() {
        // Wires the back button, tab styling, pull-to-refresh and load-more. The refresh and
        // load-more listeners depend on the isLoad and page fields.
        home_nav_goods_retrun.setOnClickListener(this);
        home_nvs_goods_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager, and a TextView custom view gets the
                // white-on-rounded-background selected style. onTabUnselected restores white
                // background and dark text at the same 14dp size.
                home_nav_goods_vp.setCurrentItem(tab.getPosition());
                View customView = tab.getCustomView();
                if (customView != null && customView instanceof TextView) {
                    TextView textView = (TextView) customView;
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    textView.setBackgroundResource(R.drawable.home_nav_tab_select_round_bg);
                    textView.setTextColor(ContextCompat.getColor(NavsGoodsActivity.this, R.color.white));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null && customView instanceof TextView) {
                    TextView textView = (TextView) customView;
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    textView.setBackgroundResource(R.color.white);
                    textView.setTextColor(ContextCompat.getColor(NavsGoodsActivity.this, R.color.color_333));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        refresh_layout_base.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh resets the one-time layout work and the page counter, then reloads the
                // entire template through initHttp.
                isLoad = true;
                page = 2;
                initHttp();
            }
        });

        refresh_layout_base.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // loadMore reads page while building its URL, so the increment here affects the
                // next load-more, not this one.
                loadMore();
                page++;
            }
        });

        dpToPx(40);
    }

    /**
     * 加载更多的数据
     */
    private void loadMore() {
        // Without an adapter, as on the multi-tab path, the load-more spinner is simply stopped.
        if (homeTabRvAdapter != null) {
            // The URL source is chosen by priority: the sort adapter if present, else the category
            // goods adapter, else the main adapter. The page number is then appended with &page=,
            // which assumes parm_url already has a query string.
            String parm_url = homeTabRvAdapter.getParm_url();
            if (homeTabRvAdapter.getHomeTabCatGoodsAdapter() != null)
                parm_url = homeTabRvAdapter.getHomeTabCatGoodsAdapter().getParm_url();
            if (homeTabRvAdapter.getHomeTabCatSortAdapter() != null)
                parm_url = homeTabRvAdapter.getHomeTabCatSortAdapter().getParm_url();
            HttpManager instants = HttpManager.getInstants();
            Log.d("DEBUG_ADD_LOAD_URL", parm_url + "&page=" + page);
            instants.initRetrofit().LoadMoreGoods(parm_url + "&page=" + page, instants.getHttpHeader()).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // The spinner is stopped first, so it ends even when the body is null or
                    // parsing fails.
                    refresh_layout_base.finishLoadMore();
                    if (response.body() == null) {
                        ToastUtils.show(BaseApp.getContext(), "网络异常");
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                        // An empty list means no further pages and shows a toast; otherwise the
                        // rows are appended through the adapter.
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

        } else
            refresh_layout_base.finishLoadMore();

    }

    @Override
    public void OnCatSortSelect(String parm_url) {
        // Each sort selection gets its own loading dialog, separate from the page-level dialog
        // field.
        LoadingDialog catsort_loadingDialog = new LoadingDialog(this);
        catsort_loadingDialog.show();
        HttpManager instants = HttpManager.getInstants();
        // A sort change always starts again from page 1. The returned list replaces the sort
        // adapter's data instead of being appended to it.
        instants.initRetrofit().LoadMoreGoods(parm_url + "&page=1", instants.getHttpHeader()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null) {
                    catsort_loadingDialog.dismiss();
                    refresh_layout_base.finishLoadMore();
                    ToastUtils.show(BaseApp.getContext(), "网络异常");
                    return;
                }
                Log.d("DEBUG_CATSORT_SELECT", response.body());
                catsort_loadingDialog.dismiss();
                refresh_layout_base.finishLoadMore();
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                    homeTabRvAdapter.getHomeTabCatSortAdapter().setData(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                catsort_loadingDialog.dismiss();
                refresh_layout_base.finishLoadMore();
                ToastUtils.show(BaseApp.getContext(), "网络异常");
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_nav_goods;
    }

    /**
     * Builds one tab view from layout_tab with the title at that position. Only position 0 starts
     * in the selected style, which matches setCurrentItem(0) on the pager.
     */
    private View getTabView(int currentPosition) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_tab, null);
        TextView textView = (TextView) view.findViewById(R.id.tab_item_textview);
        if (currentPosition == 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setTextColor(ContextCompat.getColor(NavsGoodsActivity.this, R.color.white));
            textView.setBackgroundResource(R.drawable.home_nav_tab_select_round_bg);
        }
        textView.setText(titleList.get(currentPosition));
        return view;
    }

    /***************************定时器需要释放*************************/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter may hold a running countdown timer, which is cancelled here so it does not
        // keep ticking after the activity is gone.
        if (homeTabRvAdapter != null) {
            if (homeTabRvAdapter.getProgressCountDownTimer() != null) {
                homeTabRvAdapter.getProgressCountDownTimer().cancel();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_nav_goods_retrun:
                this.finish();
                break;
            // Tapping the cart bar shows the bundle rules in a NavPickBottomFragment, tagged pick.
            case R.id.home_tab_pick_bottom_linear:
                //===拼团展示规则=========
                NavPickBottomFragment navPickBottomFragment = new NavPickBottomFragment();
                navPickBottomFragment.show(getSupportFragmentManager(), "pick");

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("DEBUG_REFUNDLS", "wfasf");
        // Any returning activity result, whatever its request or result code, reloads the whole
        // page with isLoad reset so the first-layout work runs again.
        isLoad = true;
        initHttp();
    }

    //====================点击商品Item===================
    @Override
    public void onItemClick(String id, String type) {
        // Navigation only happens when ClickUtils.isFastClick returns true. The type parameter is
        // not used, and an empty string is always sent as the type extra.
        if (ClickUtils.isFastClick())
            ARouter.getInstance()
                    .build("/home/home/goodsDetail")
                    .withString("id", id)
                    .withString("type", "")
                    .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                    .navigation(this);
    }

}
