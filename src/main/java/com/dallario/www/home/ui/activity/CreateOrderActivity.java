/*
 * Builds the order-confirmation screen. It posts the order form held in json to a preview endpoint
 * and fills the goods, price, points, coupon, group-buy, address, clerk and cross-border views
 * from the reply. On submit it turns the same form into a CreateOrderBean, submits it, fetches the
 * pay data and opens the pay screen. json is the shared state: quantity, points, coupon and
 * address changes each rewrite it and call getPreViewOrder again, so the screen redraws from a
 * fresh preview. type picks the endpoints, the delivery mode and which cards show.
 */
package com.dallario.www.home.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.constant.Api;
import com.dallario.www.enitry.ClerkUserBean;
import com.dallario.www.enitry.CreateOrderBean;
import com.dallario.www.enitry.OrderPayDataBean;
import com.dallario.www.enitry.OrderPreviewBean;
import com.dallario.www.enitry.PayTokenBean;
import com.dallario.www.event.AddressEvent;
import com.dallario.www.home.adapter.CreateOrderGoodsRvAdapter;
import com.dallario.www.home.adapter.CreateOrderPinTuanRvAdapter;
import com.dallario.www.home.bean.ClerkFaceBean;
import com.dallario.www.home.ui.fragment.CouponUseFragment;
import com.dallario.www.home.ui.fragment.SelectIntegralFragment;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.Base64Util;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.GlideLoadUtil;
import com.dallario.www.util.IdCardUtil;
import com.dallario.www.util.LogUtil;
import com.dallario.www.util.LuBanCompress;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.SharedUtils;
import com.dallario.www.util.StatusBarUtil;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.ShowAlertDialog;
import com.dallario.www.widget.view.ClerkInputDialog;
import com.dallario.www.widget.view.CrossInfoDialog;
import com.dallario.www.widget.view.LoadingDialog;

import java.io.File;
import java.text.DecimalFormat;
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
 * 创建订单界面
 */

/**
 * 预览订单的下单
 */

