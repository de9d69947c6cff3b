/*
 * Runs the points mall screen, showing the user's point balance, a list of coupons that can be
 * bought with points, and a goods section built from a server template. initData fires three
 * independent asynchronous requests, and their callbacks fill integral_count, couponRvAdapter and
 * a HomeTabRvAdapter that is created only when its response arrives. Exchanging a coupon runs a
 * chain of calls: a confirmation dialog, then getCoupon submits the order and receives a token and
 * queue_id, then sendPay_Data fetches the order's payment data, and finally sendToId pays by
 * balance. Each step starts only from the previous step's success callback. After a successful
 * payment the balance and coupon list are reloaded and a sticky event is posted.
 */
package com.dallario.www.integral;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.constant.Api;
import com.dallario.www.enitry.OrderPayDataBean;
import com.dallario.www.enitry.PayTokenBean;
import com.dallario.www.enitry.ShowMsgBean;
import com.dallario.www.event.MessageEvent;
import com.dallario.www.home.adapter.HomeTabRvAdapter;
import com.dallario.www.http.HttpManager;
import com.dallario.www.integral.adapter.IntegralCouponRvAdapter;
import com.dallario.www.integral.enitry.IntegralCouponBean;
import com.dallario.www.integral.enitry.IntegralUserBean;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.StatusBarUtil;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.view.LoadingDialog;
import com.dallario.www.widget.view.ShowMsgHiteDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ARouter registers this activity under "/mine/integral", so other screens open it by that path,
 * not by class.
 */
@Route(path = "/mine/integral")
public class IntegralHomeActivity extends BaseActivity {



