/*
 * Loads the amount and payment methods for one or more orders and starts a WeChat, Alipay or
 * balance payment. When pay_data is set, initPayOrder first resolves order_list and payment_id
 * from the server, and then initHttp loads the price and methods; otherwise initHttp runs alone.
 * The shared key field holds the chosen method: the adapter sets it, the commit button dispatches
 * on it, and an empty method list makes initActivity pay by balance without a tap. Every success
 * path opens the goods order list for several orders, or checks the group buy for a single order.
 * A one-second countdown to end_time closes the screen when it expires.
 */
package com.dallario.www.home.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.constant.Api;
import com.dallario.www.constant.Constants;
import com.dallario.www.enitry.AliPayBean;
import com.dallario.www.enitry.GroupBuyDetailBean;
import com.dallario.www.enitry.OrderPayDataBean;
import com.dallario.www.enitry.PayOrderInfoBean;
import com.dallario.www.enitry.ShowMsgBean;
import com.dallario.www.enitry.WechatPayBean;
import com.dallario.www.event.MessageEvent;
import com.dallario.www.event.WxPayEvent;
import com.dallario.www.home.adapter.PayOrderIconAdapter;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.view.CustomDigitalClock;
import com.dallario.www.widget.view.LoadingDialog;
import com.dallario.www.widget.view.ShowMsgHiteDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(path = "/home/payorder")
public class PayOrderActivity extends BaseActivity implements View.OnClickListener, PayOrderIconAdapter.onItemSelectListner {
    /**
     * Payment record id sent as "id" in every request body; initPayOrder replaces it with the id
     * the server returns.
     */
    @Autowired(name = "order_id")
    String payment_id;
    /**
     * Order ids paid in this session, taken from the extra or set by initPayOrder. More than one
     * entry sends success to the order list; otherwise the first entry is the order checked for
     * group buying.
     */
    @Autowired
    ArrayList<Integer> order_list;
    /**
     * Deadline in "yyyy-MM-dd HH:mm:ss" form; when it is empty, initView fills it in from the
     * configured overtime.
     */
    @Autowired
    String end_time;
    /**
     * A non-empty value makes initData fetch the order ids and payment id before loading the
     * price.
     */
    @Autowired
    String pay_data;
    /**
     * Points shown ahead of the amount in the price text, when non-empty.
     */
    @Autowired
    String integral_num;
    private long time;
    private IWXAPI api;
    private ImageView home_pay_order_retrun;
    private TextView home_pay_order_commit;
    private TextView home_pay_order_time;
    private TextView home_pay_order_price;
    private ImageView home_pay_order_select_alipay;
    private ImageView home_pay_order_select_wechat;
    private PayOrderIconAdapter payOrderIconAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Selected payment method, also sent as pay_type. It starts as "wechat"; "alipay" routes to
     * Alipay, and any other value, including "blance" set when no methods are listed, pays by
     * balance.
     */
    private String key = "wechat";
    /**
     * Remaining milliseconds shown as mm:ss; runnable lowers it by 1000 each second.
     */
    private int countdownTime;
    /**
     * Reset to zero in getTimeDuring, which subtracts the elapsed difference from it.
     */
    private int chaoshitime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_order;
    }

    @Override
    public void initView() {
        // Must come first, because end_time and the other @Autowired fields read below are empty
        // until injected.
        ARouter.getInstance().inject(this);
        setEventBusEnable(true);
        OldStatusBarUtil.setStatusBarMode(this, true, R.color.white);
        // The WeChat API registered here is what initWeChatPayment sends its pay request through.
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, true);
        api.registerApp(Constants.APP_ID);
        home_pay_order_retrun = findViewById(R.id.home_pay_order_retrun);
        home_pay_order_price = findViewById(R.id.home_pay_order_price);
        home_pay_order_time = findViewById(R.id.home_pay_order_time);
        home_pay_order_commit = findViewById(R.id.home_pay_order_commit);
        RecyclerView home_pay_order_rv = findViewById(R.id.home_pay_order_rv);
        loadingDialog = new LoadingDialog(this);
        // The dialog stays up until initHttp finishes loading or a failure path dismisses it.
        loadingDialog.show();
        home_pay_order_rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter starts empty; initHttp fills it with the server's payment methods, and a
        // picked row comes back through OnItemSelect.
        ArrayList<PayOrderInfoBean.DataDTO.ListDTO> listDTOS = new ArrayList<>();
        payOrderIconAdapter = new PayOrderIconAdapter(this, listDTOS);
        home_pay_order_rv.setAdapter(payOrderIconAdapter);
        payOrderIconAdapter.setOnItemClickListner(this);
        CustomDigitalClock customDigitalClock = new CustomDigitalClock(this);
        customDigitalClock.setClockListener(new CustomDigitalClock.ClockListener() {
            @Override
            public void remainFiveMinutes() {

            }

            @Override
            public void timeEnd() {

            }
        });
        // A given deadline is parsed into a timestamp; without one, the deadline becomes now plus
        // CONFIG_OVERTIME minutes.
        if (!TextUtils.isEmpty(end_time)) {
            String end_time = date2TimeStamp(this.end_time, "yyyy-MM-dd HH:mm:ss");
            customDigitalClock.setEndTime(Long.parseLong(end_time));
        } else {
            // Converts minutes to milliseconds: a CONFIG_OVERTIME of "15" gives 15 × 60 × 1000 =
            // 900000.
            int i = Integer.parseInt(Constants.CONFIG_OVERTIME) * 1 * 60 * 1000;
            Log.d("DEBUG_ADD_TIME", "" + i);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long endMillis = System.currentTimeMillis() + i;
            // Writes the computed deadline back to end_time so that getTimeDuring can parse it
            // like a passed-in value.
            this.end_time = formatter.format(endMillis);
            customDigitalClock.setEndTime(endMillis);
        }
        time = Long.parseLong(Constants.CONFIG_OVERTIME + "0000");
    }

    //时间转时间戳
    public static String date2TimeStamp(String date_str, String format) {
        // Divides the parsed milliseconds by 1000, so the result is epoch seconds as text. Any
        // parse failure, including a null date string, returns an empty string.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return String.valueOf(sdf.parse(date_str).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void initData() {
        // With pay_data set, the ids come from the server before initHttp runs; otherwise the
        // injected payment_id is used directly.
        if (!TextUtils.isEmpty(pay_data)) {
            initPayOrder();
        } else {
            initHttp();
        }
        // Starts the countdown at once, independent of the network calls.
        getTimeDuring();

    }

    /**
     * Queries the group-buying activity status for payment_id, and the reply is only logged. Both
     * callbacks then pay by balance when initHttp has set key to "blance", so an order with no
     * listed payment methods is paid without pressing commit.
     */
    private void initActivity() {
        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> header = instants.getHttpHeader();
        HashMap<String, String> body = new HashMap<>();
        body.put("id", payment_id);
        Call<String> orderInfo = instants.initRetrofit().getPayments("plugin/group-buying/activity/status", header, body);
        orderInfo.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d("DEBUG_GET_PINDAN", String.valueOf(response.body()));
                if (key.equals("blance")) {
                    initBlance();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (key.equals("blance")) {
                    initBlance();
                }
            }
        });
    }

    private void initPayOrder() {
        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> header = instants.getHttpHeader();
        HashMap<String, String> body = new HashMap<>();
        body.put("id", this.payment_id);
        Call<String> orderInfo = instants.initRetrofit().getPayments(Api.PAYMENT_LIST_PAY_DATA, header, body);
        orderInfo.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                OrderPayDataBean orderPayDataBean = new Gson().fromJson(response.body(), OrderPayDataBean.class);
                if (orderPayDataBean.getCode() == 0) {
                    // On code 0 the server's order ids and payment id replace the injected values
                    // before initHttp uses them.
                    order_list = (ArrayList<Integer>) orderPayDataBean.getData().getOrder_id();
                    payment_id = orderPayDataBean.getData().getId() + "";
                    initHttp();
                } else {
                    // A nonzero code closes the loading dialog and toasts that code with a
                    // server-error message.
                    loadingDialog.dismiss();
                    ToastUtils.show(BaseApp.getContext(), orderPayDataBean.getCode() + "服务器异常");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                loadingDialog.dismiss();
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }

    public void initHttp() {
        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> header = instants.getHttpHeader();
        HashMap<String, String> body = new HashMap<>();
        body.put("id", this.payment_id);
        Call<String> orderInfo = instants.initRetrofit().getPayments(Api.PAYMENT_PAY_MENTS, header, body);
        orderInfo.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d("DEBUG_PAYORDER", String.valueOf(response.body()));
                PayOrderInfoBean payOrderInfoBean = new Gson().fromJson(response.body(), PayOrderInfoBean.class);
                // Gson returns null for a null or empty body, so this catches a blank response
                // before getData is called.
                if (payOrderInfoBean == null) {
                    loadingDialog.dismiss();
                    ToastUtils.show(BaseApp.getContext(), response.code() + "服务器异常");
                    return;
                }
                // Points only, at 32sp, when the amount string is exactly "0.00"; points plus the
                // amount otherwise; the amount alone when no points were passed.
                if (!TextUtils.isEmpty(integral_num)) {
                    if (payOrderInfoBean.getData().getAmount().equals("0.00")) {
                        home_pay_order_price.setText(integral_num + "积分");
                        home_pay_order_price.setTextSize(32);
                    } else {
                        home_pay_order_price.setText(integral_num + "积分+￥" + payOrderInfoBean.getData().getAmount());
                        home_pay_order_price.setTextSize(25);
                    }
                } else {
                    home_pay_order_price.setText("￥" + payOrderInfoBean.getData().getAmount());
                    home_pay_order_price.setTextSize(25);
                }
                payOrderIconAdapter.setData(payOrderInfoBean.getData().getList());
                // No methods means balance payment. The dialog is left showing because
                // initActivity then goes straight into initBlance.
                if (payOrderInfoBean.getData().getList().size() == 0) {
                    key = "blance";
                } else {
                    loadingDialog.dismiss();
                }
                // Runs after every successful load, not only in the balance case.
                initActivity();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                loadingDialog.dismiss();
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }

    @Override
    public void initListener() {
        home_pay_order_retrun.setOnClickListener(this);
        home_pay_order_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back arrow and the hardware back key show the same confirm dialog. Confirming posts
        // a sticky "个人信息" MessageEvent and closes the screen.
        if (id == R.id.home_pay_order_retrun) {
            new ShowMsgHiteDialog(PayOrderActivity.this).showDialog(PayOrderActivity.this, "提示", "是否要放弃本次付款", "取消支付", "继续支付", false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    EventBus.getDefault().postSticky(new MessageEvent("个人信息"));
                    finish();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else if (id == R.id.home_pay_order_commit) {
            // A new dialog replaces the field, so the payment path started here dismisses this
            // one.
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
            // Any value other than "wechat" or "alipay" falls through to balance payment.
            if (key.equals("wechat")) {
                initWeChatPayment();
            } else if (key.equals("alipay")) {
                initAliPayment();
            } else {
                initBlance();
            }
        }
    }

    /**
     * Asks the server to pay payment_id from the account balance. On code 0 it posts a sticky "刷新"
     * MessageEvent and moves on to the order pages; any other code shows the server's message.
     */
    private void initBlance() {
        HashMap<String, String> body = new HashMap<>();
        body.put("id", payment_id + "");
        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> header = instants.getHttpHeader();
        Call<String> orderPaydata = instants.initRetrofit().OrderPaydata("payment/pay-by-balance", header, body);
        orderPaydata.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Gson gson = new Gson();
                Log.d("DEBUG_PAYORDER_BANCLE", response.body());
                ShowMsgBean showMsgBean = gson.fromJson(response.body(), ShowMsgBean.class);
                if (showMsgBean.getCode() == 0) {
                    EventBus.getDefault().postSticky(new MessageEvent("刷新"));
                    // Several orders go to the goods order list. A single order goes through
                    // isHaveGroupBuyingFinish, which opens its detail page; the Alipay and WeChat
                    // success paths branch the same way.
                    if (order_list.size() > 1) {
                        ARouter.getInstance().
                                build("/mine/goods_orders").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(PayOrderActivity.this);
                    } else {
                        isHaveGroupBuyingFinish();
                    }
                } else {
                    loadingDialog.dismiss();
                    ToastUtils.show(PayOrderActivity.this, showMsgBean.getMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                loadingDialog.dismiss();
                ToastUtils.show(BaseApp.getContext(), "网络异常");
            }
        });

    }

    /**
     * Requests the Alipay order string for payment_id, with pay_type taken from key, and hands it
     * to AliPayThread. The loading dialog stays up until the Alipay result is handled.
     */
    private void initAliPayment() {
        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", this.payment_id);
        params.put("pay_type", key);
        params.put("url", "");
        Log.d("DEBUG_PAY_ORDER", params.toString());
        Call<String> paymentsPayData = instants.initRetrofit().getPaymentsPayData(Api.PAYMENT_PAY_DATA, instants.getHttpHeader(), params);
        paymentsPayData.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d("DEBUG_PAY_ORDER", response.body());
                try {
                    AliPayBean aliPayBean = new Gson().fromJson(response.body(), AliPayBean.class);
                    AliPayThread(aliPayBean.getData().getAlipay());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtils.show(BaseApp.getContext(), "支付调起异常，请联系管理员");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                loadingDialog.dismiss();
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });

    }

    /**
     * Requests WeChat payment parameters and copies them field by field into a PayReq sent through
     * api. PaySuccess handles the WxPayEvent that carries the outcome.
     */
    private void initWeChatPayment() {
        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> body = new HashMap<>();
        body.put("id", this.payment_id);
        body.put("pay_type", key);
        body.put("url", "");
        Call<String> paymentsPayData = instants.initRetrofit().getPaymentsPayData(Api.PAYMENT_PAY_DATA, instants.getHttpHeader(), body);
        paymentsPayData.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d("DEBUG_MINE_RESOPNSE", response.body());
                // Dismissed as soon as any reply arrives, before parsing.
                loadingDialog.dismiss();
                Gson gson = new Gson();
                try {
                    WechatPayBean.DataDTO.WechatDTO wechat = gson.fromJson(response.body(), WechatPayBean.class).getData().getWechat();
                    PayReq request = new PayReq();
                    request.appId = wechat.getAppId();
                    request.partnerId = wechat.getPartnerid();
                    request.prepayId = wechat.getPrepayid();
                    request.nonceStr = wechat.getNonceStr();
                    request.packageValue = wechat.getPackageX();
                    request.timeStamp = wechat.getTimeStamp();
                    request.sign = "MD5";
                    api.sendReq(request);
                } catch (Exception e) {
                    // Any parse error or missing field closes the screen without a toast.
                    e.printStackTrace();
                    finish();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                loadingDialog.dismiss();
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }

    /**
     * payV2 blocks until Alipay returns, so it runs on a new thread. The result branches (toasts,
     * finish and the dialog dismissals) go back to the main thread.
     */
    private void AliPayThread(String alipay) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
// 构造PayTask 对象
                PayTask payTask = new PayTask(PayOrderActivity.this);
// 调用支付接口，获取支付结果
                Map<String, String> result = payTask.payV2(alipay, true);
                // "9000" counts as success, "8000" as pending confirmation, and every other
                // status, including a missing one, as failure.
                String resultStatus = result.get("resultStatus");
                runOnUiThread(() -> {

                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtils.show(BaseApp.getContext(), "支付成功");
                    if (order_list.size() > 1) {
                        ARouter.getInstance().
                                build("/mine/goods_orders").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(PayOrderActivity.this);
                    } else {
                        isHaveGroupBuyingFinish();
                    }
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    ToastUtils.show(BaseApp.getContext(), "支付结果确认中");
                    finish();
                    loadingDialog.dismiss();

                } else {
                    ToastUtils.show(BaseApp.getContext(), "支付失败");
                    finish();
                    loadingDialog.dismiss();
                }
                });
            }
        });
        thread.start();
    }

    /**
     * Sets countdownTime to end_time minus now, in milliseconds. If end_time is 15 minutes ahead,
     * diff is -900000, countdownTime is 900000, and the label reads 15:00.
     */
    private void getTimeDuring() {
        chaoshitime = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date1 = sdf.parse(end_time);
            Date date2 = new Date();
            long diff = date2.getTime() - date1.getTime();
            countdownTime = (int) (chaoshitime - diff);
            String format = new SimpleDateFormat("mm:ss").format(countdownTime);
            home_pay_order_time.setText(format);
            // Schedules the first tick; after that, runnable reposts itself.
            handler.postDelayed(runnable, 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so runnable updates the label
     * on that thread.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // At zero or below, which includes a deadline that has already passed, it toasts that
            // the order has ended and closes. Otherwise it subtracts a second, redraws the label
            // and posts itself again.
            if (countdownTime <= 0) {
                ToastUtils.show(PayOrderActivity.this, "订单已结束");
                finish();
            } else {
                countdownTime -= 1000;
                String format = new SimpleDateFormat("mm:ss").format(countdownTime);
                home_pay_order_time.setText(format);
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new ShowMsgHiteDialog(PayOrderActivity.this).showDialog(PayOrderActivity.this, "提示", "是否要放弃本次付款", "取消支付", "继续支付", false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    EventBus.getDefault().postSticky(new MessageEvent("个人信息"));
                    finish();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Consuming the back key means the screen closes only through the dialog's confirm
            // button.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sticky, so a WxPayEvent posted before registration is still delivered. Only events whose msg
     * is "wechat" and whose code is 0 go on.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void PaySuccess(WxPayEvent wxPayEvent) {
        if (wxPayEvent.getMsg().equals("wechat")) {
            if (wxPayEvent.getCode() == 0) {
                if (order_list.size() > 1) {
                    ARouter.getInstance().
                            build("/mine/goods_orders").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(PayOrderActivity.this);
                } else {
                    // A new dialog covers the group-buy query for a single order.
                    loadingDialog = new LoadingDialog(this);
                    loadingDialog.show();
                    isHaveGroupBuyingFinish();
                }

            }
        }

    }

    /**
     * Looks up the group-buy activity for the first order. Status 1, a nonzero response code, or a
     * group still short of buyer_limit each open the order detail with result "ok" and close this
     * screen. Otherwise the same request is sent again at once, with no delay in between.
     */
    private void isHaveGroupBuyingFinish() {
        HttpManager httpManager = HttpManager.getInstants();
        HashMap<String, String> body = new HashMap<>();
        // Only the first order id is sent; appending the empty strings turns the Integer into
        // text.
        body.put("order_id", order_list.get(0) + "" + "");
        httpManager.initRetrofit().getHomeListData("plugin/group-buying/activity/detail", httpManager.getHttpHeader(), body).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d("DEBUG_PAY_ORDER", response.body());
                GroupBuyDetailBean groupBuyDetailBean = new Gson().fromJson(response.body(), GroupBuyDetailBean.class);
                if (groupBuyDetailBean.getCode() == 0) {
                    if (groupBuyDetailBean.getData().getActivity_status() == 1) {
                        ARouter.getInstance().
                                build("/mine/order_detail")
                                .withString("order_id", order_list.get(0) + "" + "")
                                .withString("result", "ok")
                                .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(PayOrderActivity.this);
                        loadingDialog.dismiss();
                        finish();
                    } else if (groupBuyDetailBean.getData().getActivity_users().size() == groupBuyDetailBean.getData().getBuyer_limit()) {
                        // 人数已满但状态未更新，重新查询
                        isHaveGroupBuyingFinish();
                    } else {
                        ARouter.getInstance().
                                build("/mine/order_detail")
                                .withString("order_id", order_list.get(0) + "" + "")
                                .withString("result", "ok")
                                .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(PayOrderActivity.this);
                        loadingDialog.dismiss();
                        finish();
                    }
                } else {
                    ARouter.getInstance().
                            build("/mine/order_detail")
                            .withString("order_id", order_list.get(0) + "" + "")
                            .withString("result", "ok")
                            .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(PayOrderActivity.this);
                    loadingDialog.dismiss();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                loadingDialog.dismiss();
                ToastUtils.show(PayOrderActivity.this, "网络异常");
            }
        });
    }

    @Override
    public void OnItemSelect(String key) {
        this.key = key;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity result closes the current loading dialog.
        loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts the same sticky event as the cancel path, so it goes out whenever this screen is
        // destroyed.
        EventBus.getDefault().postSticky(new MessageEvent("个人信息"));
        // Stops the countdown so runnable cannot call finish or touch views after destruction.
        handler.removeCallbacks(runnable);
        handler.removeCallbacksAndMessages(null);
    }
}
