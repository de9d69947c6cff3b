/*
 * Shows a list of orders as cards and chooses, from each order's status code, which action labels
 * appear and what each click does. A click can open a route through ARouter, open a dialog, or
 * report the order id to a listener the host has registered. onBindViewHolder does nearly all the
 * work. It reads the order at the bound position, sets the state text and up to three action
 * views, then adds the row-wide click, a corner label and a nested goods list. Click handlers read
 * the list again at click time with the bound position, so the list must stay in step with what is
 * shown. parseServerTime is a separate helper that reads time strings as GMT+8.
 */
package com.dallario.www.mine.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.OrderListBean;
import com.dallario.www.enitry.ShareGroupBean;
import com.dallario.www.enitry.ShareGroupImgBean;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.view.GroupBuyDialog;
import com.dallario.www.widget.view.ShowMsgHiteDialog;
import com.dallario.www.widget.view.SureToGoodsDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Uses the raw RecyclerView.Adapter type, so holders arrive typed as RecyclerView.ViewHolder and
 * onBindViewHolder has to cast them to OrderViewHolder before it can reach any view field.
 */
public class GoodsOrderAdapter extends RecyclerView.Adapter {

    /**
     * Built once in the constructor from the given context and reused for every row inflated in
     * onCreateViewHolder.
     */
    private final LayoutInflater layoutInflater;
    /**
     * Kept for the adapter's life and used to navigate, build the confirmation and share dialogs,
     * show toasts, and create the nested goods adapter for each row.
     */
    private Context context;
    /**
     * Read at bind time and again inside click handlers, by position. setData swaps in a new list
     * and addData appends to this one, so the list must be mutable when addData is used and
     * non-null whenever getItemCount runs.
     */
    private List<OrderListBean.DataBean.ListBean> list;
    /**
     * Receives both the whole-row click and clicks on goods inside the nested list. Each listener
     * slot holds one listener, and each setter replaces the previous one.
     */
    private onItemOrderClickListener onItemOrderClickListener;
    /**
     * Called from two places: after the cancel confirmation for status 1 orders, and after the
     * confirm button of the status 2 dialog that asks to cancel a refund request.
     */
    private onOrderCancleListener onOrderCancleListener;
    /**
     * Called only after the user presses the sure button in the receipt dialog of a status 3
     * order. If it is unset, the dialog still closes and nothing is reported.
     */
    private onItemOrderSureListener onItemOrderSureListener;
    /**
     * Called only from the status 21 dialog that asks to cancel a refund request, once the confirm
     * button is pressed.
     */
    private onCancleRefundListener onCancleRefundListener;
    private String tag;
    /**
     * Shared by all rows. The status 1 pay click overwrites it with the clicked order's value just
     * before passing it on as end_time, so it always holds the value from the last pay click.
     */
    private String auto_cancel_time;
    private GroupBuyDialog groupBuyDialog;

    /**
     * Keeps the caller's list itself rather than a copy, so changes the caller makes to that list
     * show up in the rows the next time they are bound.
     */
    public GoodsOrderAdapter(Context context, List<OrderListBean.DataBean.ListBean> list, String tag) {
        this.context = context;
        this.list = list;
        this.tag = tag;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the
        // RecyclerView, while leaving it to the RecyclerView to attach the view.
        View v = layoutInflater.inflate(R.layout.item_goods_order, parent, false);
        return new OrderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Marks the holder as not recyclable, so it is not put back in the shared pool for other
        // positions. The branches below change only some texts and visibilities and rely on
        // starting from a freshly inflated row.
        holder.setIsRecyclable(false);
        // The check always passes for holders made by onCreateViewHolder, since that method only
        // returns OrderViewHolder.
        if (holder instanceof OrderViewHolder) {
            OrderViewHolder viewHolder = (OrderViewHolder) holder;

            /**
             * 订单号
             */
            viewHolder.goods_order_no.setText("订单号:  " + list.get(position).getOrder_no());//订单号


            /**
             * 订单状态
             */
            final OrderListBean.DataBean.ListBean listBean = list.get(position);
            // Chooses the switch branch below. No branch matches codes other than 1, 2, 3, 4, 9,
            // 11, 12 and 21, so such orders keep the state and action views as inflated. They
            // still get the order number, row click, label and goods list.
            int status_code = list.get(position).getStatus_code();
            // Read here and again in the status 1 and 21 branches. It is compared only through
            // TextUtils.equals in those branches, which treats a null sign as not equal rather
            // than failing.
            String sign = listBean.getSign();


            viewHolder.setIsRecyclable(false);

            // Each branch first sets the three action views (goods_order_tuikuan,
            // goods_order_evaluate, goods_order_logistics) and then attaches click handlers.
            // Handlers that check a label read it at click time, so a label changed later in the
            // same branch still decides the click.
            switch (status_code) {

                /**
                 * 待付款
                 */
                case 1:
                    // Status 1 hides the refund view, turns goods_order_evaluate into a cancel
                    // action and goods_order_logistics into a pay action, and shows the server's
                    // status text.
                    sign = listBean.getSign();
                    viewHolder.goods_order_state.setText(listBean.getStatus_text());
                    viewHolder.goods_order_tuikuan.setVisibility(View.GONE);
                    viewHolder.goods_order_evaluate.setText("取消订单");
                    viewHolder.goods_order_logistics.setText("去付款");
                    // Pay click. The id and auto cancel time are read from the list at click time,
                    // so they come from whatever order sits at this position when the click
                    // happens.
                    viewHolder.goods_order_logistics.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int id = list.get(position).getId();
                            auto_cancel_time = list.get(position).getAuto_cancel_time();

                            // Navigation runs only when ClickUtils.isFastClick() returns true. The
                            // same gate wraps most of the clicks in this adapter.
                            if (ClickUtils.isFastClick()) {

                                // The integral count decides which of two routes is built. For
                                // example, 200 used points adds integral_num "200", while 0 builds
                                // the same route without that extra, so the pay page sees no
                                // integral_num at all.
                                int use_integral_num = listBean.getUse_integral_num();
                                if (use_integral_num > 0) {
                                    // Passes the order id as a decimal string (for example 57
                                    // becomes "57"), the stored auto cancel time as end_time, and
                                    // a constant pay_data value.
                                    ARouter.getInstance().build("/home/payorder")
                                            .withString("order_id", id + "")
                                            .withString("end_time", auto_cancel_time)
                                            .withString("pay_data", "pay_data")
                                            .withString("integral_num", use_integral_num + "")
                                            .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                            .navigation();
                                } else {
                                    ARouter.getInstance().build("/home/payorder")
                                            .withString("order_id", id + "")
                                            .withString("end_time", auto_cancel_time)
                                            .withString("pay_data", "pay_data")
                                            .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                            .navigation();
                                }
                            }
                        }
                    });

