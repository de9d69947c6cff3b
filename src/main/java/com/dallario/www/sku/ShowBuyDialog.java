/*
 * Shows a bottom dialog where the user picks a product sku and a quantity, then acts on that
 * choice according to the mode string given at construction. A constructor stores the goods bean
 * and mode, and initView inflates the layout, wires the buttons and the sku selector listener, and
 * calls setData, which preselects the first sku if it has stock. The fields selectedSku, position,
 * isSelect, goodCount and skuImage are shared by the selector callbacks, the quantity buttons and
 * the submit handler. On submit the dialog either posts to the cart, checks and adds to the pick
 * pool, or builds an order form, requests a preview and opens the order screen.
 */
package com.dallario.www.sku;

import static com.dallario.www.constant.Constants.INTEGRAL_CONVERSION_PRICE;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.constant.Api;
import com.dallario.www.constant.Constants;
import com.dallario.www.enitry.CreateOrderBean;
import com.dallario.www.enitry.GoodsDeatailBean;
import com.dallario.www.enitry.PickGoodsBean;
import com.dallario.www.enitry.ShowMsgBean;
import com.dallario.www.event.MessageEvent;
import com.dallario.www.event.PickDialogEvent;
import com.dallario.www.event.PickGoodsListEvent;
import com.dallario.www.home.ui.activity.sku.Product;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.LogUtil;
import com.dallario.www.util.SharedUtils;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.view.ShowHiteDialog;
import com.dallario.www.widget.view.ShowMsgHiteDialog;
import com.wuhenzhizao.sku.bean.Sku;
import com.wuhenzhizao.sku.bean.SkuAttribute;
import com.wuhenzhizao.sku.view.OnSkuListener;
import com.wuhenzhizao.sku.view.SkuSelectScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowBuyDialog extends Dialog {
    private Context context;
    private ImageButton bt_dialog_close;
    private TextView tv_sku_selling_price;
    private TextView tv_sku_origin_price,tv_sku_selling_price_unit;
    private TextView tv_sku_info;
    private TextView et_sku_quantity_input;
    private TextView tv_sku_quantity;
    private TextView btn_submit;
    private SkuSelectScrollView scroll_sku_list;
    private List<Sku> skuList;      //商品sku数据库
    private List<GoodsDeatailBean.DataBean.GoodsBean.AttrBean> list;
    private Callback callback;
    private Product product;
    private String priceFormat;
    private String stockQuantityFormat;
    private GoodsDeatailBean.DataBean.GoodsBean.AttrBean attrDTO;
    private int forehead_integral_type;
    private GoodsDeatailBean bean;
    /**
     * Set true only when a sku with stock is chosen; the submit handler checks selectedSku first
     * and this flag second.
     */
    private boolean isSelect = false;
    /**
     * Index into goods.getAttr(), written only by onSkuSelected, so it keeps its default 0 until
     * the selector reports a selection; the cart, pool and order paths all read it.
     */
    private int position;
    /**
     * Mode string chosen by the caller; it sets the submit label, picks cart, pool or order, sets
     * the order sign and group type, and picks the preview URL.
     */
    private String type;
    private TextView btn_sku_quantity_minus;
    private TextView btn_sku_quantity_plus;
    /**
     * Becomes 1 only through the integral constructor; buyGoods sends it as use_integral for the
     * "buy" mode alone.
     */
    private int isUseIntegral = 0;//是否使用积分
    /**
     * Image URL currently shown in the logo view, updated on each image change so a logo tap opens
     * the picture the user sees.
     */
    String skuImage = "";
    private ImageView bt_dialog_logo;
    private LinearLayout tv_sku_info_control;
    private GoodsDeatailBean.DataBean.GoodsBean goods;
    /**
     * Null means no complete sku choice: updateQuantityOperator disables the quantity controls and
     * submit shows a toast and stops.
     */
    private Sku selectedSku;

    /**
     * Empty means the plain selling price is shown. Otherwise it is parsed as a number: an amount
     * taken off the price for integralType 1, a percentage for integralType 2. It is compared as
     * text with "0.00" and "100.00", so "0" or "100" take the general branch.
     */
    private String integral;//设置的积分

    private int integralType;

    /**
     * Notified after a pick-pool add returns code 0, just before the dialog closes.
     */
    private onAddToPickPoolListener listener;

    /**
     * Sent as the group-buying activity id only when the mode is join_group_buy.
     */
    private String activity_id;//拼团活动id

    /**
     * Read only at submit time, so calling this any time before the user taps submit is enough.
     */
    public void setActivityId(String activity_id) {
        this.activity_id = activity_id;
    }

    /**
     * Callback for a successful pick-pool add; set through setOnAddToPickPoolListener.
     */
    public interface onAddToPickPoolListener{
        void OnAddToPickPool();
    }

    /**
     * Stores the context and theme only and builds no views; the other constructors call initView
     * after filling bean and type.
     */
    public ShowBuyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * bean.getData().getGoods() must be non-null, and type must be non-null because initView
     * switches on it and a switch on a null String throws NullPointerException.
     */
    public ShowBuyDialog(@NonNull Context context, GoodsDeatailBean bean, String type) {
        this(context, R.style.CommonBottomDialogStyle);
        this.bean=bean;
        this.goods = bean.getData().getGoods();
        this.type=type;
        initView();
    }

    /**
     * Same as the three-argument form, but the activity id is stored before initView runs.
     */
    public ShowBuyDialog(@NonNull Context context, GoodsDeatailBean bean, String type,String activity_id) {
        this(context, R.style.CommonBottomDialogStyle);
        this.bean=bean;
        this.goods = bean.getData().getGoods();
        this.type=type;
        this.activity_id=activity_id;
        initView();
    }

    /**
     * integral and integralType are set before initView because updateSkuData, reached through
     * setData, reads them to price the preselected sku.
     */
    public ShowBuyDialog(@NonNull Context context, GoodsDeatailBean bean, String type,int integral_type,String integral) {
        this(context, R.style.CommonBottomDialogStyle);
        this.bean=bean;
        this.goods = bean.getData().getGoods();
        this.type=type;
        this.integralType=integral_type;//1即时积分，2分期积分
        this.integral=integral;
        isUseIntegral = 1;
        initView();
    }


    /**
     * Order matters: views are bound and the selector listener is registered before setData,
     * because setData fills those views and hands a selected sku to the selector; the submit
     * handler is attached last.
     */
    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_product_show, null, false);
        setContentView(view);
        // A tap outside the panel cancels the dialog, as do the close button and the info row.
        setCanceledOnTouchOutside(true);

        bt_dialog_close = view.findViewById(R.id.bt_dialog_close);
        bt_dialog_logo = view.findViewById(R.id.bt_dialog_logo);
        tv_sku_selling_price = view.findViewById(R.id.tv_sku_selling_price);
        tv_sku_origin_price = view.findViewById(R.id.tv_sku_origin_price);
        tv_sku_selling_price_unit = view.findViewById(R.id.tv_sku_selling_price_unit);
        tv_sku_info = view.findViewById(R.id.tv_sku_info);
        tv_sku_info_control = view.findViewById(R.id.tv_sku_info_control);
        et_sku_quantity_input = view.findViewById(R.id.et_sku_quantity_input);
        tv_sku_quantity = view.findViewById(R.id.tv_sku_quantity);
        // The original price is struck through; it becomes visible only when an integral price
        // replaces the selling price.
        tv_sku_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
        tv_sku_info_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_sku_quantity_minus = view.findViewById(R.id.btn_sku_quantity_minus);
        btn_sku_quantity_plus = view.findViewById(R.id.btn_sku_quantity_plus);
        btn_sku_quantity_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The displayed text is the source of truth and goodCount is overwritten from it
                // on each tap; non-numeric text makes parseInt throw NumberFormatException.
                goodCount = Integer.parseInt(et_sku_quantity_input.getText().toString());
                // With stock 3 and "3" shown, plus is disabled and the count stays 3; when no sku
                // is chosen the stock check is skipped.
                if (selectedSku != null && goodCount >= selectedSku.getStockQuantity()) {
                    btn_sku_quantity_plus.setEnabled(false);
                    return;
                }
                goodCount += 1;
                et_sku_quantity_input.setText("" + goodCount);
                // Going from 1 to 2 enables minus; the else only runs if the shown number was 0 or
                // less before the increment.
                if (goodCount > 1) {
                    btn_sku_quantity_minus.setEnabled(true);
                }else {
                    btn_sku_quantity_minus.setEnabled(false);
                }
            }
        });
        btn_sku_quantity_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus reads the displayed number before checking it.
                goodCount = Integer.parseInt(et_sku_quantity_input.getText().toString());
                // One is the floor: at 1 a toast is shown and the number does not change.
                if (goodCount > 1) {
                    goodCount -= 1;
                    et_sku_quantity_input.setText("" + goodCount);
                    btn_sku_quantity_minus.setEnabled(true);
                    // After a decrement the count is below stock again, so plus is re-enabled.
                    btn_sku_quantity_plus.setEnabled(true);
                }else {
                    ToastUtils.show(BaseApp.getContext(), "商品数量至少为一件哦");
                }
            }
        });
        btn_submit = view.findViewById(R.id.btn_submit);
        scroll_sku_list = view.findViewById(R.id.scroll_sku_list);
        // Passed to Product.get; true only for the group_buy, super_group_buy and join_group_buy
        // modes.
        boolean isgroup =false;
        // A mode with no case leaves the layout's default button label in place.
        switch (type){
            case "buy":
                btn_submit.setText("确认");
                break;
            case "only":
                btn_submit.setText("确认");
                break;
            case "pick":
                btn_submit.setText("加入凑单池");
                break;
            case "pick_buy":
                isgroup = false;
                btn_submit.setText("确定");
                break;
            case "car":
                btn_submit.setText("加入购物车");
                break;
            case "group_buy":
                isgroup = true;
                btn_submit.setText("确认");
                break;
            case "super_group_buy":
                isgroup = true;
                btn_submit.setText("确认");
                break;
            case "join_group_buy":
                isgroup = true;
                btn_submit.setText("确认");
                break;
        }

        bt_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The selector reports three events: a value cleared, a value picked, and a full sku
        // resolved.
        scroll_sku_list.setListener(new OnSkuListener() {

            @Override
            public void onUnselected(SkuAttribute unselectedAttribute) {
                // Clearing selectedSku makes updateQuantityOperator below disable the quantity
                // controls and makes submit stop with a toast.
                selectedSku = null;
                RequestOptions options = new RequestOptions()
                        .override(250, 250);
                Glide.with(BaseApp.getContext())
                        .load(product.getMainImage())
                        .apply(options)
                        .into(bt_dialog_logo);
                skuImage = product.getMainImage();
                // Falls back to product-level image, price and stock while no full sku is chosen,
                // and hides the struck-through price.
                tv_sku_selling_price.setText(String.format(priceFormat, product.getSellingPrice()));
                tv_sku_quantity.setText(String.format(stockQuantityFormat, product.getStockQuantity()));
                String firstUnelectedAttributeName = scroll_sku_list.getFirstUnelectedAttributeName();
                tv_sku_info.setText("请选择：" + firstUnelectedAttributeName);
                tv_sku_origin_price.setVisibility(View.GONE);

                isSelect = false;
                // An empty quantity text passes 0; with selectedSku null every quantity control is
                // disabled anyway.
                String stringNum = et_sku_quantity_input.getText().toString();
                if (!TextUtils.isEmpty(stringNum)) {
                    Integer num = Integer.valueOf(stringNum);
                    updateQuantityOperator(num);
                } else {
                    updateQuantityOperator(0);
                }
            }

            @Override
            public void onSelect(SkuAttribute selectAttribute) {
                // Only the prompt changes here, naming the next attribute group that is still
                // unselected.
                String firstUnelectedAttributeName = scroll_sku_list.getFirstUnelectedAttributeName();
                tv_sku_info.setText("请选择：" + firstUnelectedAttributeName);

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onSkuSelected(Sku selectedSku,int position) {
                // Qualified with ShowBuyDialog.this because the callback parameter shadows the
                // field of the same name.
                ShowBuyDialog.this.selectedSku = selectedSku;
                ShowBuyDialog.this.position=position;
                RequestOptions options = new RequestOptions();
                Glide.with(BaseApp.getContext()).load(selectedSku.getMainImage())
                        .apply(options)
                        .into(bt_dialog_logo);
                skuImage = selectedSku.getMainImage();
                List<SkuAttribute> attributes = selectedSku.getAttributes();
                // Builds the chosen-values label; for values red and XL it yields "red"，"XL" with
                // a full-width comma between them.
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < attributes.size(); i++) {
                    if(i!=0){
                        builder.append("，");
                    }
                    builder.append("\""+attributes.get(i).getValue()+"\"");
                }

                // The same pricing branch appears in updateSkuData, so a change to one must be
                // copied to the other.
                if (TextUtils.isEmpty(integral)){
                    tv_sku_selling_price.setText(String.format(priceFormat, selectedSku.getSellingPrice()));
                } else {
                    tv_sku_origin_price.setVisibility(View.VISIBLE);
                    tv_sku_origin_price.setText(String.format(priceFormat, selectedSku.getSellingPrice()));
                    switch (integralType){
                        case 1:
                            //即时积分
                            if (!integral.equals("0.00")){
                                // Instant integral: with price 100 and integral "30.00", cashPrice
                                // is 70 and integralPrice is 30, so the text is "70.0元 + "
                                // followed by 30 times INTEGRAL_CONVERSION_PRICE.
                                double price = Double.parseDouble(selectedSku.getSellingPrice());
                                double cashPrice = price - Double.parseDouble(integral);
                                double integralPrice = Double.parseDouble(integral);
                                if (price < integralPrice) {
                                    // Caps the points amount at the price: with price 100 and
                                    // integral 120 it becomes 100.
                                    integralPrice = integralPrice - (integralPrice - price);
                                }
                                // Cash cannot go negative: in the 120 example cashPrice is clamped
                                // from -20 to 0.
                                if (cashPrice < 0) {
                                    cashPrice = 0;
                                }
                                double priceToIntegral = integralPrice * INTEGRAL_CONVERSION_PRICE;
                                // When points cover the whole price only the points figure is
                                // shown.
                                if (cashPrice <= 0) {
                                    tv_sku_selling_price.setText(priceToIntegral + "积分");
                                } else {
                                    tv_sku_selling_price.setText(cashPrice + "元 + " + priceToIntegral + "积分");
                                }
                            } else {
                                tv_sku_selling_price.setText(String.format(priceFormat, selectedSku.getSellingPrice()));
                            }
                            break;
                        case 2:
                            //分期积分
                            double price = Double.parseDouble(selectedSku.getSellingPrice());
                            if (integral.equals("100.00")){
                                // At 100 percent the whole price becomes points; the int cast
                                // truncates toward zero.
                                int priceToIntegral = (int) (price * INTEGRAL_CONVERSION_PRICE);
                                tv_sku_selling_price.setText(priceToIntegral + "积分");
                            } else {
                                // With integral "30.00" and price 200: cash share 70.00 times 0.01
                                // is 0.7, cashAmount is 140.0, pointsAmount is 60.0, and the
                                // points part is (int)(60 times INTEGRAL_CONVERSION_PRICE).
                                double priceFormIntegralPercent = getTwoDecimal(100 - Double.parseDouble(integral)) * 0.01;
                                double cashAmount = getTwoDecimal(priceFormIntegralPercent * price);
                                double pointsAmount = price - cashAmount;
                                int integralPart = (int) (pointsAmount * INTEGRAL_CONVERSION_PRICE);
                                tv_sku_selling_price.setText(cashAmount + "元 + " + integralPart + "积分");
                            }
                            break;
                    }
                }
                tv_sku_selling_price_unit.setText("/"+product.getMeasurementUnit());
                tv_sku_info.setText("已选：" + builder.toString());
                tv_sku_quantity.setText(String.format(stockQuantityFormat, selectedSku.getStockQuantity()));
                // A resolved sku re-enables submit, which updateSkuData may have disabled.
                btn_submit.setEnabled(true);
                isSelect = true;
                // Re-checks the quantity buttons against the new sku's stock; the displayed number
                // itself is not clamped to that stock.
                String stringNum = et_sku_quantity_input.getText().toString();
                if (!TextUtils.isEmpty(stringNum)) {
                    Integer num = Integer.valueOf(stringNum);
                    updateQuantityOperator(num);
                } else {
                    updateQuantityOperator(0);
                }
            }
        });
        // -1 asks updateSkuData to preselect the first sku in the list.
        setData(Product.get(goods, isgroup), -1);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null selectedSku is checked before isSelect, so the toast differs for no sku
                // and for an incomplete choice.
                if (selectedSku==null) {
                    ToastUtils.show(getContext(), "商品暂无库存");
                    return;
                }
                if (isSelect) {
                    // Only "car" posts to the cart; every other mode goes to buyGoods, which
                    // splits off "pick".
                    if (type.equals("car")) {
                        addtoShopCar(selectedSku,position);
                    } else {
                        buyGoods(selectedSku,position);
                    }
                } else {
                    ToastUtils.show(BaseApp.getContext(), "请先选择商品规格");
                }
            }
        });
    }
    /**
     * Rounds by formatting and parsing back, so it takes two decimals, e.g. 2.3456 becomes 2.35.
     * Locale.US keeps the '.' decimal separator that parseDouble expects.
     */
    private double getTwoDecimal(double num) {
        return Double.parseDouble(String.format(Locale.US, "%.2f", num));
    }

    /**
     * Adds the chosen sku to the cart: the attr field carries the sku id, and the quantity is the
     * text shown in the quantity view.
     */
    private void addtoShopCar(Sku selectedSku,int position) {
        int goods_id = goods.getId();
        int attrId = goods.getAttr().get(position).getId();
        String num=et_sku_quantity_input.getText().toString();
        int mch_id = goods.getMch_id();
        HttpManager manager=HttpManager.getInstants();
        HashMap<String ,String> data=new HashMap<>();
        data.put("goods_id",""+goods_id);
        data.put("attr",""+selectedSku.getId());
        data.put("num",""+num);
        data.put("mch_id",""+mch_id);
        manager.initRetrofit().addGoodToCar("cart/add",manager.getHttpHeader(),data).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Gson gson =new Gson();
                // Gson returns null for a null body, which is why a missing response is caught by
                // the null check.
                ShowMsgBean bean =gson.fromJson(response.body(),ShowMsgBean.class);
                if (bean == null) {
                    ToastUtils.show(BaseApp.getContext(),"网络异常，请检查网络连接");
                    return;
                }
                if(bean.getCode()==0){
                    ToastUtils.show(BaseApp.getContext(),bean.getMsg());
                    // Sticky post, so a subscriber that registers after this call still gets the
                    // cart-changed event.
                    EventBus.getDefault().postSticky(new MessageEvent("添加购物车"));
                    dismiss();
                }else {
                    ToastUtils.show(BaseApp.getContext(),bean.getMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(),"网络异常，请检查网络连接");
            }
        });
    }

    /**
     * Stores the product and loads the price and stock format strings, then fills the views and
     * resets the quantity buttons for a count of 1. Any exception from those two steps is logged
     * and swallowed, leaving the dialog partly filled. pick_attr is -1 for the first sku,
     * otherwise a sku id.
     */
    public void setData(final Product product, int pick_attr) {
        this.product = product;
        this.skuList = product.getSkus();
        this.callback = callback;
        // The selection callbacks format prices and stock with these strings, so setData must run
        // before any selector event.
        this.priceFormat = context.getString(R.string.comm_price_format);
        this.stockQuantityFormat = context.getString(R.string.product_detail_sku_stock);
        try {
            updateSkuData(pick_attr);
            updateQuantityOperator(1);
        } catch (Exception e) {
            Log.e("joe", e.toString());
        }


    }

    @SuppressLint("SetTextI18n")
    private void updateSkuData(int pickattr) {
        scroll_sku_list.setSkuList(product.getSkus());
        Sku sku = new Sku();


        // -1 takes the first sku, so the sku list must not be empty; otherwise a linear scan
        // compares each parsed sku id, the last match wins, and with no match the fresh Sku above
        // is kept.
        if(pickattr==-1){
            sku = product.getSkus().get(0);
        }
        else {
            //根据商品属性找到其sku
            for (int i=0;i<product.getSkus().size();i++){
                if (pickattr==Integer.parseInt(product.getSkus().get(i).getId())){
                    sku = product.getSkus().get(i);
                }
            }
        }
        // Opens the image viewer route with the current skuImage as the only entry, at index 0.
        bt_dialog_logo.setOnClickListener(view -> {
            ArrayList<String> img = new ArrayList<>();
            img.add(skuImage);
            ARouter.getInstance()
                    .build("/home/img_list")
                    .withStringArrayList("chat_image", img)
                    .withInt("chat_image_position", 0)
                    .navigation();
        });
        // A sku is preselected only if it has stock; otherwise product-level values are shown and
        // the user is asked for the first attribute.
        if (sku.getStockQuantity() > 0) {
            isSelect = true;
            selectedSku = sku;
            // Keeps the selector's highlighted state in step with selectedSku set on the line
            // above.
            scroll_sku_list.setSelectedSku(sku);
            RequestOptions options = new RequestOptions()
                    .transform(new RoundedCorners(10))
                    .override(250, 250);
            Glide.with(BaseApp.getContext()).load(selectedSku.getMainImage())
                    .apply(options)
                    .into(bt_dialog_logo);
            skuImage = selectedSku.getMainImage();
            // Same cash and points pricing as onSkuSelected; the worked numbers there apply
            // unchanged.
            if (TextUtils.isEmpty(integral)){
                tv_sku_selling_price.setText(String.format(priceFormat, selectedSku.getSellingPrice()));
            } else {
                tv_sku_origin_price.setVisibility(View.VISIBLE);
                tv_sku_origin_price.setText(String.format(priceFormat, selectedSku.getSellingPrice()));
                switch (integralType){
                    case 1:
                        //即时积分
                        if (!integral.equals("0.00")){
                            double price = Double.parseDouble(selectedSku.getSellingPrice());
                            double cashPrice = price - Double.parseDouble(integral);
                            double integralPrice = Double.parseDouble(integral);
                            if (price < integralPrice) {
                                integralPrice = integralPrice - (integralPrice - price);
                            }
                            if (cashPrice < 0) {
                                cashPrice = 0;
                            }
                            double priceToIntegral = integralPrice * INTEGRAL_CONVERSION_PRICE;
                            if (cashPrice <= 0) {
                                tv_sku_selling_price.setText(priceToIntegral + "积分");
                            } else {
                                tv_sku_selling_price.setText(cashPrice + "元 + " + priceToIntegral + "积分");
                            }
                        } else {
                            tv_sku_selling_price.setText(String.format(priceFormat, selectedSku.getSellingPrice()));
                        }
                        break;
                    case 2:
                        //分期积分
                        double price = Double.parseDouble(selectedSku.getSellingPrice());
                        if (integral.equals("100.00")){
                            int priceToIntegral = (int) (price * INTEGRAL_CONVERSION_PRICE);
                            tv_sku_selling_price.setText(priceToIntegral + "积分");
                        } else {
                            double priceFormIntegralPercent = getTwoDecimal(100 - Double.parseDouble(integral)) * 0.01;
                            double cashAmount = getTwoDecimal(priceFormIntegralPercent * price);
                            double pointsAmount = price - cashAmount;
                            int integralPart = (int) (pointsAmount* INTEGRAL_CONVERSION_PRICE);
                            tv_sku_selling_price.setText(cashAmount + "元 + " + integralPart + "积分");
                        }
                        break;
                }
            }
            tv_sku_selling_price_unit.setText("/"+product.getMeasurementUnit());
            tv_sku_quantity.setText(String.format(stockQuantityFormat, selectedSku.getStockQuantity()));
            if (selectedSku.getStockQuantity()> 0) {
                isSelect = true;
                btn_submit.setEnabled(true);
            }else {
                isSelect = false;
                btn_submit.setEnabled(false);
            }

            List<SkuAttribute> attributes = selectedSku.getAttributes();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < attributes.size(); i++) {
                if(i!=0){
                    builder.append("，");
                }
                builder.append("\""+attributes.get(i).getValue()+"\"");
            }
            tv_sku_info.setText("已选：" + builder.toString());

        } else {
            // No stock: isSelect is cleared while selectedSku keeps its previous value, which is
            // still null on the first call.
            isSelect = false;
            RequestOptions options = new RequestOptions()
                    .transform(new RoundedCorners(10))
                    .override(250, 250);
            Glide.with(BaseApp.getContext())
                    .load(product.getMainImage())
                    .apply(options)
                    .into(bt_dialog_logo);
            skuImage = product.getMainImage();
            tv_sku_selling_price.setText(String.format(priceFormat, product.getSellingPrice()));
            tv_sku_selling_price_unit.setText("/"+product.getMeasurementUnit());
            tv_sku_quantity.setText(String.format(stockQuantityFormat, product.getStockQuantity()));
            // The prompt names the key of the first attribute of the first sku in the list.
            tv_sku_info.setText("请选择：" + skuList.get(0).getAttributes().get(0).getKey());

        }


    }
    /**
     * Mirrors the displayed quantity; both buttons reread it from the text before changing it.
     */
    private int goodCount = 1;

    /**
     * Sets the buttons from a quantity. With stock 5: quantity 1 enables only plus, 3 enables
     * both, 5 enables only minus. The quantity <= 1 branch is checked first, so at stock 1 plus
     * stays enabled until a tap hits the stock check in its click handler.
     */
    private void updateQuantityOperator(int quantity) {
        if (selectedSku == null) {
            btn_sku_quantity_minus.setEnabled(false);
            btn_sku_quantity_plus.setEnabled(false);
            et_sku_quantity_input.setEnabled(false);
        } else {
            if (quantity <= 1) {
                btn_sku_quantity_minus.setEnabled(false);
                btn_sku_quantity_plus.setEnabled(true);
            } else if (quantity >= selectedSku.getStockQuantity()) {
                btn_sku_quantity_minus.setEnabled(true);
                btn_sku_quantity_plus.setEnabled(false);
            } else {
                btn_sku_quantity_minus.setEnabled(true);
                btn_sku_quantity_plus.setEnabled(true);
            }
            et_sku_quantity_input.setEnabled(true);
        }

    }


    /**
     * Empty quantity text returns without any message. The "pick" mode goes to the pool; every
     * other mode builds one order form with one goods line and sends it to commitOrder.
     */
    private void buyGoods( Sku selectedSku,int position) {
        String stringNum = et_sku_quantity_input.getText().toString();
        if (TextUtils.isEmpty(stringNum)) {
            return;
        }
        int num = Integer.parseInt(stringNum);
        forehead_integral_type=bean.getData().getGoods().getForehead_integral_type();
        boolean isPick = type.equals("pick");
        if (isPick){
            int goodId= goods.getId();
            int attr_id= goods.getAttr().get(position).getId();
            // The pool add always uses pick activity id 1 here.
            addToPickPond(goodId,attr_id,num,1);
        }
        else {
            //普通物品走这里
            CreateOrderBean createOrderBean = new CreateOrderBean();
            // All three group modes share the group_buying sign; "only" uses clerk, and other
            // modes set no sign.
            if (type.equals("group_buy")) {
                createOrderBean.setSign("group_buying");
            }
            if (type.equals("join_group_buy")){
                createOrderBean.setSign("group_buying");
            }
            if (type.equals("super_group_buy")) {
                createOrderBean.setSign("group_buying");
            }
            if (type.equals("only")) {
                createOrderBean.setSign("clerk");
            }
            List<CreateOrderBean.Data> orderBeanList = new ArrayList<>();
            CreateOrderBean.Data dataBean = new CreateOrderBean.Data();
            dataBean.setMch_id(goods.getMch_id());
            dataBean.setDistance(0);
            dataBean.setRemark("0");
            dataBean.setUser_coupon_id("0");
            // parseDouble throws on a null or non-numeric forehead integral string, which would
            // stop the order before it is sent.
            Double integral = Double.parseDouble(goods.getForehead_integral());
            // Goods with a positive integral use points in every mode except "buy", which uses
            // isUseIntegral (1 only via the integral constructor); goods with none send 0.
            if (integral > 0) {
                if (type.equals("buy")) {
                    dataBean.setUse_integral(isUseIntegral);
                } else {
                    dataBean.setUse_integral(1);
                }
            } else {
                dataBean.setUse_integral(0);
            }
            // Express is the default delivery; the "only" mode switches it to offline with clerk
            // and store ids 0.
            dataBean.setSend_type("express");
            if (type.equals("only")) {
                dataBean.setClerk_id(0);
                dataBean.setStore_id(0);
                dataBean.setSend_type("offline");
            }
            if (type.equals("pick_buy")) {
                dataBean.setPick_activity_id("1");
            }
            // group_buy sends type "1"; super_group_buy and join_group_buy send "0", and only
            // join_group_buy also sends the activity id.
            switch (type) {
                case "group_buy":
                    //正在拼单
                    dataBean.setGroup_buying_activity_type("1");
                    break;
                case "super_group_buy":
                    //一键超级购
                    dataBean.setGroup_buying_activity_type("0");
                    break;
                case "join_group_buy":
                    //参与拼单
                    dataBean.setGroup_buying_activity_type("0");
                    dataBean.setGroup_buying_activity_id(activity_id);
                    break;
            }


            // The order forms list is sent empty.
            List<CreateOrderBean.Data.Order_forms> order_formsList = new ArrayList<>();

            dataBean.setOrder_forms(order_formsList);


            List<CreateOrderBean.Data.Goods> listes = new ArrayList<>();
            CreateOrderBean.Data.Goods goodsBean = new CreateOrderBean.Data.Goods();
            List<CreateOrderBean.Data.Goods.AttrsBean> attrList = new ArrayList<>();

            // Attribute ids are copied from goods.getAttr() at position, so that index must match
            // the chosen sku.
            for (GoodsDeatailBean.DataBean.GoodsBean.AttrBean.AttrListBeanX attrListBeanXX : goods.getAttr().get(position).getAttr_list()) {
                CreateOrderBean.Data.Goods.AttrsBean attrs = new CreateOrderBean.Data.Goods.AttrsBean();
                attrs.setAttr_id(attrListBeanXX.getAttr_id());
                attrs.setAttr_group_id(attrListBeanXX.getAttr_group_id());
                attrList.add(attrs);
            }
            goodsBean.setId(goods.getId());
            goodsBean.setNum(num);
            goodsBean.setCat_id(0);
            goodsBean.setCart_id(0);
            goodsBean.setAttrs(attrList);
            // The sku id string is parsed to an int; a non-numeric id throws
            // NumberFormatException.
            goodsBean.setGoods_attr_id(Integer.parseInt(selectedSku.getId()));
            listes.add(goodsBean);

            dataBean.setList(listes);
            orderBeanList.add(dataBean);

            createOrderBean.setOrderBeanList(orderBeanList);
            createOrderBean.setAddress_id(0);

            commitOrder( createOrderBean);
        }

    }
    /**
     * Serialises the order, posts it for a preview, and on success passes the same JSON to the
     * order screen.
     */
    private void commitOrder( CreateOrderBean createOrderBean) {
        Gson gson = new Gson();
        String json = gson.toJson(createOrderBean);
        Log.d("DEBUG_CREATE_FROM", json);
        HttpManager manager = HttpManager.getInstants();
        HashMap<String, String> header = manager.getHttpHeader();
        // The stored token is added under x-access-token, with an empty string when none is saved.
        header.put("x-access-token", SharedUtils.getValue(context, "config", "token", ""));
        HashMap<String, String> data = new HashMap<>();
        data.put("form_data", json);
        Log.d("DEBUG_X-TOKEN", data.toString());
        String url;
        // Only pick_buy uses the pick plugin's preview path; every other mode uses
        // Api.ORDER_PREVIEW.
        if (type.equals("pick_buy")){
            url = "plugin/pick/pick-order/order-preview";
        }else {
            url=Api.ORDER_PREVIEW;
        }
        Log.d("DEBUG_PREVIEW_URL", url);
        // The request is built with initNoLoginRetrofit, and the token travels in the header set
        // above.
        manager.initNoLoginRetrofit().getPreViewOrder(url, header, data).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null) {
                    ToastUtils.show(BaseApp.getContext(),"网络异常,请检查网络连接");
                    return;
                }
                try {
                    LogUtil.loge("DEBUG_BUY_GOODS", response.body());
                    JSONObject object = new JSONObject(response.body());
                    // Code 0 opens the order screen, 1 carries a message key or text, -1 opens the
                    // login route, and any other code shows the server message.
                    int code = object.getInt("code");
                    if (code==0){
                        // The create-order screen gets the exact JSON previewed here plus the
                        // mode, so both sides work from one form.
                        ARouter.getInstance().build("/home/createorder")
                                .withString("json",json)
                                .withString("type",type)
                                .withTransition(R.anim.slide_left_to_right,R.anim.slide_right_to_left)
                                .navigation();
                        dismiss();
                    } else if (code == 1) {
                        String msg = object.getString("msg");
                        if (msg.equals("group_buying_activity_payed")){
                            dismiss();
                            ShowHiteDialog hintDialog = new ShowHiteDialog(context);
                            hintDialog.setTextMsgStr("您已参与过当前拼单活动");
                            hintDialog.setRightBtnStr(BaseApp.getContext().getString(R.string.base_confirm));
                            hintDialog.setOnRightClickListener(new ShowHiteDialog.onRightClickListener() {
                                @Override
                                public void onRightClick() {
                                    hintDialog.dismiss();
                                }
                            });
                            hintDialog.show();
                        }else if (msg.equals("group_buying_activity_paying")) {
                            dismiss();
                            ShowMsgHiteDialog msgHiteDialog = new ShowMsgHiteDialog(context);
                            msgHiteDialog.showDialog(context, "提示", "您已经参与过当前活动，订单待付款", "取消", "去付款", false, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    dismiss();
                                    // The second button closes both dialogs and opens the goods
                                    // orders screen in its pending-payment mode.
                                    ARouter.getInstance().build("/mine/goods_orders").withString("mode", "待付款").navigation(context);
                                }
                            });
                        }else if (msg.equals("group_buying_activity_end")){
                            dismiss();
                            ShowHiteDialog hintDialog = new ShowHiteDialog(context);
                            hintDialog.setTextMsgStr("当前拼单活动已结束");
                            hintDialog.setRightBtnStr(BaseApp.getContext().getString(R.string.base_confirm));
                            hintDialog.setOnRightClickListener(new ShowHiteDialog.onRightClickListener() {
                                @Override
                                public void onRightClick() {
                                    hintDialog.dismiss();
                                }
                            });
                            hintDialog.show();
                        } else {
                            ToastUtils.show(context,msg);
                        }

                    } else if (code == -1) {
                        ARouter.getInstance()
                                .build("/login/aKeyLogin")
                                .withString("from", "from")
                                .withTransition(R.anim.slide_left_to_right,R.anim.slide_right_to_left)
                                .navigation(context);
                    }else {
                        ToastUtils.show(BaseApp.getContext(),object.getString("msg"));
                    }
                } catch (JSONException e) {
                    Log.d("ORDER_PRESEVIEW",e.toString());
                    e.printStackTrace();
                    ToastUtils.show(BaseApp.getContext(),"数据异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(),"网络异常,请检查网络连接");
            }
        });
    }

    /**
     * Two requests in sequence: read the current pick pool, then add only if the new total stays
     * within Constants.PICK_CHECK_NUM.
     */
    private void addToPickPond(int goodId, int attr_id, int num, int id) {
        //首先获取当前已加入的凑单池
        HttpManager manager=HttpManager.getInstants();
        // Values are boxed objects in this map, unlike the String maps used for the cart and
        // preview requests.
        HashMap<String ,Object> data=new HashMap<>();
        data.put("goods_id",goodId);
        data.put("attr",attr_id);
        data.put("num",num);
        data.put("pick_activity_id",id);
        HashMap<String ,String >temp=new HashMap<>();
        // The pool list is read with no parameters just to count what is already in it.
        manager.initRetrofit().getHomeListData("plugin/pick/cart/list",manager.getHttpHeader(),temp).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Gson gson =new Gson();
                PickGoodsBean pickGoodsBean = gson.fromJson(response.body(),PickGoodsBean.class);
                if (pickGoodsBean == null) {
                    ToastUtils.show(context,"网络异常");
                    return;
                }
                Log.d("DEBUG_SELECT_GOODS_",pickGoodsBean.getData().getList().size()+"");
                Log.d("DEBUG_SELECT_GOODS_",Constants.PICK_CHECK_NUM+"");
                Log.d("DEBUG_SELECT_GOODS_",num+"");
                int pick_goods_list_num = 0;
                // Sums quantities, not entries: two entries of 2 and 3 give 5.
                for (int i = 0; i < pickGoodsBean.getData().getList().size(); i++) {
                    pick_goods_list_num += pickGoodsBean.getData().getList().get(i).getNum();
                }
                // With 5 already in the pool and num 2, the add goes ahead only if PICK_CHECK_NUM
                // is at least 7; otherwise a toast names the limit.
                if (pick_goods_list_num + num > Constants.PICK_CHECK_NUM) {
                    ToastUtils.show(context, "凑单商品最多选择" + Constants.PICK_CHECK_NUM + "件");
                } else {
                    manager.initRetrofit().addToPickPool("plugin/pick/cart/add", manager.getHttpHeader(), data).enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (response.body() == null) {
                                ToastUtils.show(context,"网络异常");
                                return;
                            }
                            Log.d("SHOW_ADD_PICK_ROUND",response.body());
                            Gson gson =new Gson();
                            ShowMsgBean bean =gson.fromJson(response.body(),ShowMsgBean.class);
                            // Only code 0 adds to the pool. Any other code leaves the dialog open
                            // and shows the server message.
                            if(bean.getCode()==0){
                                // On success two events are posted, then the toast, the listener
                                // callback and the dismiss run in that order.
                                EventBus.getDefault().post(new PickGoodsListEvent("pick"));
                                EventBus.getDefault().post(new PickDialogEvent("pick"));
                                ToastUtils.show(context,"添加到凑单池成功");
                                listener.OnAddToPickPool();
                                dismiss();
                            } else {
                                ToastUtils.show(context,bean.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            ToastUtils.show(context,"网络异常");
                        }
                    });
                }

            }

            // A failure to read the pool shows a message, and nothing is added.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(context,"网络异常");
            }
        });

    }
    /**
     * Must be set before a pick-mode submit, because the success path calls the listener without
     * checking it.
     */
    public void setOnAddToPickPoolListener(onAddToPickPoolListener listener){
        this.listener=listener;
    }

}
