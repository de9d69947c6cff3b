/*
 * Shows one order, fetched by id, and turns its status flags into the title, the bottom buttons
 * and optional cards. initView binds the views and reads the routed id. initData builds the goods
 * list, starts the request and prepares the payment-countdown runnable. The Retrofit callback in
 * initHttp parses the reply with Gson and applies, in order, the general status chain, the
 * group-buy changes (initGroupBuying and initPinDan), the cancel and refund overrides, and finally
 * the countdown and share dialogs, so later steps overwrite labels written by earlier ones. The
 * buttons wired in initListener pick their action from their current label text, so the labels
 * written during rendering are also the dispatch keys. Two Handlers drive one-second countdowns
 * and are cleared on refresh and on destroy; reloads come from pull-to-refresh or an EventBus "刷新"
 * message.
 */
package com.dallario.www.mine.ui.activity.order;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.constant.Api;
import com.dallario.www.enitry.OrderDetailDataBean;
import com.dallario.www.enitry.RefundDataBean;
import com.dallario.www.enitry.ShareGroupBean;
import com.dallario.www.enitry.ShareGroupImgBean;
import com.dallario.www.enitry.ShowMsgBean;
import com.dallario.www.event.MessageEvent;
import com.dallario.www.home.adapter.CreateOrderPinTuanRvAdapter;
import com.dallario.www.home.adapter.PicImageAdapter;
import com.dallario.www.http.HttpManager;
import com.dallario.www.mine.ui.adapter.OrderDetailGoodsRvAdapter;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.GlideLoadUtil;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.StatusBarUtil;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.view.CustomDigitalClock;
import com.dallario.www.widget.view.FinishGroupBuyDialog;
import com.dallario.www.widget.view.GroupBuyDialog;
import com.dallario.www.widget.view.LoadingDialog;
import com.dallario.www.widget.view.ShowHiteDialog;
import com.dallario.www.widget.view.ShowMsgHiteDialog;
import com.dallario.www.widget.view.SureToGoodsDialog;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered with ARouter under /mine/order_detail; callers supply an "order_id" extra, which
 * ARouter.inject in initView copies into order_id before any request is built.
 */
@Route(path = "/mine/order_detail")
public class OrderDetailActivity extends BaseActivity {


    /**
     * Filled by ARouter from the "order_id" route extra; sent as the "id" parameter of the detail,
     * cancel-refund and address requests and handed on to the payment route.
     */
    @Autowired(name = "order_id")
    String order_id;


    private SmartRefreshLayout refresh_layout_base;   // 刷新控件
    /**
     * Anchor for the points popup shown after payment.
     */
    private RelativeLayout order_detail_main_layout;
    private RelativeLayout order_detail_appbar;



    // -----------------------------Title部分控件

    private ImageView order_detail_retrun;    // 返回按钮
    private TextView order_detail_title;    // 标题
    private TextView order_detail_over;    // 订单取消倒计时
    /**
     * Group-buy card; made visible by initPinDan and hidden again by the catch block of initHttp
     * for cancelled orders.
     */
    private CardView  order_pintuan_card;


    /**
     * Group-buy end time in "yyyy-MM-dd HH:mm:ss", stored by getGroupBuyTimeDuring and parsed
     * again by grouprunnable on every tick.
     */
    private String timefromServer;
    /**
     * Reset to 0 before each use, so it adds nothing to the countdown arithmetic in getTimeDuring.
     */
    private int chaoshitime;
    /**
     * Milliseconds left before the unpaid order is cancelled; set by getTimeDuring and lowered by
     * 1000 on each tick of runnable.
     */
    private int countdownTime;
    /**
     * Points deduction parsed from integral_deduction_price; a positive value shows the deduction
     * row and adds integral_num to the payment route.
     */
    private Double use_integral_num;









    // ------------------------------配送地址信息部分控件

    private LinearLayout order_detail_mine_address;     // 带箭头的布局
    private LinearLayout order_detail_heart_linear;        // 修改地址箭头布局
    private LinearLayout order_detail_mine_address_place;     // 带地址的布局
    private TextView order_detail_address_name;     // 收货人姓名
    private TextView order_detail_address_phone;    // 收货人手机号
    private TextView order_detail_address_place;    // 收货地址
    /**
     * Shown only when the reply allows address editing and the order ships by "express".
     */
    private ImageView order_detail_address_update;  // 修改按钮



    // ------------------------------商品列表部分控件

    private RecyclerView order_detail_goods_rv;
    private TextView order_detail_goods_number;     // 商品个数
    private TextView order_detail_goods_allprice;   // 商品总价

    private TextView order_detail_goods_freight;    // 运费
    private TextView order_detail_goods_pay;        // 实付款
    private TextView order_detail_goods_discounts;        // 优惠券


    private TextView order_detail_goods_integral;
    /**
     * Row hidden when the points deduction is zero or less.
     */
    private LinearLayout home_create_order_goods_integral_linear;


    // ------------------------------拼团小模块部分控件

    private RecyclerView order_detail_pintuan_rv;
    private TextView     order_detail_pintuan_time;       // 剩余时间文字
    private TextView     order_detail_pintuan_need;       // 还差几人文字
    private TextView     order_detail_pintuan_desc;      // 如果拼团成功，你将获得元器红包 / 如果拼团成功，退款将原路返回
    private TextView     order_detail_pintuan_show;      // 当前订单状态文字  拼团已成功  /  拼团已结束
    /**
     * Made visible only in the paid, group-still-open state of initGroupBuying.
     */
    private LinearLayout order_detail_pintuan_time_linear;      //  剩余时间layout




    // ------------------------------订单编号  ———— 支付方式

    private TextView     order_detail_order_no;          // 订单编号
    private TextView     order_detail_no_copy;           // 复制订单按钮
    private TextView     order_detail_create_time;       // 创建时间
    private TextView     order_detail_send_time;           // 发货时间






    // ---------------------------- 售后服务 订单物流 行部分

    private TextView order_detail_after_sale;          // 申请售后
    private TextView order_detail_logistics;           // 查看物流
    private TextView order_detail_commit;              // 支付 / 确认收货 / 去评论







    // ---------------------------- 退款详情列表部分 控件

    private CardView order_refund_detail_order_card;
    private TextView order_refund_detail_order_reason;   // 退款原因
    private TextView order_refund_detail_order_explain;    // 退款说明
    private TextView order_refund_detail_order_time;       // 申请时间
    private TextView order_refund_detail_order_money;      // 退款金额
    private RecyclerView order_refund_detail_order_rv;  // 退款图片实况








    // ----------------------------  拼团失败 退款金额行部分

    private CardView order_detail_refund_card;          // 退款部分card 未拼中 , 失败的时候
    private CardView order_detail_refund_total_card;           // 退款时间部分
    // ----------------------------  拼团失败 退款金额行部分 Time 与 Total 在本页 findViewById





    // ----------------------------  核销员信息部分控件

    private RelativeLayout order_detail_mine_clerk;    // 核销员
    private ImageView order_detail_mine_clerk_img;     // 核销员头像
    private TextView order_detail_mine_clerk_name;    // 核销员姓名

    /**
     * Holds status_text after a successful parse, but the catch block reloads it from the current
     * title text before matching cancelled states.
     */
    private String statusText;

    /**
     * End time of the group-buy activity, copied from the reply by initPinDan and again in the
     * is_pay case of initGroupBuying.
     */
    private String activity_end ;

    /**
     * Order detail node of the latest parsed reply; the click handlers read it, so they rely on at
     * least one reply having been parsed.
     */
    private OrderDetailDataBean.DataBean.DetailBeanX detailBeanX;
    /**
     * First goods line of the order; the evaluation route takes its ids, price, count and first
     * attribute.
     */
    private OrderDetailDataBean.DataBean.DetailBeanX.DetailBean detailBean;


    /**
     * Status sentence chosen by each branch of the status chain in initHttp.
     */
    private String order_stuta;

    /**
     * Order kind from the reply; the code compares it with "group_buying" and "clerk", and every
     * other value takes the express-delivery paths.
     */
    private String sign;


    private OrderDetailDataBean orderDetailBean;
    private OrderDetailGoodsRvAdapter orderDetailGoodsRvAdapter;


    /**
     * handler and runnable drive the unpaid-order countdown and are recreated on each initData
     * call; end_time is the auto-cancel time they count toward.
     */
    Handler handler;
    Runnable runnable;
    String end_time;

    private String user_id;
    /**
     * Participants of the group-buy activity, filled by initPinDan.
     */
    private List<OrderDetailDataBean.DataBean.DetailBeanX.GroupBuyingActivityBean.UsersBean> users;

    // -----------------------------拼团活动模块

    private double reward;
    /**
     * Activity status copied by initPinDan; a value of 1 blocks the refund request in the
     * after-sale listener.
     */
    private int status = 0 ;
    /**
     * buyer_limit minus joined users; it chooses which post-payment dialog opens and goes below
     * zero when more users joined than the limit.
     */
    private int activity_need; // 拼团差几个人

    private int activity_id;   // 拼团id

    /**
     * Cleared after the first post-payment dialog, so later reloads on the same screen open none.
     */
    private boolean isHavaShow = true;   // 判断拼团只跳一次dailog

    /**
     * Cleared after the first points popup, so later reloads on the same screen skip it.
     */
    private boolean isIntegralShow = true;   // 判断积分弹窗只弹一次



    /**
     * When non-empty, enables the points popup and the post-payment group dialogs and makes the
     * back button return a result; when empty or null, all three are skipped.
     */
    String result ;


