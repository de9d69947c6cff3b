/*
 * Shows a bottom-sheet dialog where the user picks a spec and a quantity for a flash-sale item
 * built from a GoodsSeckillBean, then acts on it. The data constructors store the bean and its
 * detail. initView then inflates the layout, wires the quantity buttons and the spec picker, turns
 * the detail into a Product and preselects a spec through setData. The fields selectedSku,
 * isSelect and position are shared by the picker callbacks and the submit handler. Submit either
 * posts the item to the cart, or builds a CreateOrderBean, requests an order preview and opens the
 * order screen. Replies arrive asynchronously and report back through toasts, EventBus posts,
 * routing and dismiss.
 */
package com.dallario.www.sku;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.dallario.www.enitry.GoodsSeckillBean;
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
import com.wuhenzhizao.sku.bean.Sku;
import com.wuhenzhizao.sku.bean.SkuAttribute;
import com.wuhenzhizao.sku.view.OnSkuListener;
import com.wuhenzhizao.sku.view.SkuSelectScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowSeckillDialog extends Dialog {

    /**
     * Context passed in at construction; used to inflate the layout, read the format strings and
     * show some toasts.
     */
    private Context context;
    private ImageButton bt_dialog_close;
    private ImageView bt_dialog_logo;
    private TextView tv_sku_selling_price;
    private TextView tv_sku_origin_price;
    private TextView tv_sku_selling_price_unit;
    private TextView tv_sku_info;
    private LinearLayout tv_sku_info_control;
    private TextView btn_sku_quantity_minus;
    private TextView et_sku_quantity_input;
    private TextView btn_sku_quantity_plus;
    private TextView tv_sku_quantity;
    private SkuSelectScrollView scroll_sku_list;
    private TextView btn_submit;
    /**
     * Product built from goods in initView; supplies the image, price, unit and stock shown when
     * no in-stock spec is selected.
     */
    private Product product;
    private List<Sku> skuList;
    private Callback callback;
    /**
     * Format strings loaded in setData; every price and stock text in the header is formatted with
     * them, so setData must run before any header update.
     */
    private String priceFormat;
    private String stockQuantityFormat;
    /**
     * Spec currently chosen, or null after the picker reports an unselected attribute or when the
     * first spec had no stock at load; null disables all quantity controls and blocks submit.
     */
    private Sku selectedSku;
    /**
     * True only while a full spec is chosen; submit acts only when this is true and selectedSku is
     * non-null.
     */
    private boolean isSelect = false;
    private int isUseIntegral = 0;
    /**
     * Image last loaded into the logo; tapping the logo opens just this image in the viewer.
     */
    String skuImage = "";
    /**
     * Working quantity, parsed again from the quantity field on each plus or minus tap.
     */
    private int goodCount = 1;
    /**
     * Action chosen by the caller: "car" adds to the cart and any other value goes through the
     * order preview; it also picks the submit label.
     */
    private String type;
    private GoodsSeckillBean.DataBean.DetailBean.AttrBean attrDTO;
    private List<GoodsSeckillBean.DataBean.DetailBean.AttrBean> list;
    /**
     * attrIndex from the last onSkuSelected call, used to index goods.getAttr(); it stays 0 when
     * the spec preselected by setData is submitted without a picker event.
     */
    private int position;
    private String integral;
    private int integralType;
    private int forehead_integral_type;

    /**
     * Only sets the theme and context; the view is built by the data constructors, which chain
     * here.
     */
    public ShowSeckillDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * bean, goods and type must be set before initView, because initView switches on type and
     * turns goods into a Product.
     */
    public ShowSeckillDialog(Context context, GoodsSeckillBean bean, String type) {
        this(context, R.style.CommonBottomDialogStyle);
        this.bean = bean;
        this.goods = bean.getData().getDetail();
        this.type = type;
        initView();
    }

    /**
     * Same as the three-argument form, plus the integral settings, with isUseIntegral set to 1.
     */
    public ShowSeckillDialog(Context context, GoodsSeckillBean bean, String type, int integral_type, String integral) {
        this(context, R.style.CommonBottomDialogStyle);
        this.bean = bean;
        this.goods = bean.getData().getDetail();
        this.type = type;
        this.integralType = integral_type;
        this.integral = integral;
        this.isUseIntegral = 1;
        initView();
    }


    /**
     * Order matters: views are found first, then listeners are attached, then setData fills the
     * header, and the submit listener comes last.
     */
    private void initView() {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).
                inflate(R.layout.dialog_product_show, null, false);
        setContentView(view);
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
        // Draws the original price with a strike-through.
        tv_sku_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Tapping the spec info area closes the dialog, just like the close button.
        tv_sku_info_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btn_sku_quantity_minus = view.findViewById(R.id.btn_sku_quantity_minus);
        btn_sku_quantity_plus = view.findViewById(R.id.btn_sku_quantity_plus);
        // Plus reads the field, stops at the selected spec's stock, and otherwise adds one. For
        // example, field "3" with stock 10 becomes 4 and enables minus, while field "10" with
        // stock 10 keeps the count and only refreshes the buttons.
        btn_sku_quantity_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String s = et_sku_quantity_input.getText().toString();
                // An empty field counts as 0, so a tap on an empty field gives 1 and leaves minus
                // disabled.
                goodCount = TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s);
                // With no spec selected the stock check is skipped, but updateQuantityOperator
                // keeps plus disabled in that state.
                if (selectedSku != null && goodCount >= selectedSku.getStockQuantity()) {
                    updateQuantityOperator(goodCount);
                    return;
                }
                goodCount++;
                et_sku_quantity_input.setText(goodCount + "");
                if (goodCount > 1) {

                    btn_sku_quantity_minus.setEnabled(true);
                } else {
                    btn_sku_quantity_minus.setEnabled(false);

                }
                updateQuantityOperator(goodCount);


            }
        });
        btn_sku_quantity_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field text is parsed first, so the guard checks the value shown in the
                // field.
                String s = et_sku_quantity_input.getText().toString();
                goodCount = TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s);
                // A quantity of 1 or less, including an empty field read as 0, is not lowered and
                // shows the minimum-one message instead.
                if (goodCount > 1) {
                    goodCount--;
                    et_sku_quantity_input.setText(goodCount + "");
                    btn_sku_quantity_minus.setEnabled(true);
                    updateQuantityOperator(goodCount);

                } else {
                    ToastUtils.show(BaseApp.getContext(), "商品数量至少为一件哦");
                }


            }
        });
        btn_submit = view.findViewById(R.id.btn_submit);

        scroll_sku_list = view.findViewById(R.id.scroll_sku_list);
        // Any type other than "car" and "flash" keeps the label from the layout; a null type makes
        // the string switch throw a NullPointerException.
        switch (type) {
            case "car":
                btn_submit.setText("加入购物车");
                break;
            case "flash":
                btn_submit.setText("确认");
                break;
        }
        bt_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });

        // The picker callbacks keep selectedSku, isSelect, position and the header views in step
        // with what the picker reports.
        scroll_sku_list.setListener(new OnSkuListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onUnselected(SkuAttribute unselectedAttribute) {
                // Clearing the spec makes the updateQuantityOperator call below disable minus,
                // plus and the quantity field.
                selectedSku = null;

                RequestOptions options = new RequestOptions();
                options.override(250, 250);
                // Falls back to the product's main image, without the rounded corners used in
                // updateSkuData.
                Glide.with(BaseApp.getContext()).load(product.getMainImage()).apply(options).into(bt_dialog_logo);

                skuImage = product.getMainImage();
                // Price and stock revert to the product-level values while no full spec is chosen.
                tv_sku_selling_price.setText(String.format(priceFormat, product.getSellingPrice()));
                tv_sku_quantity.setText(String.format(stockQuantityFormat, product.getStockQuantity()));
                String firstUnelectedAttributeName = scroll_sku_list.getFirstUnelectedAttributeName();
                tv_sku_info.setText("请选择：" + firstUnelectedAttributeName);
                tv_sku_origin_price.setVisibility(View.GONE);
                isSelect = false;

                // The quantity buttons are refreshed from the current field text; an empty field
                // counts as 0.
                String s = et_sku_quantity_input.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    updateQuantityOperator(Integer.valueOf(s));
                } else {
                    updateQuantityOperator(0);
                }
            }

            /**
             * 选择操作执行的方法
             * @param selectAttribute
             */
            @Override
            public void onSelect(SkuAttribute selectAttribute) {
                // A partial choice only updates the prompt with the name of the next attribute
                // still unchosen.
                String firstUnelectedAttributeName = scroll_sku_list.getFirstUnelectedAttributeName();
                tv_sku_info.setText("请选择：" + firstUnelectedAttributeName);

            }

            @Override
            public void onSkuSelected(Sku sku, int attrIndex) {
                selectedSku = sku;
                // Kept for the submit path, where it indexes goods.getAttr() to build the attrs
                // list or cart request.
                position = attrIndex;
                RequestOptions options = new RequestOptions();

                Glide.with(BaseApp.getContext()).load(selectedSku.getMainImage()).apply(options).into(bt_dialog_logo);

                skuImage = selectedSku.getMainImage();
                List<SkuAttribute> attributes = selectedSku.getAttributes();
                // Joins the attribute values in quotes with a full-width comma; for example,
                // values Red and XL give 已选："Red"，"XL".
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < attributes.size(); i++) {
                    if (i != 0) {
                        builder.append("，");
                    }
                    builder.append("\"" + attributes.get(i).getValue() + "\"");
                }
                // The selling price text is not touched here, so it keeps the value set earlier by
                // updateSkuData or onUnselected.
                tv_sku_selling_price_unit.setText("/" + product.getMeasurementUnit());
                tv_sku_info.setText("已选：" + builder.toString());
                tv_sku_quantity.setText(String.format(stockQuantityFormat, selectedSku.getStockQuantity()));
                btn_submit.setEnabled(true);
                isSelect = true;
                String s = et_sku_quantity_input.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    updateQuantityOperator(Integer.valueOf(s));
                } else {
                    updateQuantityOperator(0);
                }
            }
        });

        // Turns goods into a Product and preselects the first spec, because -1 means no specific
        // spec id.
        setData(Product.get(goods, false), -1);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null spec covers both a cleared picker and a first spec with no stock at load
                // time; both show the out-of-stock message.
                if (selectedSku == null) {
                    ToastUtils.show(getContext(), "商品暂无库存");
                    return;
                }
                if (isSelect) {
                    if (type.equals("car")) {
                        addtoShopCar(selectedSku, position);
                    } else {
                        buyGoods(selectedSku, position);
                    }


                } else {
                    ToastUtils.show(BaseApp.getContext(), "请先选择商品规格");
                }
            }
        });
    }

    /**
     * 加入购物车
     */
    private void addtoShopCar(Sku selectedSku, int position) {
        // Posts the chosen spec id as attr, the raw quantity text as num, and the goods and
        // merchant ids to cart/add. Code 0 posts a sticky MessageEvent, so later subscribers also
        // see the cart change, and closes the dialog; any other code shows the server message.
        int goods_id = goods.getId();
        goods.getAttr().get(position).getId();
        String num = et_sku_quantity_input.getText().toString();
        int mch_id = goods.getMch_id();
        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> datas = new HashMap<>();
        datas.put("goods_id", "" + goods_id + "");
        datas.put("attr", "" + selectedSku.getId());
        datas.put("num", "" + num);
        datas.put("mch_id", "" + mch_id);

        Call<String> call = instants.initRetrofit().addGoodToCar("cart/add", instants.getHttpHeader(), datas);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Gson gson = new Gson();
                // A null body makes Gson return null, which is reported as a network error.
                ShowMsgBean showMsgBean = gson.fromJson(response.body(), ShowMsgBean.class);
                if (showMsgBean == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    return;
                }
                if (showMsgBean.getCode() == 0) {
                    ToastUtils.show(BaseApp.getContext(), showMsgBean.getMsg());
                    EventBus.getDefault().postSticky(new MessageEvent("添加购物车"));
                    dismiss();

                } else {
                    ToastUtils.show(BaseApp.getContext(), showMsgBean.getMsg());

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");

            }
        });

    }

    /**
     * Stores the product and the format strings, fills the header for the spec with attr_id (-1
     * for the first), and sets the quantity buttons for a count of 1. Any exception in these
     * steps, such as get(0) on an empty sku list, is only logged, so the views stay partly filled.
     */
    public void setData(Product product, int attr_id) {
        this.product = product;
        this.skuList = product.getSkus();
        this.callback = callback;
        this.priceFormat = context.getString(R.string.comm_price_format);
        this.stockQuantityFormat = context.getString(R.string.product_detail_sku_stock);

        try {

            updateSkuData(attr_id);
            updateQuantityOperator(1);

        } catch (Exception e) {
            Log.e("joe", e.toString());
        }
    }

    /**
     * Gives the sku list to the picker, picks the target spec, and fills the header from it when
     * it has stock, or from the product when it has none. With any attr_id other than -1, each sku
     * id is parsed as an int and the last match wins; with no match the local stays a new Sku.
     */
    private void updateSkuData(int attr_id) {
        scroll_sku_list.setSkuList(product.getSkus());
        Sku sku = new Sku();
        if (attr_id == -1) {
            sku = product.getSkus().get(0);
        } else {
            for (int i = 0; i < product.getSkus().size(); i++) {
                if (attr_id == Integer.parseInt(product.getSkus().get(i).getId())) {
                    sku = product.getSkus().get(i);
                }
            }
        }

        // The lambda reads skuImage when tapped, so it shows whichever image was loaded last, not
        // the one loaded here.
        bt_dialog_logo.setOnClickListener(v -> {
            ArrayList<String> images = new ArrayList<>();
            images.add(skuImage);
            ARouter.getInstance().build("/home/img_list")
                    .withStringArrayList("chat_image", images)
                    .withInt("chat_image_position", 0)
                    .navigation();
        });


        // Only an in-stock spec is preselected; setting selectedSku and isSelect here lets submit
        // work without any picker event.
        if (sku.getStockQuantity() > 0) {
            isSelect = true;
            selectedSku = sku;

            // Marks the same spec as selected in the picker so its display matches the header.
            scroll_sku_list.setSelectedSku(sku);

            RequestOptions options = new RequestOptions();
            options.transform(new RoundedCorners(10));
            options.override(250, 250);
            Glide.with(BaseApp.getContext()).load(selectedSku.getMainImage()).apply(options).into(bt_dialog_logo);

            skuImage = selectedSku.getMainImage();
            tv_sku_selling_price.setText(String.format(priceFormat, product.getSellingPrice()));
            tv_sku_selling_price_unit.setText("/" + product.getMeasurementUnit());
            tv_sku_quantity.setText(String.format(stockQuantityFormat, selectedSku.getStockQuantity()));
            if (selectedSku.getStockQuantity() > 0) {
                isSelect = true;
                btn_submit.setEnabled(true);
            } else {
                isSelect = false;
                btn_submit.setEnabled(false);
            }
            List<SkuAttribute> attributes = selectedSku.getAttributes();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < attributes.size(); i++) {
                if (i != 0) {
                    builder.append("，");
                }
                builder.append("\"" + attributes.get(i).getValue() + "\"");
            }
            tv_sku_info.setText("已选：" + builder.toString());

        } else {


            isSelect = false;

            RequestOptions options = new RequestOptions();
            options.transform(new RoundedCorners(10));
            options.override(250, 250);
            Glide.with(BaseApp.getContext()).load(product.getMainImage()).apply(options).into(bt_dialog_logo);

            skuImage = product.getMainImage();
            tv_sku_selling_price.setText(String.format(priceFormat, product.getSellingPrice()));
            tv_sku_selling_price_unit.setText("/" + product.getMeasurementUnit());
            tv_sku_quantity.setText(String.format(stockQuantityFormat, product.getStockQuantity()));
            // With no stock, the prompt names the first attribute key of the first sku.
            tv_sku_info.setText("请选择：" + skuList.get(0).getAttributes().get(0).getKey());
        }
    }

    /**
     * Sets the enabled states from selectedSku and a quantity. quantity <= 1 is checked first, so
     * with stock 1 and quantity 1 plus stays enabled; the plus handler then sees 1 >= 1 and does
     * not add one. With stock 5, a quantity of 3 enables both buttons and 5 enables only minus.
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
     * Set by the data constructors before initView runs; goods is the detail that supplies ids,
     * merchant, integral and attr lists.
     */
    private GoodsSeckillBean bean;
    private GoodsSeckillBean.DataBean.DetailBean goods;

    /**
     * 拼装订单数据并提交预览
     */
    private void buyGoods(Sku sku, int position) {
        // type becomes "flash" here, so the sign is set to an empty string and the order screen
        // receives "flash" as its type.
        type = "flash";
        String num1 = et_sku_quantity_input.getText().toString();
        if (TextUtils.isEmpty(num1)) {
            return;
        }
        int num = Integer.parseInt(num1);
        forehead_integral_type = bean.getData().getDetail().getForehead_integral_type();

        CreateOrderBean cb = new CreateOrderBean();
        if (type.equals("flash")) {
            cb.setSign("");

        }
        List<CreateOrderBean.Data> list = new ArrayList<>();
        CreateOrderBean.Data d = new CreateOrderBean.Data();
        d.setMch_id(goods.getMch_id());
        d.setDistance(0);
        d.setRemark("0");
        d.setUser_coupon_id("0");
        // use_integral is 1 only when the forehead integral string parses to more than 0.
        if (Double.parseDouble(goods.getForehead_integral()) > 0) {
            //使用

            d.setUse_integral(1);
        } else {
            d.setUse_integral(0);
        }
        d.setSend_type("");


        if (type.equals("only")) {
            d.setClerk_id(0);
            d.setStore_id(0);
            d.setSend_type("offline");
        }
        d.setOrder_forms(new ArrayList<>());
        List<CreateOrderBean.Data.Goods> elist = new ArrayList<>();

        CreateOrderBean.Data.Goods goods1 = new CreateOrderBean.Data.Goods();
        List<CreateOrderBean.Data.Goods.AttrsBean> attrsBeans = new ArrayList<>();
        // The attr ids come from goods.getAttr() at position, which is 0 for the spec preselected
        // at load.
        List<GoodsSeckillBean.DataBean.DetailBean.AttrBean.AttrListBeanX> attr_list = goods.getAttr().get(position).getAttr_list();
        for (GoodsSeckillBean.DataBean.DetailBean.AttrBean.AttrListBeanX a : attr_list) {
            CreateOrderBean.Data.Goods.AttrsBean attrsBean = new CreateOrderBean.Data.Goods.AttrsBean();
            attrsBean.setAttr_id(a.getAttr_id());
            attrsBean.setAttr_group_id(a.getAttr_group_id());
            attrsBeans.add(attrsBean);
        }
        goods1.setId(goods.getId());
        goods1.setNum(num);
        goods1.setCat_id(0);
        goods1.setCart_id(0);
        goods1.setAttrs(attrsBeans);
        // The spec id string must parse as an int, or a NumberFormatException is thrown here.
        goods1.setGoods_attr_id(Integer.parseInt(sku.getId()));
        elist.add(goods1);
        d.setList(elist);
        list.add(d);
        cb.setOrderBeanList(list);
        cb.setAddress_id(0);
        commitOrder(cb);//直接购买


    }

    /**
     * 提交订单预览
     *
     * @param createOrderBean
     */
    private void commitOrder(CreateOrderBean createOrderBean) {
        Gson gson = new Gson();
        String json = gson.toJson(createOrderBean);
        HttpManager instants = HttpManager.getInstants();

        HashMap<String, String> header = instants.getHttpHeader();
        // The token is read from the config preferences, with an empty string if none is stored,
        // and added to the header map from getHttpHeader.
        header.put("x-access-token", SharedUtils.getValue(context, "config", "token", ""));

        HashMap<String, String> fromData = new HashMap<>();

        fromData.put("form_data", json);

        Log.d("DEBUG_X-TOKEN", fromData.toString());
        String url = Api.MIAOSHA_ORDER_PREVIEW;
        Log.d("DEBUG_PREVIEW_URL", url);

        Call<String> preViewOrder = instants.initNoLoginRetrofit().getPreViewOrder(url, header, fromData);

        preViewOrder.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常,请检查网络连接");
                    return;
                }
                try {
                    LogUtil.loge("DEBUG_BUY_GOODS", response.body());
                    JSONObject jsonObject = new JSONObject(response.body());
                    int code = jsonObject.getInt("code");
                    // Code 0 opens the order screen with the same JSON and type. Code 1 and any
                    // other code show the server message. Code -1 opens the one-key login screen.
                    // A malformed body shows a data error message.
                    if (code == 0) {


                        ARouter.getInstance()
                                .build("/home/createorder")
                                .withString("json", json)
                                .withString("type", type)
                                .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                .navigation();
                        dismiss();
                    } else if (code == 1) {


                        ToastUtils.show(context, jsonObject.getString("msg"));
                    } else if (code == -1) {
                        ARouter.getInstance()
                                .build("/login/aKeyLogin")
                                .withString("from", "from")
                                .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                .navigation(context);
                    } else {
                        ToastUtils.show(BaseApp.getContext(), jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(BaseApp.getContext(), "数据异常，请稍后重试");
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常,请检查网络连接");

            }
        });

    }

    /**
     * Fetches the pick cart, sums the quantities already in it, and adds the item only if the new
     * total stays within Constants.PICK_CHECK_NUM. For example, entries of 2 and 3 plus num 1 give
     * 6, which is then compared with that limit.
     */
    private void addToPickPond(int goods_id, int attr_id, int num, int pick_activity_id) {
        HttpManager instants = HttpManager.getInstants();
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("goods_id", goods_id);
        datas.put("attr", attr_id);
        datas.put("num", num);
        datas.put("pick_activity_id", pick_activity_id);
        HashMap<String, String> datas_ = new HashMap<>();
        // The list request sends an empty map; datas is sent only by the second, nested request.
        Call<String> call1 = instants.initRetrofit().getHomeListData("plugin/pick/cart/list", instants.getHttpHeader(), datas_);
        call1.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A null body makes Gson return null, reported as a network error; the nested add
                // never runs.
                PickGoodsBean pickGoodsBean = new Gson().fromJson(response.body(), PickGoodsBean.class);
                if (pickGoodsBean == null) {
                    ToastUtils.show(context, "网络异常");
                    return;
                }
                Log.d("DEBUG_SELECT_GOODS_", pickGoodsBean.getData().getList().size() + "");
                Log.d("DEBUG_SELECT_GOODS_", Constants.PICK_CHECK_NUM + "");
                Log.d("DEBUG_SELECT_GOODS_", num + "");
                int goods_num = 0;
                for (int i = 0; i < pickGoodsBean.getData().getList().size(); i++) {
                    goods_num = goods_num + pickGoodsBean.getData().getList().get(i).getNum();
                }
                // Only a total strictly above the limit is refused, so a total equal to it may
                // still be added.
                if (num + goods_num > Constants.PICK_CHECK_NUM) {
                    ToastUtils.show(context, "凑单商品最多选择" + Constants.PICK_CHECK_NUM + "件");
                    return;
                }


                // Nested inside the list callback, so the add starts only after the cart total has
                // been checked.
                instants.initRetrofit().addToPickPool("plugin/pick/cart/add", instants.getHttpHeader(), datas).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.body() == null) {
                            ToastUtils.show(context, "网络异常");
                            return;
                        }
                        Log.d("SHOW_ADD_PICK_ROUND", response.body());
                        ShowMsgBean showMsgBean = new Gson().fromJson(response.body(), ShowMsgBean.class);
                        // On success, the pick list and pick dialog are notified before the
                        // listener runs. A listener that was never set causes a
                        // NullPointerException here. A non-zero code shows the server message.
                        if (showMsgBean.getCode() == 0) {
                            EventBus.getDefault().post(new PickGoodsListEvent("pick"));
                            EventBus.getDefault().post(new PickDialogEvent("pick"));
                            ToastUtils.show(context, "添加到凑单池成功");
                            listener.OnAddToPickPool();
                            dismiss();
                        } else {
                            ToastUtils.show(context, showMsgBean.getMsg());
                        }


                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        ToastUtils.show(context, "网络异常");
                    }
                });

            }

            // A failure to fetch the pick cart shows a message, and nothing is added.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(context, "网络异常");
            }
        });


    }

    /**
     * Told after a successful pick-pool add.
     */
    private onAddToPickPoolListener listener;

    public void setOnAddToPickPoolListener(onAddToPickPoolListener listener) {
        this.listener = listener;
    }

    /**
     * Stored by setActivityId; addToPickPond takes its activity id as a parameter instead.
     */
    private String activity_id;


    public void setActivityId(String activity_id) {
        this.activity_id = activity_id;

    }

    /**
     * Callback for a completed pick-pool add; it runs before the dialog dismisses itself.
     */
    public interface onAddToPickPoolListener {
        void OnAddToPickPool();
    }
}