                    // Cancel click. It has no fast-click gate and opens a confirmation dialog, so
                    // nothing is reported until the user confirms.
                    viewHolder.goods_order_evaluate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Two listeners follow the title, message and button texts. The first
                            // only dismisses; the second dismisses and then reports the order id.
                            new ShowMsgHiteDialog(context)
                                    .showDialog(context, "提示", "确认要取消订单吗", "我再想想", "确认取消",
                                            false, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    if (onOrderCancleListener != null) {
                                                        // Uses the listBean captured at bind time rather
                                                        // than reading the list again, so the id reported is
                                                        // that of the order shown when the row was bound.
                                                        onOrderCancleListener.OnOrderCancle(listBean.getId() + "");//取消订单
                                                    }
                                                }
                                            });

                        }
                    });
                    break;

                /**
                 * 待发货
                 */
                case 2:
                    // Status 2 shows a refund request action by default, with goods_order_evaluate
                    // and goods_order_logistics hidden. The group-buy block below may change the
                    // logistics view and the state text.
                    viewHolder.goods_order_state.setText(listBean.getStatus_text());
                    viewHolder.goods_order_tuikuan.setVisibility(View.VISIBLE);
                    viewHolder.goods_order_tuikuan.setText("申请退款");
                    viewHolder.goods_order_evaluate.setVisibility(View.GONE);
                    viewHolder.goods_order_logistics.setVisibility(View.GONE);


                    // Only group-buy orders enter this block. It reads plugin_data and its
                    // group_buying object without null checks, so such orders must carry both.
                    if (TextUtils.equals(listBean.getSign(), "group_buying")) {
                        viewHolder.goods_order_evaluate.setVisibility(View.GONE);
                        viewHolder.goods_order_logistics.setVisibility(View.GONE);

                        // A group_buying status of 1 shows the details action and hides the refund
                        // view. Any other value shows the invite action with the number of people
                        // still needed.
                        int status = listBean.getPlugin_data().getGroup_buying().getStatus();
                        if (status == 1) {

                            viewHolder.goods_order_state.setText("已拼中，待发货");

                            // INVISIBLE rather than GONE keeps the refund view's space in the row,
                            // so the other action views keep their place.
                            viewHolder.goods_order_tuikuan.setVisibility(View.INVISIBLE);
                            viewHolder.goods_order_logistics.setVisibility(View.VISIBLE);
                            viewHolder.goods_order_logistics.setText("查看详情");

                        } else {
                            viewHolder.goods_order_logistics.setText("邀请好友");
                            viewHolder.goods_order_logistics.setVisibility(View.VISIBLE);
                            // The missing count is the buyer limit minus the size of the buyer
                            // list. For example, a limit of 3 with 1 buyer shows "待分享,差2人".
                            int buyer_limit = listBean.getPlugin_data().getGroup_buying().getBuyer_limit();
                            int buyer_listlength = listBean.getPlugin_data().getGroup_buying().getBuyer_list().size();
                            int missing_count = buyer_limit - buyer_listlength;
                            viewHolder.goods_order_state.setText("待分享,差" + missing_count + "人");
                        }

                        /**
                         * 查看详情 / 邀请好友
                         */
                        viewHolder.goods_order_logistics.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ClickUtils.isFastClick()) {
                                    if (viewHolder.goods_order_logistics.getText().toString().equals("查看详情")) {
                                        ARouter.getInstance().build("/mine/order_detail")
                                                .withString("order_id", "" + listBean.getId())
                                                .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                                .navigation(context);
                                    } else {
                                        // The share path reads only the first detail entry and,
                                        // further down, the first attribute entry, so a group-buy
                                        // order needs at least one of each when the invite is
                                        // clicked.
                                        OrderListBean.DataBean.ListBean.DetailBean detailBean = listBean.getDetail().get(0);
                                        int good_id = detailBean.getGoods_info().getGoods_attr().getGoods_id();


                                        int activity_id = listBean.getPlugin_data().getGroup_buying().getActivity_id();
                                        /**
                                         * 拼单详情
                                         */
                                        List<OrderListBean.DataBean.ListBean.PluginDataBean.GroupBuyingBean.BuyerListBean> buyer_list = listBean.getPlugin_data().getGroup_buying().getBuyer_list();

                                        // Collects buyer avatars in buyer-list order. They go to
                                        // the image bean so the saved share picture can show who
                                        // has already joined.
                                        ArrayList<String> buyers = new ArrayList<>();
                                        for (OrderListBean.DataBean.ListBean.PluginDataBean.GroupBuyingBean.BuyerListBean s : buyer_list) {
                                            buyers.add(s.getAvatar());
                                        }

                                        // The reward is read as a double and later turned into
                                        // text with reward + "", so 5 becomes "5.0" in the share
                                        // bean.
                                        double reward = listBean.getPlugin_data().getGroup_buying().getReward();

                                        int buyer_limit = listBean.getPlugin_data().getGroup_buying().getBuyer_limit();
                                        int buyer_listlength = listBean.getPlugin_data().getGroup_buying().getBuyer_list().size();
                                        // Same formula as the missing count above, but recomputed
                                        // at click time from the captured bean, so it matches the
                                        // number shown in the state text.
                                        int activity_need = buyer_limit - buyer_listlength;


                                        // Holds the data for the shareable picture: picture, name,
                                        // group price, original price, an empty sale value,
                                        // success count, buyer limit and avatars.
                                        ShareGroupImgBean shareImgBean = new ShareGroupImgBean();

                                        shareImgBean.setPic_url(detailBean.getGoods_info().getPic_url());//商品url
                                        shareImgBean.setGoods_name(detailBean.getGoods_info().getName());//商品描述
                                        shareImgBean.setPrice(detailBean.getGoods_info().getTotal_price());//拼团价
                                        shareImgBean.setOrigin_price(detailBean.getGoods_info().getTotal_original_price());//原价
                                        shareImgBean.setSale("");//剩余
                                        shareImgBean.setBuyer_sucess(listBean.getPlugin_data().getGroup_buying().getBuyer_success());//拼单数
                                        shareImgBean.setBuyer_limit(listBean.getPlugin_data().getGroup_buying().getBuyer_limit());//成团人数
                                        shareImgBean.setActivity_user(buyers);

                                        /**
                                         * 弹窗
                                         */
                                        GroupBuyDialog groupBuyDialog = new GroupBuyDialog(context);
                                        ShareGroupBean shareBean = new ShareGroupBean();
                                        shareBean.setActivity_id(activity_id);
                                        shareBean.setActivity_need(activity_need);
                                        shareBean.setGoods_id(good_id);
                                        // Path is always "goods_detail", and the goods id comes
                                        // from goods_attr of the first detail, not from the order
                                        // itself.
                                        shareBean.setPath("goods_detail");
                                        shareBean.setReward_price(reward + "");
                                        shareBean.setGoods_img_url(detailBean.getGoods_info().getPic_url());//商品url
                                        shareBean.setGoods_name(detailBean.getGoods_info().getName());//商品描述
                                        // The spec text is the attribute group name, two spaces,
                                        // then the attribute name; for example "Color" and "Red"
                                        // give "Color  Red".
                                        String attr = detailBean.getGoods_info().getAttr_list().get(0).getAttr_group_name() +
                                                "  " + detailBean.getGoods_info().getAttr_list().get(0).getAttr_name();//规格
                                        shareBean.setGoods_attr(attr);
                                        // Both beans and the title are handed over before show(),
                                        // so the dialog has its share data and picture data when
                                        // it appears.
                                        groupBuyDialog.shareBean(shareBean);
                                        groupBuyDialog.setDialogTilte("正在拼单中");
                                        groupBuyDialog.setCanceledOnTouchOutside(true);

                                        groupBuyDialog.setSaveImgBean(shareImgBean);
                                        groupBuyDialog.show();
                                    }
                                }
                            }
                        });
                    }

                    // Chooses its action from the label at click time. In this branch the label is
                    // set only to "申请退款" above, which leads to the refund reason route.
                    viewHolder.goods_order_tuikuan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastClick()) {
                                if (viewHolder.goods_order_tuikuan.getText().toString().equals("申请退款")) {

                                    // refund_mode "2" and type "1" are fixed strings here and in
                                    // the status 21 branch. goods_num is prefixed with x, so a
                                    // count of 2 becomes "x2".
                                    ARouter.getInstance().build("/mine/order_refund_reason")
                                            .withString("refund_mode", "2")
                                            .withString("type", "1")
                                            .withString("order_id", list.get(position).getId() + "")//订单id
                                            .withString("goods_img", listBean.getDetail().get(0).getGoods_info().getPic_url())//商品封面
                                            .withString("goods_name", listBean.getDetail().get(0).getGoods_info().getName())//商品名称
                                            .withString("goods_num", "x" + listBean.getDetail().get(0).getGoods_info().getNum())//商品数量
                                            .withString("goods_price", listBean.getDetail().get(0).getGoods_info().getTotal_price())//商品价格
                                            .withString("goods_type", listBean.getDetail().get(0).getGoods_info().getAttr_list().get(0).
                                                    getAttr_group_name() + "  " + listBean.getDetail().get(0).getGoods_info().getAttr_list().get(0).getAttr_name())//商品规格
                                            .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                            .navigation(context);

                                } else {

                                    // Confirming this dialog reports the order id through
                                    // onOrderCancleListener, the same listener used by the status
                                    // 1 cancel dialog.
                                    new ShowMsgHiteDialog(context)
                                            .showDialog(context, "提示", "确定要取消退款申请吗", "取消", "确认",
                                                    false, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    }, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            if (onOrderCancleListener != null) {
                                                                onOrderCancleListener.OnOrderCancle(listBean.getId() + "");
                                                            }
                                                        }
                                                    });
                                }
                            }
                        }
                    });

                    // Attached even though goods_order_evaluate was hidden above. It sends the
                    // order's own id under the key goods_id, together with first-detail goods
                    // data.
                    viewHolder.goods_order_evaluate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastClick()) {
                                ARouter.getInstance().build("/mine/order_refund")
                                        .withString("goods_id", listBean.getId() + "")
                                        .withString("goods_img", listBean.getDetail().get(0).getGoods_info().getPic_url())
                                        .withString("goods_name", listBean.getDetail().get(0).getGoods_info().getName())
                                        .withString("goods_num", "x" + listBean.getDetail().get(0).getGoods_info().getNum())
                                        .withString("goods_price", listBean.getDetail().get(0).getGoods_info().getTotal_price())
                                        .withString("goods_type", listBean.getDetail().get(0).getGoods_info().getAttr_list().get(0).
                                                getAttr_group_name() + "  " + listBean.getDetail().get(0).getGoods_info().getAttr_list().get(0).getAttr_name())
                                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                        .navigation(context);
                            }
                        }
                    });

                    break;
                /**
                 * 待收货
                 */
                case 3:

                    // Status 3 shows an after-sales action, a logistics action and a
                    // confirm-receipt action. The sale_status check further down can replace some
                    // of these.
                    viewHolder.goods_order_state.setText(listBean.getStatus_text());
                    viewHolder.goods_order_tuikuan.setVisibility(View.VISIBLE);
                    viewHolder.goods_order_tuikuan.setText("申请售后");
                    viewHolder.goods_order_evaluate.setText("查看物流");
                    viewHolder.goods_order_logistics.setText("确认收货");

                    viewHolder.goods_order_logistics.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Confirm receipt has no fast-click gate. The sure button dismisses
                            // the dialog first and then reports the id read from the list at click
                            // time.
                            SureToGoodsDialog sureToGoodsDialog = new SureToGoodsDialog(context);
                            sureToGoodsDialog.setOnSureBtnClickListenr(new SureToGoodsDialog.onSureBtnClickListener() {
                                @Override
                                public void OnSureBtnClick() {
                                    sureToGoodsDialog.dismiss();

                                    if (onItemOrderSureListener != null) {
                                        onItemOrderSureListener.onOrderSure(list.get(position).getId() + "");//确认收货
                                    }
                                }
                            });
                            sureToGoodsDialog.show();
                            // The picture comes from the first detail entry, so the order needs at
                            // least one detail for this click.
                            sureToGoodsDialog.setImages(listBean.getDetail().get(0).getGoods_info().getPic_url());
                        }
                    });

                    // The label decides the route. "售后详情" is set only when sale_status is 1 below,
                    // and that case opens the after-sales list with no extras.
                    viewHolder.goods_order_tuikuan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastClick()) {

                                if (viewHolder.goods_order_tuikuan.getText().toString().equals("售后详情")) {
                                    ARouter.getInstance().build("/mine/service_after_sale")
                                            .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                            .navigation(context);
                                } else {

                                    // Any other label opens the refund page with the order id and
                                    // first-detail goods data. As elsewhere, the count is prefixed
                                    // with x and the spec joins two names with two spaces.
                                    ARouter.getInstance().build("/mine/order_refund")
                                            .withString("order_id", list.get(position).getId() + "")
                                            .withString("goods_img", listBean.getDetail().get(0).getGoods_info().getPic_url())
                                            .withString("goods_name", listBean.getDetail().get(0).getGoods_info().getName())
                                            .withString("goods_num", "x" + listBean.getDetail().get(0).getGoods_info().getNum() + "")
                                            .withString("goods_price", listBean.getDetail().get(0).getGoods_info().getTotal_price())
                                            .withString("goods_type", listBean.getDetail().get(0).getGoods_info().getAttr_list().get(0).
                                                    getAttr_group_name() + "  " + listBean.getDetail().get(0).getGoods_info().getAttr_list().get(0).getAttr_name())
                                            .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                            .navigation(context);
                                }
                            }
                        }
                    });

                    // Runs after the handlers are attached. This is fine because they read labels
                    // at click time: once the refund view reads "售后详情", its click goes to the
                    // after-sales route.
                    int sale_status = listBean.getSale_status();
                    // Made visible explicitly here. When sale_status is 1, the next lines hide it
                    // again along with the confirm-receipt view.
                    viewHolder.goods_order_evaluate.setVisibility(View.VISIBLE);
                    if (sale_status == 1) {
                        viewHolder.goods_order_state.setText("申请售后中");
                        viewHolder.goods_order_tuikuan.setText("售后详情");
                        viewHolder.goods_order_evaluate.setVisibility(View.GONE);
                        viewHolder.goods_order_logistics.setVisibility(View.GONE);
                    }

                    // In this branch goods_order_evaluate carries the logistics action. An order
                    // with no express entries shows a toast and returns before any entry is read.
                    viewHolder.goods_order_evaluate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastClick()) {
                                if (list.get(position).getDetailExpress().size() == 0) {
                                    ToastUtils.show(context, "无物流信息");
                                    return;
                                }
                                // Only the first express entry is used. The contact mobile and
                                // name come from the order itself.
                                String express_no = list.get(position).getDetailExpress().get(0).getExpress_no();
                                String express = list.get(position).getDetailExpress().get(0).getExpress();
                                String mobile = list.get(position).getMobile();
                                String name = list.get(position).getName();

                                ARouter.getInstance().build("/mine/logistics")
                                        .withString("express_no", express_no)//物流编号
                                        .withString("express", express)//渠道
                                        .withString("mobile", mobile)//电话
                                        .withString("name", name)//名字
                                        .navigation(context);
                            }
                        }
                    });

                    break;

                /**
                 * 待评价
                 */
                case 4:
                    // Status 4 shows the server status text, an after-sales action, a review
                    // action labelled by is_comment, and a visible logistics action.
                    viewHolder.goods_order_state.setText(listBean.getStatus_text());
                    viewHolder.goods_order_tuikuan.setText("申请售后");
                    if (listBean.getIs_comment() == 1) {//判断是否已经评论
                        viewHolder.goods_order_evaluate.setText("已评价");
                    } else {
                        viewHolder.goods_order_evaluate.setText("去评价");
                    }
                    // An is_sale of 1 hides the after-sales action. The sign check below hides it
                    // as well for "clerk" orders.
                    if (listBean.getIs_sale() == 1) {
                        viewHolder.goods_order_tuikuan.setVisibility(View.GONE);
                    }
                    viewHolder.goods_order_logistics.setText("查看物流");
                    viewHolder.goods_order_logistics.setVisibility(View.VISIBLE);
                    // Uses String.equals on the sign, so this branch and the label check near the
                    // end of binding need a non-null sign, unlike the TextUtils.equals checks.
                    if (listBean.getSign().equals("clerk")) {//店员订单
                        viewHolder.goods_order_tuikuan.setVisibility(View.GONE);
                    }
                    viewHolder.goods_order_tuikuan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastClick()) {

                                if (viewHolder.goods_order_tuikuan.getText().toString().equals("售后详情")) {
                                    ARouter.getInstance().build("/mine/service_after_sale")
                                            .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                            .navigation(context);
                                } else {

                                    // The order id comes from the first detail entry's order id
                                    // here, not from the list item's id as in the status 3 and 9
                                    // branches.
                                    ARouter.getInstance().build("/mine/order_refund")
                                            .withString("order_id", listBean.getDetail().get(0).getOrder_id() + "")
                                            .withString("goods_img", listBean.getDetail().get(0).getGoods_info().getPic_url())
                                            .withString("goods_name", listBean.getDetail().get(0).getGoods_info().getName())
                                            .withString("goods_num", "x" + listBean.getDetail().get(0).getGoods_info().getNum() + "")
                                            .withString("goods_price", listBean.getDetail().get(0).getGoods_info().getTotal_price())
                                            .withString("goods_type", listBean.getDetail().get(0).getGoods_info().getAttr_list().get(0).
                                                    getAttr_group_name() + "  " + listBean.getDetail().get(0).getGoods_info().getAttr_list().get(0).getAttr_name())
                                            .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                            .navigation(context);
                                }
                            }
                        }
                    });

                    // Navigates only while the label reads "去评价". For an order already reviewed,
                    // the label reads "已评价" and the click does nothing.
                    viewHolder.goods_order_evaluate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastClick() && viewHolder.goods_order_evaluate.getText().toString().equals("去评价")) {
                                // goods_id is the first detail's own id, the picture and name come
                                // from goods_attr, and the count and price come from the detail
                                // entry. The attribute text uses a single space here.
                                ARouter.getInstance().build("/mine/order_evaluate")
                                        .withString("order_id", listBean.getDetail().get(0).getOrder_id() + "")//订单id
                                        .withString("goods_id", list.get(position).getDetail().get(0).getId() + "")//商品id
                                        .withString("goods_url", list.get(position).getDetail().get(0).getGoods_info().getGoods_attr().getCover_pic())//商品图片
                                        .withString("goods_name", list.get(position).getDetail().get(0).getGoods_info().getGoods_attr().getName())//商品名称
                                        .withString("goods_num", list.get(position).getDetail().get(0).getNum() + "")//商品数量
                                        .withString("goods_attr", list.get(position).getDetail().get(0).getGoods_info().getAttr_list().get(0).
                                                getAttr_group_name() + " " + list.get(position).getDetail().get(0).getGoods_info().getAttr_list().get(0).getAttr_name())//商品属性
                                        .withString("goods_price", list.get(position).getDetail().get(0).getTotal_price())//商品价格
                                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                        .navigation(context);
                            }
                        }
                    });

                    // Same logistics flow as in status 3: a toast and early return when there are
                    // no express entries, otherwise the first entry's number and channel.
                    viewHolder.goods_order_logistics.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastClick()) {
                                if (list.get(position).getDetailExpress().size() == 0) {
                                    ToastUtils.show(context, "无物流信息");
                                    return;
                                }
                                String express_no = list.get(position).getDetailExpress().get(0).getExpress_no();
                                String express = list.get(position).getDetailExpress().get(0).getExpress();
                                String mobile = list.get(position).getMobile();
                                String name = list.get(position).getName();

                                ARouter.getInstance().build("/mine/logistics")
                                        .withString("express_no", express_no)//物流编号
                                        .withString("express", express)//渠道
                                        .withString("mobile", mobile)//电话
                                        .withString("name", name)//名字
                                        .navigation(context);
                            }
                        }
                    });

                    // Unlike status 3, this override also hides the logistics action, leaving only
                    // the after-sales details action visible.
                    if (listBean.getSale_status() == 1) {
                        viewHolder.goods_order_state.setText("申请售后中");
                        viewHolder.goods_order_tuikuan.setText("售后详情");
                        viewHolder.goods_order_evaluate.setVisibility(View.GONE);
                        viewHolder.goods_order_logistics.setVisibility(View.GONE);
                    }

                    break;
                case 9:
                    // The review label is first set to "去评价" and then set again from is_comment,
                    // so the is_comment check decides the final text.
                    viewHolder.goods_order_state.setText(listBean.getStatus_text());
                    viewHolder.goods_order_tuikuan.setText("申请售后");
                    viewHolder.goods_order_evaluate.setText("去评价");
                    viewHolder.goods_order_logistics.setText("查看物流");
                    if (listBean.getIs_comment() == 1) {//判断是否已经评论
                        viewHolder.goods_order_evaluate.setText("已评价");
                    } else {
                        viewHolder.goods_order_evaluate.setText("去评价");
                    }
                    // Hides the after-sales action when either the sign is "clerk" or is_sale is
                    // 1, combining the two checks of status 4.
                    if (listBean.getSign().equals("clerk") || listBean.getIs_sale() == 1) {
                        viewHolder.goods_order_tuikuan.setVisibility(View.GONE);
                    }

                    // Same label-driven choice as status 4. This branch never sets "售后详情" itself,
                    // and the refund route takes the order id from the list item.
                    viewHolder.goods_order_tuikuan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastClick()) {
                                if (viewHolder.goods_order_tuikuan.getText().toString().equals("售后详情")) {
                                    ARouter.getInstance().build("/mine/service_after_sale")
                                            .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                            .navigation(context);
                                } else {

                                    ARouter.getInstance().build("/mine/order_refund")
                                            .withString("order_id", list.get(position).getId() + "")//订单id
                                            .withString("goods_img", listBean.getDetail().get(0).getGoods_info().getPic_url())
                                            .withString("goods_name", listBean.getDetail().get(0).getGoods_info().getName())
                                            .withString("goods_num", "x" + listBean.getDetail().get(0).getGoods_info().getNum() + "")
                                            .withString("goods_price", listBean.getDetail().get(0).getGoods_info().getTotal_price())
                                            .withString("goods_type", listBean.getDetail().get(0).getGoods_info().getAttr_list().get(0).
                                                    getAttr_group_name() + "  " + listBean.getDetail().get(0).getGoods_info().getAttr_list().get(0).getAttr_name())
                                            .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                            .navigation(context);
                                }
                            }
                        }
                    });

                    // Opens the review page with the same extras as status 4, but its only gate is
                    // the fast-click check.
                    viewHolder.goods_order_evaluate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastClick()) {
                                ARouter.getInstance().build("/mine/order_evaluate")
                                        .withString("order_id", listBean.getDetail().get(0).getOrder_id() + "")//订单id
                                        .withString("goods_id", list.get(position).getDetail().get(0).getId() + "")//商品id
                                        .withString("goods_url", list.get(position).getDetail().get(0).getGoods_info().getGoods_attr().getCover_pic())//商品图片
                                        .withString("goods_name", list.get(position).getDetail().get(0).getGoods_info().getGoods_attr().getName())//商品名称
                                        .withString("goods_num", list.get(position).getDetail().get(0).getNum() + "")//商品数量
                                        .withString("goods_attr", list.get(position).getDetail().get(0).getGoods_info().getAttr_list().get(0).
                                                getAttr_group_name() + " " + list.get(position).getDetail().get(0).getGoods_info().getAttr_list().get(0).getAttr_name())//商品属性
                                        .withString("goods_price", list.get(position).getDetail().get(0).getTotal_price())//商品价格
                                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                        .navigation(context);
                            }
                        }
                    });

                    // The logistics view is made visible before its handler is attached. The
                    // handler checks that there is an express entry before reading the first one.
                    viewHolder.goods_order_logistics.setVisibility(View.VISIBLE);
                    viewHolder.goods_order_logistics.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastClick()) {

                                if (list.get(position).getDetailExpress().size() > 0) {
                                    String express_no = list.get(position).getDetailExpress().get(0).getExpress_no();
                                    String express = list.get(position).getDetailExpress().get(0).getExpress();
                                    String mobile = list.get(position).getMobile();
                                    String name = list.get(position).getName();

                                    ARouter.getInstance().build("/mine/logistics")
                                            .withString("express_no", express_no)//物流编号
                                            .withString("express", express)//渠道
                                            .withString("mobile", mobile)//电话
                                            .withString("name", name)//名字
                                            .navigation(context);
                                } else {
                                    ToastUtils.show(context, "无物流信息");
                                }
                            }
                        }
                    });

                    break;
                /**
                 * 订单已取消
                 */
                case 11:
                    // Status 11 hides the refund view but keeps its space, hides the review view,
                    // and offers only the order details action.
                    viewHolder.goods_order_state.setText("订单已取消");
                    viewHolder.goods_order_tuikuan.setVisibility(View.INVISIBLE);
                    viewHolder.goods_order_evaluate.setVisibility(View.GONE);
                    viewHolder.goods_order_logistics.setVisibility(View.VISIBLE);

                    // A paid order among these is labelled as refunded instead of cancelled.
                    if (listBean.getIs_pay()==1){
                        viewHolder.goods_order_state.setText("订单已退款");
                    }

                    viewHolder.goods_order_logistics.setText("查看详情");
                    viewHolder.goods_order_logistics.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the order detail route with the id of the order captured at
                            // bind time.
                            if (ClickUtils.isFastClick()) {
                                ARouter.getInstance().build("/mine/order_detail")
                                        .withString("order_id", "" + listBean.getId())
                                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                        .navigation(context);
                            }
                        }
                    });
                    break;
                /**
                 * 申请退款中
                 */
                case 12:
                    // Status 12 hides all three action views. Handlers are still attached, and the
                    // refund one is empty.
                    viewHolder.goods_order_state.setText("申请退款中");
                    viewHolder.goods_order_tuikuan.setVisibility(View.GONE);
                    viewHolder.goods_order_evaluate.setVisibility(View.GONE);
                    viewHolder.goods_order_logistics.setText("查看物流");
                    viewHolder.goods_order_logistics.setVisibility(View.GONE);
                    viewHolder.goods_order_tuikuan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

                    viewHolder.goods_order_evaluate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastClick()) {
                                // Passes the whole order bean through withObject. ARouter needs a
                                // SerializationService to be registered for withObject extras.
                                ARouter.getInstance().build("/mine/order_evaluate")
                                        .withObject("bean", listBean)
                                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                        .navigation(context);
                            }
                        }
                    });
                    viewHolder.goods_order_logistics.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (ClickUtils.isFastClick()) {
                                // Same logistics flow as status 9, even though the view is hidden
                                // in this branch.
                                if (list.get(position).getDetailExpress().size() > 0) {
                                    String express_no = list.get(position).getDetailExpress().get(0).getExpress_no();
                                    String express = list.get(position).getDetailExpress().get(0).getExpress();
                                    String mobile = list.get(position).getMobile();
                                    String name = list.get(position).getName();

                                    ARouter.getInstance().build("/mine/logistics")
                                            .withString("express_no", express_no)//物流编号
                                            .withString("express", express)//渠道
                                            .withString("mobile", mobile)//电话
                                            .withString("name", name)//名字
                                            .navigation(context);
                                } else {
                                    ToastUtils.show(context, "无物流信息");
                                }
                            }
                        }
                    });
                    break;

                case 21:
                    sign = listBean.getSign();
                    // Group-buy orders get an invite action and a refund request action with the
                    // missing-count state text. Other orders only have the logistics view hidden.
                    if (TextUtils.equals(sign, "group_buying")) {//拼团订单
                        viewHolder.goods_order_logistics.setText("邀请好友");
                        viewHolder.goods_order_evaluate.setVisibility(View.GONE);
                        viewHolder.goods_order_tuikuan.setText("申请退款");
                        viewHolder.goods_order_logistics.setVisibility(View.VISIBLE);

                        int buyer_limit = listBean.getPlugin_data().getGroup_buying().getBuyer_limit();
                        int buyer_listlength = listBean.getPlugin_data().getGroup_buying().getBuyer_list().size();
                        // Same count as status 2. For example, a limit of 5 with 2 buyers shows
                        // "待分享,差3人".
                        int missing_count = buyer_limit - buyer_listlength;
                        viewHolder.goods_order_state.setText("待分享,差" + missing_count + "人");


                        // A cancel_status of 2 marks a pending refund request. It relabels the
                        // refund view "取消退款", which sends its click to the cancel dialog below,
                        // and hides the invite action.
                        if (listBean.getCancel_status() == 2) {
                            viewHolder.goods_order_state.setText("申请退款中");
                            viewHolder.goods_order_tuikuan.setText("取消退款");
                            viewHolder.goods_order_logistics.setVisibility(View.GONE);
                        }

                        // Builds and shows the same share dialog as the status 2 invite path. It
                        // likewise needs at least one detail entry and one attribute entry.
                        viewHolder.goods_order_logistics.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (ClickUtils.isFastClick()) {

                                    OrderListBean.DataBean.ListBean.DetailBean detailBean = listBean.getDetail().get(0);
                                    int good_id = detailBean.getGoods_info().getGoods_attr().getGoods_id();

                                    int activity_id = listBean.getPlugin_data().getGroup_buying().getActivity_id();
                                    /**
                                     * 拼单详情
                                     */
                                    List<OrderListBean.DataBean.ListBean.PluginDataBean.GroupBuyingBean.BuyerListBean> buyer_list = listBean.getPlugin_data().getGroup_buying().getBuyer_list();

                                    ArrayList<String> buyers = new ArrayList<>();
                                    for (OrderListBean.DataBean.ListBean.PluginDataBean.GroupBuyingBean.BuyerListBean s : buyer_list) {
                                        buyers.add(s.getAvatar());
                                    }

                                    double reward = listBean.getPlugin_data().getGroup_buying().getReward();

                                    int buyer_limit = listBean.getPlugin_data().getGroup_buying().getBuyer_limit();
                                    int buyer_listlength = listBean.getPlugin_data().getGroup_buying().getBuyer_list().size();
                                    int activity_need = buyer_limit - buyer_listlength;


                                    ShareGroupImgBean shareImgBean = new ShareGroupImgBean();

                                    shareImgBean.setPic_url(detailBean.getGoods_info().getPic_url());//商品url
                                    shareImgBean.setGoods_name(detailBean.getGoods_info().getName());//商品描述
                                    shareImgBean.setPrice(detailBean.getGoods_info().getTotal_price());//拼团价
                                    shareImgBean.setOrigin_price(detailBean.getGoods_info().getTotal_original_price());//原价
                                    shareImgBean.setSale("");//剩余
                                    shareImgBean.setBuyer_sucess(listBean.getPlugin_data().getGroup_buying().getBuyer_success());//拼单数
                                    shareImgBean.setBuyer_limit(listBean.getPlugin_data().getGroup_buying().getBuyer_limit());//成团人数
                                    shareImgBean.setActivity_user(buyers);

                                    /**
                                     * 弹窗
                                     */
                                    GroupBuyDialog groupBuyDialog = new GroupBuyDialog(context);
                                    ShareGroupBean shareBean = new ShareGroupBean();
                                    shareBean.setActivity_id(activity_id);
                                    shareBean.setActivity_need(activity_need);
                                    shareBean.setGoods_id(good_id);
                                    shareBean.setPath("goods_detail");
                                    shareBean.setReward_price(reward + "");
                                    shareBean.setGoods_img_url(detailBean.getGoods_info().getPic_url());//商品url
                                    shareBean.setGoods_name(detailBean.getGoods_info().getName());//商品描述
                                    String attr = detailBean.getGoods_info().getAttr_list().get(0).getAttr_group_name() +
                                            "  " + detailBean.getGoods_info().getAttr_list().get(0).getAttr_name();//规格
                                    shareBean.setGoods_attr(attr);
                                    groupBuyDialog.shareBean(shareBean);
                                    groupBuyDialog.setDialogTilte("正在拼单中");
                                    groupBuyDialog.setCanceledOnTouchOutside(true);

                                    groupBuyDialog.setSaveImgBean(shareImgBean);

                                    groupBuyDialog.show();

                                }
                            }
                        });

                    } else {
                        // For orders that are not group-buy, the refund view's label is not set in
                        // this branch, so its text stays as inflated.
                        viewHolder.goods_order_logistics.setVisibility(View.GONE);
                    }
                    // "申请退款" opens the refund reason page. Any other label, including "取消退款",
                    // opens the confirmation dialog below.
                    viewHolder.goods_order_tuikuan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastClick()) {
                                if (viewHolder.goods_order_tuikuan.getText().toString().equals("申请退款")) {

                                    // Extras match the status 2 refund request: fixed refund_mode
                                    // and type, the list item's id, and first-detail goods data.
                                    ARouter.getInstance().build("/mine/order_refund_reason")
                                            .withString("refund_mode", "2")
                                            .withString("type", "1")
                                            .withString("order_id", list.get(position).getId() + "")//订单id
                                            .withString("goods_img", listBean.getDetail().get(0).getGoods_info().getPic_url())//商品封面
                                            .withString("goods_name", listBean.getDetail().get(0).getGoods_info().getName())//商品名称
                                            .withString("goods_num", "x" + listBean.getDetail().get(0).getGoods_info().getNum())//商品数量
                                            .withString("goods_price",listBean.getDetail().get(0).getGoods_info().getTotal_price())//商品价格
                                            .withString("goods_type", listBean.getDetail().get(0).getGoods_info().getAttr_list().get(0).
                                                    getAttr_group_name() + "  " + listBean.getDetail().get(0).getGoods_info().getAttr_list().get(0).getAttr_name())//商品规格
                                            .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                            .navigation(context);

                                } else {

                                    // In this dialog the second listener reports the refund
                                    // cancellation through onCancleRefundListener, and the first
                                    // only dismisses, as in the dialogs of statuses 1 and 2.
                                    new ShowMsgHiteDialog(context)
                                            .showDialog(context, "提示", "确定要取消退款申请吗", "取消", "确认",
                                                    false, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    }, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            if (onCancleRefundListener != null) {
                                                                onCancleRefundListener.OnCancleRefund(listBean.getId() + "");
                                                            }
                                                        }
                                                    });
                                }
                            }
                        }
                    });
                    break;
            }

            // The whole-row click has no fast-click gate. It reports the id and auto cancel time
            // read from the list at click time.
            viewHolder.goods_order_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemOrderClickListener != null) {

                        onItemOrderClickListener.OnItemOrderClick(list.get(position).getId() + "",
                                list.get(position).getAuto_cancel_time());
                    }
                }
            });


            // The corner label is only ever made visible here, never hidden, so an order that is
            // neither offline nor group-buy keeps the label as inflated.
            int is_offline = list.get(position).getIs_offline();//是否线下支付
            if (is_offline == 1) {
                viewHolder.goods_order_lable.setVisibility(View.VISIBLE);
                Glide.with(BaseApp.getContext())
                        .load(R.mipmap.icon_order_list_offline)
                        .into(viewHolder.goods_order_lable);

            }

            // Loaded after the offline icon. When both apply, Glide's later request replaces the
            // earlier one on the same ImageView, so the group-buy icon is the one shown.
            if (listBean.getSign().equals("group_buying")) {
                viewHolder.goods_order_lable.setVisibility(View.VISIBLE);
                Glide.with(BaseApp.getContext())
                        .load(R.mipmap.icon_order_list_gourpbuy)
                        .into(viewHolder.goods_order_lable);

            }


            /**
             * 商品
             */
            List<OrderListBean.DataBean.ListBean.DetailBean> detail = listBean.getDetail();
            // A new layout manager and goods adapter are created on every bind, with this order's
            // detail list as the nested data.
            viewHolder.goods_order_good_rv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            GoodsOrderListAdapter goodsOrderListAdapter = new GoodsOrderListAdapter(context, detail);
            viewHolder.goods_order_good_rv.setAdapter(goodsOrderListAdapter);


            // The nested item click ignores the goods id it receives. It reports the order id with
            // an empty time string through the same listener as the row click.
            goodsOrderListAdapter.setOnCreateGoodsItemClickListener(new GoodsOrderListAdapter.onCreateGoodsItemClickListener() {
                @Override
                public void OnCreateGoodsItemClick(String goods_id) {
                    if (onItemOrderClickListener != null) {

                        onItemOrderClickListener.OnItemOrderClick(list.get(position).getId() + "", "");
                    }
                }
            });
        }


    }

    /**
     * Returns null when the text cannot be parsed. A null serverTime also ends in null, because
     * the NullPointerException from parse is caught too.
     */
    public Date parseServerTime(String serverTime, String formatTime) {

        String item_formatTime;
        // A null or empty pattern falls back to "yyyy-MM-dd HH:mm:ss".
        if (formatTime == null || formatTime.isEmpty())
            //格式化类型不能为空，默认按yyyy-MM-dd HH:mm:ss格式处理
            item_formatTime = "yyyy-MM-dd HH:mm:ss";
        else
            item_formatTime = formatTime;
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // calls; the class is not thread-safe. Locale.CHINESE affects only locale-dependent fields
        // such as month or day names.
        SimpleDateFormat formatter = new SimpleDateFormat(item_formatTime, Locale.CHINESE);
        // Fixes the zone at GMT+8 whatever the device zone is, so a time of 12:00:00 in the string
        // becomes an instant of 04:00:00 UTC.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        Date date = null;
        try {
            // DateFormat.parse reads from the start of the text and stops once the pattern is
            // matched, so trailing characters after a valid time do not cause a failure.
            date = formatter.parse(serverTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    @Override
    public int getItemCount() {
        // Counts the current backing list, so it needs a non-null list from the constructor or
        // setData.
        return list.size();
    }


    /**
     * Replaces the list reference without copying it and redraws every row. Later addData calls
     * append into the list passed here.
     */
    public void setData(List<OrderListBean.DataBean.ListBean> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list in place, so that list must support addAll, and then redraws all
     * rows rather than only the new ones.
     */
    public void addData(List<OrderListBean.DataBean.ListBean> data) {

        this.list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding does not search the
     * view tree again.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {


        private final CardView goods_order_card;
        private final TextView goods_order_no;
        private final TextView goods_order_state;
        private final ImageView goods_order_lable;
        private final TextView goods_order_tuikuan;
        private final TextView goods_order_evaluate;
        private final TextView goods_order_logistics;
        private final RelativeLayout goods_order_linear;
        private final RecyclerView goods_order_good_rv;

        public OrderViewHolder(View itemView) {
            super(itemView);

            goods_order_card = itemView.findViewById(R.id.goods_order_card);
            goods_order_no = itemView.findViewById(R.id.goods_order_no);
            goods_order_state = itemView.findViewById(R.id.goods_order_state);
            goods_order_lable = itemView.findViewById(R.id.goods_order_lable);
            goods_order_tuikuan = itemView.findViewById(R.id.goods_order_tuikuan);
            goods_order_evaluate = itemView.findViewById(R.id.goods_order_evaluate);
            goods_order_logistics = itemView.findViewById(R.id.goods_order_logistics);
            goods_order_linear = itemView.findViewById(R.id.goods_order_linear);
            goods_order_good_rv = itemView.findViewById(R.id.goods_order_good_rv);
        }
    }

    /**
     * Stores a single listener, replacing any earlier one. Passing null is allowed, because every
     * call site checks for null first.
     */
    public void setOnItemOrderClickListener(onItemOrderClickListener listener) {

        this.onItemOrderClickListener = listener;
    }

    public void setOnOrderCancleListener(onOrderCancleListener onOrderCancleListener) {
        this.onOrderCancleListener = onOrderCancleListener;
    }

    public void setOnItemOrderSureListener(onItemOrderSureListener onItemOrderSureListener) {
        this.onItemOrderSureListener = onItemOrderSureListener;
    }

    public void setOnCancleRefundListener(onCancleRefundListener onCancleRefundListener) {
        this.onCancleRefundListener = onCancleRefundListener;
    }

    /**
     * Receives the order id as a decimal string, built with id + "".
     */
    public interface onCancleRefundListener {
        void OnCancleRefund(String order_id);
    }

    public interface onItemOrderSureListener {
        void onOrderSure(String order_id);
    }

    public interface onOrderCancleListener {
        void OnOrderCancle(String order_id);
    }

    /**
     * The time argument is the order's auto cancel time for a row click and an empty string for a
     * click on a goods item.
     */
    public interface onItemOrderClickListener {
        void OnItemOrderClick(String order_id, String time);
    }

    /**
     * Gives each position its own view type, so the view pool never hands the holder of one
     * position to another position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