    /**
     * Adjusts the page for a group-buy order after the general status chain has run; mode is one
     * of "is_pay", "is_sale", "is_send", "is_confirm" or "no_pay", matching the branch that called
     * it, and any other mode changes nothing. Every case first calls initPinDan, which reads the
     * reply's group_buying_activity, and the labels set here replace those set earlier in
     * initHttp.
     */
    private void initGroupBuying(String mode){


        Log.d("DEBUG_MODE_DETAIL", mode);

        switch (mode){

            case "is_pay":   // 已支付状态
                // 判断拼团是否成功

                initPinDan();
                // This case is reached only when is_send is not "1", so there is no shipment to
                // track yet.
                order_detail_logistics.setVisibility(View.GONE);

                // Status 1 means the group is complete: the title turns to awaiting shipment and
                // the pay and after-sale buttons go; any other value keeps the order in the share
                // stage.
                int status1 = detailBeanX.getGroup_buying_activity().getStatus();

                Log.d("DEBUG_STATUS_DETAIL",""+activity_end);

                if (status1 == 1){

                    // 拼团成功
                    order_detail_title.setText("拼单成功，待发货");
                    order_detail_pintuan_need.setVisibility(View.GONE);
                    order_detail_pintuan_show.setText("拼单已结束");
                    order_detail_commit.setVisibility(View.GONE); // 支付按钮
                    order_detail_after_sale.setVisibility(View.GONE);    // 申请

                }else {

                    // 拼团中

                    order_detail_title.setText("待分享");

                    order_detail_pintuan_time_linear.setVisibility(View.VISIBLE);
                    // Starts the activity countdown; if the end time has already passed,
                    // getGroupBuyTimeDuring rewrites the title and hides the commit button
                    // instead.
                    activity_end = orderDetailBean.getData().getDetail().getGroup_buying_activity().getEnd_at();
                    getGroupBuyTimeDuring(activity_end);

                    order_detail_after_sale.setVisibility(View.VISIBLE);   // 售后状态
                    // The "申请退款" label routes the after-sale listener to the refund-reason screen,
                    // or to a hint when status is 1.
                    order_detail_after_sale.setText("申请退款");


                    order_detail_commit.setVisibility(View.VISIBLE); // 支付按钮
                    // The label is the dispatch key: the commit listener opens the share dialog
                    // for "邀请好友".
                    order_detail_commit.setText("邀请好友");

                }


                break;

            // Orders in after-sale show the finished group and an evaluation button, with the
            // after-sale and logistics buttons hidden.
            case "is_sale":   // 售后状态
                initPinDan();
                order_detail_pintuan_show.setText("拼单完成");
                order_detail_pintuan_need.setText("活动已结束");
                order_detail_commit.setText("去评价");
                order_detail_after_sale.setVisibility(View.GONE);   // 售后状态
                order_detail_logistics.setVisibility(View.GONE);
                break;

            // Shipped group orders keep the general is_send buttons and only restate the card
            // texts and labels.
            case "is_send":   // 待收货

                initPinDan();
                order_detail_pintuan_show.setText("拼单完成");
                order_detail_pintuan_need.setText("活动已结束");
                order_detail_logistics.setText("查看物流");
                order_detail_after_sale.setText("申请售后");
                order_detail_commit.setText("确认收货");
                break;

            case "is_confirm":   //  已确认收货

                initPinDan();
                order_detail_pintuan_show.setText("拼单完成");
                order_detail_pintuan_need.setText("活动已结束");
                order_detail_logistics.setVisibility(View.GONE);
                order_detail_after_sale.setText("申请售后");
                order_detail_commit.setText("去评价");
                break;

            case "no_pay":   //  未支付
                initPinDan();
                order_detail_logistics.setVisibility(View.GONE);
                order_detail_after_sale.setVisibility(View.GONE);   // 售后状态
                // "去付款" makes the commit listener open the payment route.
                order_detail_commit.setText("去付款");
                break;
        }

    }

    /**
     * Fills the group-buy card: copies activity id, reward, status, end time and missing-member
     * count into fields, builds the avatar entries for the grid, and sets the missing-member and
     * description texts. It reads getGroup_buying_activity() and its users list without null
     * checks, so a reply without them throws into the catch block of initHttp.
     */
    private void initPinDan(){

        order_pintuan_card.setVisibility(View.VISIBLE);

        activity_id = orderDetailBean.getData().getDetail().getGroup_buying_activity().getActivity_id();
        reward = orderDetailBean.getData().getDetail().getGroup_buying_activity().getReward();  // 元器奖励
        status = orderDetailBean.getData().getDetail().getGroup_buying_activity().getStatus();   // 返回拼团状态
        // Example: buyer_limit 3 with 2 users gives activity_need 1.
        activity_need = orderDetailBean.getData().getDetail().getGroup_buying_activity().getBuyer_limit() -

                orderDetailBean.getData().getDetail().getGroup_buying_activity().getUsers().size();

        activity_end = orderDetailBean.getData().getDetail().getGroup_buying_activity().getEnd_at();

        OrderDetailDataBean.DataBean.DetailBeanX.GroupBuyingActivityBean activity = orderDetailBean.getData().getDetail().getGroup_buying_activity();

        int buyer_limit = activity.getBuyer_limit();
        String desc = activity.getDesc();

        List<String > instUsers = new ArrayList<>();

        users = activity.getUsers();  // 参团用户

        // Groups of more than five seats render five cells; groups of five or fewer render one
        // cell per seat.
        if (buyer_limit > 5){

            if (activity_need == 0){
                // 已满员，第四位显示为省略

                for (int i = 0; i < Math.min(users.size(), 5); i++) {
                    // When the group is full, the first five avatars are kept except the fourth,
                    // which is replaced by "省略".
                    if (i == 3){
                        instUsers.add("省略");
                    }else {
                        instUsers.add(users.get(i).getUser_avatar());
                    }

                }

                // Five columns match the five cells built above.
                GridLayoutManager fullGridLayoutManager = new GridLayoutManager(this, 5);
                order_detail_pintuan_rv.setLayoutManager(fullGridLayoutManager);


            }else {

                // Group not full: at most the first three avatars go in, and the padding below
                // completes five cells.
                for (int i = 0; i < Math.min(users.size(), 3); i++) {

                    instUsers.add(users.get(i).getUser_avatar());

                }

                // At most three avatars are padded to three entries before the two trailing
                // markers, so the row always has five items. Example: 1 user gives [avatar,
                // "http", "http", "省略", "http"].
                if (instUsers.size() == 1){
                    instUsers.add("http");
                    instUsers.add("http");

                }else if (instUsers.size() == 2){
                    instUsers.add("http");
                }

                instUsers.add("省略");
                instUsers.add("http");

                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
                order_detail_pintuan_rv.setLayoutManager(gridLayoutManager);


            }



        }else {

            // Example: buyer_limit 3 with 1 user gives [avatar, "", ""] and a 3-column grid; empty
            // strings mark open seats, and no padding is added when users reach or exceed the
            // limit.
            for (int i = 0; i < users.size(); i++) {

                instUsers.add(users.get(i).getUser_avatar());

            }

            for (int i = 0; i < (buyer_limit - users.size()); i++) {
                instUsers.add("");

            }

            // Span equals the entry count so every seat fits in one row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, instUsers.size());
            order_detail_pintuan_rv.setLayoutManager(gridLayoutManager);
        }

        CreateOrderPinTuanRvAdapter createOrderPinTuanRvAdapter = new CreateOrderPinTuanRvAdapter(this, instUsers);
        order_detail_pintuan_rv.setAdapter(createOrderPinTuanRvAdapter);

        createOrderPinTuanRvAdapter.setData(instUsers);

        // 剩余时间还差 + 参团人数减 拼团人数为零的时候替换状态

        int needPeoples = buyer_limit - users.size();

        if (needPeoples > 0){

            order_detail_pintuan_need.setText(BaseActivity.setNumColor("当前还差"+needPeoples  +"人"));

        }else {

            order_detail_pintuan_show.setText("拼单完成");
            // INVISIBLE keeps the text's space in the layout, unlike the GONE used elsewhere for
            // this view.
            order_detail_pintuan_need.setVisibility(View.INVISIBLE);

        }

        order_detail_pintuan_desc.setText(BaseActivity.setNumColor(desc));


    }

    /**
     * Created with the activity on the main thread, so grouprunnable's view updates run there;
     * unlike handler it is never replaced.
     */
    Handler groupHandler = new Handler();

    /**
     * Ticks once a second while the group countdown runs: it parses timefromServer in the device's
     * default time zone, subtracts the current time, and either closes the page when time is up or
     * updates the text and posts itself again. A ParseException ends the chain, since no repost
     * happens.
     */
    Runnable grouprunnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = sdf.parse(timefromServer);
                Date currentDate = new Date();

                long l = date.getTime() - currentDate.getTime();