    private ImageView base_integral_retrun;
    private RecyclerView integral_coupon_rv;
    /**
     * Created empty in initAdapters, filled by the initCoupon callback (again after each
     * successful exchange), and given its convert listener in initListener.
     */
    private IntegralCouponRvAdapter couponRvAdapter;
    private LoadingDialog loadingDialog;
    private TextView integral_count;
    private TextView integral_exchange;
    private RecyclerView integral_goods_rv;
    /**
     * Stays null until the template response in initTabLayout arrives; it is replaced with a new
     * adapter on each successful response.
     */
    private HomeTabRvAdapter homeTabRvAdapter;
    private TextView integral_mine_exchange;


    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_home;
    }

    @Override
    public void initView() {
        //设置沉浸式状态栏
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        // If setting a dark status bar theme fails, the bar gets a translucent black colour as a
        // fallback; the later call then sets the dark theme to false in every case.
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        base_integral_retrun = findViewById(R.id.base_integral_retrun);
        integral_count = findViewById(R.id.integral_count);
        integral_exchange = findViewById(R.id.integral_exchange);
        integral_mine_exchange = findViewById(R.id.integral_mine_exchange);

        integral_coupon_rv = findViewById(R.id.integral_coupon_rv);
        integral_goods_rv = findViewById(R.id.integral_goods_rv);

        // initListener attaches the convert listener to couponRvAdapter, so the adapter must
        // be created here before initListener runs.
        initAdapters();




    }

    @Override
    public void initData() {

        // The three requests run in parallel and their callbacks may finish in any order; each one
        // updates only its own views, so no ordering between them is needed.
        initUserInfo();
        initCoupon();

        initTabLayout();

    }



    //初始化选项卡
    private void initTabLayout(){
        ArrayList<String> tabTitles = new ArrayList<>();

        List<String> fragmentTypes = new ArrayList<>();


            // Asks the template endpoint for the page with code "Integral_mall"; the goods section
            // is laid out from its first nav entry.
            HttpManager httpManager = HttpManager.getInstants();
            HashMap<String, String> goodsDetailMap = new HashMap<>();
            goodsDetailMap.put("code", "Integral_mall");
            retrofit2.Call<String> navsCall = httpManager.initRetrofit().getNavsGoodsDetail(Api.INDEX_TPL_INDEX, httpManager.getHttpHeader(), goodsDetailMap);
            navsCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        String body = response.body();
                        JSONObject object = new JSONObject(body);
                        JSONObject data = object.getJSONObject("data");
                        JSONObject home_pages = data.getJSONObject("home_pages");
                        JSONArray navs = home_pages.getJSONArray("navs");
                        // Only navs[0] is used. A null body, a missing key or an empty navs array
                        // throws here, and the catch below only prints it, so the goods list stays
                        // empty.
                        JSONObject o = (JSONObject) navs.get(0);

                        // Both scroll checks return false, so this list never scrolls by itself
                        // and shows its items at full height inside the page.
                        LinearLayoutManager goodsLayoutManager = new LinearLayoutManager(IntegralHomeActivity.this, LinearLayoutManager.VERTICAL, false) {

                            @Override
                            public boolean canScrollHorizontally() {
                                return false;
                            }

                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        };
                        integral_goods_rv.setLayoutManager(goodsLayoutManager);

                        JSONObject template = o.getJSONObject("template");
                        // The template's data array is handed unchanged to HomeTabRvAdapter, which
                        // decides how each entry is drawn.
                        JSONArray templateData = template.getJSONArray("data");

                        homeTabRvAdapter = new HomeTabRvAdapter(IntegralHomeActivity.this, templateData);
                        homeTabRvAdapter.setFragmentManager(getSupportFragmentManager());
                        integral_goods_rv.setAdapter(homeTabRvAdapter);

                        // Opens goods detail by id only; the type argument is not passed on.
                        homeTabRvAdapter.setOnGoodsItemClickListener(new HomeTabRvAdapter.onGoodsItemClickListner() {
                            @Override
                            public void onItemClick(String id, String type) {
                                // Navigation happens only when ClickUtils.isFastClick() returns
                                // true, which guards against opening the page twice from repeated
                                // taps.
                                if (ClickUtils.isFastClick()) {
                                    ARouter.getInstance().
                                            build("/home/home/goodsDetail")
                                            .withString("id",id)
                                            .withTransition(R.anim.slide_left_to_right,R.anim.slide_right_to_left)
                                            .navigation(IntegralHomeActivity.this);
                                }
                            }
                        });

                    } catch (Exception e) {

                        e.printStackTrace();

                    }



                }

                @Override
                public void onFailure(retrofit2.Call<String> call, Throwable t) {
                    ToastUtils.show(BaseApp.getContext(),"网络异常，请检查网络连接");
                }
            });


    }


    /**
     * Sends an empty parameter map; the endpoint path alone selects the coupon list.
     */
    private void initCoupon(){
        HttpManager httpManager = HttpManager.getInstants();


        HashMap<String,String> param = new HashMap<>();

        retrofit2.Call<String> integralData = httpManager.initRetrofit().getIntegralData("plugin/integral_mall/coupon/index",httpManager.getHttpHeader(),param);
        integralData.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A null body or a non-zero code returns without a message, so the list keeps
                // whatever it showed before.
                if (response.body() == null) {
                    return;
                }
                Log.d("DEBUG_CPOUN_LIST",response.body());
                Gson gson = new Gson();
                IntegralCouponBean couponBean = gson.fromJson(response.body(), IntegralCouponBean.class);
                if (couponBean.getCode()!=0){
                    return;
                }

                List<IntegralCouponBean.DataBean.ListBean> list = couponBean.getData().getList();
                // The adapter receives the server list directly; the empty list from initAdapters
                // is only a placeholder until this point.
                couponRvAdapter.setData(list);


            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(),"网络异常，请检查网络连接");
            }
        });

    }



    /**
     * Also called after a successful balance payment, so the shown points drop once an exchange
     * completes.
     */
    private void initUserInfo(){
        HttpManager httpManager = HttpManager.getInstants();



        HashMap<String,String> param = new HashMap<>();


        retrofit2.Call<String> integralData = httpManager.initRetrofit().getIntegralData("plugin/integral_mall/index/index",httpManager.getHttpHeader(),param);
        integralData.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null) {
                    return;
                }
                Log.d("DEBUG_INTEGRAL_HOME",response.body());
                Gson gson = new Gson();
                IntegralUserBean userBean = gson.fromJson(response.body(), IntegralUserBean.class);

                if (userBean.getCode()!=0){
                    return;
                }

                IntegralUserBean.DataBean.UserInfoBean userInfo = userBean.getData().getUserInfo();
                // If userInfo is missing, the balance text keeps its layout default or its last
                // value.
                if (userInfo!=null){
                    int integral = userInfo.getIntegral();
                    // The int is turned into a String first because TextView.setText(int) would
                    // treat the number as a string resource id.
                    integral_count.setText(integral+"");
                }
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(),"请求异常");
            }
        });
    }



    /**
     * The adapter is set with an empty list so the RecyclerView and listener hookup exist before
     * any network data arrives.
     */
    private void initAdapters() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(IntegralHomeActivity.this, RecyclerView.VERTICAL, false);
        integral_coupon_rv.setLayoutManager(layoutManager);

        ArrayList<IntegralCouponBean.DataBean.ListBean> listBeans = new ArrayList<>();
        couponRvAdapter = new IntegralCouponRvAdapter(IntegralHomeActivity.this, listBeans);
        integral_coupon_rv.setAdapter(couponRvAdapter);



    }

    @Override
    public void initListener() {
        base_integral_retrun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Fired from a coupon row with the coupon id and its point cost. Nothing is sent until the
        // user confirms in the dialog.
        couponRvAdapter.setOnCouponConvertListener(new IntegralCouponRvAdapter.onCouponConvertListener() {
            @Override
            public void OnCouponConvert(String id,String send_count) {
                // Cancelling only closes the dialog; no request is made.
                DialogInterface.OnClickListener cancleDialog = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };

                // The dialog is closed before getCoupon starts, so the network chain runs without
                // the dialog on screen.
                DialogInterface.OnClickListener submitDialog = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //进行优惠券提交
                        getCoupon(id);

                    }
                };
                // The message embeds send_count, e.g. send_count "200" gives "确认要使用200积分兑换该优惠券吗";
                // the left button cancels and the right one confirms.
                new ShowMsgHiteDialog(IntegralHomeActivity.this).showDialog(IntegralHomeActivity.this,"提示",
                        "确认要使用"+send_count+"积分兑换该优惠券吗","我再想想","确认",false,cancleDialog,submitDialog);
            }
        });

        // Opens the points detail page, with the same fast-click guard and slide animation as the
        // other navigations.
        integral_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    ARouter.getInstance().build("/mine/integral_detail")
                            .withTransition(R.anim.slide_left_to_right,R.anim.slide_right_to_left)
                            .navigation(IntegralHomeActivity.this);
                }
            }
        });

        // Opens the user's own exchange records page.
        integral_mine_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    ARouter.getInstance().build("/mine/integral_conversion")
                            .withTransition(R.anim.slide_left_to_right,R.anim.slide_right_to_left)
                            .navigation(IntegralHomeActivity.this);
                }
            }
        });
    }


    /**
     * First step of the exchange chain: submits a coupon order by id and passes the returned token
     * and queue_id on to sendPay_Data.
     */
    private void getCoupon(String id){
        HttpManager httpManager = HttpManager.getInstants();

        HashMap<String, String> body = new HashMap<>();
        body.put("id", id);
        retrofit2.Call<String> orderCall = httpManager.initRetrofit().preOrderCommit("plugin/integral_mall/coupon-order/order-submit", httpManager.getHttpHeader(), body);
        orderCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Gson gson = new Gson();
                // Gson returns null for a null body, so this check also covers a response with no
                // body.
                PayTokenBean tokenBean = gson.fromJson(response.body(), PayTokenBean.class);
                if (tokenBean == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常");
                    return;
                }
                Log.d("DEBUG_COMMIT_ORDER", "code=" + tokenBean.getCode());

                // Any non-zero code ends the chain with a generic failure toast; the server's
                // message is not shown at this step.
                if (tokenBean.getCode() != 0) {
                    ToastUtils.show(BaseApp.getContext(), "领取失败");
                    return;
                }

                PayTokenBean.DataBean data = tokenBean.getData();
                String queue_id = data.getQueue_id();
                String token = data.getToken();
                // Token and queue_id come straight from data; both are forwarded unchanged to the
                // next request.
                sendPay_Data(token, queue_id);

            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常");
            }
        });


    }

    /**
     * 订单项提交
     */
    private void sendPay_Data(String token, String queue_id) {
        // Second step: sends token and queue_id to get the payment data of the order, whose id is
        // needed for the balance payment.
        HttpManager httpManager = HttpManager.getInstants();
        HashMap<String, String> header = httpManager.getHttpHeader();
        HashMap<String, String> body = new HashMap<>();
        body.put("token", token);
        body.put("queue_id", queue_id);
        Log.d("DEBUG_SEND_PAY_DATA", "queue_id=" + queue_id);

        retrofit2.Call<String> orderPayData = httpManager.initRetrofit().getHomeListData("plugin/integral_mall/coupon-order/order-pay-data", header, body);
        orderPayData.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常");
                    return;
                }
                try {
                    Log.d("DEBUG_ORDER_GETID",response.body());

                    JSONObject jsonObject = new JSONObject(response.body());
                    // getString also turns a numeric code into text, so both 0 and "0" pass this
                    // check. For example, {"code":1,"msg":"x"} shows "x" and stops.
                    String code = jsonObject.getString("code");
                    if (!code.equals("0")) {
                        String msg = jsonObject.getString("msg");
                        ToastUtils.show(BaseApp.getContext(), msg);
                        return;
                    }

                    JSONObject order_data = jsonObject.getJSONObject("data");
                    int id = order_data.getInt("id");
                    // Only a positive order id moves on to payment; an id of 0 or less ends the
                    // chain without any message.
                    if (id > 0) {
                        // The whole body is passed on and parsed again with Gson in sendToId,
                        // rather than passing the id alone.
                        sendToId(response.body());
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure, including a missing data or id field, re-sends the same
                    // request with the same token and queue_id. This repeats for each response
                    // that fails to parse.
                    sendPay_Data(token, queue_id);
                }


            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常");
            }
        });

    }

    /**
     * 根据订单ID使用余额支付
     */
    private void sendToId(String json) {
        // The Gson instance is also captured by the callback below to parse the payment result.
        Gson gson = new Gson();
        OrderPayDataBean orderPayDataBean = gson.fromJson(json, OrderPayDataBean.class);
        // With {"code":0,"data":{"id":57}} this gives 57, which is sent as the string "57" to the
        // pay-by-balance endpoint.
        int id = orderPayDataBean.getData().getId();

        HashMap<String, String> body = new HashMap<>();
        body.put("id", id + "");
        HttpManager httpManager = HttpManager.getInstants();
        HashMap<String, String> header = httpManager.getHttpHeader();
        retrofit2.Call<String> payResult = httpManager.initRetrofit().OrderPaydata("payment/pay-by-balance", header, body);
        payResult.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A null body becomes a null bean here and is shown as a network error.
                ShowMsgBean showMsgBean = gson.fromJson(response.body(), ShowMsgBean.class);
                if (showMsgBean == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常");
                    return;
                }
                if (showMsgBean.getCode() == 0) {
                    // On success the balance and coupon list are requested again, so the spent
                    // points and any change to the coupons show on this screen.
                    initUserInfo();
                    initCoupon();
                    // Posted as sticky, so EventBus also delivers it to subscribers that register
                    // after the post.
                    EventBus.getDefault().postSticky(new MessageEvent("刷新"));
                }

                // The server's msg is shown for both success and failure codes, so the user sees
                // the outcome either way.
                ToastUtils.show(IntegralHomeActivity.this, showMsgBean.getMsg());

            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                // A transport failure at this last step shows only a toast; the order created
                // earlier in the chain is not touched again from here.
                ToastUtils.show(BaseApp.getContext(), "网络异常");
            }
        });
    }
}
