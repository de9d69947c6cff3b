/*
 * Shows one product for the bundle ("pick") purchase flow and lets the user add it to or remove it
 * from the bundle cart, share it, open a support chat, or check out the cart. initHttp fetches the
 * product detail once and parses it twice: Gson fills goodsDeatailBean and org.json fills goods.
 * From these it builds the banner, prices, service hints, comment preview and the HTML detail
 * WebView. initPickBottom separately fetches the bundle cart into data and redraws the bottom bar
 * from the item count against the fixed bundle rule. goodsDeatailBean, goods, services and data
 * stay null until their responses arrive, and the click handlers that read them assume both
 * requests have already succeeded.
 */
package com.dallario.www.home.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.constant.Api;
import com.dallario.www.constant.Constants;
import com.dallario.www.enitry.CreatePickOrderBean;
import com.dallario.www.enitry.GoodsCommentBean;
import com.dallario.www.enitry.GoodsDeatailBean;
import com.dallario.www.enitry.PickGoodsBean;
import com.dallario.www.event.PickDialogEvent;
import com.dallario.www.event.PickGoodsListEvent;
import com.dallario.www.home.adapter.GoodsCommentRvAdapter;
import com.dallario.www.home.adapter.MultipleBannerAdapter;
import com.dallario.www.home.ui.activity.nav.NavPickBottomFragment;
import com.dallario.www.home.ui.fragment.GoodsShareDialog;
import com.dallario.www.home.ui.fragment.GroupBuyingDialog;
import com.dallario.www.home.ui.fragment.HiteBottomFragment;
import com.dallario.www.http.HttpManager;
import com.dallario.www.router.Skeleton;
import com.dallario.www.sku.ShowBuyDialog;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.LogUtil;
import com.dallario.www.util.SharedUtils;
import com.dallario.www.util.StatusBarUtil;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.GoodsScrollView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen reached through the ARouter path below, which must pass the product id as the "id" extra.
 * Layout binding happens in initView, the first requests start from initView and initData, and
 * user input is wired in initListener; every network callback writes back into the shared fields
 * declared here.
 */
@Route(path = "/home/pick/goodsDetail")
public class GoodsPickDetailActivity extends BaseActivity implements View.OnClickListener {
    private TabLayout goods_root_detail_tab;
    private CardView goods_root_detail;
    private TextView goods_root_detail_tv;
    private CardView goods_root_comment;
    private Toolbar toolbar;
    /**
     * Filled by ARouter.inject in initView from the "id" route extra. It is sent as the detail
     * request parameter, passed on to the comment and group-buying screens, and parsed as an int
     * in remove_goods, so it must be numeric there.
     */
    @Autowired(name = "id")
    String goods_id;
    private GoodsScrollView scroll_view;
    /**
     * Placeholder shimmer over the refresh layout, shown in initView and hidden by the first
     * detail response that reaches the try block.
     */
    private ViewSkeletonScreen skeletonScreen;
    private boolean isCollect = false;
    private LinearLayout goods_good_buy_linear;
    private LinearLayout goods_good_car_linear;
    private Banner banner;
    private TextView goods_commodity_orgin_price;
    private TextView goods_commodity_from;
    private TextView goods_commodity_price;
    private TextView goods_commodity_buy_count;
    private TextView goods_commodity_name;
    private RecyclerView goods_detail_comments_rv;
    private SmartRefreshLayout refresh_layout_base;
    private RelativeLayout goods_detail_hite_linear;
    /**
     * The raw "goods" object from the detail response, read by initAssurance and setGoodsBanner;
     * it is replaced on every refresh.
     */
    private JSONObject goods;
    /**
     * Gson view of the same detail response, used by sharing, the buy dialogs and the chat intent;
     * those handlers need it to be non-null.
     */
    private GoodsDeatailBean goodsDeatailBean;
    private TextView comments_look_good_count;
    private TextView comments_count;
    private RelativeLayout goods_check_comment;
    private WebView goods_webview;
    private TextView goods_detail_group_count;
    private AppBarLayout app_bar;
    private TextView goods_comments_content;
    private TextView goods_detail_hite_tv;
    private RelativeLayout goods_receive_layout;
    /**
     * Service entries from the last detail response, kept so the hint bottom sheet opened from
     * goods_detail_hite_linear shows the same list as the joined label.
     */
    private JSONArray services;
    private TextView home_tab_pick_addto_pool;