@Route(path = "/home/createorder")
public class CreateOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * View references, each bound once in initView by findViewById. Every later method reads them
     * directly, so initView must have run before any preview reply or click arrives.
     */
    private ImageView home_craete_order_retrun;
    private TextView home_craete_order_goods_number;
    private ImageView home_craete_order_goods_img;
    private TextView home_create_order_goods_name;
    private TextView home_create_order_goods_price;
    private TextView home_create_order_goods_type;
    private RelativeLayout home_craete_order_goods_info;
    private RecyclerView home_create_order_goods_rv;
    private CardView home_create_order_pintuan_card;
    private CardView home_create_order_hexiao_card;
    private CardView home_create_order_detail_card;
    private TextView home_create_order_goods_minus;
    private TextView home_create_order_goods_plus;
    /**
     * Quantity sent with the first goods item. It starts at 1, is overwritten from each preview
     * reply, and is changed by the plus and minus buttons before a new preview. At submit it is
     * written into the order.
     */
    private int goodsCount = 1;
    private TextView home_order_show_address;
    private LinearLayout home_order_linear_address;
    private LinearLayout home_order_add_address;
    private RelativeLayout home_order_mine_address;
    private TextView home_create_order_integral_freight;
    private LinearLayout home_create_order_goods_integral_linear;
    private LinearLayout home_create_order_goods_coupon_linear;
    private TextView home_create_order_coupon_tv;
    private TextView home_create_order_coupon_msg;
    private ImageView home_create_order_coupon_icon;
    private TextView home_create_order_address_name;
    private TextView home_create_order_address_phone;
    private TextView home_create_order_address_place;
    private RelativeLayout home_create_order_cross_layout;
    private TextView home_create_order_cross_title;
    private TextView home_create_order_cross_hite;
    private LinearLayout home_create_order_cross_linear;
    private TextView home_create_order_cross_userinfo;
    private TextView home_create_order_goods_input;
    private TextView home_create_order_goods_allprice;
    private TextView home_create_order_goods_freight;
    private TextView home_create_order_total_pay;
    private TextView home_create_order_goods_pay;
    private TextView home_create_order_goods_pay_tv;
    private TextView home_create_order_pintuan_desc;
    private RecyclerView home_create_order_pintuan_rv;
    private TextView home_craete_order_pintuan_need;
    private TextView home_create_order_pintuan_time;
    private LinearLayout home_create_order_pintuan_time_linear;
    private TextView home_craete_order_goods_commit;
    /**
     * form_data of the first merchant from the latest preview. The coupon click serializes it back
     * to JSON for CouponUseFragment, so the coupon list matches the current order.
     */
    private OrderPreviewBean.DataBean.MchListBean.FormDataBean form_data;
    private CreateOrderPinTuanRvAdapter createOrderPinTuanRvAdapter;
    private CreateOrderGoodsRvAdapter createOrderGoodsRvAdapter;
    /**
     * form_data
     */
    String json;
    /**
     * Order kind, compared with equals throughout, so it must be non-null before initData runs.
     * The values tested here are pick, group_buy, join_group_buy, super_group_buy, buy, flash and
     * only.
     */
    String type;
    /**
     * 第一个商品的id
     */
    private int goods_id;
    /**
     * Order total from the preview data, shown both as the total line and on the pay label.
     */
    private String total_price;
    /**
     * Unit price text of the first goods item from the latest preview; updatePrice parses it as a
     * double.
     */
    private String price;
    /**
     * True once an address is known, either from the preview (for types other than only) or from
     * the address picker result. Express-style submission shows a toast and sends nothing while it
     * is false.
     */
    private boolean have_address = false;
    /**
     * Becomes true after a clerk is resolved by face upload or by initClerkData. The only branch
     * of submit refuses to send until then.
     */
    private boolean isClerk = false;
    /**
     * Address id as text. It is parsed with Integer.parseInt at submit and on the picker result,
     * so a non-empty value must be numeric.
     */
    private String address_id;
    /**
     * Coupon id and use flag taken from the preview's coupon object. They are passed to
     * CouponUseFragment so it can show the current choice.
     */
    private String user_coupon_id = "";
    private String use;
    /**
     * Set when the first goods item's sign is cborder. It turns on the cross-border name and ID
     * section, the fields added at submit and the checks in commitOrder.
     */
    private boolean is_broder_goods = false;
    /**
     * Input dialog that initClerkData dismisses. It must be assigned before that method's
     * callbacks run.
     */
    private ClerkInputDialog commonDialog;
    /**
     * Whether a clerk is already chosen. The preview reply shows the add-clerk prompt for only
     * orders solely while this is false, so a refresh keeps an existing selection on screen.
     */
    private boolean is_select_clerk = false;
    private RelativeLayout home_order_mine_clerk;
    private ImageView home_order_mine_clerk_img;
    private TextView home_order_mine_clerk_name;
    private TextView home_order_mine_clerk_shop;
    private ShowAlertDialog showAlertDialog;
    /**
     * Store id, clerk id and face image URL, filled from the clerk lookup or the face upload
     * reply. At submit they are copied into the offline order.
     */
    private int store_id;
    private int clerk_id;
    private String clerk_face_url;
    /**
     * Loading dialog for the submit chain. It is shown in onClick and dismissed by whichever of
     * commitOrder, sendPay_Data or sendToId ends the chain.
     */
    private LoadingDialog customDialog;
    //积分使用的数量
    private int use_integral_num;
    /**
     * Cross-border name and ID number, read from the cross_info preferences at submit time.
     * commitOrder checks these fields, not the text on screen.
     */
    private String cross_name;
    private String cross_idcard;
    /**
     * Loading dialog for preview refreshes. Callers that re-preview create it, and the preview
     * callbacks dismiss it. It is still null on the first preview, hence the null checks there.
     */
    private LoadingDialog loadingDialog;
    //使用的积分数量
    private int use_num;
    /**
     * Whether points are applied. It drives the use_integral flag at submit, the pay label format
     * and whether integral_num is passed to the pay screen.
     */
    private boolean is_user_integral =false;
    //活动优惠
    private String yh_price;

    /**
     * Binds every view and sets the status bar style. It also enables EventBus so OnAddressEvent
     * can be delivered, and calls ARouter's inject, so route-injected fields are set once this
     * returns.
     */
    @Override
    public void initView() {
        setEventBusEnable(true);
        ARouter.getInstance().inject(this);
        OldStatusBarUtil.setStatusBarMode(this, true, R.color.order_color);
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        home_craete_order_retrun = (ImageView) findViewById(R.id.home_craete_order_retrun);
        home_craete_order_goods_number = (TextView) findViewById(R.id.home_craete_order_goods_number);
        home_craete_order_goods_img = (ImageView) findViewById(R.id.home_craete_order_goods_img);
        home_create_order_goods_name = (TextView) findViewById(R.id.home_create_order_goods_name);
        home_create_order_goods_price = (TextView) findViewById(R.id.home_create_order_goods_price);
        home_create_order_goods_type = (TextView) findViewById(R.id.home_create_order_goods_type);
        home_craete_order_goods_info = (RelativeLayout) findViewById(R.id.home_craete_order_goods_info);
        home_create_order_goods_rv = (RecyclerView) findViewById(R.id.home_create_order_goods_rv);
        home_create_order_pintuan_card = (CardView) findViewById(R.id.home_create_order_pintuan_card);
        home_create_order_hexiao_card = (CardView) findViewById(R.id.home_create_order_hexiao_card);
        home_create_order_detail_card = (CardView) findViewById(R.id.home_create_order_detail_card);
        home_create_order_goods_minus = (TextView) findViewById(R.id.home_create_order_goods_minus);
        home_create_order_goods_plus = (TextView) findViewById(R.id.home_create_order_goods_plus);
        home_order_show_address = (TextView) findViewById(R.id.home_order_show_address);
        home_order_linear_address = (LinearLayout) findViewById(R.id.home_order_linear_address);
        home_order_add_address = (LinearLayout) findViewById(R.id.home_order_add_address);
        home_order_mine_address = (RelativeLayout) findViewById(R.id.home_order_mine_address);
        home_create_order_integral_freight = (TextView) findViewById(R.id.home_create_order_integral_freight);
        home_create_order_goods_integral_linear = (LinearLayout) findViewById(R.id.home_create_order_goods_integral_linear);
        home_create_order_goods_coupon_linear = (LinearLayout) findViewById(R.id.home_create_order_goods_coupon_linear);
        home_create_order_coupon_tv = (TextView) findViewById(R.id.home_create_order_coupon_tv);
        home_create_order_coupon_msg = (TextView) findViewById(R.id.home_create_order_coupon_msg);
        home_create_order_coupon_icon = (ImageView) findViewById(R.id.home_create_order_coupon_icon);
        home_create_order_address_name = (TextView) findViewById(R.id.home_create_order_address_name);
        home_create_order_address_phone = (TextView) findViewById(R.id.home_create_order_address_phone);
        home_create_order_address_place = (TextView) findViewById(R.id.home_create_order_address_place);
        home_create_order_cross_layout = (RelativeLayout) findViewById(R.id.home_create_order_cross_layout);
        home_create_order_cross_title = (TextView) findViewById(R.id.home_create_order_cross_title);
        home_create_order_cross_hite = (TextView) findViewById(R.id.home_create_order_cross_hite);
        home_create_order_cross_linear = (LinearLayout) findViewById(R.id.home_create_order_cross_linear);
        home_create_order_cross_userinfo = (TextView) findViewById(R.id.home_create_order_cross_userinfo);
        home_create_order_goods_input = (TextView) findViewById(R.id.home_create_order_goods_input);
        home_create_order_goods_allprice = (TextView) findViewById(R.id.home_create_order_goods_allprice);
        home_create_order_goods_freight = (TextView) findViewById(R.id.home_create_order_goods_freight);
        home_create_order_total_pay = (TextView) findViewById(R.id.home_create_order_total_pay);
        home_create_order_goods_pay = (TextView) findViewById(R.id.home_create_order_goods_pay);
        home_create_order_goods_pay_tv = (TextView) findViewById(R.id.home_create_order_goods_pay_tv);
        home_create_order_pintuan_desc = (TextView) findViewById(R.id.home_create_order_pintuan_desc);
        home_create_order_pintuan_rv = (RecyclerView) findViewById(R.id.home_create_order_pintuan_rv);
        home_craete_order_pintuan_need = (TextView) findViewById(R.id.home_craete_order_pintuan_need);
        home_create_order_pintuan_time = (TextView) findViewById(R.id.home_create_order_pintuan_time);
        home_create_order_pintuan_time_linear = (LinearLayout) findViewById(R.id.home_create_order_pintuan_time_linear);
        home_order_mine_clerk = (RelativeLayout) findViewById(R.id.home_order_mine_clerk);
        home_order_mine_clerk_img = (ImageView) findViewById(R.id.home_order_mine_clerk_img);
        home_order_mine_clerk_name = (TextView) findViewById(R.id.home_order_mine_clerk_name);
        home_order_mine_clerk_shop = (TextView) findViewById(R.id.home_order_mine_clerk_shop);
        home_craete_order_goods_commit = (TextView) findViewById(R.id.home_craete_order_goods_commit);
    }

    /**
     * Creates both adapters with empty lists and starts the first preview; the preview reply fills
     * the adapters later. The goods adapter receives type at construction, so type must already be
     * set here.
     */
    @Override
    public void initData() {
        //拼团的
        List<String> list = new ArrayList<>();
        createOrderPinTuanRvAdapter = new CreateOrderPinTuanRvAdapter(this, list);
        home_create_order_pintuan_rv.setAdapter(createOrderPinTuanRvAdapter);

        //商品的
        //预览的适配器
        ArrayList<OrderPreviewBean.DataBean.MchListBean.GoodsListBeanX> goods_list = new ArrayList<>();
        createOrderGoodsRvAdapter = new CreateOrderGoodsRvAdapter(this, goods_list, type);
        home_create_order_goods_rv.setAdapter(createOrderGoodsRvAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        home_create_order_goods_rv.setLayoutManager(linearLayoutManager);

        /**
         * 需要获取预览订单
         */
        getPreViewOrder();
    }


    //获取到预览订单
    private void getPreViewOrder() {
        // Sends the current json as form_data, with the token from the config preferences in
        // x-access-token; an empty string is sent when no token is stored. Every refresh on this
        // screen goes through here, and the reply redraws almost all dynamic views.
        HttpManager httpManager = HttpManager.getInstants();
        HashMap<String, String> headerMap = httpManager.getHttpHeader();
        String token = SharedUtils.getValue(this, "config", "token", "");
        headerMap.put("x-access-token", token);
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("form_data", json);
        Log.d("DEBUG_X-TOKEN", bodyMap.toString());
        String url = Api.ORDER_PREVIEW;
        // Pick orders preview against their own path on the same Retrofit instance, and submission
        // switches the same way.
        if (type.equals("pick")) {
            //特殊拿货的url
            url = "plugin/pick/pick-order/order-preview";
        }
        Call<String> call = httpManager.initRetrofit().getPreViewOrder(url, headerMap, bodyMap);
        // Both callbacks dismiss loadingDialog, so callers that show it before calling here do not
        // close it themselves.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                LogUtil.loge("DEBUG_PREVIEWORDER", response.body());
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // One try covers the whole reply. A null body, an empty mch_list or goods_list, or
                // any missing nested object throws; the stack trace is printed and the views not
                // yet updated stay as they were.
                try {
                    Gson gson = new Gson();
                    OrderPreviewBean orderPreviewBean = gson.fromJson(response.body(), OrderPreviewBean.class);
                    String goods_name = "";
                    OrderPreviewBean.DataBean dataDTO = orderPreviewBean.getData();
                    List<OrderPreviewBean.DataBean.MchListBean> mchList = dataDTO.getMch_list();
                    // Only the first merchant is read, and its first goods item fills the
                    // single-goods header.
                    OrderPreviewBean.DataBean.MchListBean mchListDTO = mchList.get(0);
                    goods_name = mchListDTO.getGoods_list().get(0).getName();

                    int goods_num = mchListDTO.getGoods_list().get(0).getNum();
                    goods_id = mchListDTO.getGoods_list().get(0).getId();

                    String goods_pic = mchListDTO.getGoods_list().get(0).getCover_pic();
                    String unit_price = mchListDTO.getGoods_list().get(0).getUnit_price();
                    String total_original_price = mchListDTO.getGoods_list().get(0).getTotal_original_price();
                    // When isUse is true the points row is shown with text such as 100积分抵用1.0元 for
                    // use_num 100 and deduction_price 1.0. Both the row and its text then open
                    // SelectIntegralFragment.
                    if (mchListDTO.getIntegral().isUse()) {
                        home_create_order_goods_integral_linear.setVisibility(View.VISIBLE);
                        String info = mchListDTO.getIntegral().getUse_num() + "积分抵用" + mchListDTO.getIntegral().getDeduction_price() + "元";
                        use_num = mchListDTO.getIntegral().getUse_num();
                        home_create_order_integral_freight.setText(info);
                        is_user_integral = true;
                        home_create_order_goods_integral_linear.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The fragment receives use_num, deduction_price and the current
                                // is_user_integral. Choosing 使用 (use) re-previews with points on;
                                // any other choice re-previews with points off.
                                SelectIntegralFragment selectIntegralFragment = new SelectIntegralFragment(mchListDTO.getIntegral().getUse_num(), mchListDTO.getIntegral().getDeduction_price(), is_user_integral);
                                selectIntegralFragment.show(getSupportFragmentManager(), "type");
                                selectIntegralFragment.setSelectUseIntegralListener(new SelectIntegralFragment.selectUseIntegralListener() {
                                    @Override
                                    public void OnSelectUseIntegral(String type) {
                                        if (type.equals("使用")) {
                                            is_user_integral = true;
                                            useIntegral(true);
                                        } else {
                                            useIntegral(false);
                                            is_user_integral = false;
                                        }

                                    }
                                });
                            }
                        });
                        // This listener re-previews like the row listener but leaves
                        // is_user_integral alone. The next preview reply sets the flag again from
                        // isUse.
                        home_create_order_integral_freight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SelectIntegralFragment selectIntegralFragment = new SelectIntegralFragment(mchListDTO.getIntegral().getUse_num(), mchListDTO.getIntegral().getDeduction_price(), is_user_integral);
                                selectIntegralFragment.show(getSupportFragmentManager(), "type");
                                selectIntegralFragment.setSelectUseIntegralListener(new SelectIntegralFragment.selectUseIntegralListener() {
                                    @Override
                                    public void OnSelectUseIntegral(String type) {
                                        if (type.equals("使用")) {
                                            useIntegral(true);
                                        } else {
                                            useIntegral(false);
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        // When the server reports points not in use, the row reads 不使用 (not used)
                        // and the pay label uses the plain price format.
                        is_user_integral = false;
                        home_create_order_integral_freight.setText("不使用");
                    }
                    // can_use false overrides the branch above even when isUse is true. The row is
                    // hidden, both listeners are removed and points are turned off.
                    if (!mchListDTO.getIntegral().isCan_use()) {
                        is_user_integral = false;
                        home_create_order_integral_freight.setText("不可用");
                        home_create_order_goods_integral_linear.setVisibility(View.GONE);
                        home_create_order_goods_integral_linear.setOnClickListener(null);
                        home_create_order_integral_freight.setOnClickListener(null);
                    }
                    /**
                     * 多个商品需要适配器进行填充
                     */
                    String goods_attr = "";
                    // Builds the spec label from the first item's attributes: each adds group
                    // name, a space, the value and four spaces. Groups color and size with values
                    // red and M give "color red    size M    ". An empty attr_list leaves the
                    // label empty.
                    List<OrderPreviewBean.DataBean.MchListBean.GoodsListBeanX.AttrListBean> attr_list = mchListDTO.getGoods_list().get(0).getAttr_list();
                    for (OrderPreviewBean.DataBean.MchListBean.GoodsListBeanX.AttrListBean attrListBean : attr_list) {
                        String name = attrListBean.getAttr_group_name();
                        String attr_name = attrListBean.getAttr_name();
                        goods_attr = goods_attr + name + " " + attr_name + "    ";
                    }
                    // With two or more goods, the single-item header becomes INVISIBLE (it still
                    // takes space) and the list adapter gets the whole goods list. With one item
                    // the list stays as initData left it.
                    if (mchListDTO.getGoods_list().size() > 1) {
                        //显示商品数据
                        home_craete_order_goods_info.setVisibility(View.INVISIBLE);
                        home_create_order_goods_rv.setVisibility(View.VISIBLE);
                        List<OrderPreviewBean.DataBean.MchListBean.GoodsListBeanX> goodsList = mchListDTO.getGoods_list();
                        createOrderGoodsRvAdapter.setData(goodsList);
                    }
                    /**
                     * 拼团
                     */
                    if (type.equals("group_buy") || type.equals("join_group_buy") || type.equals("super_group_buy")) {
                        // Group-buy kinds show the group and detail cards and hide the
                        // verification card.
                        home_create_order_pintuan_card.setVisibility(View.VISIBLE);
                        home_create_order_detail_card.setVisibility(View.VISIBLE);
                        home_create_order_hexiao_card.setVisibility(View.GONE);
                        OrderPreviewBean.DataBean.MchListBean.GroupBuyingActivityBean group_buying_activity = mchListDTO.getGroup_buying_activity();
                        /**
                         * 提示语
                         */
                        String activity_desc = group_buying_activity.getActivity_desc();
                        /**
                         * 拼团成员
                         */
                        List<OrderPreviewBean.DataBean.MchListBean.GroupBuyingActivityBean.UsersBean> users = group_buying_activity.getUsers();
                        // activity_need is how many more members the group needs. setNumColor
                        // styles the numbers in both the need text and the description.
                        int activity_need = group_buying_activity.getActivity_need();
                        home_craete_order_pintuan_need.setText(setNumColor("当前还差" + activity_need + "人"));
                        home_create_order_pintuan_desc.setText(setNumColor(activity_desc));
                        // More than five slots in total gives a fixed five-column grid with a
                        // shortened list. If need is non-zero but users is empty, neither padding
                        // branch fires and the list is just 省略 and http.
                        if ((users.size() + activity_need) > 5) {
                            List<String> strings = new ArrayList<>();
                            // With nobody missing, the first five members stay in the list but
                            // position 3 is replaced by "省略". For example, 6 members give a0, a1,
                            // a2, 省略, a4.
                            if (activity_need == 0) {
                                /**
                                 * 最多只能是五个
                                 */
                                for (int i = 0; i < Math.min(users.size(), 5); i++) {
                                    if (i == 3) {
                                        strings.add("省略");
                                    } else {
                                        strings.add(users.get(i).getUser_avatar());
                                    }
                                }
                            } else {
                                for (int i = 0; i < Math.min(users.size(), 3); i++) {
                                    strings.add(users.get(i).getUser_avatar());
                                }
                                // Pads to three entries before the trailing "省略" and "http". 1
                                // member gives avatar, http, http, 省略, http; 2 members also end at
                                // five entries; 3 or more members give three avatars plus 省略 and
                                // http.
                                if (strings.size() == 1) {
                                    /**
                                     * 一个人 剩下四个人
                                     */
                                    strings.add("http");
                                    strings.add("http");
                                } else if (strings.size() == 2) {
                                    strings.add("http");
                                }
                                strings.add("省略");
                                strings.add("http");
                            }
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(CreateOrderActivity.this, 5);
                            home_create_order_pintuan_rv.setLayoutManager(gridLayoutManager);
                            createOrderPinTuanRvAdapter.setData(strings);
                        } else {
                            // Five or fewer slots: one cell per member avatar, then one empty
                            // string per missing member. Two members needing one more give [a0,
                            // a1, ""].
                            List<String> strings = new ArrayList<>();
                            for (int i = 0; i < users.size(); i++) {
                                strings.add(users.get(i).getUser_avatar());
                            }
                            for (int i = 0; i < activity_need; i++) {
                                strings.add("");
                            }
                            // Columns equal the entry count. With no members and none needed the
                            // span count is 0, which GridLayoutManager rejects with an exception
                            // that the outer catch swallows.
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(CreateOrderActivity.this, strings.size());
                            home_create_order_pintuan_rv.setLayoutManager(gridLayoutManager);
                            createOrderPinTuanRvAdapter.setData(strings);
                        }

                    }
                    /**
                     * 只需要核销的订单
                     */
                    if (type.equals("only")) {
                        /**
                         * 没有选择核销员地址是不可以的
                         */
                        if (!is_select_clerk) {
                            // For only orders with no clerk chosen yet, the address area is reused
                            // as the add-clerk prompt.
                            home_order_add_address.setVisibility(View.VISIBLE);
                            home_order_mine_address.setVisibility(View.GONE);
                            home_order_show_address.setText("请添加核销员");
                        }

                    }
                    home_create_order_goods_name.setText(goods_name);
                    // Header fields come from the first goods item even when the multi-goods list
                    // is shown instead.
                    new GlideLoadUtil(BaseApp.getContext()).LoadRoundImage(goods_pic, home_craete_order_goods_img);
                    total_price = dataDTO.getTotal_price();
                    price = mchListDTO.getGoods_list().get(0).getUnit_price();
                    home_create_order_goods_price.setText("￥" + unit_price);
                    home_create_order_goods_allprice.setText(total_original_price + "");
                    home_create_order_total_pay.setText("￥" + total_price);
                    // With points on, the pay label reads like 100积分+9.90元 at text size 15;
                    // otherwise it reads ￥9.90 at size 18, matching the text beside it.
                    if (is_user_integral) {
                        home_create_order_goods_pay.setText(use_num + "积分+" + total_price + "元");
                        home_create_order_goods_pay.setTextSize(15);
                        home_create_order_goods_pay_tv.setTextSize(15);
                    } else {
                        home_create_order_goods_pay.setText("￥" + total_price);
                        home_create_order_goods_pay.setTextSize(18);
                        home_create_order_goods_pay_tv.setTextSize(18);
                    }
                    // The plus and minus buttons read this text back with parseInt, so it must
                    // stay a plain integer.
                    home_create_order_goods_input.setText(goods_num + "");
                    home_create_order_goods_type.setText(goods_attr);
                    // Pick orders show the merchant-level original goods total instead of the
                    // first item's, and keep pick_discount for setGoodsCoupou to display.
                    if (type.equals("pick")) {
                        //如果是拿货订单
                        String goods_total_price = mchListDTO.getTotal_goods_original_price();
                        home_create_order_goods_allprice.setText(goods_total_price + "");
                        yh_price = mchListDTO.getPick_discount();
                    }
                    // These locals shadow the cross_name and cross_idcard fields. They only decide
                    // whether saved details are shown; the fields are filled at submit.
                    String cross_name = SharedUtils.getValue(CreateOrderActivity.this, "cross_info", "name", "");
                    String cross_idcard = SharedUtils.getValue(CreateOrderActivity.this, "cross_info", "idcard", "");
                    // Sign cborder marks cross-border goods. When both a saved name and ID exist,
                    // they are shown with the ID masked by IdCardUtil.hideId, and the hint is
                    // hidden.
                    if (orderPreviewBean.getData().getMch_list().get(0).getGoods_list().get(0).getSign().equals("cborder")) {
                        is_broder_goods = true;
                        home_create_order_cross_layout.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(cross_name) && !TextUtils.isEmpty(cross_idcard)) {
                            String cross_cards = IdCardUtil.hideId(cross_idcard);
                            home_create_order_cross_linear.setVisibility(View.VISIBLE);
                            home_create_order_cross_userinfo.setText(cross_name + "  " + cross_cards);
                            home_create_order_cross_hite.setVisibility(View.GONE);
                        }
                    }
                    // goodsCount follows the server's quantity, so it matches the quantity text
                    // set above.
                    goodsCount = mchListDTO.getGoods_list().get(0).getNum();
                    form_data = orderPreviewBean.getData().getMch_list().get(0).getForm_data();
                    //地址是否为空
                    OrderPreviewBean.DataBean.AddressBean address = dataDTO.getAddress();
                    // Only orders never use the preview address. For other types a present address
                    // fills the card and sets have_address, while a null one sets it to false.
                    if (address != null && !type.equals("only")) {
                        have_address = true;
                        initAddressInfo(address);
                    } else {
                        have_address = false;
                    }
                    // The coupon object is read again with org.json from the raw body. It has its
                    // own try, so a missing coupon fails without undoing the updates above.
                    JSONObject jsonObject = new JSONObject(response.body());
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    JSONArray mch_list = jsonData.getJSONArray("mch_list");
                    JSONObject jsonObject2 = (JSONObject) mch_list.get(0);
                    try {
                        JSONObject couponObj = jsonObject2.getJSONObject("coupon");
                        setGoodsCoupou(couponObj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a network failure the views keep their previous values; only the dialog is
                // closed and a toast shown.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }


    /**
     * Fills the coupon row. Pick orders ignore couponObj and show the stored pick discount under
     * 活动优惠 with a minus sign. Other orders read coupon_discount, use and user_coupon_id.
     */
    private void setGoodsCoupou(JSONObject couponObj) {
        try {

            if (type.equals("pick")) {
                //如果是拿货的订单
                home_create_order_coupon_icon.setVisibility(View.GONE);
                home_create_order_coupon_tv.setText("活动优惠");
                home_create_order_coupon_msg.setText("-￥" + yh_price);
                home_create_order_coupon_msg.setTextColor(getResources().getColor(R.color.base_color));
            } else {
                // getString turns a boolean use into "true" or "false", which the check below
                // compares as text. A discount of 5.0 with use true shows "- ￥5.0"; zero or unused
                // shows 选择优惠券 (choose coupon). A missing key throws, and fields already assigned
                // keep their new values.
                Double coupon_discount = couponObj.getDouble("coupon_discount");
                use = couponObj.getString("use");
                user_coupon_id = couponObj.getString("user_coupon_id");
                if (coupon_discount > 0 && use.equals("true")) {
                    home_create_order_coupon_tv.setTextColor(getResources().getColor(R.color.color_333));
                    home_create_order_coupon_msg.setText("- ￥" + coupon_discount);
                    home_create_order_coupon_msg.setTextColor(getResources().getColor(R.color.base_color));
                } else {
                    home_create_order_coupon_tv.setTextColor(getResources().getColor(R.color.color_333));
                    home_create_order_coupon_msg.setText("选择优惠券");
                    home_create_order_coupon_msg.setTextColor(getResources().getColor(R.color.color_333));

                }

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    //没有核销的初始化地址
    private void initAddressInfo(OrderPreviewBean.DataBean.AddressBean addressDTO) {

        // Swaps the add-address prompt for the address card and joins province, city, district and
        // detail with no separators. The id is kept as text for submission.
        home_order_add_address.setVisibility(View.GONE);
        home_order_mine_address.setVisibility(View.VISIBLE);
        home_create_order_address_name.setText(addressDTO.getName());
        home_create_order_address_phone.setText(addressDTO.getMobile());
        home_create_order_address_place.setText("地址: " + addressDTO.getProvince() + addressDTO.getCity() + addressDTO.getDistrict() + addressDTO.getDetail());
        address_id = addressDTO.getId() + "";
    }

    @Override
    public void initListener() {
        // Pick orders get no plus, minus or coupon listeners, so their quantity and coupon cannot
        // change on this screen. This method uses createOrderGoodsRvAdapter, which initData
        // creates, so it must run after initData.
        home_craete_order_retrun.setOnClickListener(this);
        home_craete_order_goods_commit.setOnClickListener(this);
        home_order_linear_address.setOnClickListener(this);
        home_craete_order_goods_img.setOnClickListener(this);
        if (!type.equals("pick")) {
            home_create_order_goods_plus.setOnClickListener(this);
            home_create_order_goods_minus.setOnClickListener(this);
            home_create_order_goods_coupon_linear.setOnClickListener(this);
        }

        createOrderGoodsRvAdapter.setOnCreateGoodsItemClickListener(new CreateOrderGoodsRvAdapter.onCreateGoodsItemClickListener() {
            @Override
            public void OnCreateGoodsItemClick(String id) {
                // ClickUtils.isFastClick gates navigation. Tapping a list item opens that goods
                // item's detail.
                if (ClickUtils.isFastClick()) {
                    ARouter.getInstance().build("/home/home/goodsDetail").withString("id", id).withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(CreateOrderActivity.this);
                }
            }
        });
        home_create_order_cross_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_craete_order_goods_commit: {
                //当前结算自提验证
                if (ClickUtils.isFastClick()) {
                    // Express kinds need an address and the only kind needs a clerk. Any other
                    // type is just logged and nothing is sent.
                    if (type.equals("group_buy") || type.equals("join_group_buy") || type.equals("super_group_buy") || type.equals("buy") || type.equals("pick") || type.equals("flash")) {
                        if (have_address) {
                            // Both submit branches rebuild the order from json. Quantity, points
                            // and coupon choices reach the server only through that text plus the
                            // fields set here.
                            customDialog = new LoadingDialog(this);
                            customDialog.show();
                            Gson gson = new Gson();
                            CreateOrderBean createOrderBean = gson.fromJson(json, CreateOrderBean.class);
                            if (!TextUtils.isEmpty(address_id)) {
                                createOrderBean.setAddress_id(Integer.parseInt(address_id));
                            }
                            if (is_broder_goods) {
                                cross_name = SharedUtils.getValue(this, "cross_info", "name", "");
                                cross_idcard = SharedUtils.getValue(this, "cross_info", "idcard", "");
                                createOrderBean.setC_name(cross_name);
                                createOrderBean.setC_code(cross_idcard);
                            }
                            // Quantity is set on the first goods item only. send_type is express,
                            // and use_integral is 1 or 0 from is_user_integral.
                            CreateOrderBean.Data.Goods goods = createOrderBean.getList().get(0).getGoods_list().get(0);
                            goods.setNum(goodsCount);
                            createOrderBean.getList().get(0).setSend_type("express");
                            if (is_user_integral) {
                                createOrderBean.getList().get(0).setUse_integral(1);
                            } else {
                                createOrderBean.getList().get(0).setUse_integral(0);
                            }
                            // Receiver name and mobile are read back from the address card text,
                            // so they carry whatever the card shows at submit.
                            CreateOrderBean.AddressBean addressDTO = new CreateOrderBean.AddressBean();
                            addressDTO.setName(home_create_order_address_name.getText().toString().trim());
                            addressDTO.setMobile(home_create_order_address_phone.getText().toString().trim());
                            createOrderBean.setAddress(addressDTO);
                            commitOrder(gson.toJson(createOrderBean));
                        } else {
                            ToastUtils.show(BaseApp.getContext(), "请先选择收货地址");
                        }
                    } else {
                        if (type.equals("only")) {
                            if (isClerk) {
                                customDialog = new LoadingDialog(this);
                                customDialog.setCanceledOnTouchOutside(false);
                                customDialog.show();
                                Gson gson = new Gson();
                                CreateOrderBean createOrderBean = gson.fromJson(json, CreateOrderBean.class);
                                if (!TextUtils.isEmpty(address_id)) {
                                    createOrderBean.setAddress_id(Integer.parseInt(address_id));
                                }
                                if (is_broder_goods) {
                                    cross_name = SharedUtils.getValue(this, "cross_info", "name", "");
                                    cross_idcard = SharedUtils.getValue(this, "cross_info", "idcard", "");
                                    createOrderBean.setC_name(cross_name);
                                    createOrderBean.setC_code(cross_idcard);
                                }
                                // Offline pickup: the clerk's store id, clerk id and face URL go
                                // into the order with send_type offline. use_integral is not set
                                // here, so json's value is kept.
                                createOrderBean.getList().get(0).setStore_id(store_id);
                                createOrderBean.getList().get(0).setClerk_id(clerk_id);
                                createOrderBean.getList().get(0).setSend_type("offline");
                                createOrderBean.getList().get(0).setClerk_face_url(clerk_face_url);
                                CreateOrderBean.Data.Goods goods = createOrderBean.getList().get(0).getGoods_list().get(0);
                                goods.setNum(goodsCount);
                                CreateOrderBean.AddressBean addressDTO = new CreateOrderBean.AddressBean();
                                addressDTO.setName(home_create_order_address_name.getText().toString().trim());
                                addressDTO.setMobile(home_create_order_address_phone.getText().toString().trim());
                                createOrderBean.setAddress(addressDTO);
                                commitOrder(gson.toJson(createOrderBean));
                            } else {
                                ToastUtils.show(BaseApp.getContext(), "请选择核销员");
                            }
                        } else {
                            Log.d("DEBU_CRAETE_ORDER", type);
                        }
                    }


                }
                break;
            }
            case R.id.home_craete_order_retrun: {
                finish();
                break;
            }
            case R.id.home_craete_order_goods_img: {
                if (ClickUtils.isFastClick()) {
                    // Flash orders open the flash-sale detail route with goods_type flash; other
                    // orders open the normal detail route with an empty type.
                    if (type.equals("flash")) {
                        ARouter.getInstance().build("/home/home/goodsmiaoshaDetail").withString("id", goods_id + "").withString("goods_type", "flash").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(this);
                    } else {
                        ARouter.getInstance().build("/home/home/goodsDetail").withString("id", goods_id + "").withString("type", "").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(this);
                    }
                }
                break;
            }

            case R.id.home_order_linear_address: {
                // For only orders this area is the clerk picker: it opens FacePhotoActivity, whose
                // photo comes back in onActivityResult under 8856 and 1009. Other orders open the
                // address list and expect 10085 and 10086.
                if (type.equals("only")) {
                    Intent intent = new Intent(this, FacePhotoActivity.class);
                    startActivityForResult(intent, 8856);
                } else {
                    if (ClickUtils.isFastClick()) {
                        ARouter.getInstance().build("/mine/address").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(this, 10085);
                    }
                }
                break;
            }
            case R.id.home_create_order_goods_plus: {
                // Reads the shown count rather than goodsCount, so the text and the field stay in
                // step. For example, 3 becomes 4, then a new preview is requested.
                goodsCount = Integer.parseInt(home_create_order_goods_input.getText().toString()) + 1;
                home_create_order_goods_input.setText(goodsCount + "");
                /**
                 * 发送请求进行刷新
                 */
                updatePrice();
                break;
            }
            case R.id.home_create_order_goods_minus: {
                // The guard tests goodsCount, but the new value comes from the text. Both hold the
                // last preview's quantity, and 1 is the lowest allowed.
                if (goodsCount > 1) {
                    goodsCount = Integer.parseInt(home_create_order_goods_input.getText().toString()) - 1;
                    home_create_order_goods_input.setText(goodsCount + "");
                    /**
                     * 发送请求进行刷新
                     */
                    updatePrice();
                } else {
                    ToastUtils.show(BaseApp.getContext(), "商品数量至少为一件");
                }
                break;
            }
            case R.id.home_create_order_goods_coupon_linear: {
                // Passes the current form_data and coupon choice. The callback writes
                // user_coupon_id into json ("0" when cancel is "true", otherwise the chosen id),
                // re-previews and closes the fragment.
                Gson gson = new Gson();
                String formData = gson.toJson(form_data);
                CouponUseFragment couponEnableFragment = new CouponUseFragment(formData, user_coupon_id, use);
                couponEnableFragment.show(getSupportFragmentManager(), "create");
                couponEnableFragment.setOnCouUserDialogSelect(new CouponUseFragment.onCouUserDialogSelect() {
                    @Override
                    public void OnCouUseSelect(String couponId, String cancel) {
                        Gson gson = new Gson();
                        CreateOrderBean createOrderBean = gson.fromJson(json, CreateOrderBean.class);
                        if (cancel.equals("true")) {
                            createOrderBean.getList().get(0).setUser_coupon_id("0");
                            json = gson.toJson(createOrderBean);
                            loadingDialog = new LoadingDialog(CreateOrderActivity.this);
                            loadingDialog.show();
                            getPreViewOrder();
                            couponEnableFragment.dismiss();
                        } else {
                            createOrderBean.getList().get(0).setUser_coupon_id(couponId);
                            json = gson.toJson(createOrderBean);
                            loadingDialog = new LoadingDialog(CreateOrderActivity.this);
                            loadingDialog.show();
                            getPreViewOrder();
                            couponEnableFragment.dismiss();
                        }

                    }
                });
                break;
            }
            case R.id.home_create_order_cross_layout: {
                if (ClickUtils.isFastClick()) {
                    // The dialog is prefilled from the saved cross_info values after show. Confirm
                    // checks a non-empty name, a non-empty ID and IdCardUtil.isIDCard in that
                    // order; the first failure shows a toast and leaves the dialog open.
                    String cross_name = SharedUtils.getValue(this, "cross_info", "name", "");
                    String cross_idcard = SharedUtils.getValue(this, "cross_info", "idcard", "");
                    CrossInfoDialog crossInfoDialog = new CrossInfoDialog(this);
                    crossInfoDialog.setOnRightClickListener(new CrossInfoDialog.onRightClickListener() {
                        @Override
                        public void onRightClick() {
                            String name = crossInfoDialog.getCross_input_name().getText().toString();
                            String idcard = crossInfoDialog.getCross_input_idcard().getText().toString();
                            if (TextUtils.isEmpty(name)) {
                                ToastUtils.show(BaseApp.getContext(), "姓名不能为空");
                                return;
                            }
                            if (TextUtils.isEmpty(idcard)) {
                                ToastUtils.show(BaseApp.getContext(), "身份证信息不能为空");
                                return;
                            }
                            if (!IdCardUtil.isIDCard(idcard)) {
                                ToastUtils.show(BaseApp.getContext(), "身份证号码不符合规范");
                                return;
                            }
                            // Valid details are saved to preferences, where submit reads them, and
                            // shown with the ID masked.
                            SharedUtils.putValue(CreateOrderActivity.this, "cross_info", "name", name);
                            SharedUtils.putValue(CreateOrderActivity.this, "cross_info", "idcard", idcard);
                            String cardInfo = IdCardUtil.hideId(idcard);
                            home_create_order_cross_linear.setVisibility(View.VISIBLE);
                            home_create_order_cross_userinfo.setText(name + "  " + cardInfo);
                            home_create_order_cross_hite.setVisibility(View.GONE);
                            crossInfoDialog.dismiss();
                        }
                    });
                    crossInfoDialog.show();
                    crossInfoDialog.getCross_input_name().setText(cross_name);
                    crossInfoDialog.getCross_input_idcard().setText(cross_idcard);
                }
                break;
            }
        }
    }

    /**
     * 初始化核销员得数据
     */
    private void initClerkData(Call<String> call, LoadingDialog loadingDialog) {
        // Runs a clerk lookup call built by the caller. Code 0 closes the input dialog and the
        // loading dialog, fills the clerk card and sets isClerk. Other codes close only the
        // loading dialog, so the input dialog stays for another attempt.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Gson gson = new Gson();
                ClerkUserBean clerkUserBean = gson.fromJson(response.body(), ClerkUserBean.class);
                if (clerkUserBean.getCode() == 0) {
                    commonDialog.dismiss();
                    home_order_add_address.setVisibility(View.GONE);
                    home_order_mine_clerk.setVisibility(View.VISIBLE);
                    is_select_clerk = true;
                    String icon = clerkUserBean.getData().getAvatar();
                    String name = clerkUserBean.getData().getNickname();
                    String shop_name = clerkUserBean.getData().getStore_name();
                    clerk_id = clerkUserBean.getData().getClerk_id();
                    store_id = clerkUserBean.getData().getStore_id();
                    new GlideLoadUtil(CreateOrderActivity.this).loadCircleImage(icon, home_order_mine_clerk_img);
                    home_order_mine_clerk_name.setText(name);
                    home_order_mine_clerk_shop.setText(shop_name);
                    loadingDialog.dismiss();
                    isClerk = true;
                } else {
                    loadingDialog.dismiss();
                    ToastUtils.show(BaseApp.getContext(), "核销员不存在");
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                commonDialog.dismiss();
                loadingDialog.dismiss();
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }


    /**
     * 订单创建
     */
    private void commitOrder(String body) {
        // First checkout step: posts the order JSON as form_data to the submit path, or the pick
        // path, and on code 0 passes the returned token and queue_id to sendPay_Data. Cross-border
        // orders stop early with a toast when the name or ID read at submit is empty. customDialog
        // is dismissed on every exit of this step except a hand-off.
        HttpManager httpManager = HttpManager.getInstants();
        HashMap<String, String> headerMap = httpManager.getHttpHeader();
        HashMap<String, String> bodyMap = new HashMap<>();

        if (is_broder_goods) {
            if (TextUtils.isEmpty(cross_name)) {
                customDialog.dismiss();
                ToastUtils.show(this, "跨境商品需要填写姓名");
                return;
            }
            if (TextUtils.isEmpty(cross_idcard)) {
                customDialog.dismiss();
                ToastUtils.show(this, "跨境商品需要填写身份证号码");
                return;
            }
        }
        bodyMap.put("form_data", body);
        Log.d("DEBUG_FORM_DATA", body);
        String url = Api.ORDER_SUBMIT;
        if (type.equals("pick")) {
            url = "plugin/pick/pick-order/order-submit";
        }
        Call<String> queue_id_call = httpManager.initRetrofit().preOrderCommit(url, headerMap, bodyMap);
        queue_id_call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Gson gson = new Gson();
                PayTokenBean payTokenBean = gson.fromJson(response.body(), PayTokenBean.class);
                if (payTokenBean.getCode() == 0) {
                    String queue_id = payTokenBean.getData().getQueue_id();
                    String token = payTokenBean.getData().getToken();
                    sendPay_Data(token, queue_id);
                } else {
                    customDialog.dismiss();
                    ToastUtils.show(BaseApp.getContext(), "订单创建异常");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                customDialog.dismiss();
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });

    }


    /**
     * 操作订单
     */
    private void sendPay_Data(String token, String queue_id) {
        // Second step: requests the pay data of the queued order with its token and queue_id. code
        // "0" with data.id above 0 goes to sendToId; a non-zero code shows the server's msg and
        // closes the dialog.
        HttpManager httpManager = HttpManager.getInstants();
        HashMap<String, String> headerMap = httpManager.getHttpHeader();
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("token", token);
        bodyMap.put("queue_id", queue_id);
        Call<String> pre_order_data = httpManager.initRetrofit().OrderPaydata(Api.ORDER_PAY_DATA, headerMap, bodyMap);
        pre_order_data.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String code = jsonObject.getString("code");
                    if (code.equals("0")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        int id = jsonObject1.getInt("id");
                        if (id > 0) {
                            sendToId(response.body());
                        }
                    } else {
                        String msg = jsonObject.getString("msg");
                        customDialog.dismiss();
                        ToastUtils.show(BaseApp.getContext(), msg);
                    }
                } catch (JSONException e) {
                    // A JSONException, such as a body that is not JSON or lacks data.id, sends the
                    // same request again with the same token and queue_id. This repeats for as
                    // long as the replies fail to parse.
                    e.printStackTrace();
                    sendPay_Data(token, queue_id);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                customDialog.dismiss();
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });

    }

    /**
     * 跳转到订单支付界面
     */
    private void sendToId(String body) {
        // Parses the pay data, closes the submit dialog and opens the pay screen with order_id and
        // order_list, plus integral_num when points are used. finish then removes this screen from
        // the back stack. The ArrayList cast relies on Gson building List fields as ArrayList.
        Gson gson = new Gson();
        OrderPayDataBean orderPayDataBean = gson.fromJson(body, OrderPayDataBean.class);
        int id = orderPayDataBean.getData().getId();
        List<Integer> list = orderPayDataBean.getData().getOrder_id();
        customDialog.dismiss();
        if (is_user_integral) {
            ARouter.getInstance().build("/home/payorder").withString("order_id", id + "").withIntegerArrayList("order_list", (ArrayList<Integer>) list).withString("integral_num",use_num+"").withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(this);
        }else{
            ARouter.getInstance().build("/home/payorder").withString("order_id", id + "").withIntegerArrayList("order_list", (ArrayList<Integer>) list).withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(this);

        }
        finish();
    }

    /**
     * 刷新价格
     */
    private void updatePrice() {
        // Writes goodsCount into the first goods item of json and re-previews, so the server reply
        // sets the new totals rather than local arithmetic. price is parsed first and must
        // therefore hold a number.
        DecimalFormat df = new DecimalFormat("#0.00");
        Double priceGoods = Double.parseDouble(price);
        Gson gson = new Gson();
        CreateOrderBean createOrderBean = gson.fromJson(json, CreateOrderBean.class);
        CreateOrderBean.Data.Goods goods = createOrderBean.getList().get(0).getGoods_list().get(0);
        goods.setNum(goodsCount);
        json = gson.toJson(createOrderBean);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        getPreViewOrder();
    }

    /**
     * 使用积分
     */
    private void useIntegral(boolean is_user_integral) {
        // Sets use_integral to 1 when applying points, and otherwise to use_integral_num, then
        // re-previews. The parameter shadows the field of the same name; the field is set by the
        // caller or by the next preview.
        Gson gson = new Gson();
        CreateOrderBean createOrderBean = gson.fromJson(json, CreateOrderBean.class);
        if (is_user_integral) {
            createOrderBean.getList().get(0).setUse_integral(1);
            json = gson.toJson(createOrderBean);
        } else {
            createOrderBean.getList().get(0).setUse_integral(use_integral_num);
            json = gson.toJson(createOrderBean);
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        getPreViewOrder();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_order;
    }


    /**
     * 收到地址变更事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void OnAddressEvent(AddressEvent addressEvent) {
        /**
         * 刷新地址
         */
        getPreViewOrder();
    }

    //选择地址
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles two result pairs: the address picker (request 10085, result 10086) and the face
        // photo (request 8856, result 1009). Any other pair is ignored, and data must be non-null
        // for both.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10085 && resultCode == 10086) {
            String name = data.getStringExtra("name");
            String mobile = data.getStringExtra("mobile");
            String address = data.getStringExtra("address");
            address_id = data.getStringExtra("address_id");
            // Kept in the form as well, so later previews return this address and the order goes to it.
            CreateOrderBean createOrderBean = new Gson().fromJson(json, CreateOrderBean.class);
            // Integer.parseInt throws if the picker returns no address_id or a non-numeric one.
            createOrderBean.setAddress_id(Integer.parseInt(address_id));
            json = new Gson().toJson(createOrderBean);
            home_order_add_address.setVisibility(View.GONE);
            home_order_mine_address.setVisibility(View.VISIBLE);
            home_create_order_address_name.setText(name);
            home_create_order_address_phone.setText(mobile);
            home_create_order_address_place.setText("地址: " + address);
            have_address = true;
        } else if (requestCode == 8856 && resultCode == 1009) {
            // The returned file path is compressed and uploaded so the clerk can be found by face.
            String file_path = data.getStringExtra("file_path");
            upLoadImage(file_path);
        }
    }

    /**
     * 图片压缩
     */
    private void upLoadImage(String file_path) {
        // LuBanCompress compresses the picture at file_path and calls back with the compressed
        // file. That file goes to uploadClerkFace together with this dialog.
        LoadingDialog dialog = new LoadingDialog(this);
        // Not cancelable; uploadClerkFace dismisses it on a response, on failure or on a base64 error.
        dialog.setCancelable(false);
        dialog.show();
        LuBanCompress luBanCompress = new LuBanCompress();
        luBanCompress.load(file_path, this);
        luBanCompress.setLuBanCompress(new LuBanCompress.LuBanCompresslistner() {
            @Override
            public void onSuccess(File file) {
                Log.d("DEBUGAWFASFAFAFSA", file.getAbsolutePath());
                uploadClerkFace(file, dialog);
            }
        });
    }


    /**
     * 上传核销员人脸图片
     */
    private void uploadClerkFace(File file, LoadingDialog dialog) {
        // Encodes the file as base64, wraps it in a data:image/png URI under the database key and
        // posts it to the clerk-face path. Code 0 fills the clerk card, the ids and
        // clerk_face_url, and sets isClerk; other codes show the server's msg. The dialog is
        // closed before parsing, so a bad body cannot leave it open.
        try {
            String base64 = Base64Util.fileToBase64(file);
            HttpManager httpManager = HttpManager.getInstants();
            HashMap<String, String> body = new HashMap<>();
            body.put("database", "data:image/png;base64," + base64);
            HashMap<String, String> header = httpManager.getHttpHeader();
            Call<String> call = httpManager.initRetrofit().getBindBackCardList("store/clerk-face?name=base64", header, body);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    dialog.dismiss();
                    ClerkFaceBean clerkFaceBean = new Gson().fromJson(response.body(), ClerkFaceBean.class);
                    if (clerkFaceBean.getCode() == 0) {
                        home_order_add_address.setVisibility(View.GONE);
                        home_order_mine_clerk.setVisibility(View.VISIBLE);
                        is_select_clerk = true;
                        String icon = clerkFaceBean.getData().getAvatar();
                        String name = clerkFaceBean.getData().getNickname();
                        String shop_name = clerkFaceBean.getData().getStore_name();
                        clerk_id = clerkFaceBean.getData().getClerk_id();
                        store_id = clerkFaceBean.getData().getStore_id();
                        new GlideLoadUtil(CreateOrderActivity.this).loadCircleImage(icon, home_order_mine_clerk_img);
                        home_order_mine_clerk_name.setText(name);
                        home_order_mine_clerk_shop.setText(shop_name);
                        clerk_face_url = clerkFaceBean.getData().getClerk_face_url();
                        isClerk = true;
                    } else {
                        ToastUtils.show(CreateOrderActivity.this, clerkFaceBean.getMsg());
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    dialog.dismiss();
                    ToastUtils.show(CreateOrderActivity.this, "网络异常");
                }
            });
        } catch (Exception e) {
            // Errors while encoding or setting up the request only close the dialog, with no
            // message shown.
            e.printStackTrace();
            dialog.dismiss();
        }
    }
}
