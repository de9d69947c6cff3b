/*
 * Shows one product's detail screen: a Retrofit request keyed by goods_id fills the banner,
 * prices, points hint, service list, first comment, HTML description and the group-buying widgets.
 * initData starts initHttp, whose callback parses the same body twice (Gson into goodsDeatailBean
 * for the purchase, share, coupon and chat code, org.json for the display fields) and then chains
 * initLatelyBuy, initGroupBying and, for scheme launches that carry an activity id,
 * initGroupBuyingInfo. The footer buttons choose a ShowBuyDialog mode from their current label
 * text, and the load callback writes those labels. Two CountDownTimers rotate recent buyers and
 * re-poll open group orders. Pull-to-refresh, a GroupBuyEvent or one result code reload
 * everything, and onDestroy stops the timers, the auto-roll list and the WebView.
 */
package com.dallario.www.home.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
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
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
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
import com.dallario.www.JPush.LocalBroadcastManager;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.constant.Api;
import com.dallario.www.enitry.GoodsCommentBean;
import com.dallario.www.enitry.GoodsDeatailBean;
import com.dallario.www.enitry.GoodsLatelyBuyBean;
import com.dallario.www.enitry.GoupBuyBean;
import com.dallario.www.enitry.GroupBuyingInfoBean;
import com.dallario.www.enitry.GroupByBean;
import com.dallario.www.enitry.ShowMsgBean;
import com.dallario.www.event.GroupBuyEvent;
import com.dallario.www.event.MessageEvent;
import com.dallario.www.home.adapter.BannerPinDanAdapter;
import com.dallario.www.home.adapter.GoodsCommentRvAdapter;
import com.dallario.www.home.adapter.GoodsDetailLatelyBuyAdapter;
import com.dallario.www.home.adapter.MultipleBannerAdapter;
import com.dallario.www.home.ui.fragment.DetailCouponFragment;
import com.dallario.www.home.ui.fragment.GoodsShareDialog;
import com.dallario.www.home.ui.fragment.GroupBuyingDialog;
import com.dallario.www.home.ui.fragment.HiteBottomFragment;
import com.dallario.www.http.HttpManager;
import com.dallario.www.router.Skeleton;
import com.dallario.www.sku.ShowBuyDialog;
import com.dallario.www.util.ActivityCollectorUtil;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.LogUtil;
import com.dallario.www.util.SharedUtils;
import com.dallario.www.util.StatusBarUtil;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.ActivityManager;
import com.dallario.www.widget.GoodsScrollView;
import com.dallario.www.widget.ScollLinearLayoutManager;
import com.dallario.www.widget.view.AutoRollRecyclerView;
import com.dallario.www.widget.view.JoinGroupBuyDialog;
import com.dallario.www.widget.view.LoadingDialog;
import com.dallario.www.widget.view.LoginShowDialog;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import java.lang.reflect.Field;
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
 * ARouter registers the screen under this path so other screens open it by path string. The class
 * is also the click listener for the toolbar and footer views that initListener passes to it, and
 * onClick dispatches those by view id.
 */
