/*
 * Drives the account tab: it loads the signed-in user's profile and shows either the profile
 * header or the sign-in prompt, then chains more requests for order-status counts, a message
 * banner and a recommended-goods list. initData fetches the profile, and its response sets isLogin
 * and isClerk before initUserConfig fills configBean and builds the service grid and order tab
 * row; a code-0 response also starts initActiveOrder and initDIY. Pull-to-refresh and any sticky
 * MessageEvent rerun initData, and load-more appends pages to the goods adapter using the page
 * counter. Most click targets check isLogin and ClickUtils before routing with ARouter, and
 * playLoadAnimation limits the entrance animations to the first build.
 */
package com.dallario.www.mine.ui.fragment;

import android.content.ClipboardManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dallario.www.MainActivity;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.base.BaseFragment;
import com.dallario.www.constant.Api;
import com.dallario.www.enitry.ConfigBean;
import com.dallario.www.enitry.MessageTypeBean;
import com.dallario.www.enitry.MineUserInfoBean;
import com.dallario.www.event.MessageEvent;
import com.dallario.www.home.adapter.HomeTabRvAdapter;
import com.dallario.www.http.HttpManager;
import com.dallario.www.mine.ui.adapter.MineBannerInvateAdapter;
import com.dallario.www.mine.ui.adapter.MineServiceAdapter;
import com.dallario.www.mine.ui.adapter.MineUserOrderTabRvAdapter;
import com.dallario.www.net.NetworkUtil;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.LogUtil;
import com.dallario.www.util.SharedUtils;
import com.dallario.www.util.StatusBarUtil;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.view.LoadingDialog;
import com.youth.banner.Banner;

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
 * 用途：我的
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, MineUserOrderTabRvAdapter.onItemClicklistener,MineServiceAdapter.onItemServiceClickListener, HomeTabRvAdapter.onGoodsItemClickListner {

    /**
     * Row of order-status tabs; its adapter and grid manager are replaced each time initOrderTab
     * runs.
     */
    private RecyclerView mine_user_order_rv;
    /**
     * Service grid, laid out four columns wide by initData and filled by initServiceTab.
     */
    private RecyclerView mine_user_main_rv;
    private MineServiceAdapter mineServiceAdapter;
    private LinearLayout mine_user_service, mine_user_setting;
    private LinearLayout toolbar_user_service, toolbar_user_setting;
    /**
     * Created by initDIY once the recommended template parses and null until then; loadMore tests
     * it before requesting a page.
     */
    private HomeTabRvAdapter homeTabRvAdapter;
    //收藏, 积分, 优惠券
    private RelativeLayout mine_user_goodtabs_collect_rela, mine_user_goodtabs_integral_rela,
            mine_user_goodtabs_money_rela;
    private TextView mine_user_goodtabs_collect_num, mine_user_goodtabs_integral_num, mine_user_goodtabs_money_num;
    /**
     * Recommended goods list; made visible only by initDIY and hidden again whenever the profile
     * response reports a non-zero code.
     */
    private RecyclerView mine_user_goods_rv;
    private LinearLayout mine_user_control;
    /**
     * Starts true and is rewritten by every parsed user-info response: true for code 0, false for
     * any other code. Every login-gated click handler reads it.
     */
    private boolean isLogin = true;
    /**
     * Per-status order counts: initView creates an empty one, initUserConfig fills it from
     * order_bar, and initOrderTab hands it to each new order tab adapter.
     */
    private ConfigBean configBean;
    private RelativeLayout mine_user_no_login_rela, mine_user_userinfo_rela;
    private ImageView mine_user_heartImg;
    private MineUserOrderTabRvAdapter mineUserOrderTabRvAdapter;
    private TextView mine_user_type_lable;
    private TextView mine_user_nickname, mine_user_invate_code;
    private TextView mine_user_copy_invatecode;
    private ImageView mine_user_scan;
    private ImageView toolbar_icon;
    /**
     * Last parsed profile; it is null until a response body has parsed, which is why the toolbar
     * and scan handlers test it as well as isLogin.
     */
    private MineUserInfoBean mineUserInfoBean;
    private AppBarLayout app_bar;
    /**
     * Kept so the same instance can be removed before a new one is added on the next code-0 load,
     * and removed when the response reports no login.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener;
    private Banner ming_banner_show;
    private View view;//初始化view
    private RelativeLayout mine_user_wallet_rela;//普通钱包信息
    private TextView mine_user_wallet_price, mine_user_wallet_tv;
    private TextView toolbar_username;//账号
    /**
     * These public static fields are written from the profile response and outlive this fragment
     * instance; the name and avatar fields below change only when the matching flag equals 1,
     * otherwise they keep whatever was stored earlier.
     */
    public static int is_bind_alipay;
    public static int is_bind_wechat;
    public static int is_bind_qq;
    public static String wechat_name;
    public static String wechat_avatar;
    public static String alipay_name;
    public static String alipay_avatar;
    public static String qq_name;
    public static String qq_avatar;
    public static int is_bind_mobile;
    public static int is_pay_password;
    private ImageView mine_user_wallet_withdraw;
    private TextView mine_user_order_tv;
    private TextView mine_user_invate_friend;
    /**
     * Invite code from the profile options, passed as invate_code when the invite-friend link is
     * tapped; null until a code-0 response arrives.
     */
    private String code;
    /**
     * Set true only by a response with code -1; code 0 and every other code set it false.
     */
    private boolean isTokenTimeout = false;//token是否过期
    private LoadingDialog loadingDialog;
    /**
     * True when the profile identity reports is_clerk as 1; initServiceTab reads it to decide
     * whether the write-off entry and its icon are added.
     */
    private boolean isClerk = false;
    private SmartRefreshLayout refresh_layout_base;
    /**
     * Page number appended to load-more URLs; pull-to-refresh resets it to 1 and each load-more
     * increments it after issuing its request.
     */
    private int page = 1;//默认分页数
    /**
     * Pinned header that the app bar offset listener shows once the header has scrolled past the
     * threshold.
     */
    private RelativeLayout toolbar_relalayout_heart;//头部固定
    /**
     * Starts true and is cleared the first time initServiceTab runs; refreshes do not reset it, so
     * only a new fragment instance plays the entrance animations again.
     */
    private boolean playLoadAnimation=true;

    /**
     * Binds every view reference and turns on EventBus for this fragment without making any
     * request; initListener and all the response callbacks write into these fields, so they must
     * be bound first.
     */
    @Override
    public void initView(View view) {
        this.view = view;
        // The sticky subscription in OnLoginSuccssEvent depends on this being enabled.
        setEventBusEnable(true);
        refresh_layout_base = view.findViewById(R.id.refresh_layout_base);
        mine_user_control = view.findViewById(R.id.mine_user_control);
        mine_user_order_rv = view.findViewById(R.id.mine_user_order_rv);
        mine_user_main_rv = view.findViewById(R.id.mine_user_main_rv);
        mine_user_goods_rv = view.findViewById(R.id.mine_user_goods_rv);
        // The animations are attached rather than started here; when playLoadAnimation is already
        // false, a recreated view skips them.
        if(playLoadAnimation){
            mine_user_goods_rv.setAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.mine_control_load_animl));
            mine_user_control.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.mine_rv_load_animl));
        }
        mine_user_service = view.findViewById(R.id.mine_user_service);
        mine_user_setting = view.findViewById(R.id.mine_user_setting);

        // A fresh ConfigBean means the order counts start empty on each view creation until
        // initUserConfig fills them.
        configBean = new ConfigBean();

        // 用户设置数据
        mine_user_no_login_rela = view.findViewById(R.id.mine_user_no_login_rela);
        mine_user_userinfo_rela = view.findViewById(R.id.mine_user_userinfo_rela);
        mine_user_heartImg = view.findViewById(R.id.mine_user_heartImg);
        mine_user_type_lable = view.findViewById(R.id.mine_user_type_lable);
        mine_user_nickname = view.findViewById(R.id.mine_user_nickname);
        mine_user_invate_code = view.findViewById(R.id.mine_user_invate_code);
        mine_user_copy_invatecode = view.findViewById(R.id.mine_user_copy_invatecode);
        mine_user_scan = view.findViewById(R.id.mine_user_scan);
        ming_banner_show = view.findViewById(R.id.ming_banner_show);
        mine_user_goodtabs_collect_rela = view.findViewById(R.id.mine_user_goodtabs_collect_rela);
        mine_user_goodtabs_integral_rela = view.findViewById(R.id.mine_user_goodtabs_integral_rela);
        mine_user_goodtabs_money_rela = view.findViewById(R.id.mine_user_goodtabs_money_rela);
        mine_user_goodtabs_collect_num = view.findViewById(R.id.mine_user_goodtabs_collect_num);
        mine_user_goodtabs_integral_num = view.findViewById(R.id.mine_user_goodtabs_integral_num);
        mine_user_goodtabs_money_num = view.findViewById(R.id.mine_user_goodtabs_money_num);

        //TOOLBAR
        toolbar_relalayout_heart = view.findViewById(R.id.toolbar_relalayout_heart);
        toolbar_icon = view.findViewById(R.id.toolbar_icon);
        toolbar_username = view.findViewById(R.id.toolbar_username);
        toolbar_user_service = view.findViewById(R.id.toolbar_user_service);
        toolbar_user_setting = view.findViewById(R.id.toolbar_user_setting);
        app_bar = view.findViewById(R.id.app_bar);
        //我的钱包
        mine_user_wallet_rela = view.findViewById(R.id.mine_user_wallet_rela);
        mine_user_wallet_price = view.findViewById(R.id.mine_user_wallet_price);
        mine_user_wallet_tv = view.findViewById(R.id.mine_user_wallet_tv);
        mine_user_wallet_withdraw = view.findViewById(R.id.mine_user_wallet_withdraw);
        mine_user_order_tv = view.findViewById(R.id.mine_user_order_tv);
        mine_user_invate_friend = view.findViewById(R.id.mine_user_invate_friend);
    }

    /**
     * Loads the user profile and branches on its code; refresh and the login event also call it,
     * so each call repeats every dependent request. Retrofit on Android delivers these callbacks
     * on the main thread, which the view updates below rely on.
     */
    @Override
    public void initData() {

        // Four columns for the service entries; horizontal scrolling is switched off so the grid
        // only lays its items out in place.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

        };
        mine_user_main_rv.setLayoutManager(gridLayoutManager);
        // A new LoadingDialog is created and shown on every call, including pull-to-refresh, and
        // both callbacks dismiss it first.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
        HttpManager instants = HttpManager.getInstants();
        instants.initRetrofit().getUserInfo(Api.USER_USER_INFO, instants.getHttpHeader()).enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Dismissed before parsing so the dialog closes whatever the response contains.
                loadingDialog.dismiss();
                Gson gson = new Gson();
                try {
                    // Gson returns null for a null body, such as on an HTTP error status; the
                    // throw below sends that case down the same catch path as malformed JSON.
                    mineUserInfoBean = gson.fromJson(response.body(), MineUserInfoBean.class);
                    if (mineUserInfoBean == null) {
                        throw new JsonSyntaxException("empty response body");
                    }
                    // Code 0 means the token was accepted: fill the profile header, store the
                    // binding flags, and start the message-banner and goods requests.
                    if (mineUserInfoBean.getCode() == 0) {
                        //登录ui更改
                        mine_user_no_login_rela.setVisibility(View.GONE);
                        mine_user_userinfo_rela.setVisibility(View.VISIBLE);
                        toolbar_username.setText(mineUserInfoBean.getData().getNickname());
                        mine_user_nickname.setText(mineUserInfoBean.getData().getNickname());
                        mine_user_type_lable.setText(mineUserInfoBean.getData().getIdentity().getLevel_name());
                        // Kept in a field so the invite-friend click can pass it on.
                        code = mineUserInfoBean.getData().getOptions().getCode();
                        mine_user_invate_code.setText(code);
                        // One RequestOptions, resized to 260 by 260 pixels and cropped to a
                        // circle, serves both avatar loads.
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.override(260, 260).circleCrop();
                        Glide.with(getActivity()).load(mineUserInfoBean.getData().getAvatar()).apply(requestOptions).into(toolbar_icon);
                        Glide.with(getActivity()).load(mineUserInfoBean.getData().getAvatar()).apply(requestOptions).into(mine_user_heartImg);
                        // Each count is passed with its unit appended and the unit on its own; a
                        // favorite count of 3 gives the text 3件 with 件 as the third argument.
                        changTVsize(mineUserInfoBean.getData().getFavorite() + "件", mine_user_goodtabs_collect_num, "件");
                        changTVsize(mineUserInfoBean.getData().getOptions().getIntegral() + "个", mine_user_goodtabs_integral_num, "个");
                        changTVsize(mineUserInfoBean.getData().getCoupon() + "张", mine_user_goodtabs_money_num, "张");
                        mine_user_wallet_price.setText(mineUserInfoBean.getData().getOptions().getBalance());
                        // These go to the public static fields, not to instance state, so they
                        // stay readable after this fragment is gone.
                        is_bind_alipay = mineUserInfoBean.getData().getIs_bind_alipay();
                        is_bind_wechat = mineUserInfoBean.getData().getIs_bind_wechat();
                        is_bind_qq = mineUserInfoBean.getData().getIs_bind_qq();
                        is_bind_mobile = mineUserInfoBean.getData().getIs_bind_mobile();
                        is_pay_password = mineUserInfoBean.getData().getIs_pay_password();
                        // The nested info objects are read only when the matching flag is 1.
                        if (is_bind_wechat == 1) {
                            wechat_name = mineUserInfoBean.getData().getWechat_info().getNickname();
                            wechat_avatar = mineUserInfoBean.getData().getWechat_info().getAvatar();
                        }

                        if (is_bind_alipay == 1) {
                            alipay_name = mineUserInfoBean.getData().getAlipay_info().getNickname();
                            alipay_avatar = mineUserInfoBean.getData().getAlipay_info().getAvatar();
                        }
                        if (is_bind_qq == 1) {
                            qq_name = mineUserInfoBean.getData().getQq_info().getNickname();
                            qq_avatar = mineUserInfoBean.getData().getQq_info().getAvatar();
                        }
                        String mobile = mineUserInfoBean.getData().getMobile();
                        // Stored through SharedUtils under the "IM" group, with the keys "mobile",
                        // "heart_url", and "nickname"/"userPhoto" that the chat screens read.
                        SharedUtils.putValue(getActivity(),"IM","mobile" ,mobile);
                        SharedUtils.putValue(getActivity(),"IM","heart_url" ,mineUserInfoBean.getData().getAvatar());
                        SharedUtils.putValue(getActivity(),"IM","nickname" ,mineUserInfoBean.getData().getNickname());
                        SharedUtils.putValue(getActivity(),"IM","userPhoto" ,mobile);
                        // Both flags are set before initActiveOrder and the tab builders run, so
                        // everything they construct sees the logged-in state.
                        isLogin = true;
                        isTokenTimeout = false;
                        // A clerk sees a fixed label instead of the level name, and isClerk has to
                        // be set before initUserConfig reaches initServiceTab so the write-off
                        // entry is added.
                        if(mineUserInfoBean.getData().getIdentity().getIs_clerk() == 1) {
                            isClerk = true;
                            mine_user_type_lable.setText("核销员");
                        }else{
                            isClerk = false;
                        }
                        //执行动画
                        if(playLoadAnimation){
                            // On a first load this runs only if initServiceTab has not yet cleared
                            // playLoadAnimation in this instance.
                            mine_user_type_lable.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.mine_lable_scale_animl));
                        }
                        // Starts the message-banner request; its callback changes the banner only
                        // for a non-empty code-0 list.
                        initActiveOrder();
                        if (isLogin) {
                            // Load-more is enabled only in this path, because loadMore pages
                            // through the goods list that initDIY builds.
                            refresh_layout_base.setEnableLoadMore(true);
                            initDIY();
                            int alphaMaxOffset = dpToPx(240);
                            // Removing the previous listener first keeps a single listener
                            // attached however many times initData reloads.
                            app_bar.removeOnOffsetChangedListener(offsetChangedListener);
                            offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
                                @Override
                                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                                    // Offset changes are ignored unless this fragment is resumed,
                                    // so the shared MainActivity.viewpager background and the
                                    // status bar are not restyled while another tab is in front.
                                    if(isResumed()){
                                        // verticalOffset is 0 when the AppBarLayout is fully
                                        // expanded and grows more negative as it collapses; with a
                                        // threshold of 720, an offset of -500 keeps the pinned
                                        // header hidden over the rounded background, while -800
                                        // shows it over white.
                                        if (verticalOffset > -alphaMaxOffset) {
                                            toolbar_relalayout_heart.setVisibility(View.GONE);
                                            //黑色
                                            StatusBarUtil.setStatusBarDarkTheme(getActivity(), false);
                                            MainActivity.viewpager.setBackground(getResources().getDrawable(R.drawable.bg_mine_round));
                                        } else {
                                            //白色透明
                                            MainActivity.viewpager.setBackground(getResources().getDrawable(R.color.white));
                                            StatusBarUtil.setStatusBarDarkTheme(getActivity(), true);
                                            toolbar_relalayout_heart.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            };
                            app_bar.addOnOffsetChangedListener(offsetChangedListener);
                        }else{
                            refresh_layout_base.setEnableLoadMore(false);
                        }
                    } else if (mineUserInfoBean.getCode() == -1) {
                        //数据置空
                        mine_user_goodtabs_collect_num.setText("0");
                        // Code -1 sets isTokenTimeout; besides zeroing the counters, this branch
                        // detaches the offset listener, swaps in the sign-in prompt, and hides
                        // both the goods list and the message banner.
                        mine_user_goodtabs_integral_num.setText("0");
                        mine_user_goodtabs_money_num.setText("0");
                        mine_user_wallet_price.setText("0.00");
                        app_bar.removeOnOffsetChangedListener(offsetChangedListener);
                        mine_user_no_login_rela.setVisibility(View.VISIBLE);
                        // INVISIBLE rather than GONE keeps the profile block's space in the layout
                        // while the sign-in prompt shows.
                        mine_user_userinfo_rela.setVisibility(View.INVISIBLE);
                        mine_user_goods_rv.setVisibility(View.GONE);
                        ming_banner_show.setVisibility(View.GONE);
                        isLogin = false;
                        isTokenTimeout = true;
                    } else {
                        //数据置空
                        mine_user_goodtabs_collect_num.setText("0");
                        // Any other code gets the same reset as -1, except that the message banner
                        // keeps its current visibility and isTokenTimeout is cleared.
                        mine_user_goodtabs_integral_num.setText("0");
                        mine_user_goodtabs_money_num.setText("0");
                        mine_user_wallet_price.setText("0.00");
                        app_bar.removeOnOffsetChangedListener(offsetChangedListener);
                        mine_user_no_login_rela.setVisibility(View.VISIBLE);
                        mine_user_userinfo_rela.setVisibility(View.INVISIBLE);
                        mine_user_goods_rv.setVisibility(View.GONE);
                        isLogin = false;
                        isTokenTimeout = false;
                    }
                    // All three code branches finish the refresh and then request the order
                    // counts; initUserConfig(1) rebuilds both the service grid and the order tabs,
                    // so a logged-out user still gets them.
                    refresh_layout_base.finishRefresh();
                    //配置数据
                    initUserConfig(1);
                } catch (JsonSyntaxException e) {
                    // Parse failures, including the null-body case thrown above, build the grids
                    // directly with whatever configBean holds; here initOrderTab runs before
                    // initServiceTab, so on a first load the order tab adapter still receives
                    // playLoadAnimation as true.
                    e.printStackTrace();
                    initOrderTab();
                    initServiceTab();
                    refresh_layout_base.finishRefresh();
                    ToastUtils.show(BaseApp.getContext(),"用户信息获取异常");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a network failure the dialog and refresh spinner close and both tab sets are
                // still built, so the screen stays usable; the order tab adapter learns the
                // connection state when it is created.
                loadingDialog.dismiss();
                refresh_layout_base.finishRefresh();
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                initServiceTab();
                initOrderTab();
            }
        });
    }

    /**
     * 接收消息活动
     */
    private void initActiveOrder() {
        // Requests the order-type message list from user/msg-list with an empty status filter;
        // only a code-0 response with at least one entry changes the screen.
        HttpManager instance = HttpManager.getInstants();
        HashMap<String, String> activeOrderMap = new HashMap<>();
        activeOrderMap.put("type", "order");
        activeOrderMap.put("status", "");
        Call<String> activeOrderCall = instance.initRetrofit().getOrderList("user/msg-list",instance.getHttpHeader(), activeOrderMap);
        activeOrderCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Gson gson = new Gson();
                // A null body makes fromJson return null and a non-zero code is dropped without a
                // message; neither case touches the banner, which keeps its previous visibility.
                MessageTypeBean messageTypeBean = gson.fromJson(response.body(), MessageTypeBean.class);
                if (messageTypeBean == null) {
                    return;
                }
                int code = messageTypeBean.getCode();
                if (code != 0) {
                    return;
                }
                List<MessageTypeBean.DataBean.ListBean> messageList = messageTypeBean.getData().getList();
                // A non-empty list turns the banner on and sets up a vertical carousel: 1500 ms
                // per scroll and 5000 ms between slides.
                if (messageList.size() > 0) {
                    ming_banner_show.setVisibility(View.VISIBLE);
                    if(playLoadAnimation){
                        ming_banner_show.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.mine_control_load_animl));
                    }
                    ming_banner_show.setScrollTime(1500);
                    ming_banner_show.setLoopTime(5000);
                    ming_banner_show.setVerticalScrollBarEnabled(false);
                    //竖向轮播
                    MineBannerInvateAdapter mineRvbannerAdapter = new MineBannerInvateAdapter(getActivity(), messageList, 3);
                    ming_banner_show.setAdapter(mineRvbannerAdapter).setOrientation(Banner.VERTICAL);
                    ming_banner_show.start();
                    mineRvbannerAdapter.setOnInvateFriendClickListener(new MineBannerInvateAdapter.onInvateFriendClickListener() {
                        @Override
                        public void OnInvateFriendClick(String id) {
                            // The fast-click guard covers only the navigation; each message opens
                            // the notice detail screen with its id as message_id.
                            if(ClickUtils.isFastClick())
                            ARouter.getInstance().build("/message/notice_detail").withString("message_id", id).withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(),"网络异常，请检查网络连接");
            }
        });

    }

    /**
     * 初始化
     */
    private void initUserConfig(int type) {
        // Fetches Api.USER_CONFIG and copies each order_bar entry's num into configBean by
        // matching its name, then builds the tab rows. The type argument selects the rebuild: 1
        // rebuilds the service grid and the order tabs, any other value only the order tabs.
        HttpManager instance = HttpManager.getInstants();
        Call<String> userConfig = instance.initRetrofit().getMainData(Api.USER_CONFIG, instance.getHttpHeader());
        userConfig.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A null body returns before any tab is built, so both rows stay as they were.
                if (response.body() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    // A missing key anywhere on the path data.config.user_center.order_bar throws
                    // JSONException, which skips the tab building below.
                    JSONObject userCenterObject = dataObject.getJSONObject("config").getJSONObject("user_center");
                    JSONArray order_bar = userCenterObject.getJSONArray("order_bar");
                    for (int i = 0; i < order_bar.length(); i++) {
                        JSONObject itemObject = (JSONObject) order_bar.get(i);
                        String name = itemObject.getString("name");
                        // Names must equal one of the six status labels exactly; other names are
                        // skipped, num is stored as a string, and if a name repeats the later
                        // entry wins.
                        switch (name) {
                            case "待付款":
                                configBean.setNoPay_order_num(itemObject.getString("num"));
                                break;
                            case "待发货":
                                configBean.setShipments_num(itemObject.getString("num"));
                                break;
                            case "待收货":
                                configBean.setReceiving_num(itemObject.getString("num"));
                                break;
                            case "已完成":
                                configBean.setFinish_num(itemObject.getString("num"));
                                break;
                            case "售后":
                                configBean.setAfter_sale_num(itemObject.getString("num"));
                                break;
                            case "待分享":
                                configBean.setNo_share_num(itemObject.getString("num"));
                                break;
                        }
                    }
                    // Only type 1 is passed in this class, from initData.
                    if (type == 1) {
                        initServiceTab();
                        initOrderTab();
                    }else{
                        initOrderTab();
                    }
                } catch (JSONException e) {
                    // An error partway through the array keeps the counts already set and builds
                    // no tabs.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Unlike initData's failure path, this one leaves both tab rows as they were.
                ToastUtils.show(BaseApp.getContext(),"网络异常，请检查网络连接");
            }
        });
    }


    /**
     * 初始化配置栏服务
     */
    private void initServiceTab() {
        /**
         * 图标和名称设置
         */
        ArrayList<String> mineServiceList = new ArrayList<>();
        // Names and icons are two parallel lists matched by index, so each name added here needs
        // its icon at the same position below; a clerk gets eight entries with the write-off entry
        // first, anyone else seven.
        if(isClerk == true)
            mineServiceList.add("核销管理");
        mineServiceList.add("退款/售后");
        mineServiceList.add("邀请好友");
        mineServiceList.add("我的客服");
        mineServiceList.add("收货地址");
        mineServiceList.add("分销管理");
        mineServiceList.add("优惠券中心");
        mineServiceList.add("我的拼单");


        ArrayList<Integer> mineServiceListIcon = new ArrayList<>();
        //核销管理
        if(isClerk == true)
            mineServiceListIcon.add(R.mipmap.icon_mine_tab_hexiao);
        mineServiceListIcon.add(R.mipmap.icon_mine_tab_after_sale);
        mineServiceListIcon.add(R.mipmap.icon_mine_tab_friend);
        mineServiceListIcon.add(R.mipmap.icon_mine_tab_customer);
        mineServiceListIcon.add(R.mipmap.icon_mine_tab_address);
        mineServiceListIcon.add(R.mipmap.icon_mine_tab_collect);
        mineServiceListIcon.add(R.mipmap.icon_mine_tab_edit);
        mineServiceListIcon.add(R.mipmap.icon_mine_tab_groupbuy);




        // The adapter is replaced on each call, and the click listener is attached to the new
        // instance below.
        mineServiceAdapter = new MineServiceAdapter(getActivity(), mineServiceList, mineServiceListIcon);
        mine_user_main_rv.setAdapter(mineServiceAdapter);
        // Clearing the flag here is what ends the entrance animations. initView, the level label,
        // the message banner and the order tab adapter all check playLoadAnimation, so they
        // animate only until the service grid has been built once in this fragment instance.
        if(playLoadAnimation){
            playLoadAnimation = false;
            mine_user_main_rv.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.mine_control_load_animl));
        }
        // Dispatch goes by the displayed name, so a label changed above must also change in its
        // case here.
        mineServiceAdapter.setOnSeviceItemClickListener(new MineServiceAdapter.onItemServiceClickListener() {
            @Override
            public void OnServiceItemClick(String serviceName) {
                switch (serviceName) {
                    case "退款/售后":
                        //售后
                        if (isLogin) {
                            if(ClickUtils.isFastClick()){
                                ARouter.getInstance().build("/mine/service_after_sale").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(getActivity());
                            }
                        } else {
                            ToastUtils.show(BaseApp.getContext(),"请先登录");
                        }
                        break;
                    case "邀请好友":
                        if (isLogin) {
                            if(ClickUtils.isFastClick()){
                                ARouter.getInstance().build("/mine/show_invate_friend").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(getActivity());
                            }
                        } else {
                            ToastUtils.show(BaseApp.getContext(),"请先登录");
                        }
                        break;
                    // Customer service has no fast-click guard, unlike the other entries in this
                    // switch.
                    case "我的客服":
                        if (isLogin) {
                            //客服
                            OpenToIMService();
                        } else {
                            ToastUtils.show(BaseApp.getContext(),"请先登录");
                        }
                        break;
                    case "收货地址":
                        //收货地址
                        if (isLogin) {
                            if(ClickUtils.isFastClick()){
                                ARouter.getInstance().build("/mine/address").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).withString("type", "from").navigation(getActivity());
                            }
                        } else {
                            ToastUtils.show(BaseApp.getContext(),"请先登录");
                        }
                        break;
                    case "分销管理":
                        if (isLogin) {
                            if(ClickUtils.isFastClick()){
                                ARouter.getInstance().build("/mine/service_share").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(getActivity());
                            }
                        } else {
                            ToastUtils.show(BaseApp.getContext(),"请先登录");
                        }
                        break;
                    // The coupon centre is the only service entry that opens without a login
                    // check.
                    case "优惠券中心":
                        if(ClickUtils.isFastClick()){
                            ARouter.getInstance().build("/mine/coupons_center").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(getActivity());
                        }
                        break;
                    case "我的拼单":
                        if (isLogin) {
                            if(ClickUtils.isFastClick()){
                                ARouter.getInstance().build("/mine/order_group_buying").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(getActivity());
                            }
                        } else {
                            ToastUtils.show(BaseApp.getContext(),"请先登录");
                        }
                        break;
                    // Reachable only for clerks, since this label is added only when isClerk is
                    // true; the login check still applies.
                    case "核销管理":
                        if(isLogin){
                            if(ClickUtils.isFastClick()){
                                ARouter.getInstance().build("/mine/service_clerk").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(getActivity());
                            }
                        }else{
                             ToastUtils.show(BaseApp.getContext(),"请先登录");
                        }
                        break;
                }
            }
        });
    }

    /**
     * 加载底部分类
     */
    private void initDIY() {
        // Shows the goods list before the request, then loads the recommended_mine template and
        // binds the first nav entry's template data to a HomeTabRvAdapter.
        mine_user_goods_rv.setVisibility(View.VISIBLE);
        HttpManager instance = HttpManager.getInstants();
        HashMap<String, String> diyMap = new HashMap<>();
        diyMap.put("code", "recommended_mine");
        Call<String> diy = instance.initRetrofit().getNavsGoodsDetail(Api.INDEX_TPL_INDEX, instance.getHttpHeader(), diyMap);
        diy.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {


                try {
                    // A null body or any missing key throws inside this try; the broad catch
                    // covers both, and the finally still ends the refresh.
                    JSONObject jsonObject = new JSONObject(response.body());
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    JSONObject home_pagesObject = dataObject.getJSONObject("home_pages");
                    JSONArray navsArray = home_pagesObject.getJSONArray("navs");
                    // Only the first nav is used; an empty navs array throws and leaves the list
                    // without a new adapter.
                    JSONObject navItem = (JSONObject) navsArray.get(0);
                    // Both scroll directions are off, so the list does not scroll on its own and
                    // lays out inside the enclosing refresh layout.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }

                        @Override
                        public boolean canScrollHorizontally() {
                            return false;
                        }
                    };
                    mine_user_goods_rv.setLayoutManager(linearLayoutManager);
                    //模板内容
                    JSONObject templateObject = navItem.getJSONObject("template");
                    //模板数据
                    JSONArray dataArray = templateObject.getJSONArray("data");
                    // The new adapter replaces the old one and drops any pages load-more had
                    // appended; on a refresh, the listener has already set page back to 1.
                    homeTabRvAdapter = new HomeTabRvAdapter(getActivity(), dataArray);
                    homeTabRvAdapter.setFragmentManager(getChildFragmentManager());
                    mine_user_goods_rv.setAdapter(homeTabRvAdapter);
                    //点击rv内容
                    homeTabRvAdapter.setOnGoodsItemClickListener(MineFragment.this);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    refresh_layout_base.finishRefresh();
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failed request only shows a toast; the refresh spinner was already ended by
                // initData's response handling.
                ToastUtils.show(BaseApp.getContext(),"网络异常，请检查网络连接");
            }
        });
    }


    /**
     * 初始化顶部tab
     */
    private void initOrderTab() {
        // Five fixed status labels; the grid's span count equals the list size, so all five sit in
        // one row.
        ArrayList<String> tabDataList = new ArrayList<>();
        tabDataList.add("待付款");
        tabDataList.add("待分享");
        tabDataList.add("待发货");
        tabDataList.add("待收货");
        tabDataList.add("待评价");

        // Connectivity and the current playLoadAnimation are read once and passed into the new
        // adapter; a later change reaches the row only through another call to this method.
        boolean networkConnected = NetworkUtil.isNetworkConnected(getActivity());
        mineUserOrderTabRvAdapter = new MineUserOrderTabRvAdapter(tabDataList, getActivity(), networkConnected,
                configBean,playLoadAnimation);
        mine_user_order_rv.setAdapter(mineUserOrderTabRvAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), tabDataList.size()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        mine_user_order_rv.setLayoutManager(gridLayoutManager);
        // Tab taps come back to OnItemClick with the tab label.
        mineUserOrderTabRvAdapter.setOnItemClickListner(this);
    }

    /**
     * Wires every click and the refresh and load-more gestures against the views bound in
     * initView, so it must run after initView.
     */
    @Override
    public void initListener() {
        mine_user_no_login_rela.setOnClickListener(this);//未登录
        mine_user_goodtabs_collect_rela.setOnClickListener(this);  //收藏
        mine_user_goodtabs_integral_rela.setOnClickListener(this);  //积分
        mine_user_goodtabs_money_rela.setOnClickListener(this);     //优惠券
        mine_user_userinfo_rela.setOnClickListener(this);//用户数据
        mine_user_order_tv.setOnClickListener(this);//全部订单
        mine_user_setting.setOnClickListener(this);//设置
        mine_user_service.setOnClickListener(this);//服务
        mine_user_wallet_rela.setOnClickListener(this);//钱包
        mine_user_wallet_withdraw.setOnClickListener(this);
        mine_user_scan.setOnClickListener(this);
        mine_user_copy_invatecode.setOnClickListener(this);
        mine_user_invate_friend.setOnClickListener(this);
        refresh_layout_base.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Because page is reset before initData, the next load-more after a refresh asks
                // for page 1.
                page = 1;
                initData();
            }
        });
        refresh_layout_base.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // loadMore builds its URL before the increment: after a refresh the first
                // load-more requests page=1 and leaves page at 2.
                loadMore();
                page++;
            }
        });

        // An empty listener still makes the pinned header clickable, so taps on it are consumed
        // instead of reaching the views underneath.
        toolbar_relalayout_heart.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            }
        });

        // TOOLBAR
        toolbar_user_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar service button opens customer service without the login check that
                // the header's service entry makes.
                OpenToIMService();
            }
        });
        toolbar_user_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings from the toolbar is not login-gated, unlike the mine_user_setting
                // entry.
                ARouter.getInstance().build("/mine/setting_config").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(getContext());

            }
        });
        toolbar_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks are needed: isLogin starts true before any response, so a null
                // profile must also be ruled out before reading it.
                if (!isLogin || mineUserInfoBean == null) {
                    ToastUtils.show(BaseApp.getContext(),"请先登录");
                    return;
                }
                ARouter.getInstance().build("/mine/userinfo_rela").withString("avatar", mineUserInfoBean.getData().getAvatar()).withString("nickname", mineUserInfoBean.getData().getNickname()).withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(getActivity());

            }
        });

        toolbar_username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin || mineUserInfoBean == null) {
                    ToastUtils.show(BaseApp.getContext(),"请先登录");
                    return;
                }
                ARouter.getInstance().build("/mine/userinfo_rela").withString("avatar", mineUserInfoBean.getData().getAvatar()).withString("nickname", mineUserInfoBean.getData().getNickname()).withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(getActivity());

            }
        });
    }

    /**
     * Appends the next page of goods to the DIY list. The URL is the outer adapter's parm_url,
     * replaced by the nested category adapter's when one exists, with &page= and the current page
     * added; a parm_url of goods?cat=5 with page 2 requests goods?cat=5&page=2.
     */
    private void loadMore() {
        if (homeTabRvAdapter != null) {
            String parm_url = homeTabRvAdapter.getParm_url();
            if (homeTabRvAdapter.getHomeTabCatGoodsAdapter() != null) {
                parm_url = homeTabRvAdapter.getHomeTabCatGoodsAdapter().getParm_url();
            }
            String REAL_LOAD_MORE_URL = parm_url + "&page=" + page;
            HttpManager instants = HttpManager.getInstants();
            Call<String> call = instants.initRetrofit().LoadMoreGoods(REAL_LOAD_MORE_URL, instants.getHttpHeader());
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // finishLoadMore runs before the null check so the footer stops on every
                    // response.
                    LogUtil.loge("DEBUG_ADD_LOAD_MORE", response.body());
                    refresh_layout_base.finishLoadMore();
                    if (response.body() == null) {
                        return;
                    }
                    try {
                        JSONObject jsonObjectLoadMore = new JSONObject(response.body());
                        JSONObject dataObject = jsonObjectLoadMore.getJSONObject("data");
                        JSONArray listArray = dataObject.getJSONArray("list");
                        // An empty list only shows a toast; page has already moved on, so the next
                        // attempt asks for the following page.
                        if (listArray.length() == 0) {
                            ToastUtils.show(BaseApp.getContext(),"没有更多了");
                        } else {
                            homeTabRvAdapter.loadMoreData(listArray);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    refresh_layout_base.finishLoadMore();
                    ToastUtils.show(BaseApp.getContext(),"网络异常");
                }
            });
        } else {
            // Before initDIY has built its adapter there is nothing to page, so the footer is
            // closed straight away.
            refresh_layout_base.finishLoadMore();
        }

    }

    /**
     * Layout inflated for this fragment; every id looked up in initView must exist in it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * Handles each view registered with this in initListener. Apart from copying the invite code
     * and the sign-in prompt, each branch checks isLogin; most then pass ClickUtils.isFastClick
     * before routing through ARouter, while the scan branch routes without it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_user_copy_invatecode://复制邀请码
                // Copies whatever text the invite code view currently shows, so it works without a
                // login check.
                ClipboardManager clipboardManager = (ClipboardManager)getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                clipboardManager.setText(mine_user_invate_code.getText().toString());
                ToastUtils.show(BaseApp.getContext(),"内容已复制");
                break;
            case R.id.mine_user_goodtabs_collect_rela: // 我的收藏
                if (isLogin) {
                    if(ClickUtils.isFastClick()){
                        ARouter.getInstance().build("/mine/collect").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(getActivity());
                    }
                } else {
                    ToastUtils.show(BaseApp.getContext(),"请先登录");
                }
                break;
            case R.id.mine_user_goodtabs_integral_rela: // 我的积分
                if (isLogin) {
                    if(ClickUtils.isFastClick()){
                        ARouter.getInstance().build("/mine/integral").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(getActivity());
                    }
                } else {
                    ToastUtils.show(BaseApp.getContext(),"请先登录");
                }
                break;
            case R.id.mine_user_goodtabs_money_rela: // 我的优惠券
                if (isLogin) {
                    if(ClickUtils.isFastClick()){
                        ARouter.getInstance().build("/mine/my_coupons").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(getActivity());
                    }
                } else {
                    ToastUtils.show(BaseApp.getContext(),"请先登录");
                }
                break;
            case R.id.mine_user_invate_friend: //邀请好友
                if (isLogin) {
                    if(ClickUtils.isFastClick()){
                        // Passes the stored invite code; the service-grid entry for the same route
                        // passes none.
                        ARouter.getInstance().build("/mine/show_invate_friend").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).withString("invate_code",code).navigation(getActivity());
                    }
                } else {
                    ToastUtils.show(BaseApp.getContext(),"请先登录");
                }
                break;
            case R.id.mine_user_no_login_rela: // 未登录
                if (ClickUtils.isFastClick()){
                    // The sign-in route passes from=user and is the only navigating branch here
                    // without a login check.
                    ARouter.getInstance().build("/login/aKeyLogin").withString("from","user").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(getActivity());
                }

                break;
            case R.id.mine_user_order_tv: //全部订单
                if (isLogin) {
                    if(ClickUtils.isFastClick()){
                        ARouter.getInstance().build("/mine/goods_orders").withString("mode", "全部").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(getActivity());
                    }
                } else {
                    ToastUtils.show(BaseApp.getContext(),"请先登录");
                }
                break;
            case R.id.mine_user_scan: //分享图标
                // The invite code and nickname are read back from the views, and the avatar from
                // the parsed profile.
                if(isLogin && mineUserInfoBean != null){
                    String invateCode = mine_user_invate_code.getText().toString();
                    String invateName = mine_user_nickname.getText().toString();
                    String invateIcon = mineUserInfoBean.getData().getAvatar();
                    ARouter.getInstance().build("/mine/show_invate_card").withString("avator",invateIcon).withString("nickname",invateName).withString("invate_code",invateCode).withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(getActivity());
                }else{
                    ToastUtils.show(BaseApp.getContext(),"请先登录");
                }
                break;
            case R.id.mine_user_service: //服务
                if (isLogin) {
                    //客服
                    OpenToIMService();
                } else {
                    ToastUtils.show(BaseApp.getContext(),"请先登录");
                }
                break;
            case R.id.mine_user_setting: //设置
                if (isLogin) {
                    if(ClickUtils.isFastClick()){
                        ARouter.getInstance().build("/mine/setting_config").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(getActivity());

                    }
                } else {
                    ToastUtils.show(BaseApp.getContext(),"请先登录");
                }
                break;
            case R.id.mine_user_userinfo_rela: //用户设置
                if (isLogin) {
                    if(ClickUtils.isFastClick()){
                        ARouter.getInstance().build("/mine/userinfo_rela").withString("avatar", mineUserInfoBean.getData().getAvatar()).withString("nickname", mineUserInfoBean.getData().getNickname()).withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(getActivity());
                    }
                } else {
                    ToastUtils.show(BaseApp.getContext(),"请先登录");
                }
                break;

            case R.id.mine_user_wallet_rela: //钱包
                if (isLogin) {
                    if(ClickUtils.isFastClick()){
                        ARouter.getInstance().build("/mine/balance_wallet").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(getActivity());

                    }
                } else {
                    ToastUtils.show(BaseApp.getContext(),"登录之后才可查看");
                }
                break;
            // The withdraw button opens the same wallet route as the wallet row.
            case R.id.mine_user_wallet_withdraw:
                if (isLogin) {
                    if(ClickUtils.isFastClick()){
                        ARouter.getInstance().build("/mine/balance_wallet").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(getActivity());
                    }
                } else {
                    ToastUtils.show(BaseApp.getContext(),"请先登录");
                }
                break;
        }
    }


    /**
     * Sticky subscription: EventBus delivers the most recent MessageEvent as soon as this
     * subscriber registers, as well as later posts. POSTING runs the handler on the posting
     * thread, and the event's content is ignored, so any MessageEvent triggers a full reload
     * through initData.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void OnLoginSuccssEvent(MessageEvent messageEvent) {
        this.initData();
    }

    /**
     * Order tab taps open the order list with the tab label as mode; here the fast-click check
     * comes before the login check.
     */
    @Override
    public void OnItemClick(String type) {
        if(ClickUtils.isFastClick()){
            if (isLogin) {
                ARouter.getInstance().build("/mine/goods_orders").withString("mode", type).withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(getActivity());
            } else {
                ToastUtils.show(BaseApp.getContext(),"请先登陆");
            }
        }


    }

    /**
     * Goods taps from the DIY list open goods detail with the item id, behind the fast-click
     * guard.
     */
    @Override
    public void onItemClick(String diyId, String diyName) {
        if(ClickUtils.isFastClick()){
            ARouter.getInstance().build("/home/home/goodsDetail").withString("id",diyId).withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(getActivity());
        }


    }

    @Override
    public void OnServiceItemClick(String serviceName) {

    }







}
