/*
 * Binds a list of clerk order entries to rows of item_view_clerk, showing each order's number, the
 * first detail line's goods name, cover picture, price and quantity, the creation time and the
 * clerk reward. One status value covers every row and is set together with the list through
 * setDataBean. It decides whether each row shows the reward label or the logistics icon. Tapping
 * the logistics icon sends that row's order id, as a string, to the listener given to
 * setOnItemClickListener. The list is held by reference, so its size must match what the
 * RecyclerView was last told through setDataBean or a notify call.
 */
package com.dallario.www.mine.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;
import com.dallario.www.constant.DiyARouterControl;
import com.dallario.www.enitry.ClerkOrderListBean;
import com.dallario.www.util.GlideLoadUtil;

import java.util.List;

/**
 * Rows are all one view type, so onCreateViewHolder ignores viewType and every holder is a
 * ClerkViewHolder.
 */
public class MineClerkRvAdapter extends RecyclerView.Adapter {
    private List<ClerkOrderListBean.DataBean.ListBean> list;
    private final LayoutInflater layoutInflater;
    private Context context;
    /**
     * Display mode shared by all rows: 0 shows the reward and hides the logistics icon, and any
     * other value does the reverse. It stays 0 until setDataBean is called, so rows built from the
     * constructor's list show the reward.
     */
    private int status;

    /**
     * The list is kept by reference. The inflater is made once from this context and reused for
     * every row that is created.
     */
    public MineClerkRvAdapter(Context context, List<ClerkOrderListBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_view_clerk, parent, false);
        return new MineClerkRvAdapter.ClerkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ClerkViewHolder) {
            ClerkViewHolder holder1 = (ClerkViewHolder) holder;
            holder1.goods_order_no.setText("订单号:" + list.get(position).getOrder_no());
            // Only the first entry of the order's detail list is shown, so each order needs at
            // least one detail; get(0) on an empty detail list throws here.
            ClerkOrderListBean.DataBean.ListBean.DetailBean.GoodsInfoBean.GoodsAttrBean goods_attr = list.get(position).getDetail().get(0).getGoods_info().getGoods_attr();
            holder1.goods_order_info_good_name.setText(goods_attr.getName());
            GlideLoadUtil glideLoadUtil = new GlideLoadUtil(context);
            glideLoadUtil.loadImage(goods_attr.getCover_pic(), holder1.goods_order_img);
            // The price follows a currency sign and a space, so a price of "12.00" shows as "￥
            // 12.00". The reward line below adds no space.
            holder1.goods_order_info_good_price.setText("￥ " + goods_attr.getPrice());
            holder1.goods_order_time.setText(list.get(position).getCreated_at());
            // The quantity is prefixed with x, so a num of 3 shows as "x3".
            holder1.goods_order_clerk_num.setText("x" + list.get(position).getDetail().get(0).getNum());
            // When the reward is null or empty, the reward label is cleared.
            if (!TextUtils.isEmpty(list.get(position).getClerk_reward())) {
                holder1.goods_order_clerk_price.setText("￥" + list.get(position).getClerk_reward());
            } else {
                holder1.goods_order_clerk_price.setText("");
            }
            // position is captured for this bind, so the click hands on this row's order id.
            holder1.goods_order_logistics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time. Nothing happens until one has been set
                    // through setOnItemClickListener.
                    onItemClickListener listener1 = MineClerkRvAdapter.this.listener;
                    // The id is made a string by appending an empty string, so an id of 42 reaches
                    // the listener as "42".
                    if (listener1 != null)
                        listener1.OnItemClick(list.get(position).getId()+"");
                }
            });
            // Both views get a visibility on every bind, so a recycled row always follows the
            // current status and never keeps the mode of the order it showed before.
            if (status == 0) {
                holder1.goods_order_logistics.setVisibility(View.GONE);
                holder1.goods_order_clerk_price.setVisibility(View.VISIBLE);
            } else {
                holder1.goods_order_clerk_price.setVisibility(View.GONE);
                holder1.goods_order_logistics.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Swaps the list and the mode together and redraws every row. Because status is shared, one
     * list cannot mix reward rows and logistics rows.
     */
    public void setDataBean(List<ClerkOrderListBean.DataBean.ListBean> list, int status) {
        this.list = list;
        this.status = status;
        notifyDataSetChanged();
    }

    /**
     * Looks up each row's child views once, when the holder is made, so binding does not search
     * the view tree again.
     */
    class ClerkViewHolder extends RecyclerView.ViewHolder {

        private final TextView goods_order_no;
        private final ImageView goods_order_img;
        private final TextView goods_order_info_good_name;
        private final TextView goods_order_info_good_price;
        private final TextView goods_order_info_type;
        private final TextView goods_order_time;
        private final TextView goods_order_clerk_price;
        private final TextView goods_order_clerk_num;
        private final ImageView goods_order_logistics;

        public ClerkViewHolder(@NonNull View itemView) {
            super(itemView);
            goods_order_no = itemView.findViewById(R.id.goods_order_no);
            goods_order_img = itemView.findViewById(R.id.goods_order_img);
            goods_order_info_good_name = itemView.findViewById(R.id.goods_order_info_good_name);
            goods_order_info_good_price = itemView.findViewById(R.id.goods_order_info_good_price);
            goods_order_info_type = itemView.findViewById(R.id.goods_order_info_type);
            goods_order_time = itemView.findViewById(R.id.goods_order_time);
            goods_order_clerk_price = itemView.findViewById(R.id.goods_order_clerk_price);
            goods_order_clerk_num = itemView.findViewById(R.id.goods_order_clerk_num);
            goods_order_logistics = itemView.findViewById(R.id.goods_order_logistics);

        }
    }

    private onItemClickListener listener;

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the logistics icon. orderId is the tapped row's id in string form.
     */
    public interface onItemClickListener {
        void OnItemClick(String orderId);
    }
}
