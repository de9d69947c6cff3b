/*
 * Shows a paged order list in a RecyclerView, followed by one extra footer row that reflects the
 * load-more state. Each order row shows fields from its first detail entry and that entry's first
 * attribute. Three tap targets send the order id, a full order summary, or the goods id to three
 * separately registered listeners. The caller replaces the rows with setData or appends with
 * addData, and records the paging state with setLoadState. The footer only shows that state when
 * it is next bound.
 */
package com.hyphenate.helpdesk.easeui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hyphenate.helpdesk.R;
import com.hyphenate.helpdesk.easeui.entiry.OrderListBean;

import java.util.List;

public class SelectOrderListAdapter extends RecyclerView.Adapter {
    private Context context;
    private final LayoutInflater layoutInflater;
    /**
     * Held by reference, and addData appends into it, so the list passed in must accept addAll.
     */
    private List<OrderListBean.DataBean.ListBean> listBeans;
    /**
     * The view type values come from getItemViewType, and onCreateViewHolder branches on them.
     */
    private final int TYPE_ITEM = 1;   //RecyclerView的item类型,普通
    private final int TYPE_FOOTER = 2;   //RecyclerView的item类型,底部
    /**
     * Starts at 2, LOADING_COMPLETE, so a freshly bound footer shows neither the progress views
     * nor the end view.
     */
    private int loadState = 2;   //上拉加载状态,1表示正在加载,2表示加载完成,3表示没有更多数据

    /**
     * These public constants are the values setLoadState expects and the footer switch tests.
     */
    public final int LOADING = 1;  //正在加载
    public final int LOADING_COMPLETE = 2;  //加载完成
    public final int LOADING_END = 3;  //没有更多数据