    private LinearLayout home_tab_pick_bottom_pick_kefu;
    private LinearLayout home_tab_pick_bottom_linear;
    /**
     * Bundle size copied from Constants.PICK_CHECK_NUM on each initPickBottom call; it is used as
     * a divisor there, so a zero value would throw ArithmeticException.
     */
    private int rule_num;
    /**
     * Price of one complete bundle, copied from Constants.PICK_RULE_PRICE and multiplied by the
     * number of complete bundles.
     */
    private Double rule_price;
    private TextView home_tab_pick_bottom_price;
    private TextView home_tab_pick_bottom_hite;
    private LinearLayout home_tab_pick_right_linear;
    private TextView home_tab_pick_right_tv;
    private View home_tab_pick_right_line;
    private TextView home_tab_pick_right_count;
    private ImageView toolbar_bark;
    private ImageView toolbar_share;
    private TextView toolbar_title;
    /**
     * Last bundle-cart payload from initPickBottom; remove_goods searches its list, so the cart
     * must have loaded before the remove button is used.
     */
    private PickGoodsBean.DataBean data;
    /**
     * Body of the last order-preview response, written only by orderPreview.
     */
    private JSONObject jsonObject;
    /**
     * Mode passed to ShowBuyDialog: "car", "join_group_buy" or "pick", set just before each dialog
     * is built.
     */
    private String type = "";
    /**
     * Binds the views, adds the three anchor tabs and starts the skeleton and the bundle-cart
     * request. ARouter.inject runs before anything reads goods_id. The status bar is made
     * translucent and dark-text, and a semi-transparent colour is used when dark text is not
     * supported.
     */
    @Override
    public void initView() {
        setEventBusEnable(true);
        ARouter.getInstance().inject(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        //设置透明状态栏
        StatusBarUtil.setTranslucentStatus(this);
        //设置状态栏深色字体
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)){
            //不支持深色字体时设置半透明状态栏颜色
            StatusBarUtil.setStatusBarColor(this,0x55000000);
        }
        toolbar = findViewById(R.id.toolbar);
        app_bar = findViewById(R.id.app_bar);
        goods_root_detail = findViewById(R.id.goods_root_detail);
        goods_root_detail_tab = findViewById(R.id.goods_root_detail_tab);
        // The tab order fixes the positions 0, 1 and 2 that onTabSelected maps to the top of the
        // page, the comment card and the detail section.
        goods_root_detail_tab.addTab(goods_root_detail_tab.newTab().setText("宝贝"));
        goods_root_detail_tab.addTab(goods_root_detail_tab.newTab().setText("评价"));
        goods_root_detail_tab.addTab(goods_root_detail_tab.newTab().setText("详情"));
        goods_receive_layout = findViewById(R.id.goods_receive_layout);
        banner = findViewById(R.id.joe_good_top_banner);
        goods_commodity_price = findViewById(R.id.goods_commodity_price);
        goods_commodity_from = findViewById(R.id.goods_commodity_from);
        goods_commodity_orgin_price = findViewById(R.id.goods_commodity_orgin_price);
        goods_commodity_buy_count = findViewById(R.id.goods_commodity_buy_count);
        goods_commodity_name = findViewById(R.id.goods_commodity_name);
        goods_detail_hite_linear = findViewById(R.id.goods_detail_hite_linear);
        goods_detail_hite_tv = findViewById(R.id.goods_detail_hite_tv);
        goods_root_detail_tv = findViewById(R.id.goods_root_detail_tv);
        goods_detail_comments_rv = findViewById(R.id.goods_detail_comments_rv);
        goods_root_comment = findViewById(R.id.goods_root_comment);
        comments_count = findViewById(R.id.comments_count);
        comments_look_good_count = findViewById(R.id.comments_look_good_count);
        goods_check_comment = findViewById(R.id.goods_check_comment);
        goods_webview = findViewById(R.id.goods_webview);
        goods_comments_content = findViewById(R.id.goods_comments_content);
        goods_detail_group_count = findViewById(R.id.goods_detail_group_count);
        home_tab_pick_addto_pool = findViewById(R.id.home_tab_pick_addto_pool);
        home_tab_pick_bottom_linear = findViewById(R.id.home_tab_pick_bottom_linear);
        home_tab_pick_bottom_pick_kefu = findViewById(R.id.home_tab_pick_bottom_pick_kefu);
        home_tab_pick_bottom_price = findViewById(R.id.home_tab_pick_bottom_price);
        home_tab_pick_right_linear = findViewById(R.id.home_tab_pick_right_linear);
        home_tab_pick_right_tv = findViewById(R.id.home_tab_pick_right_tv);
        home_tab_pick_bottom_hite = findViewById(R.id.home_tab_pick_bottom_hite);
        home_tab_pick_right_line = findViewById(R.id.home_tab_pick_right_line);
        home_tab_pick_right_count =  findViewById(R.id.home_tab_pick_right_count);
        toolbar_bark = findViewById(R.id.toolbar_bark);
        toolbar_share = findViewById(R.id.toolbar_share);
        toolbar_title = findViewById(R.id.toolbar_title);
        refresh_layout_base = findViewById(R.id.refresh_layout_base);
        scroll_view = findViewById(R.id.scroll_view);
        // The skeleton covers refresh_layout_base until initHttp hides it; it is not hidden on a
        // network failure, where onFailure only ends the refresh.
        skeletonScreen = Skeleton.bind(refresh_layout_base)
                .load(R.layout.goods_detail_skeletonlayout)
                .shimmer(false)
                .angle(20)
                .duration(1000)
                .color(R.color.shimmer_color)
                .show();
        // The cart request starts here, independently of the detail request, so the bottom bar can
        // be drawn before the product itself.
        initPickBottom();
    }


    /**
     * Starts the product detail request; pull-to-refresh and a successful removal from the cart
     * call initHttp again.
     */
    @Override
    public void initData() {
        initHttp();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fetches the product detail and redraws the page from it. The steps run in a fixed order: end
     * the refresh, hide the skeleton, reject an empty body, reject code 1, read the status, then
     * fill the banner, service hints, comments, prices and WebView. A JSONException on any
     * required key ends the try block, leaving the rest of the page as it was.
     */
    private void initHttp() {
        HashMap<String, String> httpHeader = HttpManager.getInstants().getHttpHeader();
        HashMap<String, String> parms = new HashMap<>();
        parms.put("id",goods_id);
        //获取商品详情
        HttpManager.getInstants().initRetrofit().getGoodDetail(Api.GOODS_DETAILS,httpHeader,parms).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The refresh spinner is stopped before parsing, so it also stops when the body is
                // empty or the product is off sale.
                refresh_layout_base.finishRefresh();
                try {
                    skeletonScreen.hide();
                    LogUtil.loge("DEBUG_SHOP_GOODS",response.body());
                    Gson gson = new Gson();
                    // A null body, as Retrofit gives for non-2xx responses, is treated like a
                    // network failure and leaves the skeleton hidden with no content.
                    if (response.body() == null){
                        ToastUtils.show(BaseApp.getContext(),"网络异常，请检查网络连接");
                        return;
                    }
                    goodsDeatailBean = gson.fromJson(response.body(), GoodsDeatailBean.class);
                    // Code 1 means the product is unavailable; the toast stays up and the screen
                    // finishes 2000 ms later through a delayed post on the refresh layout.
                    if (goodsDeatailBean.getCode() == 1){
                        ToastUtils.show(BaseApp.getContext(),"商品已下架");
                        refresh_layout_base.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        },2000);
                        return;
                    }
                    // Status comes from the Gson bean, but the banner is filled from the JSON
                    // before the status 0 check, so an off-sale product briefly shows its images
                    // before closing.
                    int status = goodsDeatailBean.getData().getGoods().getStatus();
                    // This local jsonObject is the "data" object and shadows the field of the same
                    // name; the field is written only by orderPreview.
                    JSONObject jsonObject = new JSONObject(response.body()).getJSONObject("data");
                    goods = jsonObject.getJSONObject("goods");
                    setGoodsBanner(goods);
                    // getString, getDouble, getInt and getBoolean all throw JSONException when a
                    // key is missing or has the wrong type, so every key read here is required for
                    // the rest of the page to render.
                    String price = goods.getString("price");
                    double price_max = goods.getDouble("price_max");
                    Double with_group = goods.getDouble("price_min");
                    String name = goods.getString("name");
                    String sales = goods.getString("sales");
                    String buying_reward = goods.getString("group_buying_reward");
                    String original_price = goods.getString("original_price");
                    String express = goods.getString("express");
                    int is_group_buying = goods.getInt("is_group_buying");
                    boolean favorite = goods.getBoolean("favorite");
                    // Status 0 is the second off-sale signal and is handled like code 1: a toast,
                    // then finish after 2000 ms.
                    if (status == 0){
                        ToastUtils.show(BaseApp.getContext(),"商品已下架");
                        refresh_layout_base.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        },2000);
                        return;
                    }
                    initAssurance();
                    // A comment_count of 0 swaps the comment list for a plain "no comments" text;
                    // any other value builds the preview list from the "comments" array.
                    int commentCount = jsonObject.getInt("comment_count");
                    if (commentCount==0){
                        goods_detail_comments_rv.setVisibility(View.GONE);
                        goods_comments_content.setVisibility(View.VISIBLE);
                        goods_comments_content.setText("暂无评论");
                        goods_comments_content.setTextColor(getResources().getColor(R.color.color_black_gary));
                    }else {
                        try {
                            JSONArray comment_counts = jsonObject.getJSONArray("comment_counts");
                            JSONArray comments = jsonObject.getJSONArray("comments");
                            // Uses the count from the second element of comment_counts for the
                            // "view all" label, so that array must hold at least two objects;
                            // comment_count itself is shown as the positive-review number.
                            int count = ((JSONObject) comment_counts.get(1)).getInt("count");
                            String lookGoodCount = comments.toString();
                            ArrayList<GoodsCommentBean> goodsCommentBeans = new ArrayList<>();
                            Gson gson1 = new Gson();
                            // Each comment object is turned back into a string and parsed with
                            // Gson, so adapter items use the GoodsCommentBean field mapping rather
                            // than org.json.
                            for (int i = 0; i < comments.length(); i++) {
                                JSONObject o = (JSONObject) comments.get(i);
                                String s = o.toString();
                                GoodsCommentBean goodsCommentBean = gson1.fromJson(s, GoodsCommentBean.class);
                                goodsCommentBeans.add(goodsCommentBean);
                            }
                            goods_comments_content.setVisibility(View.GONE);
                            comments_count.setText("查看全部("+count+")");
                            comments_look_good_count.setText("好评("+commentCount+")");
                            goods_detail_comments_rv.setVisibility(View.VISIBLE);
                            initGoodsDetailRvAdapter(goodsCommentBeans);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                    //设置商品参数 设置商品名称
                    /**
                     * 1.设置价格 低于最高价时显示起价标识
                     */
                    if (Double.parseDouble(price) < price_max){
                        // The "from" marker appears only when the current price is below
                        // price_max; for example price "19.9" with price_max 29.9 shows ￥19.9 with
                        // the marker. The branch never hides it again, so it stays visible after a
                        // refresh that removes the range.
                        goods_commodity_price.setText("￥" + price);
                        goods_commodity_from.setVisibility(View.VISIBLE);
                    }else {
                        goods_commodity_price.setText("￥" + price);
                    }
                    goods_commodity_orgin_price.setText("￥" + original_price);
                    goods_commodity_buy_count.setText("已售" + sales + "件");
                    goods_commodity_name.setText(name);
                    //原价中间划线
                    goods_commodity_orgin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    // The detail HTML is rendered last, so any earlier JSONException leaves the
                    // WebView unchanged.
                    String detail = goods.getString("detail");
                    //详情的WEBVIEW设置 渲染
                    setWebView(detail);
                } catch (JSONException e) {
                    // On a JSON failure the refresh is ended a second time; the skeleton has
                    // already been hidden at the top of the try block.
                    e.printStackTrace();
                    refresh_layout_base.finishRefresh();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A transport failure only ends the refresh and shows a toast; the skeleton, if
                // still showing, stays up.
                refresh_layout_base.finishRefresh();
                ToastUtils.show(BaseApp.getContext(),"网络异常，请检查网络连接");
            }
        });
    }

    /**
     * Joins the names of the "services" array into one hint label separated by "·", so entries A,
     * B and C become "A·B·C". The array is also kept in services for the hint sheet. An empty
     * array leaves the hint row's visibility untouched, and a missing key throws to initHttp's
     * catch.
     */
    private void initAssurance() throws JSONException {
        services = goods.getJSONArray("services");
        if (services.length()>0){
            goods_detail_hite_linear.setVisibility(View.VISIBLE);
            StringBuffer buffer = new StringBuffer();
            String split = "·";
            for (int i = 0; i < services.length(); i++) {
                buffer.append(((JSONObject)services.get(i)).get("name"));
                // The separator is skipped after the last entry, so the label never ends in "·".
                if (i<services.length()-1){
                    buffer.append(split);
                }
            }
            goods_detail_hite_tv.setText(buffer.toString());
        }
    }

    /**
     * Attaches a new vertical LinearLayoutManager and adapter on every call, so a refresh replaces
     * the list instead of appending to it.
     */
    private void initGoodsDetailRvAdapter(ArrayList<GoodsCommentBean> goodsCommentBeans) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        goods_detail_comments_rv.setLayoutManager(linearLayoutManager);
        GoodsCommentRvAdapter goodsCommentRvAdapter = new GoodsCommentRvAdapter(this,goodsCommentBeans);
        goods_detail_comments_rv.setAdapter(goodsCommentRvAdapter);
    }

    /**
     * Builds the image banner from the "pic_url" array of objects, each holding its own "pic_url"
     * string. It also keeps the "n/size" page counter beside the banner in step with the selected
     * page.
     */
    private void setGoodsBanner(JSONObject goods) throws JSONException {
        JSONArray pic_url = goods.getJSONArray("pic_url");
        ArrayList<String> bannerImgList = new ArrayList<>();
        for (int i = 0; i < pic_url.length(); i++) {
            JSONObject bannerObj = (JSONObject) pic_url.get(i);
            String picUrl = bannerObj.getString("pic_url");
            bannerImgList.add(picUrl);
        }
        // size is captured once and reused by the page listener, so the counter denominator always
        // matches this load's image count; with 4 images the counter starts at "1/4".
        int size = bannerImgList.size();
        goods_detail_group_count.setText("1/"+size);
        banner.setAdapter(new MultipleBannerAdapter(this, bannerImgList), false);
        banner.setIndicatorHeight(0);
        banner.setIndicatorMargins(new IndicatorConfig.Margins(0,0,30,60));
        // Auto-looping is turned off before start(), so pages only change when the user swipes.
        banner.isAutoLoop(false);
        banner.start();
        // Tapping an image opens the image list route with the full URL list and the tapped index,
        // so the viewer opens on the same picture.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                ARouter.getInstance()
                        .build("/home/img_list")
                        .withStringArrayList("chat_image",bannerImgList)
                        .withInt("chat_image_position",position)
                        .navigation();
            }
        });
        // A new page-change listener is added on every call, so each refresh stacks another
        // listener; all of them write the same text.
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are 0-based, so page index 2 of 4 images shows "3/4".
                goods_detail_group_count.setText((position+1)+"/"+size);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Renders the product's HTML description inside a local page. JavaScript and DOM storage are
     * enabled, the wide viewport is fitted to the screen, and zooming is disabled.
     */
    private void setWebView(String detail) {
        goods_webview.setWebChromeClient(new WebChromeClient());
        goods_webview.setWebViewClient(new WebViewClient());
        WebSettings webSettings = goods_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);//打开js
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//开启缓存
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);//和setUseWideViewPort(true)一起解决webview自适应问题
        webSettings.setSupportZoom(false);//是否可以缩放，默认true
        webSettings.setBuiltInZoomControls(false);//是否显示缩放按钮，默认false
        webSettings.setDomStorageEnabled(true);// 开启DOM缓存。
        webSettings.setDisplayZoomControls(false);// 隐藏webview缩放按钮
        // Mixed-content mode exists only from API 21, so the call is gated on the SDK version.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
        //判读版本是否在21以上，如果大于21
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setBlockNetworkImage(false);
        // Returning true consumes every touch before the WebView handles it, so the description
        // cannot be tapped or scrolled on its own.
        goods_webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Removes all paragraph tags so the text flows without paragraph margins; any other markup
        // in detail is kept as is.
        String content = detail.replaceAll("<p>","").replaceAll("</p>","");

        // A null base URL loads the string as a standalone document. The prefixed header adds a
        // non-scalable device-width viewport and CSS that shrinks images to the view width.
        goods_webview.loadDataWithBaseURL(null, "<header><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'>" +
                "<style>img{max-width:100%;height:auto;}p{line-height:30px}" +
                " .divcss5-a p{ margin:0 auto}" +
                " </style>" +
                "</header>"+content, "text/html", "utf-8", null);
        // Sets a fade-in style animation from resources on the WebView, which runs when the view
        // is next drawn.
        goods_webview.setAnimation(AnimationUtils.loadAnimation(this, R.anim.home_tab_load_animl));

    }

    /**
     * Wires the collapsing-toolbar fade, tab-to-section scrolling, click handling for the toolbar
     * and bottom bar, and pull-to-refresh. The toolbar background, title and tabs start fully
     * transparent so they appear only as the app bar collapses.
     */
    @Override
    public void initListener() {
        // maxOffset is the collapse distance, in pixels, over which the toolbar fades in; it also
        // divides the alpha computation below.
        int maxOffset = dpToPx(150.0F);
        toolbar.getBackground().setAlpha(0);
        toolbar_title.setAlpha(0);
        goods_root_detail_tab.setAlpha(0);

        // While the app bar offset is above -maxOffset, opacity grows linearly with the scroll and
        // the icons keep their circled light style; beyond it the toolbar is fully opaque and the
        // icons switch to their plain dark variants.
        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset>(-maxOffset)){
                    // Drawable alpha is i / maxOffset on a 0–255 scale and view alpha divides by
                    // 255 again; for example, with a maxOffset of 450 px and an offset of -225, i
                    // is 57375, giving drawable alpha 127 and view alpha 0.5.
                    int i = -verticalOffset * 255;
                    toolbar.getBackground().setAlpha(i / maxOffset);
                    goods_root_detail_tab.setAlpha((float) i / maxOffset / 255);
                    toolbar_title.setAlpha((float) i / maxOffset / 255);
                    toolbar_bark.setBackgroundResource(R.drawable.icon_circle_bg);
                    toolbar_bark.setImageResource(R.drawable.base_white_return);
                    toolbar_share.setBackgroundResource(R.drawable.icon_circle_bg);
                    toolbar_share.setImageResource(R.drawable.goods_share);
                }else {
                    toolbar.getBackground().setAlpha(255);
                    goods_root_detail_tab.setAlpha(255);
                    toolbar_title.setAlpha(255);
                    toolbar_bark.setBackgroundResource(R.color.transparent);
                    toolbar_share.setBackgroundResource(R.color.transparent);
                    toolbar_share.setImageResource(R.drawable.icon_drawable_detail_share);
                    toolbar_bark.setImageResource(R.drawable.base_return);
                }
            }
        });
        goods_root_detail_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each tab scrolls the inner scroll view and sets the app bar to match: the first
                // tab expands it to show the banner, and the others collapse it.
                switch (tab.getPosition()) {
                    case 0:
                        scroll_view.smoothScrollTo(0,0);
                        //展开appbarlayout
                        app_bar.setExpanded(true,true);
                        break;
                    case 1:
                        // The scroll target is whatever getMeasureHeight returns for the comment
                        // card.
                        scroll_view.smoothScrollTo(0,getMeasureHeight(goods_root_comment));
                        app_bar.setExpanded(false,true);
                        break;
                    case 2:
                        // The detail tab scrolls to getMeasureHeight of the detail title plus a
                        // fixed 800 px.
                        scroll_view.smoothScrollTo(0,getMeasureHeight(goods_root_detail_tv)+800);
                        app_bar.setExpanded(false,true);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //设置监听
        toolbar_bark.setOnClickListener(this);
        // All of these clicks go to onClick below; the bottom-bar listener set here is later
        // replaced in onWindowFocusChanged.
        toolbar_share.setOnClickListener(this);
        goods_check_comment.setOnClickListener(this);
        goods_detail_hite_linear.setOnClickListener(this);
        goods_receive_layout.setOnClickListener(this);
        //客服图标
        home_tab_pick_bottom_pick_kefu.setOnClickListener(this);
        home_tab_pick_addto_pool.setOnClickListener(this);
        home_tab_pick_bottom_linear.setOnClickListener(this);
        // Pull-to-refresh reloads only the product detail; the bundle cart bar is not refetched.
        refresh_layout_base.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initHttp();
            }
        });
    }

    /**
     * Routes clicks by view id. The share, chat and buy cases read goodsDeatailBean, so they need
     * a successful detail response first. The cart-button case also needs data from initPickBottom
     * whenever it takes the remove path.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Opens the SKU dialog in "car" mode for the current product.
            case R.id.goods_linear_buycar:
                type = "car";
                new ShowBuyDialog(this,goodsDeatailBean,type).show();
                break;
            case R.id.goods_pindan_all:
                // The group-buying list is modal: outside taps do not close it, and choosing a
                // group opens the SKU dialog in "join_group_buy" mode with that group's activity
                // id, then dismisses the list.
                GroupBuyingDialog groupBuyingDialog = new GroupBuyingDialog(this, goods_id);
                //点击dialog外部区域时dialog不消失
                groupBuyingDialog.setCanceledOnTouchOutside(false);
                groupBuyingDialog.setOnJoinClickListener(new GroupBuyingDialog.onJoinClickListener() {
                    @Override
                    public void OnJoinClick(String activityId) {
                        type = "join_group_buy";
                        ShowBuyDialog dialog = new ShowBuyDialog(GoodsPickDetailActivity.this, goodsDeatailBean,type,activityId);
                        dialog.setActivityId(activityId);
                        dialog.show();
                        groupBuyingDialog.dismiss();
                    }
                });
                groupBuyingDialog.show();
                // The dismiss listener is set after show(), and it calls onAdapterDestroy so the
                // list's adapter is cleaned up however the dialog closes.
                groupBuyingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        groupBuyingDialog.onAdapterDestroy();
                    }
                });
                break;
            case R.id.toolbar_share:
                // Share text, thumbnail, link, title and video all come from goodsDeatailBean; the
                // link embeds the product id so the shared page opens the same product.
                GoodsShareDialog goodsShareDialog = new GoodsShareDialog(this, umShareListener, getSupportFragmentManager());
                goodsShareDialog.setShareDescription(goodsDeatailBean.getData().getGoods().getName());
                goodsShareDialog.setShareThumb(goodsDeatailBean.getData().getGoods().getCover_pic());
                goodsShareDialog.setShareUrl("https://shop.example/h5/share.html?path=goods_detail&goods_id=" + goodsDeatailBean.getData().getGoods().getId());
                goodsShareDialog.setShareTitle(goodsDeatailBean.getData().getGoods().getName());
                goodsShareDialog.setVideoUrl(goodsDeatailBean.getData().getGoods().getVideo_url());
                goodsShareDialog.show();
                goodsShareDialog.setGoodsBean(goodsDeatailBean);
                break;
            case R.id.goods_check_comment:
                // Navigates only when ClickUtils.isFastClick returns true, then opens the comment
                // list for goods_id with a slide transition.
                if (ClickUtils.isFastClick()){
                    ARouter.getInstance().
                            build("/home/goods_comment").
                            withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).
                            withString("goods_id",goods_id).
                            navigation(this);
                }
                break;
            case R.id.goods_detail_hite_linear:
                // The hint sheet receives the same services array that produced the joined label.
                HiteBottomFragment hiteBottomFragment = new HiteBottomFragment(services);
                hiteBottomFragment.show(getSupportFragmentManager(),"hite_fm");
                break;
            case R.id.toolbar_bark:
                finish();
                break;
            // The button toggles on its own label: the "add" text opens the SKU dialog in "pick"
            // mode, and any other text removes this product from the bundle cart.
            case R.id.home_tab_pick_addto_pool:
                if (ClickUtils.isFastClick()){
                    if ( home_tab_pick_addto_pool.getText().toString().equals("+添加到凑单")){
                        type = "pick";
                         ShowBuyDialog dialog = new ShowBuyDialog(this,goodsDeatailBean,type);
                         // After the dialog adds the item, the bottom bar is refetched so the
                         // count and price reflect the new cart.
                         dialog.setOnAddToPickPoolListener(new ShowBuyDialog.onAddToPickPoolListener() {
                             @Override
                             public void OnAddToPickPool() {
                                 initPickBottom();
                             }
                         });
                         dialog.show();
                    }else {
                        remove_goods(goods_id);
                    }
                }
                break;
            // Reached only until onWindowFocusChanged replaces this view's listener with one that
            // opens the same sheet directly.
            case R.id.home_tab_pick_bottom_linear:
                NavPickBottomFragment navPickBottomFragment = new NavPickBottomFragment();
                navPickBottomFragment.show(getSupportFragmentManager(),"pick");
                break;

            case R.id.home_tab_pick_bottom_pick_kefu:
                OpenToIMService();
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread for every PickDialogEvent and redraws the bottom bar from a fresh
     * cart fetch; remove_goods posts this event too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnReciverEvent(PickDialogEvent dialogEvent){
        initPickBottom();
    }

    /**
     * Fetches the bundle cart and redraws the bottom bar from it. The total quantity is summed
     * over all cart lines and compared with rule_num. A positive exact multiple turns the right
     * button into an enabled checkout showing the count and the price for those bundles. Any other
     * total shows a disabled button with the count and the price of the complete bundles only.
     */
    private void initPickBottom() {
        // The rule values are reread on each call, so the bar always uses the current constants.
        rule_num = Constants.PICK_CHECK_NUM;
        rule_price = Constants.PICK_RULE_PRICE;
        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<>();
        // The cart list is requested with an empty parameter map; only the shared HTTP headers are
        // sent.
        String url = "plugin/pick/cart/list";
        instants.initRetrofit().getHomeListData(url,instants.getHttpHeader(),map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                LogUtil.loge("DEBUG_NUV_PICKLIST",response.body());
                Gson gson = new Gson();
                // The body is parsed without a null check, so bean, and then data, must be present
                // for the rest of the callback to run.
                PickGoodsBean bean = gson.fromJson(response.body(),PickGoodsBean.class);
                /**
                 * 判断底部是否达标
                 * 1.首先获取达标数量
                 * 2.获取已经添加到凑单列表中的数量
                 */
                data = bean.getData();
                // Sum of num over all cart lines, not the number of lines; two lines with num 2
                // and 1 give 3.
                int filed_num = 0;
                //设置固定达标数量
                home_tab_pick_bottom_hite.setText("全场包邮 好物铺"+rule_price+"元"+rule_num+"件超值凑单");
                List<PickGoodsBean.DataBean.ListBean> list1 = data.getList();
                //统计已经凑单列表统计
                for (int i = 0; i < list1.size(); i++) {
                    int num = list1.get(i).getNum();
                    filed_num += num;
                }
                // i is the count left over after filling whole bundles; with rule_num 3 and 7
                // items, i is 1.
                int i = filed_num % rule_num;
                // Checkout is allowed only for a non-empty cart that fills whole bundles exactly;
                // an empty cart falls into the else branch.
                if (i==0 && filed_num > 0){
                    //就可以付款啦，达标
                    home_tab_pick_right_linear.setBackgroundResource(R.drawable.bg_home_tab_center_right_sure);
                    home_tab_pick_right_tv.setText("去结算");
                    // The same view gets a fresh click listener on each qualifying refresh; the
                    // else branch only makes it unclickable and leaves the old listener attached.
                    home_tab_pick_right_linear.setClickable(true);
                    home_tab_pick_right_tv.setTextColor(getResources().getColor(R.color.color_333));
                    home_tab_pick_right_count.setTextColor(getResources().getColor(R.color.color_333));
                    home_tab_pick_right_count.setVisibility(View.VISIBLE);
                    home_tab_pick_right_count.setText("已选"+filed_num+"件");
                    //设置竖划线
                    home_tab_pick_right_line.setVisibility(View.VISIBLE);
                    // filed_num / rule_num is integer division before the multiply, so 6 items
                    // with rule_num 3 cost 2 × rule_price.
                    Double pay_goods_price = (filed_num/rule_num)*(rule_price);
                    home_tab_pick_bottom_price.setText("￥"+pay_goods_price);
                    // The checkout handler captures list1 from this response, so it submits the
                    // cart as it was when the bar was drawn.
                    home_tab_pick_right_linear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                           // Builds a single order group that holds every cart line, with the
                           // fixed merchant, coupon, points and pick-activity values set here. It
                           // then serializes the whole request with Gson and passes it to
                           // orderPreview.
                           CreatePickOrderBean createPickOrderBean = new CreatePickOrderBean();
                          ArrayList<CreatePickOrderBean.Data> dataArrayList = new ArrayList<>();
                          CreatePickOrderBean.Data data1 = new CreatePickOrderBean.Data();
                          List<PickGoodsBean.DataBean.ListBean> list2 = list1;
                          data1.setMch_id( 0);
                          data1.setDistance( 0);
                          data1.setRemark( "0");
                          data1.setUser_coupon_id( "0");
                          data1.setUser_integral( 0);
                          // The pick activity id is fixed at 1 for every bundle order built here.
                          data1.setPick_activity_id( 1);
                          data1.setOrder_forms(new ArrayList<>());
                          ArrayList<CreatePickOrderBean.Data.Goods> list = new ArrayList<>();
                          // Each cart line becomes one order item carrying its product id,
                          // quantity, cover, price and attribute id. The line after
                          // setGoods_attr_id(getAttr_id) overwrites that value with the attrs
                          // object's id.
                          for (int i = 0; i < list2.size(); i++) {
                              ArrayList<CreatePickOrderBean.Data.Goods.AttrsBean> attrsBeans = new ArrayList<>();
                              CreatePickOrderBean.Data.Goods goods = new CreatePickOrderBean.Data.Goods();
                              goods.setGoods_attr_id(list2.get(i).getAttr_id());
                              goods.setId(list2.get(i).getGoods().getId());
                              goods.setNum(list2.get(i).getNum());
                              goods.setCover(list2.get(i).getGoods().getCover_pic());
                              goods.setPrice(list2.get(i).getGoods().getPrice());
                              //设置attrsBeans==id
                              goods.setGoods_attr_id(list2.get(i).getAttrs().getId());
                              // Only the first attribute of each line is sent, so every cart line
                              // needs at least one entry in attrs.attr or get(0) throws.
                              PickGoodsBean.DataBean.ListBean.AttrsBean.AttrBean attrBeans = list2.get(i).getAttrs().getAttr().get(0);
                              CreatePickOrderBean.Data.Goods.AttrsBean attrsBean = new CreatePickOrderBean.Data.Goods.AttrsBean();
                              attrsBean.setAttr_id(attrBeans.getAttr_id());
                              attrsBean.setAttr_group_id(attrBeans.getAttr_group_id());
                              attrsBeans.add(attrsBean);
                              goods.setAttrs(attrsBeans);
                              list.add(goods);
                              //set详情
                              data1.setList(list);
                          }
                          // The order is sent with address id 0 and express delivery.
                          dataArrayList.add(data1);
                          createPickOrderBean.setOrderBeanList(dataArrayList);
                          //地址id设为0
                          createPickOrderBean.setAddress_id(0);
                          createPickOrderBean.setSend_type("express");
                          Gson gson = new Gson();
                          // The JSON built here is sent both to the preview request and, on
                          // success, to the create-order screen.
                          orderPreview(gson.toJson(createPickOrderBean));
                        }
                    });
                }else {
                   // i1 is the number of items still missing from the next bundle; with rule_num 3
                   // and 4 items, i is 1 and i1 is 2.
                   int i1 = rule_num - i;
                    home_tab_pick_right_count.setVisibility(View.GONE);
                    home_tab_pick_right_line.setVisibility(View.GONE);
                    // The checkout button is only marked unclickable here; its background and text
                    // colour switch to the inactive style.
                    home_tab_pick_right_linear.setClickable(false);
                    home_tab_pick_right_linear.setBackgroundResource(R.drawable.bg_home_tab_center_right);
                    home_tab_pick_right_tv.setTextColor(getResources().getColor(R.color.white));
                    //特殊情况没达到 显示已选
                    home_tab_pick_right_tv.setText("已选"+filed_num+"件");
                    // Integer division again: (4 + 2 - 1) / 3 is 1, so 4 items show 1 ×
                    // rule_price; for an empty cart (0 + 3 - 1) / 3 is 0, giving a price of 0.0.
                    Double pay_goods_price = (filed_num + i1 - 1)/rule_num * (rule_price);
                    //设置价格
                    home_tab_pick_bottom_price.setText("￥"+pay_goods_price);
                } }

            // A failed cart request leaves the bottom bar as last drawn.
            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }
    /**
     * 把商品移出凑单
     *
     */
    private void remove_goods(String goods_id) {
        String goods_item_id = "";
        for (PickGoodsBean.DataBean.ListBean listBean : data.getList()) {
            if (listBean.getGoods_id()==Integer.parseInt(goods_id)){
                goods_item_id+=listBean.getId();
                break;
            }
        }
        HashMap<String, String> httpHeader = HttpManager.getInstants().getHttpHeader();
        HashMap<String, String> map = new HashMap<>();
        ArrayList<String> s = new ArrayList<>();
        s.add(goods_item_id);
        // The id list is sent as its Java toString form, a bracketed comma-separated string, in
        // one form field.
        map.put("cart_id_list",s.toString());
        Log.d("DEBUG_GOODS_DETAIL",goods_id+"");
        String url = "plugin/pick/cart/delete";
        HttpManager.getInstants().initRetrofit().commit_Comment(url,httpHeader,map).enqueue(new Callback<String>() {
            // Any HTTP response counts as success: two events refresh other listeners, both
            // requests here are rerun, and the button goes back to its "add" label with a scale
            // animation.
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d("DEBUG_ON_PICK_REMOVE",String.valueOf(response.body()));
                //发送事件到Page页面
                EventBus.getDefault().post(new PickGoodsListEvent("pick"));
                EventBus.getDefault().post(new PickDialogEvent("pick"));
                initHttp();
                initPickBottom();
                home_tab_pick_addto_pool.setText("+添加到凑单");
                home_tab_pick_addto_pool.setAnimation(AnimationUtils.loadAnimation(GoodsPickDetailActivity.this, R.anim.view_scale_to_max));
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }
    /**
     * 凑单订单预览
     * @param s
     */
    private void orderPreview(String s) {
        // Sends the serialized bundle order as "form_data" to the preview endpoint. Code 0 opens
        // the create-order screen with the same JSON and type "pick", code -1 does nothing, and
        // any other code shows the server's "msg".
        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<>();
        map.put("form_data",s);
        String url = "plugin/pick/pick-order/order-preview";
        instants.initRetrofit().preOrderCommit(url,instants.getHttpHeader(),map).enqueue(new Callback<String>() {
            // A null or non-JSON body throws JSONException, which is only printed, so the user
            // sees nothing in that case.
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    LogUtil.loge("DEBUG_BUY_GOODS",response.body());
                    jsonObject = new JSONObject(response.body());
                    int code = jsonObject.getInt("code");
                    if (code==0){
                        ARouter.getInstance()
                                .build("/home/createorder")
                                .withString("json",s)
                                .withString("type","pick")
                                .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                .navigation();
                    }else if (code==-1){

                    }else {
                        ToastUtils.show(BaseApp.getContext(),jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Transport failures show a short network-error toast and leave the screen
                // unchanged.
                ToastUtils.show(GoodsPickDetailActivity.this,"网络异常");

            }
        });
    }


    /**
     * Applies the transparent status-bar style when a toolbar is bound; getStatusBarHeight is
     * called but its result is not stored. All exceptions are printed and swallowed.
     */
    protected void initToolBar() {
        try {
            if (toolbar != null) {
                getStatusBarHeight();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    openAndroidLStyle();//只有当版本大于19才会执行该函数
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back finishes the activity directly and consumes the key; every other key goes to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    //透明栏
    public void openAndroidLStyle() {
        // From API 21 the layout is drawn under a transparent status bar, and the bar-background
        // flag is added so setStatusBarColor takes effect. On API 19 and 20 the translucent-status
        // flag is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // 表示全屏显示，不需为状态栏留位置
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE // display全屏大小不变化，让状态栏浮在布局上面
            );
            // 需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    //获取状态栏的高
    public int getStatusBarHeight() {
        // Reads the status bar height id by reflection on the platform's internal dimen class,
        // then resolves it to pixels; any failure is printed and 0 is returned.
        int result = 0;
        try {
            Class c = Class.forName("com.android.internal.R$dimen");
            Object object = c.newInstance();
            int status_bar_height = Integer.parseInt(c.getField("status_bar_height").get(object).toString());
            result = getResources().getDimensionPixelSize(status_bar_height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * After super.onDestroy the WebView's children are removed and it is destroyed, so it is not
     * used again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (goods_webview != null){
            goods_webview.removeAllViews();
            goods_webview.destroy();
            goods_webview.setVisibility(View.GONE);
        }
    }


    /**
     * Share results from the share dialog: success and cancel show toasts, and any error shows a
     * toast asking the user to install an app, whatever the cause.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.show(BaseApp.getContext(),"分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.show(BaseApp.getContext(),"请先下载微信");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            // The cancel toast includes the SHARE_MEDIA value's string form.
            ToastUtils.show(BaseApp.getContext(),"您取消了"+share_media+"分享");
        }
    };

    /**
     * Layout inflated for this screen; it must contain every view id looked up in initView.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_pick_detail;
    }
    /**
     * Each time the window gains focus, the bottom bar gets a fresh listener that opens the bundle
     * sheet, replacing the activity-wide onClick listener set in initListener.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus){
            home_tab_pick_bottom_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavPickBottomFragment navPickBottomFragment = new NavPickBottomFragment();
                    navPickBottomFragment.show(getSupportFragmentManager(),"pick");
                }
            });
        }
    }

    /**
     * Opens the support chat at once when the chat client reports an earlier login; otherwise it
     * registers and logs in first, and then opens the chat.
     */
    public void OpenToIMService() {
        if (ChatClient.getInstance().isLoggedInBefore()){
            toChatActivity();
        }else {
            //如果用户还未登录，则先进行登录操作，登录成功后再跳转到客服服务
            createRandomAccountThenLoginChatServer();
        }
    }
    //注册当前账号到IM
    private void createRandomAccountThenLoginChatServer() {
        // The chat account is the mobile number stored in the "IM" preferences, paired with a
        // fixed password. If no number is stored, the empty default is sent to register.
        final String phone = SharedUtils.getValue(this,"IM","mobile","");
        final String psw = "IM_PASSWORD_PLACEHOLDER";
        // The chat SDK callbacks are moved onto the UI thread with runOnUiThread before they show
        // a toast or start the login.
        ChatClient.getInstance().register(phone, psw, new com.hyphenate.helpdesk.callback.Callback() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginIM(phone,psw);
                    }
                });
            }

            @Override
            public void onError(final int code, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code 2 is a network error; 203 means the account already exists, so the
                        // flow goes straight to login; 202 is ignored silently; 205 and every
                        // other code show the same failure toast.
                        if (code == 2) {
                            ToastUtils.show(BaseApp.getContext(),"网络连接不可用，请检查网络");
                        } else if (code == 203) {  //已经注册直接进入登录环节
                            loginIM(phone,psw);
                        } else if (code == 202) {
                            //不提示
                        } else if (code == 205 ) {
                            ToastUtils.show(BaseApp.getContext(),"联系客服失败");
                        } else {
                            ToastUtils.show(BaseApp.getContext(),"联系客服失败");
                        }
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * Logs into the chat service; success calls toChatActivity, which posts to the UI thread
     * itself, and failure posts a toast.
     */
    private void  loginIM(String userName,String psw) {
        ChatClient.getInstance().login(userName, psw, new com.hyphenate.helpdesk.callback.Callback() {
            @Override
            public void onSuccess() {
                 toChatActivity();
            }

            @Override
            public void onError(int code, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                     ToastUtils.show(BaseApp.getContext(),"联系客服失败");
                    }
                });
            }
            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * Starts the chat screen on the UI thread. It carries visitor details from the "IM"
     * preferences, using the value stored under "userPhoto" as the phone, and product fields from
     * goodsDeatailBean, so the detail must have loaded before support is opened.
     */
    private void toChatActivity() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VisitorInfo info = ContentFactory.createVisitorInfo(null);
                info.nickName(  SharedUtils.getValue(GoodsPickDetailActivity.this.getApplicationContext(),"IM","nickname",""))
                        .phone( SharedUtils.getValue(GoodsPickDetailActivity.this.getApplicationContext(),"IM","userPhoto",""));
                Intent intent = new IntentBuilder(GoodsPickDetailActivity.this.getApplicationContext())
                        .setServiceIMNumber("YOUR_KEFU_IM_NUMBER")
                        .setTitleName("好物铺")
                        .setVisitorInfo(info)
                        .setGoods_id(goods_id)
                        .setGoods_name(goodsDeatailBean.getData().getGoods().getName())
                        .setGoods_url(goodsDeatailBean.getData().getGoods().getCover_pic())
                        .setGoods_price(goodsDeatailBean.getData().getGoods().getPrice_min()+"")
                        .setGoods_Sale(goodsDeatailBean.getData().getGoods().getSales()+"")
                        .setShowAvatar(true)
                        .setShowUserNick(true)
                        .build();
                // The product cover, name and price are also added as plain intent extras
                // alongside the fields set through IntentBuilder.
                intent.putExtra("goods_url",goodsDeatailBean.getData().getGoods().getCover_pic());
                intent.putExtra("goods_title",goodsDeatailBean.getData().getGoods().getName());
                intent.putExtra("goods_price",goodsDeatailBean.getData().getGoods().getPrice());
                startActivity(intent);
            }
        });
    }
}