                // Zero or less: toast, close the screen and drop any pending tick.
                if (l <= 0){

                 ToastUtils.show(OrderDetailActivity.this , "当前拼单活动已过期");
                 finish();
                 groupHandler.removeCallbacks(grouprunnable);

                }else {

                    String leftTime = BaseActivity.GetStringFromLong(l);

                    order_detail_pintuan_time.setText(BaseActivity.setNumColor("活动在 " + leftTime + "秒后 结束"));

                    groupHandler.postDelayed(this,  1000);

                }

            }catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Reports the outcome of a share as a toast through the application context; onCancel puts the
     * platform enum into the text.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.show(BaseApp.getContext(), "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.show(BaseApp.getContext(), "Error: " + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.show(BaseApp.getContext(), "您取消了" + share_media + "分享");
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    /**
     * Binds every view by id. The ARouter injection here has to run before initHttp reads
     * order_id.
     */
    @Override
    public void initView() {

        setEventBusEnable(true);
        ARouter.getInstance().inject(this);

        OldStatusBarUtil.setStatusBarMode(this, true, R.color.FE3030);
        StatusBarUtil.setStatusBarDarkTheme(this, false);

        refresh_layout_base = (SmartRefreshLayout)findViewById(R.id.refresh_layout_base);
        order_detail_main_layout = (RelativeLayout)findViewById(R.id.order_detail_main_layout);

        order_detail_retrun = (ImageView)findViewById(R.id.order_detail_retrun);
        order_detail_title = (TextView)findViewById(R.id.order_detail_title);
        order_detail_over = (TextView)findViewById(R.id.order_detail_over);
        order_pintuan_card = (CardView)findViewById(R.id.order_pintuan_card);
        order_detail_appbar = (RelativeLayout)findViewById(R.id.order_detail_appbar);

        order_detail_mine_address = (LinearLayout)findViewById(R.id.order_detail_mine_address);
        order_detail_heart_linear = (LinearLayout)findViewById(R.id.order_detail_heart_linear);
        order_detail_mine_address_place = (LinearLayout)findViewById(R.id.order_detail_mine_address_place);
        order_detail_address_name = (TextView)findViewById(R.id.order_detail_address_name);
        order_detail_address_phone = (TextView)findViewById(R.id.order_detail_address_phone);
        order_detail_address_place = (TextView)findViewById(R.id.order_detail_address_place);
        order_detail_address_update = (ImageView)findViewById(R.id.order_detail_address_update);

        order_detail_goods_number = (TextView)findViewById(R.id.order_detail_goods_number);
        order_detail_goods_allprice = (TextView)findViewById(R.id.order_detail_goods_allprice);
        order_detail_goods_freight = (TextView)findViewById(R.id.order_detail_goods_freight);
        order_detail_goods_pay = (TextView)findViewById(R.id.order_detail_goods_pay);
        order_detail_order_no = (TextView)findViewById(R.id.order_detail_order_no);
        order_detail_no_copy = (TextView)findViewById(R.id.order_detail_no_copy);
        order_detail_create_time = (TextView)findViewById(R.id.order_detail_create_time);
        order_detail_send_time = (TextView)findViewById(R.id.order_detail_send_time);

        order_detail_goods_rv = (RecyclerView)findViewById(R.id.order_detail_goods_rv);
        order_detail_goods_discounts = (TextView)findViewById(R.id.order_detail_goods_discounts);  // 优惠券
        order_detail_goods_integral = (TextView)findViewById(R.id.order_detail_goods_integral);  // 积分
        home_create_order_goods_integral_linear = (LinearLayout)findViewById(R.id.home_create_order_goods_integral_linear);

        order_detail_pintuan_rv = (RecyclerView)findViewById(R.id.order_detail_pintuan_rv);
        order_detail_pintuan_time = (TextView)findViewById(R.id.order_detail_pintuan_time);
        order_detail_pintuan_need = (TextView)findViewById(R.id.order_detail_pintuan_need);
        order_detail_pintuan_desc = (TextView)findViewById(R.id.order_detail_pintuan_desc);
        order_detail_pintuan_show = (TextView)findViewById(R.id.order_detail_pintuan_show);
        order_detail_pintuan_time_linear = (LinearLayout)findViewById(R.id.order_detail_pintuan_time_linear);

        order_detail_after_sale = (TextView)findViewById(R.id.order_detail_after_sale);

        order_refund_detail_order_card = (CardView)findViewById(R.id.order_refund_detail_order_card);
        order_refund_detail_order_reason = (TextView)findViewById(R.id.order_refund_detail_order_reason);
        order_refund_detail_order_explain = (TextView)findViewById(R.id.order_refund_detail_order_explain);
        order_refund_detail_order_time = (TextView)findViewById(R.id.order_refund_detail_order_time);
        order_refund_detail_order_money = (TextView)findViewById(R.id.order_refund_detail_order_money);
        order_refund_detail_order_rv = (RecyclerView)findViewById(R.id.order_refund_detail_order_rv);

        order_detail_refund_card = (CardView)findViewById(R.id.order_detail_refund_card); // 退款金额card
        order_detail_refund_total_card = (CardView)findViewById(R.id.order_detail_refund_total_card); // 退款Time时间 + 总金额

        order_detail_logistics = (TextView)findViewById(R.id.order_detail_logistics);
        order_detail_mine_clerk = (RelativeLayout) findViewById(R.id.order_detail_mine_clerk);
        order_detail_mine_clerk_img = (ImageView) findViewById(R.id.order_detail_mine_clerk_img);
        order_detail_mine_clerk_name = (TextView) findViewById(R.id.order_detail_mine_clerk_name);
        order_detail_commit = (TextView)findViewById(R.id.order_detail_commit);

    }

    /**
     * Also runs on every pull-to-refresh. It installs an empty goods adapter, starts the detail
     * request, then clears both countdowns and recreates handler and runnable. The request is
     * asynchronous and Retrofit on Android delivers its callback on the main thread after this
     * method returns, so runnable exists by the time getTimeDuring posts it.
     */
    @Override
    public void initData() {

        ArrayList<OrderDetailDataBean.DataBean.DetailBeanX.DetailBean> detailBeanList = new ArrayList<>();
        orderDetailGoodsRvAdapter = new OrderDetailGoodsRvAdapter(this, detailBeanList);
        order_detail_goods_rv.setAdapter(orderDetailGoodsRvAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        order_detail_goods_rv.setLayoutManager(linearLayoutManager);

        initHttp();

        // 清楚倒计时handler
        if (handler != null){
            // Pending ticks are removed before handler is replaced; an old runnable left queued
            // would keep running and, posting through the new handler, subtract a second time each
            // second.
            handler.removeCallbacks(runnable);
            handler = null;
        }

        // The group countdown stops too; initHttp starts it again if the order is still in the
        // share stage.
        if (groupHandler != null){
            groupHandler.removeCallbacks(grouprunnable);
        }

        handler = new Handler();
        // Each tick subtracts one second before printing, so the first tick shows one second less
        // than the text written by getTimeDuring.
        runnable = new Runnable() {
            public void run() {
                countdownTime -= 1000;

                // The pattern prints only the minute and second fields of the millisecond value;
                // 65,000 prints "01分05秒".
                SimpleDateFormat sdf = new SimpleDateFormat("mm分ss秒");
                String leftTime = sdf.format(countdownTime);
                order_detail_over.setText("订单在"+ leftTime + "后取消");

                // At zero or below the unpaid order counts as expired: toast, close the screen,
                // and clear the queue.
                if (countdownTime <= 0){
                    ToastUtils.show(OrderDetailActivity.this,"订单未支付，已失效");
                    finish();
                    handler.removeCallbacks(runnable);
                    handler.removeCallbacksAndMessages(null);
                }else {
                    handler.postDelayed(this, 1000);
                }
            }
        };
    }

    /**
     * Fetches the order by id and renders it. Everything in onResponse runs inside one try: any
     * exception from parsing or from a missing field jumps to the catch, which can still correct
     * cancelled-state titles, and the finally block always runs the countdown, clerk and dialog
     * steps. Also called by onOrderRefresh and after a successful receipt confirmation.
     */
    public void initHttp(){

        LoadingDialog loadingDialog = new LoadingDialog(this);

        // The loading dialog appears only while BaseActivity.isForeground reports this activity in
        // front; both callbacks dismiss it either way.
        if (isForeground(OrderDetailActivity.this, this.getLocalClassName())){
            loadingDialog.show();
        }
        HttpManager httpManager = HttpManager.getInstants();
        HashMap<String, String> params = new HashMap<>();
        params.put("id",order_id);
        httpManager.initRetrofit().getOrderDetail(Api.ORDER_DETAIL,httpManager.getHttpHeader(),params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // Stops the refresh spinner before parsing, so a parse failure still ends the
                // refresh.
                refresh_layout_base.finishRefresh();
                loadingDialog.dismiss();

                try {

                    Gson gson = new Gson();
                    // response.body() is the raw JSON string; a null body or a reply without data
                    // and detail throws into the catch block.
                    orderDetailBean = gson.fromJson(response.body(), OrderDetailDataBean.class);
                    detailBeanX = orderDetailBean.getData().getDetail();

                    String receiving_name = orderDetailBean.getData().getDetail().getName();
                    String receiving_address = orderDetailBean.getData().getDetail().getAddress();
                    String receiving_mobile = orderDetailBean.getData().getDetail().getMobile();

                    String totalPrice = orderDetailBean.getData().getDetail().getTotal_price();

                    String order_no = orderDetailBean.getData().getDetail().getOrder_no();


                    // The reply must hold at least one goods line; an empty list throws
                    // IndexOutOfBoundsException into the catch block.
                    detailBean = detailBeanX.getDetail().get(0);
                    user_id = detailBeanX.getUser_id();

                    orderDetailGoodsRvAdapter.setData(orderDetailBean.getData().getDetail().getDetail());


                    if (!TextUtils.isEmpty(receiving_name)){
                        order_detail_address_name.setText(receiving_name);
                    }

                    if (!TextUtils.isEmpty(receiving_mobile)){

                        order_detail_address_phone.setText(receiving_mobile);
                    }

                    if (!TextUtils.isEmpty(receiving_address)){
                        order_detail_address_place.setText("地址: "+receiving_address);
                    }

                    if (!TextUtils.isEmpty(order_no)){
                        order_detail_goods_number.setText("订单号: "+order_no);
                    }

                    // 合计
                    String count = orderDetailBean.getData().getDetail().getGoods_num();

                    // Total and paid amount both show the same total_price string.
                    order_detail_goods_allprice.setText(totalPrice);
                    // 实付款
                    order_detail_goods_pay.setText(totalPrice);

                    order_detail_order_no.setText(orderDetailBean.getData().getDetail().getOrder_no());
                    order_detail_create_time.setText("创建时间:   "+orderDetailBean.getData().getDetail().getCreated_at());

                    // 积分抵现的折扣
                    use_integral_num = Double.parseDouble(orderDetailBean.getData().getDetail().getIntegral_deduction_price());



                    // Example: "5.00" parses to 5.0 and shows "-￥5.0"; "0.00" hides the whole
                    // points row. Text that is not a number throws into the catch block.
                    if (use_integral_num > 0){
                        order_detail_goods_integral.setText("-￥"+String.valueOf(use_integral_num));

                    }else {
                        home_create_order_goods_integral_linear.setVisibility(View.GONE);
                    }


                    // Only the exact text "0.00" appears without the minus and currency prefix;
                    // any other text, such as "3.50", becomes "-￥3.50". A null value throws into
                    // the catch block.
                    String coupon_discount_price = orderDetailBean.getData().getDetail().getCoupon_discount_price();

                    // 优惠券信息
                    if (coupon_discount_price.equals("0.00")){

                        order_detail_goods_discounts.setText(coupon_discount_price);

                    }else {

                        order_detail_goods_discounts.setText("-￥"+coupon_discount_price);
                    }

                    String status_text = orderDetailBean.getData().getDetail().getStatus_text();
                  // sign drives the group-buy and clerk branches below and the address-edit rule.
                  sign = orderDetailBean.getData().getDetail().getSign();

                    // 上方标题  待收货 签收  待评价 已取消  已完成 多商家
                    order_detail_title.setText(status_text);

                    // 赠送积分
                    String give_integral_type = orderDetailBean.getData().getDetail().getDetail().get(0).getGoods().getGive_integral_type();
                    // The points gift settings come from the goods object of the first goods line.
                    String give_integral = orderDetailBean.getData().getDetail().getDetail().get(0).getGoods().getGive_integral();


                    // The popup shows only when result is set, the gift type is "1", the amount is
                    // not "0", and it has not yet been shown on this screen.
                    if (!TextUtils.isEmpty(result)){

                        if (give_integral_type.equals("1") && !give_integral.equals("0")){

                            if (isIntegralShow){
                                isIntegralShow = false;
                                //-------------- 订单完成开启popupwindow
                                PopupWindow popupWindow = new PopupWindow(OrderDetailActivity.this);
                                popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

                                View popupView = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.layout_popupwindow_integral, null);

                                popupWindow.setContentView(popupView);
                                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                popupWindow.setOutsideTouchable(false);
                                popupWindow.setFocusable(true);

                                popupWindow.setAnimationStyle(R.style.dialog_animation_style);

                                // Placed at the top of the main layout, 120 pixels down; it closes
                                // when the timer below finishes or when its card is tapped.
                                popupWindow.showAtLocation(order_detail_main_layout, Gravity.TOP, 0, 120);

                                TextView order_detail_popu_integral = popupView.findViewById(R.id.order_detail_popu_integral);
                                CardView order_detail_popu_card = popupView.findViewById(R.id.order_detail_popu_card);
                                // 6000 ms in total with 1000 ms ticks; only onFinish acts.
                                CountDownTimer timer   = new CountDownTimer(6000, 1000) {
                                    public void onTick(long millisUntilFinished) {

                                    }

                                    public void onFinish() {

                                        popupWindow.dismiss();

                                    }
                                };
                                timer.start();

                                order_detail_popu_card.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        popupWindow.dismiss();
                                    }
                                });

                                order_detail_popu_integral.setText(BaseActivity.setNumColor("恭喜您获得" + give_integral + "积分，确认收货后积分即可到账"));

                            }


                        }

                    }



                    // 是否支付
                    String is_pay = orderDetailBean.getData().getDetail().getIs_pay();
                    // 是否评价
                    String is_comment = orderDetailBean.getData().getDetail().getIs_comment();
                    //  是否售后
                    String is_sale = orderDetailBean.getData().getDetail().getIs_sale();
                    // 是否发货
                    String is_send = orderDetailBean.getData().getDetail().getIs_send();
                    // 是否确认收货
                    String is_confirm = orderDetailBean.getData().getDetail().getIs_confirm();


                    /*
                     * 按钮逻辑显示问题，根据订单状态去做UI上的一系列的判断
                     * 1.首先判断是否售后
                     * 2.如果没有售后，通过判断是否评价的标签来判断  如果 已评价 则按钮变为 已评价
                     *
                     * */

                    // 首先判断是否已经申请售后
                    if (is_sale.equals("1")){

                        // After-sale takes precedence over every other flag because it is tested
                        // first; the later branches test is_confirm, is_send and is_pay in that
                        // order, and an order with none equal to "1" takes the final else. Each
                        // flag is compared with equals, so a null flag throws into the catch
                        // block.
                        order_detail_commit.setVisibility(View.VISIBLE);
                        order_detail_commit.setText("去评价");

                        order_detail_logistics.setVisibility(View.VISIBLE);
                        order_detail_send_time.setVisibility(View.VISIBLE);
                        order_detail_after_sale.setVisibility(View.VISIBLE);
                        order_stuta = "订单已完成";
                        order_detail_send_time.setText("发货时间:   "+orderDetailBean.getData().getDetail().getSend_time());

                        if (sign.equals("group_buying")){
                            initGroupBuying("is_sale");
                        }


                    }else  if (is_confirm.equals("1")){


                        order_detail_commit.setText("去评价");

                        order_detail_send_time.setVisibility(View.VISIBLE);

                        // A finished evaluation replaces the label with "已评价", which has no case
                        // in the commit listener, so tapping it does nothing.
                        if (is_comment.equals("1")){

                            order_detail_commit.setText("已评价");
                        }
                        // Clerk orders get the verified wording and no send-time row in this
                        // branch; the others get logistics and send time.
                        if (sign.equals("clerk")){
                            order_stuta = "订单已核销";
                            order_detail_send_time.setVisibility(View.GONE);
                            order_detail_after_sale.setVisibility(View.VISIBLE);   // 售后状态
                        }else {
                            order_stuta = "订单已完成";
                            order_detail_logistics.setVisibility(View.VISIBLE);
                            order_detail_send_time.setVisibility(View.VISIBLE);
                            order_detail_after_sale.setVisibility(View.VISIBLE);   // 售后状态

                        }


                        order_detail_send_time.setVisibility(View.VISIBLE);
                        order_detail_send_time.setText("发货时间:   "+orderDetailBean.getData().getDetail().getSend_time());

                        if (sign.equals("group_buying")){
                            initGroupBuying("is_confirm");
                        }

                    }else if (is_send.equals("1")){
                        // 确认收货

                        order_detail_commit.setVisibility(View.VISIBLE);
                        // Shipped orders get an explicit title that replaces status_text, and the
                        // commit listener maps "确认收货" to the confirmation dialog.
                        order_detail_commit.setText("确认收货");
                        order_detail_title.setText("待收货");

                        order_detail_after_sale.setText("申请售后");
                        order_detail_logistics.setVisibility(View.VISIBLE);
                        order_detail_send_time.setVisibility(View.VISIBLE);
                        order_detail_after_sale.setVisibility(View.VISIBLE);   // 售后状态
                        order_stuta = "订单已发货，待确认收货";

                        order_detail_send_time.setVisibility(View.VISIBLE);
                        order_detail_send_time.setText("发货时间:   "+orderDetailBean.getData().getDetail().getSend_time());


                        if (sign.equals("group_buying")){
                            initGroupBuying("is_send");
                        }


                    }else if (is_pay.equals("1")){

                        // 未发货 已支付
                        order_detail_commit.setVisibility(View.GONE); // 支付按钮
                        order_detail_logistics.setVisibility(View.GONE);


                        // Paid but not shipped: both kinds offer "申请退款" and show the payment time
                        // in the send-time row.
                        if (sign.equals("clerk")){
                            order_stuta = "已付款，待核销";
                            order_detail_commit.setVisibility(View.GONE); // 支付按钮
                            order_detail_after_sale.setText("申请退款");

                            order_detail_send_time.setVisibility(View.GONE);

                            order_detail_after_sale.setVisibility(View.VISIBLE);
                            order_detail_send_time.setVisibility(View.VISIBLE);
                            order_detail_send_time.setText("付款时间:   "+orderDetailBean.getData().getDetail().getPay_time());

                        }else {
                            order_stuta = "已付款，待发货";
                            order_detail_after_sale.setText("申请退款");

                            order_detail_send_time.setVisibility(View.VISIBLE);

                            order_detail_after_sale.setVisibility(View.VISIBLE);
                            order_detail_send_time.setVisibility(View.VISIBLE);
                            order_detail_send_time.setText("付款时间:   "+orderDetailBean.getData().getDetail().getPay_time());

                        }


                        // 是拼团
                        if (sign.equals("group_buying")){
                            initGroupBuying("is_pay");
                        }


                        // Address editing is offered only for non-clerk orders that allow it and
                        // ship by "express"; tapping opens the address picker with request code
                        // 10085, handled in onActivityResult.
                        if (!sign.equals("clerk")){

                            if (detailBeanX.getAllow_edit_address() == 1 && detailBeanX.getSend_type().equals("express")){
                                order_detail_address_update.setVisibility(View.VISIBLE);

                                order_detail_heart_linear.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ARouter.getInstance().build("/mine/address")
                                                .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                                .navigation(OrderDetailActivity.this, 10085);

                                    }
                                });

                            }
                        }
                    }else {


                        // Unpaid group orders still get the group card, with "去付款" on the commit
                        // button.
                        if (sign.equals("group_buying")){
                            initGroupBuying("no_pay");
                        }

                    }



                    // Clerk orders replace the address block with the clerk's avatar and nickname;
                    // plugin_data and clerk_user have to be present, or the catch block takes
                    // over.
                    if (sign.equals("clerk")){
                        // 核销的页面

                        order_detail_mine_address.setVisibility(View.GONE);
                        order_detail_mine_address_place.setVisibility(View.GONE);

                        order_detail_mine_clerk.setVisibility(View.VISIBLE);

                        OrderDetailDataBean.DataBean.DetailBeanX.PluginDataBean.ClerkUserBean clerk_user = orderDetailBean.getData().getDetail().getPlugin_data().getClerk_user();

                        GlideLoadUtil glideLoadUtil = new GlideLoadUtil(OrderDetailActivity.this);
                        glideLoadUtil.loadCircleImage(clerk_user.getAvatar(), order_detail_mine_clerk_img);

                        // 姓名
                        order_detail_mine_clerk_name.setText(clerk_user.getNick_name());

                    }else {

                        // 更改地址前提
                        if (detailBeanX.getAllow_edit_address() == 1 && detailBeanX.getSend_type().equals("express")){
                            // The same address-edit rule applied to every non-clerk order,
                            // whatever its payment state.
                            order_detail_address_update.setVisibility(View.VISIBLE);

                            order_detail_heart_linear.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ARouter.getInstance().build("/mine/address")
                                            .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                            .navigation(OrderDetailActivity.this, 10085);
                                }
                            });

                        }

                    }

                    statusText = orderDetailBean.getData().getDetail().getStatus_text();

                    OrderDetailDataBean.DataBean.DetailBeanX detailBeanX1 = orderDetailBean.getData().getDetail();

                    String cancleStatus1 = orderDetailBean.getData().getDetail().getCancel_status(); // 整个订单是否申请过返回
                    // A cancel_status other than "0", "1" or "2" leaves -1 and applies no cancel
                    // override; a null value makes the string switch throw into the catch block.
                    int cancleStutus = -1;

                    switch (cancleStatus1) {
                        case "0":
                            cancleStutus = 0;
                            break;
                        case "1":
                            cancleStutus = 1;
                            break;
                        case "2":
                            cancleStutus = 2;
                            break;
                    }

                    // 取消成功 已退款
                    if (cancleStutus == 1) {
                        // Fully cancelled: group orders branch on the activity status first, other
                        // orders only on whether they were paid.
                        if (sign.equals("group_buying")){

                            // 拼团判断 的状态
                            int status = orderDetailBean.getData().getDetail().getGroup_buying_activity().getStatus();
                            // Status 1 here shows the not-matched refund: the refund amount cards
                            // with cancel_time and refund_price_text replace the buttons and the
                            // address arrow row.
                            if (status == 1){
                                order_detail_title.setText("拼团未拼中、已退款");
                                order_detail_commit.setVisibility(View.GONE); // 支付按钮
                                order_refund_detail_order_card.setVisibility(View.GONE);     // 退款card
                                order_detail_after_sale.setVisibility(View.GONE);   // 售后状态
                                String refund_price_text = detailBeanX.getRefund_price_text();

                                TextView refundTimeView = findViewById(R.id.order_detail_refund_time);
                                TextView refundTotalPriceView = findViewById(R.id.order_detail_refund_total_price);
                                // 退款申请时间
                                refundTimeView.setText(detailBeanX.getCancel_time());
                                // 退款总计
                                refundTotalPriceView.setText(refund_price_text);

                                order_detail_heart_linear.setVisibility(View.GONE);  // 分割线也需要隐藏了
                                order_detail_refund_card.setVisibility(View.VISIBLE);          // 退款金额card
                                order_detail_refund_total_card.setVisibility(View.VISIBLE);           // 退款时间部分

                            }else {

                                // 没有支付，直接取消的情况修改为 已取消
                                if (is_pay.equals("1")){

                                    // Paid and cancelled: the refund cards show the cancel time
                                    // and refund text, and the buttons are hidden.
                                    order_detail_title.setText("订单取消成功、已退款");
                                    order_detail_commit.setVisibility(View.GONE); // 支付按钮
                                    order_refund_detail_order_card.setVisibility(View.GONE);// 退款详情列表
                                    order_detail_after_sale.setVisibility(View.GONE);   // 售后状态
                                    String refund_price_text = detailBeanX.getRefund_price_text();

                                    TextView refundTimeView = findViewById(R.id.order_detail_refund_time);
                                    TextView refundTotalPriceView = findViewById(R.id.order_detail_refund_total_price);
                                    // 退款申请时间
                                    refundTimeView.setText(detailBeanX.getCancel_time());
                                    // 退款总计
                                    refundTotalPriceView.setText(refund_price_text);

                                    order_detail_heart_linear.setVisibility(View.GONE);  // 分割线也需要隐藏了
                                    order_detail_refund_card.setVisibility(View.VISIBLE); // 退款金额card
                                    order_detail_refund_total_card.setVisibility(View.VISIBLE); // 退款时间部分


                                }else {
                                    // Cancelled before payment: no refund cards, only the title
                                    // changes and the buttons are hidden.
                                    order_detail_title.setText("订单未支付、已取消");
                                    order_detail_commit.setVisibility(View.GONE); // 支付按钮
                                    order_refund_detail_order_card.setVisibility(View.GONE);// 退款详情列表
                                    order_detail_after_sale.setVisibility(View.GONE);   // 售后状态

                                }

                            }



                        } else {

                            // 没有支付，直接取消的情况修改为 已取消
                            if (is_pay.equals("1")){

                                order_detail_title.setText("订单取消成功、已退款");
                                order_detail_commit.setVisibility(View.GONE); // 支付按钮
                                order_refund_detail_order_card.setVisibility(View.GONE);// 退款详情列表
                                order_detail_after_sale.setVisibility(View.GONE);   // 售后状态
                                String refund_price_text = detailBeanX.getRefund_price_text();

                                TextView refundTimeView = findViewById(R.id.order_detail_refund_time);
                                TextView refundTotalPriceView = findViewById(R.id.order_detail_refund_total_price);
                                // 退款申请时间
                                refundTimeView.setText(detailBeanX.getCancel_time());
                                // 退款总计
                                refundTotalPriceView.setText(refund_price_text);

                                order_detail_heart_linear.setVisibility(View.GONE);  // 分割线也需要隐藏了
                                order_detail_refund_card.setVisibility(View.VISIBLE); // 退款金额card
                                order_detail_refund_total_card.setVisibility(View.VISIBLE); // 退款时间部分


                            }else {
                                order_detail_title.setText("订单未支付、已取消");
                                order_detail_commit.setVisibility(View.GONE); // 支付按钮
                                order_refund_detail_order_card.setVisibility(View.GONE);// 退款详情列表
                                order_detail_after_sale.setVisibility(View.GONE);   // 售后状态

                            }

                        }

                    } else if(cancleStutus == 2){

                        // Refund awaiting approval: relabelling the after-sale button to "取消退款"
                        // makes its listener offer to withdraw the request.
                        order_detail_title.setText("申请退款中、待商家审核");
                        order_detail_commit.setVisibility(View.GONE); // 支付按钮
                        order_refund_detail_order_card.setVisibility(View.GONE);// 退款详情列表

                        order_detail_after_sale.setText("取消退款");

                    }


                    // 已售后时隐藏售后按钮
                    if (orderDetailBean.getData().getDetail().getIs_sale().equals("1")){
                        // Runs after the cancel overrides, so an order in after-sale never keeps
                        // the after-sale button.
                        order_detail_after_sale.setVisibility(View.GONE);   // 售后状态
                    }


                    // Refund check on the first goods line; when that line has a refund record it
                    // overrides the title and buttons again.
                    String sigleRefundStatus = orderDetailBean.getData().getDetail().getDetail().get(0).getRefund_status(); // 单个订单是否申请过返回
                    // Only NullPointerException is caught here; a JSONException from a missing key
                    // reaches the outer catch block.
                    try {
                        OrderDetailDataBean.DataBean.DetailBeanX.DetailBean.RefundBean refund = orderDetailBean.getData().getDetail().getDetail().get(0).getRefund();

                        if (TextUtils.equals(sigleRefundStatus, "1") && refund != null){

                            order_refund_detail_order_card.setVisibility(View.VISIBLE); // 退款详情列表可露出
                            order_detail_commit.setVisibility(View.GONE); // 隐藏下方按钮
                            order_detail_after_sale.setText("售后详情");
                            order_detail_title.setText("申请售后中");

                            // The refund fields are read straight from the raw body with org.json
                            // along data.detail.detail[0].refund, not from the Gson bean.
                            JSONObject jsonObject = new JSONObject(response.body());
                            String refund_price = jsonObject
                                    .getJSONObject("data")
                                    .getJSONObject("detail")
                                    .getJSONArray("detail").getJSONObject(0)
                                    .getJSONObject("refund")
                                    .getString("refund_price");
                            String remark = jsonObject
                                    .getJSONObject("data")
                                    .getJSONObject("detail")
                                    .getJSONArray("detail")
                                    .getJSONObject(0)
                                    .getJSONObject("refund")
                                    .getString("remark");
                            String created_at = jsonObject
                                    .getJSONObject("data")
                                    .getJSONObject("detail")
                                    .getJSONArray("detail")
                                    .getJSONObject(0)
                                    .getJSONObject("refund")
                                    .getString("created_at");
                            String refund_status_text = jsonObject
                                    .getJSONObject("data")
                                    .getJSONObject("detail")
                                    .getJSONArray("detail")
                                    .getJSONObject(0)
                                    .getJSONObject("refund")
                                    .getString("status_text");

                            // Replaces the "申请售后中" title set just above with the refund record's
                            // own status text.
                            order_detail_title.setText(refund_status_text);

                            String refund_data = jsonObject
                                    .getJSONObject("data")
                                    .getJSONObject("detail")
                                    .getJSONArray("detail")
                                    .getJSONObject(0)
                                    .getJSONObject("refund")
                                    .getString("refund_data");

                            // refund_data is a JSON string nested inside the reply, so Gson parses
                            // it a second time into RefundDataBean for the cause text.
                            RefundDataBean refundDataBean = new Gson().fromJson(refund_data,RefundDataBean.class);

                            order_refund_detail_order_reason.setText(refundDataBean.getCause());
                            order_refund_detail_order_explain.setText("退款说明："+remark);
                            order_refund_detail_order_time.setText("申请时间："+created_at);
                            order_refund_detail_order_money.setText("退款金额："+refund_price);

                            String pic_list = jsonObject
                                    .getJSONObject("data")
                                    .getJSONObject("detail")
                                    .getJSONArray("detail")
                                    .getJSONObject(0)
                                    .getJSONObject("refund")
                                    .getString("pic_list");

                            // pic_list is likewise a JSON array held as a string; each entry
                            // becomes one image in the grid.
                            JSONArray jsonArray = new JSONArray(pic_list);
                            List<String> list = new ArrayList<>();

                            for (int i=0;i<jsonArray.length();i++){
                                String str = jsonArray.getString(i);
                                list.add(str);
                            }

                            initPicAdapter(list);
                        }
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    // Reached when any step above throws. The title still holds whatever was last
                    // written, normally status_text, and three cancelled texts are mapped to final
                    // wording with the buttons and group card hidden.
                    refresh_layout_base.finishRefresh();
                    e.printStackTrace();
                    Log.d("DEBUG_EXCEPTION_DETAIL", e.toString());

                    statusText = order_detail_title.getText().toString();

                    // Matching is by exact title text, so these strings must equal the server's
                    // status_text.
                    if (statusText.equals("待成团 已取消")){
                        order_detail_title.setText("未拼中，已取消");
                        order_detail_commit.setVisibility(View.GONE); // 支付按钮
                        order_pintuan_card.setVisibility(View.GONE); // 拼团详情

                        order_detail_after_sale.setVisibility(View.GONE);   // 售后状态

                    }else if (statusText.equals("待发货 已取消")){

                        // Group orders cancelled before shipping show the refund cards with
                        // cancel_time and refund_price_text, which reads the detailBeanX assigned
                        // above.
                        if (sign.equals("group_buying")){
                            order_detail_title.setText("申请退款成功、已退款");
                            order_detail_commit.setVisibility(View.GONE); // 支付按钮
                            order_pintuan_card.setVisibility(View.GONE); // 拼团详情

                            order_detail_after_sale.setVisibility(View.GONE);   // 售后状态

                            String refund_price_text = detailBeanX.getRefund_price_text();

                            TextView refundTimeView = findViewById(R.id.order_detail_refund_time);
                            TextView refundTotalPriceView = findViewById(R.id.order_detail_refund_total_price);
                            // 退款申请时间
                            refundTimeView.setText(detailBeanX.getCancel_time());
                            // 退款总计
                            refundTotalPriceView.setText(refund_price_text);

                            order_detail_refund_card.setVisibility(View.VISIBLE);          // 退款金额card 未拼中 , 失败的时候
                            order_detail_refund_total_card.setVisibility(View.VISIBLE);           // 退款时间部分

                        }else {

                            order_detail_title.setText(statusText);
                            order_detail_commit.setVisibility(View.GONE); // 支付按钮
                            order_pintuan_card.setVisibility(View.GONE); // 拼团详情

                            order_detail_after_sale.setVisibility(View.GONE);   // 售后状态
                        }


                    }else if (statusText.equals("待付款 已取消")){

                        // Unpaid cancelled orders keep the server wording and lose the group card
                        // and buttons.
                        order_detail_title.setText(statusText);
                        order_detail_commit.setVisibility(View.GONE); // 支付按钮
                        order_pintuan_card.setVisibility(View.GONE); // 拼团详情

                        order_detail_after_sale.setVisibility(View.GONE);   // 售后状态

                    }


                        Log.d("DEBUG_DEATIL_EXCEPTION", e.toString());

                } finally {

                        // Runs after both the success and the catch path. A new CustomDigitalClock
                        // is made for each reply, and its timeEnd callback closes the page.
                        CustomDigitalClock mClock = new CustomDigitalClock(OrderDetailActivity.this);

                        mClock.setClockListener(new CustomDigitalClock.ClockListener() {
                            @Override
                            public void timeEnd() {
                                finish();
                                // 这里需要关闭当前页面
                            }

                            @Override
                            public void remainFiveMinutes() {

                            }
                        });

                        // The payment countdown starts only when the title reads exactly "待付款" at
                        // this point; any branch above that wrote other text leaves
                        // order_detail_over as it was.
                        if (order_detail_title.getText().toString().equals("待付款")){
                            end_time = detailBeanX.getAuto_cancel_time();

                            if (!TextUtils.isEmpty(end_time)){

                                // date2TimeStamp returns whole seconds since the epoch as text,
                                // which is parsed to a long for the clock.
                                mClock.setEndTime(Long.parseLong(date2TimeStamp(end_time, "yyyy-MM-dd HH:mm:ss")));

                                order_detail_over.setVisibility(View.VISIBLE);

                                // getTimeDuring shows the first value and schedules runnable,
                                // which initData created.
                                getTimeDuring();

                                order_detail_send_time.setVisibility(View.GONE);

                            }else {
                                order_detail_over.setVisibility(View.GONE);
                            }

                        }



                        // Clerk orders never show the after-sale button, whatever the branches
                        // above set.
                        if ("clerk".equals(sign)){
                            order_detail_after_sale.setVisibility(View.GONE);   // 售后状态
                        }


                        // After a payment (result set) on a group order, at most one dialog opens
                        // per screen: the share dialog while seats remain, or the completed-group
                        // dialog when activity_need is exactly 0; a negative count opens neither.
                        // The dialog also needs ClickUtils.isFastClick() to return true, and
                        // otherwise isHavaShow stays true for the next reply.
                        if (!TextUtils.isEmpty(result) && "group_buying".equals(sign) && activity_need > 0 && isHavaShow){

                            if (ClickUtils.isFastClick()){

                                shareGroupBuyDialog("pay");
                                isHavaShow = false ;
                            }



                        }else  if (!TextUtils.isEmpty(result) && "group_buying".equals(sign) && activity_need == 0 && isHavaShow){

                            if (ClickUtils.isFastClick()){

                                shareFinishGroupBuyDialog();
                                isHavaShow = false ;
                            }


                        }

                        refresh_layout_base.finishRefresh();


                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                // On a network failure the spinner and loader stop and the page keeps its previous
                // content.
                refresh_layout_base.finishRefresh();
                loadingDialog.dismiss();
                ToastUtils.show(BaseApp.getContext(),"网络异常");
            }
        });

    }

    /**
     * Shows the completed-group dialog with every participant's avatar, in reply order, plus the
     * activity's buyer_info.
     */
    private void shareFinishGroupBuyDialog() {

        List<OrderDetailDataBean.DataBean.DetailBeanX.GroupBuyingActivityBean.UsersBean> usersBeans = detailBeanX.getGroup_buying_activity().getUsers();

        ArrayList<String> strings = new ArrayList<>();
        for (OrderDetailDataBean.DataBean.DetailBeanX.GroupBuyingActivityBean.UsersBean usersBean : usersBeans) {
            String user_avatar = usersBean.getUser_avatar();
            strings.add(user_avatar);

        }

        FinishGroupBuyDialog finishGroupBuyDialog = new FinishGroupBuyDialog(this);
        // 设置头像
        finishGroupBuyDialog.setUserInfo(strings);
        finishGroupBuyDialog.setBeanData(detailBeanX.getGroup_buying_activity().getBuyer_info());


        finishGroupBuyDialog.show();



    }

    /**
     * Builds two beans from the first goods line and the activity: ShareGroupImgBean for the
     * saveable image and ShareGroupBean for the share itself, then shows GroupBuyDialog. With
     * "pay", exactly one participant gives the started-a-group title and more give the joined
     * title; any other argument, such as "share" from the invite button, gives the in-progress
     * title.
     */
    private void shareGroupBuyDialog(String tilte) {
        List<OrderDetailDataBean.DataBean.DetailBeanX.GroupBuyingActivityBean.UsersBean> usersBeans = detailBeanX.getGroup_buying_activity().getUsers();

        ArrayList<String> stringArrayList = new ArrayList<>();

        for (OrderDetailDataBean.DataBean.DetailBeanX.GroupBuyingActivityBean.UsersBean usersBean : usersBeans) {

            String user_avatar = usersBean.getUser_avatar();
            stringArrayList.add(user_avatar);

        }

        ShareGroupImgBean groupImgBean = new ShareGroupImgBean();

        groupImgBean.setPic_url(detailBeanX.getDetail().get(0).getGoods_info().getPic_url());
        groupImgBean.setGoods_name(detailBeanX.getDetail().get(0).getGoods_info().getName());
        groupImgBean.setPrice(detailBeanX.getDetail().get(0).getGoods_info().getTotal_price());
        groupImgBean.setOrigin_price(detailBeanX.getDetail().get(0).getGoods_info().getTotal_original_price());
        groupImgBean.setSale("");
        groupImgBean.setBuyer_sucess(detailBeanX.getGroup_buying_activity().getBuyer_success());
        groupImgBean.setBuyer_limit(detailBeanX.getGroup_buying_activity().getBuyer_limit());
        groupImgBean.setActivity_user(stringArrayList);

        GroupBuyDialog groupBuyDialog =new GroupBuyDialog(this);

        ShareGroupBean shareGroupBean = new ShareGroupBean();
        shareGroupBean.setActivity_id(activity_id);
        shareGroupBean.setActivity_need(activity_need);

        // goods_id arrives as text and must be a decimal integer; other text throws
        // NumberFormatException.
        shareGroupBean.setGoods_id(Integer.parseInt( detailBeanX.getDetail().get(0).getGoods_id()));
        shareGroupBean.setPath("group_buy");
        shareGroupBean.setGoods_img_url(detailBeanX.getDetail().get(0).getGoods_info().getPic_url());
        shareGroupBean.setGoods_name(detailBeanX.getDetail().get(0).getGoods_info().getName());

        // Only the first attribute entry is used, so attr_list must not be empty.
        shareGroupBean.setGoods_attr(detailBeanX.getDetail().get(0).getGoods_info().getAttr_list().get(0).getAttr_group_name()+"  "+
                detailBeanX.getDetail().get(0).getGoods_info().getAttr_list().get(0).getAttr_name());

        shareGroupBean.setReward_price(""+reward);

        groupBuyDialog.shareBean(shareGroupBean);
        // 保存图片数据
        groupBuyDialog.setSaveImgBean(groupImgBean);

        if (tilte.equals("pay")){

            if (usersBeans.size()==1){
                groupBuyDialog.setDialogTilte("拼单发起成功");
            }else {
                groupBuyDialog.setDialogTilte("拼单参与成功");
            }

        }else{
            groupBuyDialog.setDialogTilte("正在拼单中");

        }

        // Tapping outside closes the share dialog.
        groupBuyDialog.setCanceledOnTouchOutside(true);
        groupBuyDialog.show();


    }

    // 将时间字符串转为秒级时间戳

    public static String date2TimeStamp(String date_str, String format) {
        // Parses date_str with the given pattern in the device's default time zone and drops
        // milliseconds by integer division: 1,700,000,000,123 ms becomes "1700000000". Any
        // failure, including a null string or a bad pattern, returns an empty string.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);

            return String.valueOf(sdf.parse(date_str).getTime() / 1000);


        } catch (Exception e) {
            e.printStackTrace();

        }
        return "";
    }


    /**
     * Wires the buttons. The commit and after-sale buttons branch on their current label text, so
     * a new label written during rendering needs a matching case here or the tap does nothing.
     */
    @Override
    public void initListener() {

        order_detail_retrun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Returns result code 6354 with the launching intent only when result is set;
                // otherwise the screen just closes.
                if (!TextUtils.isEmpty(result)){
                    setResult(6354, getIntent());
                    finish();
                }else {

                    finish();
                }
            }
        });

        order_detail_no_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copies the order number as shown in order_detail_order_no, so the copy holds
                // nothing useful before a reply has been rendered.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                String copyContent = order_detail_order_no.getText().toString();
                // 将文本内容放到系统剪贴板里。
                cm.setText(copyContent);

                ToastUtils.show(BaseApp.getContext(),"订单编号复制成功");

            }
        });

        order_detail_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //支付 / 确认收货 / 去评论
                String commitType = order_detail_commit.getText().toString().trim();

                // The trimmed label chooses the action; "已评价" and any other unlisted label fall
                // through with no action.
                switch (commitType){

                    case "去评价":

                        // The evaluation screen gets the ids, price, count and first attribute of
                        // the first goods line held in detailBean.
                        ARouter.getInstance().build("/mine/order_evaluate")
                                .withString("order_id", detailBean.getOrder_id())
                                .withString("goods_id", detailBean.getId())
                                .withString("goods_url", detailBean.getGoods_info().getGoods_attr().getCover_pic())
                                .withString("goods_name", detailBean.getGoods_info().getGoods_attr().getName())
                                .withString("goods_num", detailBean.getNum() + "")
                                .withString("goods_price", detailBean.getTotal_price())
                                .withString("goods_attr", detailBean.getGoods_info().getAttr_list().get(0).getAttr_group_name() + " "+ detailBean.getGoods_info().getAttr_list().get(0).getAttr_name())

                                .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                .navigation(OrderDetailActivity.this);
                        break;

                    case "去付款":

                        // The auto-cancel time is passed as end_time, integral_num is added only
                        // for a positive deduction, and this screen closes after navigating.
                        String auto_cancel_time = detailBeanX.getAuto_cancel_time();

                        if (use_integral_num > 0 ){

                            ARouter.getInstance().build("/home/payorder")
                                    .withString("order_id",order_id+"")
                                    .withString("end_time",auto_cancel_time)
                                    .withString("pay_data","pay_data")
                                    .withString("integral_num",""+String.valueOf(use_integral_num))
                                    .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                    .navigation();

                        }else {

                            ARouter.getInstance().build("/home/payorder")
                                    .withString("order_id",order_id+"")
                                    .withString("end_time",auto_cancel_time)
                                    .withString("pay_data","pay_data")
                                    .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                    .navigation();

                        }
                        finish();


                        break;

                    case "确认收货":

                        // Receipt confirmation goes through SureToGoodsDialog; sureToOrder runs
                        // only after its confirm button is tapped.
                        if (ClickUtils.isFastClick()){

                            SureToGoodsDialog sureToGoodsDialog = new SureToGoodsDialog(OrderDetailActivity.this);
                            sureToGoodsDialog.setOnSureBtnClickListenr(new SureToGoodsDialog.onSureBtnClickListener() {
                                @Override
                                public void OnSureBtnClick() {

                                    sureToGoodsDialog.dismiss();
                                    sureToOrder();
                                }
                            });

                            sureToGoodsDialog.show();

                            // The first goods line's picture is given to the dialog after show().
                            sureToGoodsDialog.setImages(detailBeanX.getDetail().get(0).getGoods_info().getPic_url());


                        }

                        break;

                    case "邀请好友":


                        if (ClickUtils.isFastClick()){
                            shareGroupBuyDialog("share");
                        }

                        break;
                }
            }
        });

        order_detail_after_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String afterSaleLabel = order_detail_after_sale.getText().toString();

                // "申请售后" opens the refund screen with the order's id from the reply.
                if (afterSaleLabel.equals("申请售后")){
                    // 跳转到订单退款界面
                    ARouter.getInstance().build("/mine/order_refund")
                            .withString("order_id", detailBeanX.getId())
                            .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                            .navigation(OrderDetailActivity.this);
                }else if(afterSaleLabel.equals("取消退款")){

                    ShowMsgHiteDialog showMsgHiteDialog = new ShowMsgHiteDialog(OrderDetailActivity.this);
                    showMsgHiteDialog.showDialog(OrderDetailActivity.this, "提示", "确定要取消退款申请吗", "取消", "确认", false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                            // 取消按钮

                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();

                            // Withdraws the pending refund using the routed order_id; on success
                            // this screen closes.
                            commitToCencle(order_id);

                        }
                    });

                }else if(afterSaleLabel.equals("售后详情")){

                    ARouter.getInstance().build("/mine/service_after_sale")
                            .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                            .navigation(OrderDetailActivity.this);

                }else if (afterSaleLabel.equals("申请退款")){

                    // status comes from initPinDan; group orders with status 1 get the button
                    // hidden and a hint instead of the refund flow, and all others open the
                    // refund-reason screen.
                    if (sign.equals("group_buying") && status == 1){

                        order_detail_after_sale.setVisibility(View.GONE);

                        ShowHiteDialog hintDialog = new ShowHiteDialog(OrderDetailActivity.this);
                        hintDialog.setTextMsgStr("拼中状态无法申请退款");
                        hintDialog.setRightBtnStr(BaseApp.getContext().getString(R.string.base_confirm));

                        hintDialog.setOnRightClickListener(new ShowHiteDialog.onRightClickListener() {
                            @Override
                            public void onRightClick() {
                                hintDialog.dismiss();
                            }
                        });

                        hintDialog.show();

                    }else {


                        // 1为售后  2 为  退款
                        ARouter.getInstance().build("/mine/order_refund_reason")
                                .withString("refund_mode", "2")
                                .withString("type", "1")
                                .withString("order_id", detailBeanX.getId())
                                .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                .navigation(OrderDetailActivity.this);

                    }



                }

            }
        });

        order_detail_logistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ClickUtils.isFastClick()){

                    // Uses the first express record and the contact of the first goods line's
                    // order, so the reply must hold at least one express record.
                    String express_no = detailBeanX.getDetailExpress().get(0).getExpress_no(); // 快递单号
                    String express = detailBeanX.getDetailExpress().get(0).getExpress();   // 物流公司
                    // 联系人手机号
                    String mobile = detailBeanX.getDetail().get(0).getOrder().getMobile();
                    // 联系人姓名
                    String name = detailBeanX.getDetail().get(0).getOrder().getName();

                    ARouter.getInstance().build("/mine/logistics")
                            .withString("express_no",express_no)
                            .withString("express",express)
                            .withString("mobile",mobile)
                            .withString("name",name)
                            .navigation(OrderDetailActivity.this);

                }

            }
        });

        refresh_layout_base.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Refresh re-runs initData, which recreates the goods adapter, restarts the
                // request and resets both countdowns.
                initData();
            }
        });

        refresh_layout_base.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // There is no paging here: load-more just ends after a 130 ms delay.
                refresh_layout_base.finishLoadMore(130);
            }
        });

    }

    // 按东八区解析服务器时间

    public Date parseServerTime(String serverTime, String format) {
        // Unlike the other parsers here, which use the device time zone, this one fixes the zone
        // and a Chinese locale; a null or empty format falls back to "yyyy-MM-dd HH:mm:ss", and a
        // failed parse returns null.
        if (format == null || format.isEmpty())
            format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINESE);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        Date date = null;
        try {
            date = simpleDateFormat.parse(serverTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Posts the order id to order/cancel-apply and shows the server's message. On code 0 it posts
     * a sticky "刷新" event, which EventBus delivers now and also keeps as the latest event of its
     * type, then closes this page.
     */
    private void commitToCencle(String order_id) {
        HttpManager httpManager = HttpManager.getInstants();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", order_id);
        httpManager.initRetrofit().cencleRefund("order/cancel-apply", httpManager.getHttpHeader(), params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                Gson gson = new Gson();
                ShowMsgBean showMsgBean = gson.fromJson(response.body(),ShowMsgBean.class);

                ToastUtils.show(BaseApp.getContext(),showMsgBean.getMsg());
                // Code 0 means success in every reply handled in this class.
                if (showMsgBean.getCode() == 0){
                    EventBus.getDefault().postSticky(new MessageEvent("刷新"));
                    finish();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                ToastUtils.show(BaseApp.getContext(),"网络异常，请检查网络连接");

            }
        });
    }


    /**
     * A "刷新" message reloads the order through initHttp; other texts are ignored.
     */
    @Subscribe
    public void onOrderRefresh(MessageEvent messageEvent){
        if (messageEvent.getStr().equals("刷新")){
            initHttp();
        }

    }

    // 绑定倒计时的数据
    private void getTimeDuring(){

        // Computes the remaining pay time from end_time in the device time zone, shows it at once,
        // and schedules the first tick one second later. If end_time does not parse, nothing is
        // scheduled and the old text stays.
        chaoshitime  = 0;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date endDate = sdf.parse(end_time);
            long msPastEnd = new Date().getTime() - endDate.getTime();

            // chaoshitime is 0, so this is end minus now. Example: an auto_cancel_time 300,000 ms
            // ahead gives msPastEnd -300000 and countdownTime 300000, shown as "05分00秒".
            countdownTime = (int) (chaoshitime - msPastEnd);

            SimpleDateFormat sdf1 = new SimpleDateFormat("mm分ss秒");
            String leftTime = sdf1.format(countdownTime);

            order_detail_over.setText("订单在"+ leftTime + "后取消");

            handler.postDelayed(runnable, 1000);
        }catch (ParseException e) {
            e.printStackTrace();
        }
    }

    // 拼团活动结束倒计时
    private void getGroupBuyTimeDuring(String end_at){

        // Stores end_at for grouprunnable and shows the first value; an end time already in the
        // past switches the card to the status-update message instead of starting the ticker.
        chaoshitime  = 0;

        timefromServer = end_at;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(timefromServer);
            Date currentDate = new Date();

            long l = date.getTime() - currentDate.getTime();

            Log.d("DEBUG_DURING_TIME",l+"");

            // A difference of exactly zero skips this branch and starts the ticker, whose first
            // tick then closes the page.
            if (l < 0){

                // 全线结束

                order_detail_title.setText("待成团");
                order_detail_pintuan_need.setVisibility(View.GONE);
                order_detail_pintuan_show.setText("活动状态更新异常，请联系客服");
                order_detail_pintuan_time.setVisibility(View.GONE);
                order_detail_commit.setVisibility(View.GONE);
                order_detail_after_sale.setVisibility(View.VISIBLE);

            }else {

                String leftTime = BaseActivity.GetStringFromLong(l);

                order_detail_pintuan_time.setText(BaseActivity.setNumColor("活动在 " + leftTime + "秒后 结束"));

                // The first tick runs one second later, and grouprunnable posts itself again from
                // then on.
                groupHandler.postDelayed(grouprunnable,  1000);


            }
        }catch (ParseException e) {
            e.printStackTrace();
        }



    }


    /**
     * Shows the refund images in a three-column grid; tapping one opens the image viewer at that
     * position with the whole list. The cast needs an ArrayList, which initHttp passes in.
     */
    private void initPicAdapter(List<String> stringList) {
        // 初始化Adapter

        GridLayoutManager picGridManager = new GridLayoutManager(OrderDetailActivity.this,3);

        order_refund_detail_order_rv.setLayoutManager(picGridManager);

        PicImageAdapter picImageAdapter = new PicImageAdapter(OrderDetailActivity.this, stringList);

        order_refund_detail_order_rv.setAdapter(picImageAdapter);

        picImageAdapter.setOnImgItemClickListener(new PicImageAdapter.onImgItemClickListener() {
            @Override
            public void OnImgItemClick(int position) {

                if (ClickUtils.isFastClick()){

                    ARouter.getInstance().build("/home/img_list")
                            .withStringArrayList("chat_image", (ArrayList<String>) stringList)
                            .withInt("chat_image_position", position)
                            .navigation();


                }

            }
        });

    }


    // 确认收货
    public void sureToOrder(){
        // Confirms receipt for the order's id, with a loading dialog that outside taps cannot
        // dismiss. Code 0 reloads this page and posts a sticky "刷新" event; a non-zero code only
        // shows the server message, and a network failure just closes the loader.
        HttpManager httpManager = HttpManager.getInstants();
        LoadingDialog loadingDialog = new LoadingDialog(OrderDetailActivity.this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("id",detailBeanX.getId());
        httpManager.initRetrofit().getOrderList(Api.ORDER_SURE_CONFIRM,httpManager.getHttpHeader(),params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                loadingDialog.dismiss();
                Gson gson = new Gson();
                ShowMsgBean bean = gson.fromJson(response.body(), ShowMsgBean.class);
                if(bean.getCode()==0){
                    initHttp();
                    ToastUtils.show(BaseApp.getContext(),bean.getMsg());
                    EventBus.getDefault().postSticky(new MessageEvent("刷新"));
                }else {

                    ToastUtils.show(BaseApp.getContext(),bean.getMsg());

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both countdowns are cleared so no tick runs after the screen is gone;
        // removeCallbacksAndMessages(null) also drops anything else queued on these handlers.
        handler.removeCallbacks(runnable);
        handler.removeCallbacksAndMessages(null);

        groupHandler.removeCallbacks(grouprunnable);
        groupHandler.removeCallbacksAndMessages(null);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 10085 is the request code used when opening the address picker; only result code 10086
        // is read, with the new name, mobile and address extras.
        if (requestCode == 10085){

            if (resultCode == 10086){

                String name = data.getStringExtra("name");
                String mobile = data.getStringExtra("mobile");
                String address = data.getStringExtra("address");

                updateAddress(name,mobile,address);

            }

        }
    }

    /**
     * Sends the new address for this order to order/address. On code 0 the three address texts
     * update locally without reloading the order; a null body or a non-zero code shows the server
     * message or a generic network text and leaves the old address on screen.
     */
    private void updateAddress(String name, String mobile, String address) {

        HttpManager httpManager = HttpManager.getInstants();
        HashMap<String, String> params = new HashMap<>();
        LoadingDialog loadingDialog = new LoadingDialog(OrderDetailActivity.this);
        loadingDialog.show();

        params.put("id",order_id);
        params.put("name",name);
        params.put("mobile",mobile);
        params.put("address",address);

        httpManager.initRetrofit().preOrderCommit("order/address",httpManager.getHttpHeader(),params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                loadingDialog.dismiss();

                ShowMsgBean showMsgBean = new Gson().fromJson(response.body(), ShowMsgBean.class);
                if (showMsgBean == null || showMsgBean.getCode() != 0){
                    ToastUtils.show(OrderDetailActivity.this, showMsgBean == null ? "网络异常" : showMsgBean.getMsg());
                    return;
                }

                order_detail_address_name.setText(name);     // 联系人
                order_detail_address_phone.setText(mobile);
                order_detail_address_place.setText("地址: "+address);

                ToastUtils.show(OrderDetailActivity.this,"地址修改成功");
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                loadingDialog.dismiss();

                ToastUtils.show(OrderDetailActivity.this,"网络异常");

            }
        });


    }
}