    /**
     * 构造函数
     */
    public SelectOrderListAdapter(Context context, List<OrderListBean.DataBean.ListBean> listBeans) {
        this.context = context;
        this.listBeans = listBeans;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = layoutInflater.inflate(R.layout.item_select_order, parent, false);
            return new OrderListViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_refresh_footer, parent, false);
            return new FootViewHolder(view);

        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OrderListViewHolder) {
            OrderListViewHolder orderHolder = (OrderListViewHolder) holder;
            // Only element 0 of getDetail() is shown, so an order with three detail entries
            // displays the first one's name, picture, price and count. The list must hold at least
            // one entry.
            String name = listBeans.get(position).getDetail().get(0).getGoods_info().getGoods_attr().getName();
            String cover_pic = listBeans.get(position).getDetail().get(0).getGoods_info().getGoods_attr().getCover_pic();
            String total_price = listBeans.get(position).getDetail().get(0).getTotal_price();
            int num = listBeans.get(position).getDetail().get(0).getNum();
            String order_no = listBeans.get(position).getOrder_no();
            orderHolder.goods_order_state.setText(listBeans.get(position).getStatus_text());
            orderHolder.goods_order_no.setText("订单号:  " + order_no);
            orderHolder.goods_order_info_good_name.setText(name);
            // Shown as a currency sign plus the raw price string, and the count as "x" plus the
            // number; for example, a count of 2 shows "x2".
            orderHolder.goods_order_info_good_price.setText("￥" + total_price);
            orderHolder.goods_order_info_num.setText("x" + num);
            // Joins the first attribute's group name and attribute name with two spaces, such as
            // "Color  Red". The attribute list must hold at least one entry.
            orderHolder.goods_order_info_type.setText(listBeans.get(position).getDetail().get(0).getGoods_info().getAttr_list().get(0).getAttr_group_name() + "  " + listBeans.get(position).getDetail().get(0).getGoods_info().getAttr_list().get(0).getAttr_name());
            // Hidden first, so a recycled row does not keep a label from its previous order; the
            // two checks below may then show it again.
            orderHolder.goods_order_lable.setVisibility(View.GONE);
            if (listBeans.get(position).getIs_offline() == 1) {
                orderHolder.goods_order_lable.setVisibility(View.VISIBLE);
                // Glide is given the application context, so the load is tied to the application
                // rather than to an activity's lifecycle.
                Glide.with(context.getApplicationContext()).load(R.mipmap.icon_order_list_offline).into(orderHolder.goods_order_lable);
            }
            if (listBeans.get(position).getSign().equals("group_buying")) {
                orderHolder.goods_order_lable.setVisibility(View.VISIBLE);
                // If an order is both offline and group-buying, this second load into the same
                // ImageView replaces the first, so the group-buying label is shown.
                Glide.with(context.getApplicationContext()).load(R.mipmap.icon_order_list_gourpbuy).into(orderHolder.goods_order_lable);
            }
            Glide.with(context.getApplicationContext()).load(cover_pic).into(orderHolder.goods_order_img);
            //订单详情
            orderHolder.goods_order_option_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onOrderDetailClickListener != null) {
                        onOrderDetailClickListener.OnOrderDetailClick(listBeans.get(position).getId() + "");
                    }
                }
            });
            //发送
            orderHolder.goods_order_option_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onOrderSendClickListener != null) {
                        // The nine arguments repeat the values shown in the row, in the
                        // interface's parameter order: order id, order number, picture, name,
                        // attribute text, price with currency sign, count, status text and goods
                        // id.
                        onOrderSendClickListener.OnOrderSendClick(listBeans.get(position).getId() + "",
                                listBeans.get(position).getOrder_no(),
                                cover_pic,
                                name,
                                listBeans.get(position).getDetail().get(0).getGoods_info().getAttr_list().get(0).getAttr_group_name() + "  " + listBeans.get(position).getDetail().get(0).getGoods_info().getAttr_list().get(0).getAttr_name(),
                                "￥" + total_price,
                                num + "",
                                listBeans.get(position).getStatus_text(),
                                listBeans.get(position).getDetail().get(0).getGoods_id() + ""
                        );
                    }
                }
            });
            //点击商品跳转商品详情
            orderHolder.goods_order_img.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onOrderGoodsClickListener != null) {
                        // Sends the goods id of the first detail entry, the same entry whose
                        // picture was tapped.
                        onOrderGoodsClickListener.OnOrderGoodsClick(listBeans.get(position).getDetail().get(0).getGoods_id() + "");
                    }
                }
            }));
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footHolder = (FootViewHolder) holder;
            // Sets the footer's visibility from loadState; a value other than 1, 2 or 3 leaves the
            // views as they were.
            switch (loadState) {
                case LOADING: // 正在加载
                    footHolder.pd_progress_bar.setVisibility(View.VISIBLE);
                    footHolder.pd_progress_tv.setVisibility(View.VISIBLE);
                    footHolder.llEnd.setVisibility(View.GONE);
                    break;
                case LOADING_COMPLETE: // 加载完成
                    // INVISIBLE keeps the footer's height while it is idle, whereas LOADING_END
                    // uses GONE so the end view takes the place of the progress views.
                    footHolder.pd_progress_bar.setVisibility(View.INVISIBLE);
                    footHolder.pd_progress_tv.setVisibility(View.INVISIBLE);
                    footHolder.llEnd.setVisibility(View.GONE);
                    break;
                case LOADING_END: // 全部加载完毕
                    footHolder.pd_progress_bar.setVisibility(View.GONE);
                    footHolder.pd_progress_tv.setVisibility(View.GONE);
                    footHolder.llEnd.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // One more than the data size to make room for the footer; an empty list gives 1, so only
        // the footer shows.
        return listBeans.size() + 1;
    }

    public void setData(List<OrderListBean.DataBean.ListBean> list) {
        // Replaces the list reference and rebinds everything, including the footer, so a loadState
        // set beforehand becomes visible here.
        this.listBeans = list;
        notifyDataSetChanged();
    }

    public void addData(List<OrderListBean.DataBean.ListBean> list) {
        // Appends into the current list and rebinds every row, not just the new ones.
        this.listBeans.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 自定义ViewHolder
     */
    class OrderListViewHolder extends RecyclerView.ViewHolder {
        private final ImageView goods_order_lable;
        private final TextView goods_order_no;
        private final TextView goods_order_state;
        private final ImageView goods_order_img;
        private final TextView goods_order_info_good_name;
        private final TextView goods_order_info_good_price;
        private final TextView goods_order_info_type;
        private final TextView goods_order_info_num;
        private final TextView goods_order_option_detail;
        private final TextView goods_order_option_send;

        /**
         * 构造函数
         */
        public OrderListViewHolder(View itemView) {
            super(itemView);
            goods_order_lable = itemView.findViewById(R.id.goods_order_lable);
            goods_order_no = itemView.findViewById(R.id.goods_order_no);
            goods_order_state = itemView.findViewById(R.id.goods_order_state);
            goods_order_img = itemView.findViewById(R.id.goods_order_img);
            goods_order_info_good_name = itemView.findViewById(R.id.goods_order_info_good_name);
            goods_order_info_good_price = itemView.findViewById(R.id.goods_order_info_good_price);
            goods_order_info_type = itemView.findViewById(R.id.goods_order_info_type);
            goods_order_info_num = itemView.findViewById(R.id.goods_order_info_num);
            goods_order_option_detail = itemView.findViewById(R.id.goods_order_option_detail);
            goods_order_option_send = itemView.findViewById(R.id.goods_order_option_send);
        }
    }

    /**
     * 自定义ViewHolder
     */
    class FootViewHolder extends RecyclerView.ViewHolder {
        private final ContentLoadingProgressBar pd_progress_bar;
        private final TextView pd_progress_tv;
        private final LinearLayout llEnd;

        /**
         * 构造函数
         */
        public FootViewHolder(View itemView) {
            super(itemView);
            pd_progress_bar = itemView.findViewById(R.id.pd_progress_bar);
            pd_progress_tv = itemView.findViewById(R.id.pd_progress_tv);
            llEnd = itemView.findViewById(R.id.ll_end);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer; with 5 orders the count is 6, so position 5 is the
        // footer and positions 0 to 4 are orders.
        if (position + 1 == getItemCount()) {
            //最后一个item设置为footerView
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * 设置上拉加载状态
     *
     * @param loadState 1.正在加载 2.加载完成 3.加载到底
     */
    public void setLoadState(int loadState) {
        // Only stores the value. The footer shows it the next time it is bound, for example after
        // setData or addData calls notifyDataSetChanged.
        this.loadState = loadState;

    }

    /**
     * 设置item点击事件
     */
    public void setOnOrderDetailClickListener(onOrderDetailClickListener onOrderDetailClickListener) {
        this.onOrderDetailClickListener = onOrderDetailClickListener;
    }

    /**
     * Null until set; taps on the detail button do nothing until then.
     */
    private onOrderDetailClickListener onOrderDetailClickListener;

    /**
     * item点击事件的接口
     */
    public interface onOrderDetailClickListener {
        void OnOrderDetailClick(String order_id);
    }

    /**
     * 设置item点击事件
     */
    public void setOnOrderSendClickListener(onOrderSendClickListener onOrderSendClickListener) {
        this.onOrderSendClickListener = onOrderSendClickListener;
    }

    /**
     * Null until set; taps on the send button do nothing until then.
     */
    private onOrderSendClickListener onOrderSendClickListener;

    /**
     * item点击事件的接口
     */
    public interface onOrderSendClickListener {
        /**
         * Every value arrives as a display-ready string, with the price already carrying the
         * currency sign and the count already converted to text.
         */
        void OnOrderSendClick(String order_id, String order_no, String goods_img, String goods_name, String detail, String price, String num, String status, String goods_id);
    }

    /**
     * 设置item点击事件
     */
    public void setOnOrderGoodsClickListener(setOnOrderGoodsClickListener onOrderGoodsClickListener) {
        this.onOrderGoodsClickListener = onOrderGoodsClickListener;
    }

    /**
     * Null until set; taps on the goods picture do nothing until then.
     */
    private setOnOrderGoodsClickListener onOrderGoodsClickListener;

    /**
     * item点击事件的接口
     */
    public interface setOnOrderGoodsClickListener {
        /**
         * Receives the goods id of the order's first detail entry as a string.
         */
        void OnOrderGoodsClick(String goods_id);
    }
}