@Route(path = "/home/home/goodsDetail")
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance and readable without one. onResume sets it and
     * onPause clears it, so the lifecycle call made last by any instance decides the value.
     */
    public static boolean isForeground = false;
    //头部toolbar
    private AppBarLayout app_bar;
    private Toolbar toolbar;
    private TextView goods_root_detail_tv, goods_detail_hite_tv;
    private CardView goods_root_detail, goods_root_comment, goods_root_lately_buy;
    private TabLayout goods_root_detail_tab;
    private RelativeLayout goods_receive_layout, goods_detail_hite_linear,goods_check_comment, goods_group_buy_strategy;
    private GoodsScrollView scroll_view;
    /**
     * goods_id is sent as "id" to the detail and recent-sell requests and as "goods_id" to the
     * group-order request, and it is handed to the comment screen, coupon sheet and chat intent.
     * When from_scheme is non-empty, every exit path opens /home/home/main before finishing.
     */
    String goods_id, from_scheme;
    /**
     * Only read when sharing: empty selects the goods_detail share path and any other value
     * selects the miaosha path.
     */
    String goods_type;
    String page_url;
    String scheme_activity_id;
    private TextView goods_good_join_car, goods_good_buy, goods_linear_service, goods_comments_content, goods_linear_buycar, joe_good_collect,
            comments_look_good_count, goods_commodity_integral, comments_count;
    private LinearLayout goods_linear_join_buy, goods_good_car_linear, goods_good_buy_linear;
    private TextView goods_linear_join_buy_price;
    private TextView goods_commodity_price, goods_commodity_from, goods_commodity_buy_count, goods_commodity_orgin_price, goods_commodity_name;
    /**
     * Replaced by a new dialog on every purchase click, so it only ever holds the most recent one.
     */
    private ShowBuyDialog showBuyPinDialog;
    private WebView goods_webview;
    /**
     * Together with a non-empty from_scheme, a non-empty value makes the finally block of initHttp
     * open the join-group dialog after loading. initGroupBuyingInfo sets it to "" on a code 0
     * reply, so a later refresh does not open the same dialog again.
     */
    String activity_id;
    private CardView goods_card_linear_pindan;
    private AutoRollRecyclerView goods_pindan_auto_roll_rv;
    /**
     * Rebuilt on every group-order reply. onDestroy releases only the latest one.
     */
    private BannerPinDanAdapter goodsPinDanViewAdapter;
    private TextView goods_goup_buy_price, goods_pindan_all;
    private TextView goods_linear_join_price;
    /**
     * The purchase mode passed to ShowBuyDialog. Values written here are car, buy, group_buy,
     * super_group_buy, join_group_buy and only. "only" is set for clerk goods and is checked again
     * when the single join-buy button is clicked.
     */
    private String type = "";
    /**
     * Set to true when the item has is_group_buying == 1 and never set back to false in this
     * class. Once true, every later load shows the group-order card and starts initGroupBying.
     */
    private boolean b_is_group_buying = false;

    private LinearLayout goods_detail_group_rela, goods_detail_group_toolbar_rela;
    private TextView goods_detail_group_count;
    private TextView goods_detail_group_toolbar_price,
            goods_detail_group_reward_price, goods_detail_group_buyer_limit, goods_detail_group_have_pin;
    /**
     * Also serves as the handler host: the two-second off-shelf delays in initHttp are posted on
     * this view.
     */
    private SmartRefreshLayout refresh_layout_base;
    private ViewSkeletonScreen skeletonScreen;
    /**
     * Mirrors the server's favorite flag and chooses between collectionGood and unCollectionGood
     * when the collect button is clicked.
     */
    private boolean isCollect = false;
    private Banner banner;
    private RecyclerView goods_detail_lately_rv, goods_detail_comments_rv;
    /**
     * Kept from the last load so the services sheet opened from goods_detail_hite_linear shows the
     * same array that built the joined service names.
     */
    private JSONArray services;
    /**
     * integral_type and integral are only filled by initIntegral. They are passed to ShowBuyDialog
     * when the left button reads 积分兑换.
     */
    private int integral_type;
    private String integral;
    private ImageView toolbar_bark, toolbar_share;
    /**
     * Holds the "goods" object of the last reply. initAssurance reads services from this field, so
     * it must run after the field is assigned in initHttp.
     */
    private JSONObject goods;
    /**
     * Stays null until the first reply parses. Share, coupon, purchase and chat code all read from
     * it.
     */
    private GoodsDeatailBean goodsDeatailBean;
    private TextView toolbar_title;
    /**
     * A value of 1 switches the footer to the single join-buy button and the clerk header bar.
     */
    private int is_clerk;
    /**
     * Only the delayed scheme path in initHttp creates this dialog. Both callbacks of
     * initGroupBuyingInfo dismiss it when it exists.
     */
    private LoadingDialog loadingDialog;
    /**
     * The chat account name chosen in createRandomAccountThenLoginChatServer. It is kept in a
     * field because the register callbacks reuse it for loginIM.
     */
    private String phone = "";
    private boolean share_show_group = true;
    /**
     * countDownTimer drives the 13-second group-order re-poll and latelyBuyTimer pages the
     * recent-buyer list. Each is cancelled before it is replaced and again in onDestroy.
     */
    private CountDownTimer countDownTimer;
    private CountDownTimer latelyBuyTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    public void initView() {
        // The @Subscribe handler OnLoginEvent needs EventBus registration; this flag is the only
        // EventBus setup done in this class.
        setEventBusEnable(true);
        ActivityCollectorUtil.addActivity(this);
        ARouter.getInstance().inject(this);
        //适配沉浸式状态栏
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        //设置常见着色模式(正常模式)(ps：Android6.0以上)
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置状态栏 字体及图标变黑 则修改状态栏颜色  使用灰色
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
        toolbar = findViewById(R.id.toolbar);
        app_bar = findViewById(R.id.app_bar);
        goods_root_detail = findViewById(R.id.goods_root_detail);
        goods_root_detail_tab = findViewById(R.id.goods_root_detail_tab);
        // Tab order matters: onTabSelected maps position 0 to the top, 1 to the comment card and 2
        // to the detail section.
        goods_root_detail_tab.addTab(goods_root_detail_tab.newTab().setText("宝贝"));
        goods_root_detail_tab.addTab(goods_root_detail_tab.newTab().setText("评价"));
        goods_root_detail_tab.addTab(goods_root_detail_tab.newTab().setText("详情"));
        goods_receive_layout = findViewById(R.id.goods_receive_layout);
        goods_good_join_car = findViewById(R.id.goods_good_join_car);
        goods_good_buy = findViewById(R.id.goods_good_buy);
        goods_linear_join_buy = findViewById(R.id.goods_linear_join_buy);
        goods_linear_join_buy_price = findViewById(R.id.goods_linear_join_buy_price);
        banner = findViewById(R.id.joe_good_top_banner);
        goods_commodity_price = findViewById(R.id.goods_commodity_price);
        goods_commodity_from = findViewById(R.id.goods_commodity_from);
        goods_commodity_integral = findViewById(R.id.goods_commodity_integral);
        goods_commodity_orgin_price = findViewById(R.id.goods_commodity_orgin_price);
        goods_commodity_buy_count = findViewById(R.id.goods_commodity_buy_count);
        goods_commodity_name = findViewById(R.id.goods_commodity_name);
        goods_detail_hite_linear = findViewById(R.id.goods_detail_hite_linear);
        goods_root_comment = findViewById(R.id.goods_root_comment);
        goods_root_detail_tv = findViewById(R.id.goods_root_detail_tv);
        goods_detail_hite_tv = findViewById(R.id.goods_detail_hite_tv);

        goods_root_lately_buy = findViewById(R.id.goods_root_lately_buy);
        goods_detail_lately_rv = findViewById(R.id.goods_detail_lately_rv);
        goods_detail_comments_rv = findViewById(R.id.goods_detail_comments_rv);
        comments_count = findViewById(R.id.comments_count);
        comments_look_good_count = findViewById(R.id.comments_look_good_count);
        goods_check_comment = findViewById(R.id.goods_check_comment);
        goods_webview = findViewById(R.id.goods_webview);
        goods_comments_content = findViewById(R.id.goods_comments_content);
        goods_card_linear_pindan = findViewById(R.id.goods_card_linear_pindan);
        goods_group_buy_strategy = findViewById(R.id.goods_group_buy_strategy);

        goods_linear_service = findViewById(R.id.goods_linear_service);

        goods_linear_buycar = findViewById(R.id.goods_linear_buycar);
        joe_good_collect = findViewById(R.id.joe_good_collect);
        scroll_view = findViewById(R.id.scroll_view);
        goods_goup_buy_price = findViewById(R.id.goods_goup_buy_price);
        goods_linear_join_price = findViewById(R.id.goods_linear_join_price);

        goods_pindan_auto_roll_rv = findViewById(R.id.goods_pindan_auto_roll_rv);
        goods_pindan_all = findViewById(R.id.goods_pindan_all);
        goods_detail_group_rela = findViewById(R.id.goods_detail_group_rela);
        goods_detail_group_toolbar_rela = findViewById(R.id.goods_detail_group_toolbar_rela);
        goods_detail_group_count = findViewById(R.id.goods_detail_group_count);
        goods_detail_group_toolbar_price = findViewById(R.id.goods_detail_group_toolbar_price);
        goods_detail_group_reward_price = findViewById(R.id.goods_detail_group_reward_price);
        goods_detail_group_buyer_limit = findViewById(R.id.goods_detail_group_buyer_limit);
        goods_detail_group_have_pin = findViewById(R.id.goods_detail_group_have_pin);
        goods_good_car_linear = findViewById(R.id.goods_good_car_linear);
        goods_good_buy_linear = findViewById(R.id.goods_good_buy_linear);
        toolbar_bark = findViewById(R.id.toolbar_bark);
        toolbar_share = findViewById(R.id.toolbar_share);
        toolbar_title = findViewById(R.id.toolbar_title);

        refresh_layout_base = findViewById(R.id.refresh_layout_base);
        // The placeholder covers the refresh layout until a detail reply arrives; only onResponse
        // hides it.
        skeletonScreen = Skeleton.bind(refresh_layout_base)
                .load(R.layout.goods_detail_skeletonlayout)
                .shimmer(false)
                .angle(20)
                .duration(800)
                .color(R.color.shimmer_color)
                .show();

    }

    @Override
    public void initData() {
        // Loading starts here, and every reload (refresh, GroupBuyEvent, result code) goes through
        // the same initHttp.
        initHttp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    /**
     * 初始化请求网络
     */
    private void initHttp() {

        // The header map comes from HttpManager; the request parameters carry only the goods id.
        HashMap<String, String> headParam = HttpManager.getInstants().getHttpHeader();
        HashMap<String, String> requestParam = new HashMap<>();
        requestParam.put("id", goods_id);

        HttpManager
                .getInstants()
                .initRetrofit()
                .getGoodDetail(Api.GOODS_DETAILS, headParam, requestParam)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Called first so the pull-to-refresh spinner stops on every reply,
                        // including null bodies and parse failures.
                        refresh_layout_base.finishRefresh();
                        try {
                            skeletonScreen.hide();
                            LogUtil.loge("DEBUG_SHOP_GOODS_DETAIL", response.body());
                            Gson gson = new Gson();
                            // Checked before Gson because fromJson on a null string returns null,
                            // and getCode would then throw.
                            if (response.body() == null) {
                                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                                return;
                            }
                            goodsDeatailBean = gson.fromJson(response.body(), GoodsDeatailBean.class);

                            // Code 1 means the item is off the shelf. After a toast and a 2000 ms
                            // delay the screen closes. A scheme launch first opens the main screen
                            // so the user lands there rather than outside the app.
                            if (goodsDeatailBean.getCode() == 1) {
                                ToastUtils.show(BaseApp.getContext(), "商品已下架");
                                refresh_layout_base.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (TextUtils.isEmpty(from_scheme)) {
                                            finish();
                                        } else {
                                            ARouter.getInstance().build("/home/home/main")
                                                    .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                                    .navigation(GoodsDetailActivity.this);
                                            finish();
                                        }
                                    }
                                }, 2000);
                                return;
                            }

                            int status = goodsDeatailBean.getData().getGoods().getStatus();

                            // The body is parsed a second time with org.json for the display
                            // fields. Any missing key throws JSONException, which jumps to the
                            // catch, skips the rest of the UI fill and still runs the finally
                            // block.
                            JSONObject jsonObject = new JSONObject(response.body());
                            JSONObject data = jsonObject.getJSONObject("data");
                            goods = data.getJSONObject("goods");
                            // The banner is built before the status check, so it is filled even
                            // for an item that is then closed as off the shelf.
                            setGoodsBanner(goods);
                            String price = goods.getString("price");
                            double price_max = goods.getDouble("price_max");
                            double price_min = goods.getDouble("price_min");
                            String name = goods.getString("name");
                            String sales = goods.getString("sales");
                            String sign = goods.getString("sign");
                            String group_buying_reward = goods.getString("group_buying_reward");
                            String original_price = goods.getString("original_price");
                            String group_buying_price_min = goods.getString("group_buying_price_min");
                            String group_buying_show_type = goods.getString("group_buying_show_type");
                            String group_buying_buyer_limit = goods.getString("group_buying_buyer_limit");
                            goods.getString("express");
                            int is_group_buying = goods.getInt("is_group_buying");
                            is_clerk = goods.getInt("is_clerk");
                            boolean favorite = goods.getBoolean("favorite");

                            // 判断是否下架
                            if (status == 0) {
                                ToastUtils.show(BaseApp.getContext(), "商品已下架");
                                refresh_layout_base.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        String from_scheme_status = from_scheme;
                                        finish();
                                    }
                                }, 2000);
                                return;
                            }

                            // Runs after goods is assigned above, because initAssurance reads
                            // services from that field.
                            initAssurance();

                            // setCompoundDrawables uses the bounds exactly as set, so each
                            // drawable gets bounds from its minimum size first. isCollect is
                            // synced here so the next tap picks add or remove correctly.
                            if (favorite) {
                                Drawable drawable = joe_good_collect.getContext().getResources().getDrawable(R.mipmap.icon_home_goods_nav_uncollect);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                joe_good_collect.setCompoundDrawables(null, drawable, null, null);
                                isCollect = true;
                                joe_good_collect.setText("已收藏");
                            } else {
                                Drawable drawable = joe_good_collect.getContext().getResources().getDrawable(R.mipmap.icon_home_goods_nav_collecte);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                joe_good_collect.setCompoundDrawables(null, drawable, null, null);
                                isCollect = false;
                                joe_good_collect.setText("收藏");
                            }

                            /*************************************拼团处理部分****************************************/
                            if (is_group_buying == 1) {
                                goods_root_detail.setVisibility(View.VISIBLE);
                                goods_linear_buycar.setVisibility(View.GONE);
                                goods_linear_join_price.setVisibility(View.VISIBLE);
                                goods_goup_buy_price.setVisibility(View.VISIBLE);
                                goods_group_buy_strategy.setVisibility(View.VISIBLE);
                                b_is_group_buying = true;
                                initGroupToolbar(price, sales, group_buying_reward, group_buying_buyer_limit);
                                switch (group_buying_show_type) {
                                    case "0":
                                        goods_good_join_car.setText("一键购买");
                                        goods_good_buy.setText("超级拼单");
                                        goods_linear_join_price.setText("￥" +
                                                price_min);
                                        goods_goup_buy_price.setText("￥" +
                                                group_buying_price_min);
                                        break;
                                    case "1":
                                        goods_good_join_car.setText("一键购买");
                                        goods_good_buy.setText("普通拼单");
                                        goods_linear_join_price.setText("￥" + price_min);
                                        goods_goup_buy_price.setText("￥" +
                                                group_buying_price_min);
                                        goods_detail_group_rela.setVisibility(View.GONE);
                                        break;
                                    case "2":
                                        goods_good_join_car.setText("普通拼单");
                                        goods_good_buy.setText("超级拼单");
                                        goods_linear_join_price.setText("￥" +
                                                group_buying_price_min);
                                        goods_goup_buy_price.setText("￥" +
                                                group_buying_price_min);
                                        break;
                                }
                            }
                            /************************************拼团处理部分结束*************************************/

                            initLatelyBuy();

                            // Clerk goods replace the whole footer with one join-buy button
                            // showing price, and type "only" is kept for its click.
                            // initClerkToolbar then overwrites any header text that
                            // initGroupToolbar set above.
                            if (is_clerk == 1) {
                                goods_good_car_linear.setVisibility(View.GONE);
                                goods_good_buy_linear.setVisibility(View.GONE);
                                goods_good_buy.setVisibility(View.GONE);
                                goods_linear_buycar.setVisibility(View.GONE);
                                goods_linear_join_buy.setVisibility(View.VISIBLE);
                                type = "only";
                                goods_linear_join_buy_price.setText("￥" + price);
                                initClerkToolbar(price, sales, group_buying_reward, group_buying_buyer_limit);
                            }


                            // With no comments, a placeholder text replaces the list. Otherwise
                            // entry 1 of comment_counts supplies the featured count and only the
                            // first comment is shown. For comment_count 12 and a featured count of
                            // 5, the labels read 精选点评(5) and 好评(12). The inner catch only handles
                            // JsonSyntaxException, so a missing index or key reaches the outer
                            // JSONException catch.
                            int comment_count = data.getInt("comment_count");
                            if (comment_count == 0) {
                                goods_detail_comments_rv.setVisibility(View.GONE);
                                goods_comments_content.setVisibility(View.VISIBLE);
                                goods_comments_content.setText("暂无评论");
                                goods_comments_content.setTextColor(getResources().getColor(R.color.color_black_gary));

                            } else {

                                try {
                                    JSONArray comment_counts = data.getJSONArray("comment_counts");
                                    JSONArray comments = data.getJSONArray("comments");

                                    JSONObject highOptionalEntry = (JSONObject) comment_counts.get(1);
                                    int high_optional_comments = highOptionalEntry.getInt("count");
                                    String comments1 = comments.toString();
                                    ArrayList<GoodsCommentBean> commentBean;
                                    commentBean = new ArrayList();
                                    commentBean.add(new Gson().fromJson(((JSONObject) comments.get(0)).toString(), GoodsCommentBean.class));
                                    goods_comments_content.setVisibility(View.GONE);
                                    comments_count.setText("精选点评(" + high_optional_comments + ")");
                                    comments_look_good_count.setText("好评(" + comment_count + ")");
                                    goods_detail_comments_rv.setVisibility(View.VISIBLE);
                                    initGoodsDetailRvAdapter(commentBean);
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }

                            }

                            // The "from" marker shows only when the current price is below
                            // price_max. For price "59.00" and price_max 89 the marker appears;
                            // for equal values only the price is set.
                            if (Double.parseDouble(price) < price_max) {
                                goods_commodity_price.setText("￥" + price);
                                goods_commodity_from.setVisibility(View.VISIBLE);
                            } else {
                                goods_commodity_price.setText("￥" + price);
                            }
                            int forehead_integral_type = goodsDeatailBean.getData().getGoods().getForehead_integral_type();
                            String forehead_integral = goodsDeatailBean.getData().getGoods().getForehead_integral();

                            // Type 1 shows a yuan cap and type 2 a percentage; for example type 2
                            // with "30" reads 积分可抵扣商品总价的30%. Other types leave the view as the
                            // layout has it. The zero check below runs afterwards and hides the
                            // line whatever the type.
                            switch (forehead_integral_type) {
                                case 1:
                                    goods_commodity_integral.setVisibility(View.VISIBLE);
                                    goods_commodity_integral.setText("积分最多可抵扣" + forehead_integral + "元");
                                    break;
                                case 2:
                                    goods_commodity_integral.setVisibility(View.VISIBLE);
                                    goods_commodity_integral.setText("积分可抵扣商品总价的" + forehead_integral + "%");
                                    break;
                                default:
                                    break;
                            }
                            if (forehead_integral.equals("0.00") || forehead_integral.equals("0")) {
                                goods_commodity_integral.setVisibility(View.GONE);
                            }
                            goods_commodity_orgin_price.setText("￥" + original_price);
                            goods_commodity_buy_count.setText("已售" + sales + "件");
                            goods_commodity_name.setText(name);
                            // setFlags replaces every paint flag, so anti-aliasing is ORed back in
                            // next to the strike-through.
                            goods_commodity_orgin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                            String detail = goods.getString("detail");

                            setWebView(detail);
                            // Stays true across reloads once set, so the card and the group-order
                            // polling restart on every load after the first group item.
                            if (b_is_group_buying) {
                                goods_card_linear_pindan.setVisibility(View.VISIBLE);
                                initGroupBying(goods_id);
                            }

                            // Points exchange applies only when sign is neither group_buying nor
                            // clerk, the deduction is non-zero and the left button still has its
                            // cart label. That last check means a label already rewritten by the
                            // group branch is never turned into 积分兑换.
                            if (!sign.equals("group_buying") && !sign.equals("clerk")) {
                                if (!forehead_integral.equals("0.00") && !forehead_integral.equals("0")) {
                                    if (goods_good_join_car.getText().toString().equals("加入购物车")) {
                                        initIntegral(forehead_integral_type, forehead_integral);
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            refresh_layout_base.finishRefresh();
                        } finally {
                            // Return statements inside the try still run this finally block, so
                            // even the off-shelf and null-body paths schedule the join dialog when
                            // a scheme launch carried activity_id.
                            if (!TextUtils.isEmpty(activity_id) && !TextUtils.isEmpty(from_scheme)) {
                                // Used as a one-shot 300 ms delay; only onFinish does work. It
                                // shows the loading dialog and then asks for the activity details.
                                new CountDownTimer(300, 300) {
                                    @Override
                                    public void onTick(long l) {
                                    }

                                    @Override
                                    public void onFinish() {
                                        loadingDialog = new LoadingDialog(GoodsDetailActivity.this);
                                        loadingDialog.show();
                                        initGroupBuyingInfo(activity_id);
                                    }
                                }.start();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Only stops the spinner and shows a toast; the skeleton is not hidden
                        // here, so a failed first load keeps it until a later request succeeds.
                        refresh_layout_base.finishRefresh();
                        ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    }
                });

    }

    /**
     * 处理最近购买记录
     */
    private void initLatelyBuy() {
        // Fetches recent buyers for goods_id. A null body returns quietly and onFailure does
        // nothing, so this section can stay empty without any message.
        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> reques = new HashMap<>();
        reques.put("id", goods_id);
        instants
                .initRetrofit()
                .getHomeListData("goods/recent-sell", instants.getHttpHeader(), reques)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        LogUtil.loge("DEBUG_GOODS_LABLE", response.body());
                        if (response.body() == null) {
                            return;
                        }

                        Gson gson = new Gson();
                        GoodsLatelyBuyBean goodsLatelyBuyBean = gson.fromJson(response.body(), GoodsLatelyBuyBean.class);
                        List<GoodsLatelyBuyBean.DataBean> data = goodsLatelyBuyBean.getData();

                        ArrayList<GoodsLatelyBuyBean.DataBean> buyBeans = new ArrayList<>();

                        // The first page is at most four entries; a shorter list is shown whole.
                        for (int i = 0; i < 4 && i < data.size(); i++) {
                            buyBeans.add(data.get(i));
                        }

                        // Each reply installs a new layout manager and adapter, and the timer
                        // below pushes later pages into this adapter.
                        goods_detail_lately_rv.setLayoutManager(new LinearLayoutManager(GoodsDetailActivity.this, LinearLayoutManager.VERTICAL, false));
                        GoodsDetailLatelyBuyAdapter adapter = new GoodsDetailLatelyBuyAdapter(GoodsDetailActivity.this, buyBeans);

                        goods_detail_lately_rv.setAdapter(adapter);


                        // A refresh builds the list again, so the last list's timer stops here.
                        if (latelyBuyTimer != null) {
                            latelyBuyTimer.cancel();
                        }
                        // 80,000,000 ms (about 22 hours) with a 4.5-second interval, so in
                        // practice it pages for as long as the screen lives. count marks the end
                        // of the next page. With 10 entries, successive ticks show 4–7, then 8–9,
                        // then wrap to 0–3 with count reset to 4. With 4 or fewer entries, every
                        // tick wraps and shows the same list again.
                        latelyBuyTimer = new CountDownTimer(80000000L, 4500) {

                            int count = 4;

                            @Override
                            public void onTick(long millisUntilFinished) {

                                count = count + 4;
                                ArrayList<GoodsLatelyBuyBean.DataBean> buyBeanList = new ArrayList<>();
                                if (count - 4 < data.size()) {
                                    for (int i = count - 4; i < count && i < data.size(); i++) {
                                        buyBeanList.add(data.get(i));
                                    }
                                } else {
                                    count = 4;
                                    for (int i = 0; i < 4 && i < data.size(); i++) {
                                        buyBeanList.add(data.get(i));
                                    }
                                }
                                adapter.setData(buyBeanList);
                            }

                            @Override
                            public void onFinish() {
                            }
                        };

                        latelyBuyTimer.start();
                    }


                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
    }

    /**
     * @param timeValue 单位为秒
     */
    public String formatLongToTimeStr(Long timeValue) {
        int day = 0;
        int hour = 0;
        int minute = 0;
        int second = 0;

        second = (int) (timeValue % 60);
        minute = (int) ((timeValue / 60) % 60);
        hour = (int) ((timeValue / 3600) % 24);
        day = (int) (timeValue / 86400);
        return "剩余：" + day + "天" + hour + "小时" + minute + "分" + second + "秒";

    }

    /**
     * Stores the deduction type and amount for the purchase dialog. Relabelling the left button
     * sends its next click to the 积分兑换 branch of the footer listener.
     */
    private void initIntegral(int integral_type, String integral) {
        this.integral_type = integral_type;
        this.integral = integral;
        goods_good_join_car.setText("积分兑换");
    }

    /**
     * 处理原生拼单活动
     */
    private void initGroupBuyingInfo(String id) {
        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> reques = new HashMap<>();
        reques.put("ac_id", id);
        instants
                .initNoLoginRetrofit()
                .getHomeListData("plugin/group-buying/activity/activity", instants.getHttpHeader(), reques)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Log.d("DEBUG_HUODONG", String.valueOf(response.body()));
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (response.body() == null) {
                            ToastUtils.show(GoodsDetailActivity.this, "拼单活动加载异常");
                            return;
                        }
                        Gson gson = new Gson();
                        GroupBuyingInfoBean groupBuyingInfoBean = gson.fromJson(response.body(), GroupBuyingInfoBean.class);
                        // Both ids are cleared before showing the dialog, so the finally block of
                        // initHttp does not reopen this activity on a later refresh.
                        if (groupBuyingInfoBean.getCode() == 0) {
                            activity_id = "";
                            scheme_activity_id = null;

                            GroupBuyingInfoBean.DataBean dataBean = groupBuyingInfoBean.getData();
                            JoinGroupBuyDialog joinGroupBuyDialog = new JoinGroupBuyDialog(GoodsDetailActivity.this);
                            joinGroupBuyDialog.setCanceledOnTouchOutside(false);
                            joinGroupBuyDialog.setBeanData(dataBean);
                            // Joining sets type to join_group_buy and hands the activity id to
                            // ShowBuyDialog through the constructor and through setActivityId.
                            joinGroupBuyDialog.setOnJoinActivityListener(new JoinGroupBuyDialog.onJoinActivityListener() {
                                @Override
                                public void onJoinActivity() {
                                    joinGroupBuyDialog.dismiss();
                                    type = "join_group_buy";
                                    showBuyPinDialog = new ShowBuyDialog(GoodsDetailActivity.this, goodsDeatailBean, type, id);
                                    showBuyPinDialog.setActivityId(id);
                                    showBuyPinDialog.show();
                                }
                            });
                            joinGroupBuyDialog.show();

                        } else if (groupBuyingInfoBean.getCode() == -1) {
                            // The confirm button opens the one-key login route with a "from"
                            // extra; the cancel button only closes the prompt.
                            LoginShowDialog templateDialog = new LoginShowDialog(GoodsDetailActivity.this);
                            templateDialog.setTextMsgStr("暂未登陆，请先登录");
                            templateDialog.setRightBtnStr(BaseApp.getContext().getString(R.string.base_confirm));
                            templateDialog.setLeftBtnStr(BaseApp.getContext().getString(R.string.base_cancel));

                            templateDialog.setOnLeftClickListener(() -> templateDialog.dismiss());
                            templateDialog.setOnRightClickListener(new LoginShowDialog.onRightClickListener() {
                                @Override
                                public void onRightClick() {
                                    templateDialog.dismiss();
                                    ARouter.getInstance().build("/login/aKeyLogin")
                                            .withString("from", "from")
                                            .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(BaseApp.getContext());
                                }
                            });
                            templateDialog.show();
                        } else {
                            ToastUtils.show(GoodsDetailActivity.this, groupBuyingInfoBean.getMsg());
                        }
                    }


                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        ToastUtils.show(GoodsDetailActivity.this, "拼单活动加载异常");
                    }
                });

    }

    /**
     * 处理保障
     *
     * @throws JSONException
     */
    private void initAssurance() throws JSONException {
        services = goods.getJSONArray("services");
        if (services.length() > 0) {
            goods_detail_hite_linear.setVisibility(View.VISIBLE);
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < services.length(); i++) {
                JSONObject object = (JSONObject) services.get(i);
                names.append(object.get("name"));
                if (i < services.length() - 1) {
                    names.append("·");
                }
            }
            goods_detail_hite_tv.setText(names.toString());
        }
    }

    /**
     * 处理普通拼单Toolbar
     */
    private void initGroupToolbar(String price, String sale, String group_buying_reward, String limit) {
        goods_detail_group_rela.setVisibility(View.VISIBLE);
        goods_detail_group_toolbar_price.setText(price);
        goods_detail_group_buyer_limit.setText(limit + "人团");
        goods_detail_group_reward_price.setText("拼不中每件最高返" + group_buying_reward);
        goods_detail_group_have_pin.setText("已拼" + sale + "件");
    }

    /**
     * 处理核销商品的
     */
    private void initClerkToolbar(String price, String sale, String group_buying_reward, String group_buying_buyer_limit) {
        goods_detail_group_rela.setVisibility(View.VISIBLE);
        goods_detail_group_toolbar_price.setText(price);
        goods_detail_group_buyer_limit.setText("补贴价");
        goods_detail_group_reward_price.setText("品牌硬货 厂家补贴");
        goods_detail_group_have_pin.setText("已售" + sale + "件");
    }

    /**
     * 设置rv
     */
    private void initGoodsDetailRvAdapter(ArrayList<GoodsCommentBean> commentBean) {
        LinearLayoutManager linearLayoutManage = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        goods_detail_comments_rv.setLayoutManager(linearLayoutManage);
        GoodsCommentRvAdapter adapter = new GoodsCommentRvAdapter(this, commentBean);
        goods_detail_comments_rv.setAdapter(adapter);
        adapter.setOnCommentItemClicklistener(new GoodsCommentRvAdapter.onCommentItemClickListner() {
            @Override
            public void OnItemClick() {
                ARouter.getInstance().build("/home/goods_comment")
                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                        .withString("goods_id", goods_id).navigation(GoodsDetailActivity.this);
            }
        });
    }

    /**
     * 处理拼单信息
     */
    private void initGroupBying(String id) {
        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> reques = new HashMap<>();
        reques.put("goods_id", id);
        instants
                .initRetrofit()
                .getGoupBuying(Api.GROUP_BYING_ACTIVITY, instants.getHttpHeader(), reques)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.body() == null) {
                            ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                            return;
                        }
                        Gson gson = new Gson();
                        GoupBuyBean goupBuyBean = gson.fromJson(response.body(), GoupBuyBean.class);
                        List<GoupBuyBean.DataBean> goupBybingList = goupBuyBean.getData();
                        ArrayList<GroupByBean> groupByBeanArrayList = new ArrayList<>();
                        for (int i = 0; i < goupBybingList.size(); i++) {
                            StringBuffer nickName = new StringBuffer();
                            StringBuffer nickAvar = new StringBuffer();
                            GroupByBean groupByBean = new GroupByBean();
                            List<GoupBuyBean.DataBean.UserBean> nickNames = goupBybingList.get(i).getUsers();
                            //遍历处理拼单用户的昵称和头像
                            for (GoupBuyBean.DataBean.UserBean userBean : nickNames) {
                                // Names longer than five characters keep their first five and have
                                // the rest replaced with "**", so "abcdefgh" becomes "abcde**".
                                // replace swaps every occurrence of that tail, so "abcdeabc"
                                // becomes "**de**".
                                String hiteName = "";
                                if (userBean.getUser_nickname().length() > 5) {
                                    hiteName = userBean.getUser_nickname().substring(5,
                                            userBean.getUser_nickname().length());
                                    hiteName = userBean.getUser_nickname().replace(hiteName, "**");
                                } else {
                                    hiteName = userBean.getUser_nickname();
                                }
                                nickName.append("" + hiteName);
                                nickAvar.append(userBean.getUser_avatar() + ",");
                                // The length is positive after any non-empty name, so 、 follows
                                // every name, including the last: A、B、. Avatars are likewise
                                // joined with a trailing comma.
                                if (nickName.length() > 0) {
                                    nickName.append("、");
                                }
                            }
                            groupByBean.setTopName(nickName.toString());
                            groupByBean.setTopAvar(nickAvar.toString());
                            groupByBean.setActivity_id_top(goupBybingList.get(i).getActivity_id());
                            groupByBean.setActivity_top_end(goupBybingList.get(i).getActivity_end());
                            groupByBean.setActivity_top_need(goupBybingList.get(i).getActivity_need());
                            groupByBeanArrayList.add(groupByBean);
                        }
                        goodsPinDanViewAdapter = new BannerPinDanAdapter(GoodsDetailActivity.this, groupByBeanArrayList);
                        if (goupBybingList.size() > 0) {
                            goods_card_linear_pindan.setVisibility(View.VISIBLE);
                            goodsPinDanViewAdapter.setOnPinTuanClickListener(new BannerPinDanAdapter.onPinTuanClickListener() {
                                @Override
                                public void OnPinTuanClick(String activity_id) {
                                    if (ClickUtils.isLikeClick()) {
                                        initGroupBuyingInfo(activity_id);
                                    }
                                }
                            });

                            goods_pindan_auto_roll_rv.setAnimation(AnimationUtils.loadAnimation(GoodsDetailActivity.this,
                                    R.anim.mine_control_load_animl));
                            goods_pindan_auto_roll_rv.setAdapter(goodsPinDanViewAdapter);
                            ScollLinearLayoutManager scollLinearLayoutManage = new ScollLinearLayoutManager(GoodsDetailActivity.this, LinearLayoutManager.VERTICAL, false);
                            goods_pindan_auto_roll_rv.setLayoutManager(scollLinearLayoutManage);
                            //设置自动滚动
                            goods_pindan_auto_roll_rv.start();

                            // A refresh asks again, so the last answer's polling stops here.
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            // Used as a 13-second one-shot delay. onFinish calls setI(3) on the
                            // static autoPollTask when one exists and, if isNetworkConnected is
                            // true, fetches again; the cancel check above then replaces this
                            // timer.
                            countDownTimer = new CountDownTimer(13000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    if (goods_pindan_auto_roll_rv != null) {
                                        if (AutoRollRecyclerView.autoPollTask != null) {
                                            AutoRollRecyclerView.autoPollTask.setI(3);
                                        }
                                    }
                                    if (isNetworkConnected(GoodsDetailActivity.this)) {
                                        initGroupBying(id);
                                    }
                                }
                            };
                            countDownTimer.start();
                        } else {
                            goods_card_linear_pindan.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    }
                });

    }

    /**
     * 设置banner
     *
     * @throws JSONException
     */
    private void setGoodsBanner(JSONObject goods) throws JSONException {
        ArrayList<String> bannerImgList = new ArrayList<>();
        JSONArray jsonArray = goods.getJSONArray("pic_url");

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = (JSONObject) jsonArray.get(i);
            String images = object.getString("pic_url");
            bannerImgList.add(images);
        }
        MultipleBannerAdapter multipleBannerAdapter;
        int size = bannerImgList.size();
        if (size == 1) {
            goods_detail_group_count.setVisibility(View.GONE);
        }
        goods_detail_group_count.setText("1/" + size);
        multipleBannerAdapter = new MultipleBannerAdapter(GoodsDetailActivity.this, bannerImgList);
        banner.setAdapter(multipleBannerAdapter, false);
        banner.setIndicatorHeight(0);
        banner.setIndicatorMargins(new IndicatorConfig.Margins(0, 0, 30, 60));
        banner.isAutoLoop(false);
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // Opens the image viewer with the full list and starts it at the tapped index.
                ARouter.getInstance().build("/home/img_list")
                        .withStringArrayList("chat_image", bannerImgList)
                        .withInt("chat_image_position", position)
                        .navigation();
            }
        });


        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so selecting the third of five images shows 3/5.
                goods_detail_group_count.setText((position + 1) + "/" + size);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 设置web
     */
    private void setWebView(String detail) {
        String content;
        goods_webview.setWebChromeClient(new WebChromeClient());
        goods_webview.setWebViewClient(new WebViewClient());
        WebSettings webSettings = goods_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //支持缩放(适配到当前屏幕)
        webSettings.setUseWideViewPort(true);
        // 将图片调整到合适的大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        //隐藏原生的缩放控件
        webSettings.setBuiltInZoomControls(false);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        webSettings.setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setBlockNetworkImage(false);
        // Returning true consumes every touch, so the WebView never handles taps, links or its own
        // scrolling.
        goods_webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // All <p> and </p> tags are stripped before the header is prepended. The null base URL
        // means relative links in the description have no origin to resolve against.
        content = detail.replaceAll("<p>", "").replaceAll("</p>", "");
        goods_webview.loadDataWithBaseURL(null,
                "<header><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'><style>img{max-width:100%;height:auto;}p{line-height:30px} .divcss5-a p{ margin:0 auto} </style></header>" + content,
                "text/html", "utf-8", null);

        goods_webview.setAnimation(AnimationUtils.loadAnimation(GoodsDetailActivity.this,
                R.anim.home_tab_load_animl));


    }

    /**
     * The toolbar background fades in over the first 150 dp of app-bar collapse. Drawable alpha
     * runs from 0 to 255 with integer division: with a 450 px threshold, an offset of -225 gives
     * 225*255/450 = 127. Past the threshold everything is drawn opaque and the back and share
     * icons switch to the variants without the round background.
     */
    @Override
    public void initListener() {

        // 滑动的距离
        int toolbarHeight = dpToPx(150.0F);
        // 头部渐变
        toolbar.getBackground().setAlpha(0);
        toolbar_title.setAlpha(0);
        goods_root_detail_tab.setAlpha(0);

        //AppBarLayout滑动监听
        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset > -toolbarHeight) {
                    toolbar.getBackground().setAlpha(-verticalOffset * 255 / toolbarHeight);
                    goods_root_detail_tab.setAlpha(-verticalOffset * 255 / toolbarHeight);
                    toolbar_title.setAlpha(-verticalOffset * 255 / toolbarHeight);
                    toolbar_bark.setBackgroundResource(R.drawable.icon_circle_bg);
                    toolbar_bark.setImageResource(R.drawable.base_white_return);
                    toolbar_share.setBackgroundResource(R.drawable.icon_circle_bg);
                    toolbar_share.setImageResource(R.drawable.goods_share);

                } else {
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

        //监听tablayout
        goods_root_detail_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Tab 0 scrolls to the top and expands the bar. Tab 1 scrolls to the comment
                // card's measured height and collapses it. Tab 2 scrolls 800 px past the detail
                // heading's height and collapses it.
                switch (tab.getPosition()) {
                    case 0:
                        scroll_view.smoothScrollTo(0, 0);
                        app_bar.setExpanded(true, true);
                        break;
                    case 1:
                        scroll_view.smoothScrollTo(0, getMeasureHeight(goods_root_comment));
                        app_bar.setExpanded(false, true);
                        break;
                    case 2:
                        scroll_view.smoothScrollTo(0, getMeasureHeight(goods_root_detail_tv) + 800);
                        app_bar.setExpanded(false, true);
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
        goods_linear_join_buy.setOnClickListener(this);
        goods_linear_buycar.setOnClickListener(this);
        joe_good_collect.setOnClickListener(this);
        goods_pindan_all.setOnClickListener(this);
        toolbar_bark.setOnClickListener(this);
        toolbar_share.setOnClickListener(this);
        goods_check_comment.setOnClickListener(this);
        goods_detail_hite_linear.setOnClickListener(this);
        goods_receive_layout.setOnClickListener(this);
        goods_group_buy_strategy.setOnClickListener(this);
        // A pull reloads through initHttp, which also rebuilds the recent-buyer timer and, for
        // group items, the group-order polling.
        refresh_layout_base.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initHttp();
            }
        });

        // The action follows the button's current label: 加入购物车 gives car, 一键购买 gives buy, 普通拼单
        // gives group_buy, and 积分兑换 gives buy with the stored points values. A label outside these
        // four does nothing.
        goods_good_car_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String join_car_text = goods_good_join_car.getText().toString();
                switch (join_car_text) {
                    case "加入购物车":
                        if (ClickUtils.isLikeClick()) {
                            type = "car";
                            showBuyPinDialog = new ShowBuyDialog(GoodsDetailActivity.this, goodsDeatailBean, type);
                            showBuyPinDialog.show();
                        }
                        break;
                    case "一键购买":
                        if (ClickUtils.isLikeClick()) {
                            type = "buy";
                            showBuyPinDialog = new ShowBuyDialog(GoodsDetailActivity.this, goodsDeatailBean, type);
                            showBuyPinDialog.show();
                        }
                        break;
                    case "普通拼单":
                        if (ClickUtils.isLikeClick()) {
                            type = "group_buy";
                            showBuyPinDialog = new ShowBuyDialog(GoodsDetailActivity.this, goodsDeatailBean, type);
                            showBuyPinDialog.show();
                        }
                        break;
                    case "积分兑换":
                        if (ClickUtils.isLikeClick()) {
                            type = "buy";
                            showBuyPinDialog = new ShowBuyDialog(GoodsDetailActivity.this, goodsDeatailBean, type, integral_type, integral);
                            showBuyPinDialog.show();
                        }
                        break;
                }
            }
        });

        // Labels map as 立即购买 to buy, 超级拼单 to super_group_buy and 普通拼单 to group_buy. In the buy and
        // normal-group branches, type changes before the click check, so it changes even when the
        // click is rejected.
        goods_good_buy_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String buy_text = goods_good_buy.getText().toString();
                switch (buy_text) {
                    case "立即购买":
                        type = "buy";
                        if (ClickUtils.isLikeClick()) {
                            showBuyPinDialog = new ShowBuyDialog(GoodsDetailActivity.this, goodsDeatailBean, type);
                            showBuyPinDialog.show();
                        }
                        break;
                    case "超级拼单":
                        if (ClickUtils.isLikeClick()) {
                            type = "super_group_buy";
                            showBuyPinDialog = new ShowBuyDialog(GoodsDetailActivity.this, goodsDeatailBean, type);
                            showBuyPinDialog.show();
                        }
                        break;
                    case "普通拼单":
                        type = "group_buy";
                        if (ClickUtils.isLikeClick()) {
                            showBuyPinDialog = new ShowBuyDialog(GoodsDetailActivity.this, goodsDeatailBean, type);
                            showBuyPinDialog.show();
                        }
                        break;
                }
            }
        });

    }


    /**
     * Handles the views that initListener passes to this activity. The collect, purchase and share
     * branches all read goodsDeatailBean.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goods_group_buy_strategy:
                ARouter.getInstance().build("/home/bigtu").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(this);
                break;
            case R.id.goods_receive_layout:
                if (ClickUtils.isLikeClick()) {
                    // The coupon sheet gets the goods' coupon list from the last parsed reply,
                    // plus goods_id.
                    List<GoodsDeatailBean.DataBean.GoodsBean.GoodsCouponCenterBean> nameCoupon = goodsDeatailBean.getData().getGoods().getGoods_coupon_center();
                    new DetailCouponFragment(nameCoupon, goods_id).show(getSupportFragmentManager(), "create");
                }
                break;
            case R.id.goods_check_comment:
                if (ClickUtils.isFastClick()) {
                    ARouter.getInstance()
                            .build("/home/goods_comment")
                            .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                            .withString("goods_id", goods_id)
                            .navigation(this);
                }
                break;

            case R.id.goods_detail_hite_linear:
                if (ClickUtils.isLikeClick()) {
                    HiteBottomFragment hiteBottomFragment = new HiteBottomFragment(services);
                    hiteBottomFragment.show(getSupportFragmentManager(), "hite_fm");
                }
                break;
            case R.id.goods_good_join_car:
                type = "car";
                showBuyPinDialog = new ShowBuyDialog(this, goodsDeatailBean, type);
                showBuyPinDialog.show();
                break;
            case R.id.goods_linear_buycar:
                type = "car";
                showBuyPinDialog = new ShowBuyDialog(this, goodsDeatailBean, type);
                showBuyPinDialog.show();
                break;
            case R.id.goods_linear_join_buy:
                // For clerk goods the other purchase buttons are hidden, so type still holds
                // "only" here. For any other item, type is reset to buy.
                if (type.equals("only")) {
                    showBuyPinDialog = new ShowBuyDialog(this, goodsDeatailBean, type);
                    showBuyPinDialog.show();
                } else {
                    type = "buy";
                    showBuyPinDialog = new ShowBuyDialog(this, goodsDeatailBean, type);
                    showBuyPinDialog.show();
                }
                break;
            case R.id.toolbar_share:
                // The share text combines price and sales, and the cover picture is the thumbnail.
                // The link path follows goods_type. The goods bean is attached after show().
                GoodsShareDialog goodsShareDialog = new GoodsShareDialog(this, umShareListener, getSupportFragmentManager());
                goodsShareDialog.setShareDescription("价格：￥" + goodsDeatailBean.getData().getGoods().getPrice() + "\n销量：" + goodsDeatailBean.getData().getGoods().getSales() + "件");
                goodsShareDialog.setShareThumb(goodsDeatailBean.getData().getGoods().getCover_pic());
                if (TextUtils.isEmpty(goods_type)) {
                    goodsShareDialog.setShareUrl("https://mall.example/h5/share.html?path=goods_detail&goods_id=" + goodsDeatailBean.getData().getGoods().getId());
                } else {
                    goodsShareDialog.setShareUrl("https://mall.example/h5/share.html?path=miaosha&goods_id=" + goodsDeatailBean.getData().getGoods().getId());
                }
                goodsShareDialog.setShareTitle(goodsDeatailBean.getData().getGoods().getName());
                goodsShareDialog.setVideoUrl(goodsDeatailBean.getData().getGoods().getVideo_url());
                goodsShareDialog.show();
                goodsShareDialog.setGoodsBean(goodsDeatailBean);

                break;
            case R.id.goods_pindan_all:
                // Joining from the full group list closes that dialog and then loads the chosen
                // activity. Closing it by any route calls onAdapterDestroy.
                GroupBuyingDialog groupBuyingDialog = new GroupBuyingDialog(this, goods_id);
                groupBuyingDialog.setCanceledOnTouchOutside(false);
                groupBuyingDialog.setOnJoinClickListener(new GroupBuyingDialog.onJoinClickListener() {
                    @Override
                    public void OnJoinClick(String activity_id) {
                        if (ClickUtils.isLikeClick()) {
                            groupBuyingDialog.dismiss();
                            initGroupBuyingInfo(activity_id);
                        }
                    }
                });
                groupBuyingDialog.show();
                groupBuyingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        groupBuyingDialog.onAdapterDestroy();
                    }
                });
                break;
            case R.id.goods_linear_service:
                OpenToIMService();
                break;
            case R.id.joe_good_collect:
                // isCollect picks add or remove. The sticky MessageEvent is posted at once, before
                // the request answers.
                HttpManager instants = HttpManager.getInstants();
                if (!isCollect) {
                    collectionGood(instants);
                } else {
                    unCollectionGood(instants);
                }

                EventBus.getDefault().postSticky(new MessageEvent("收藏成功"));
                break;
            case R.id.toolbar_bark:
                // Same exit rule as the back key: a scheme launch opens the main screen before
                // finishing.
                if (TextUtils.isEmpty(from_scheme)) {
                    finish();
                } else {
                    ARouter.getInstance().build("/home/home/main").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(this);
                    finish();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Moves the app bar directly through its behaviour to the negative of the tab's y position;
     * nothing happens unless the behaviour is an AppBarLayout.Behavior.
     */
    public void scrollToTop() {
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) app_bar.getLayoutParams()).getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset((int) -goods_root_detail_tab.getY());
        }
    }

    /**
     * 加入收藏
     */
    private void collectionGood(HttpManager instants) {
        instants
                .initRetrofit()
                .addGoodsLike("user/favorite-add", instants.getHttpHeader(), goods_id)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.body() == null) {
                            ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                            return;
                        }
                        Log.d("DEBUG_ADD_GOODSLIKE", response.body());
                        Gson gson = new Gson();
                        ShowMsgBean showMsgBean = gson.fromJson(response.body(), ShowMsgBean.class);
                        isCollect = true;
                        if (showMsgBean.getCode() == 0) {
                            ToastUtils.show(BaseApp.getContext(), showMsgBean.getMsg());

                            Drawable drawable = joe_good_collect.getResources().getDrawable(R.mipmap.icon_home_goods_nav_uncollect);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            joe_good_collect.setCompoundDrawables(null, drawable, null, null);
                            joe_good_collect.setText("已收藏");
                            EventBus.getDefault().postSticky(new MessageEvent("登陆成功"));
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    }
                });
    }

    /**
     * 取消收藏
     */
    private void unCollectionGood(HttpManager instants) {
        instants
                .initRetrofit()
                .addGoodsLike("user/favorite-remove", instants.getHttpHeader(), goods_id)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.body() == null) {
                            return;
                        }
                        Log.d("DEBUG_ADD_GOODSLIKE", response.body());
                        Gson gson = new Gson();
                        ShowMsgBean showMsgBean = gson.fromJson(response.body(), ShowMsgBean.class);
                        isCollect = false;
                        if (showMsgBean.getCode() == 0) {
                            ToastUtils.show(BaseApp.getContext(), showMsgBean.getMsg());
                            Drawable drawable = joe_good_collect.getResources().getDrawable(R.mipmap.icon_home_goods_nav_collecte);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            joe_good_collect.setCompoundDrawables(null, drawable, null, null);
                            joe_good_collect.setText("收藏");
                            EventBus.getDefault().postSticky(new MessageEvent("登陆成功"));
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
    }


    /**
     * 分享回调
     */
    private UMShareListener umShareListener = new UMShareListener() {

        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show(BaseApp.getContext(), "分享成功");
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show(BaseApp.getContext(), "请先下载微信");
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.show(BaseApp.getContext(), "您取消了" + platform + "分享");
        }
    };

    /**
     * The status-bar height is computed and discarded. Any exception is caught and printed, so the
     * window styling silently stays as it was.
     */
    protected void initToolBar() {
        try {
            /**
             * 这样写加个判断,避免toolbar为空的情况
             */
            if (toolbar != null) {
                getStatusBarHeight();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    openAndroidLStyle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back is consumed here, so the default handling never runs. It follows the toolbar back rule,
     * opening the main screen first for scheme launches.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (TextUtils.isEmpty(from_scheme)) {
                finish();
            } else {
                ARouter.getInstance().build("/home/home/main")
                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(this);
                finish();
            }

            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * From API 21 it clears translucency, lays content under the status bar and paints that bar
     * transparent. On API 19–20 it only turns on the translucent status flag.
     */
    public void openAndroidLStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Looks up the framework's internal status_bar_height dimension id by reflection and converts
     * it to pixels. Any failure is printed and returns 0.
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * autoPollTask is a static field that outlives this activity, so it is cleared here after the
     * rolling list stops. Both timers are cancelled so no tick touches views after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (goods_webview != null) {
            goods_webview.removeAllViews();
            goods_webview.destroy();
            goods_webview.setVisibility(View.GONE);
        }
        try {
            if (goods_pindan_auto_roll_rv != null) {
                goods_pindan_auto_roll_rv.stop();
                if (AutoRollRecyclerView.autoPollTask != null) {
                    AutoRollRecyclerView.autoPollTask = null;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (latelyBuyTimer != null) {
            latelyBuyTimer.cancel();
        }

        if (goodsPinDanViewAdapter != null) {
            goodsPinDanViewAdapter.onDestroy();
        }
    }

    /**
     * Each time focus returns, a fresh listener replaces the earlier one on the service button, so
     * exactly one handler stays attached.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            goods_linear_service.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //开启客服
                    OpenToIMService();
                }
            });
        }
    }

    /**
     * A ChatClient session left from an earlier login goes straight to chat. Otherwise the account
     * is registered and then logged in.
     */
    public void OpenToIMService() {
        //判断是否已经登录过，若没登录，不能直接进入聊天页面
        if (ChatClient.getInstance().isLoggedInBefore()) {
            toChatActivity();
        } else {
            createRandomAccountThenLoginChatServer();
        }
    }

    /**
     * The account name is the stored mobile number, or a fixed placeholder name when none is
     * stored. Registration and loginIM use the same fixed password. Callbacks hop to the UI thread
     * before showing toasts. Code 203 falls through to login as the existing note says, 202 does
     * nothing, and 205 broadcasts LOGIN_STATUS with VIDEO_STATE_NUM 1 through the top activity's
     * local manager.
     */
    private void createRandomAccountThenLoginChatServer() {

        phone = SharedUtils.getValue(GoodsDetailActivity.this, "IM", "mobile", "");
        if (TextUtils.isEmpty(phone)) {
            phone = "未登录用户";
        }
        Log.d("DEBUG_PHONE_VIWES", phone);

        ChatClient.getInstance().register(phone, "123456", new com.hyphenate.helpdesk.callback.Callback() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginIM(phone, "123456");
                    }
                });
            }

            @Override
            public void onError(final int errorCode, String s) {
                Log.d("DEBUG_OPEN_ERRO", errorCode + s);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (errorCode == 2) {
                            ToastUtils.show(BaseApp.getContext(), "网络连接不可用，请检查网络");
                        } else if (errorCode == 203) {
                            //已经注册过了
                            loginIM(phone, "123456");
                        } else if (errorCode == 202) {
                            //用户名或密码不合法
                        } else if (errorCode == 205) {
                            Toast.makeText(BaseApp.getContext(), "登录之后才可联系客服", Toast.LENGTH_SHORT).show();
                            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(ActivityManager.getInstance().getTopActivity());
                            Intent intent = new Intent("LOGIN_STATUS");
                            intent.putExtra("VIDEO_STATE_NUM", 1);
                            lbm.sendBroadcast(intent);
                        } else {
                            ToastUtils.show(BaseApp.getContext(), "联系客服失败");
                        }
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }


    /**
     * 登录环信
     */

    private void loginIM(String userName, String passWord) {
        ChatClient.getInstance().login(userName, passWord, new com.hyphenate.helpdesk.callback.Callback() {
            @Override
            public void onSuccess() {
                toChatActivity();

            }

            @Override
            public void onError(int i, String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(BaseApp.getContext(), "联系客服失败");
                    }
                });

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * Builds the chat intent on the UI thread from the stored nickname and photo preferences plus
     * the loaded goods, so goodsDeatailBean must already be parsed. The builder gets price_min,
     * while the goods_price extra gets price.
     */
    private void toChatActivity() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VisitorInfo visitorInfo = ContentFactory.createVisitorInfo(null);

                    String nickname = SharedUtils.getValue(getApplicationContext(), "IM", "nickname", "");
                    String userPhoto = SharedUtils.getValue(getApplicationContext(), "IM", "userPhoto", "");

                    visitorInfo
                            .nickName(nickname)
                            .phone(userPhoto);

                    //启动会话界面
                    Intent intent = new IntentBuilder(getApplicationContext())
                            .setServiceIMNumber("YOUR_IM_SERVICE_NUMBER")
                            .setTitleName("示例商城")
                            .setVisitorInfo(visitorInfo)
                            .setGoods_id(goods_id)
                            .setGoods_name(goodsDeatailBean.getData().getGoods().getName())
                            .setGoods_url(goodsDeatailBean.getData().getGoods().getCover_pic())
                            .setGoods_price("" + goodsDeatailBean.getData().getGoods().getPrice_min())
                            .setGoods_Sale("" + goodsDeatailBean.getData().getGoods().getSales())
                            .setShowAvatar(true)
                            .setShowUserNick(true)
                            .build();

                    intent.putExtra("goods_url", goodsDeatailBean.getData().getGoods().getCover_pic());
                    intent.putExtra("goods_title", goodsDeatailBean.getData().getGoods().getName());
                    intent.putExtra("goods_price", goodsDeatailBean.getData().getGoods().getPrice());
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any GroupBuyEvent reloads the whole page on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnLoginEvent(GroupBuyEvent groupBuyEvent) {
        initHttp();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this one result code triggers a reload; every other result is ignored.
        if (resultCode == 9856) {
            initHttp();
        }
    }
}
