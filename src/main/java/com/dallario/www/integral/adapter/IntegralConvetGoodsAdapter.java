/*
 * Shows redeemed-goods orders in a RecyclerView, one card per order with the first detail's cover
 * image, goods name, a points-plus-price line and the creation time. The adapter keeps the list it
 * is given as its backing store. setData swaps that list reference and addData appends into it,
 * and both then redraw the whole list. Tapping a card opens the order-detail route through ARouter
 * with the first detail's order id.
 */
package com.dallario.www.integral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.integral.enitry.IntegralGoodsOrderBean;
import com.dallario.www.util.GlideLoadUtil;

import java.util.List;

public class IntegralConvetGoodsAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<IntegralGoodsOrderBean.DataBean.ListBean> list;
    /**
     * Built once from the constructor's context so that each onCreateViewHolder call reuses it.
     */
    private final LayoutInflater layoutInflater;

    public IntegralConvetGoodsAdapter(Context context, List<IntegralGoodsOrderBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the item take its layout params from the
        // RecyclerView, which attaches the view itself.
        View view = layoutInflater.inflate(R.layout.item_integral_convet, parent, false);
        return new IntegralConvetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates this holder type, so this check passes for every
        // holder it produced.
        if (holder instanceof IntegralConvetViewHolder){
            IntegralConvetViewHolder itemHolder = (IntegralConvetViewHolder)holder;
            IntegralGoodsOrderBean.DataBean.ListBean listBean = this.list.get(position);
            // Only detail index 0 is read: each order needs at least one detail entry with
            // goods_info and goods_attr, and any further details are not shown.
            String goodsImagUrl = listBean.getDetail().get(0).getGoods_info().getGoods_attr().getCover_pic();
            String goodssTitle = listBean.getDetail().get(0).getGoods_info().getGoods_attr().getName();
            String orderTime = listBean.getCreated_at();

            // A new GlideLoadUtil is built on every bind, and the image request targets the
            // recycled ImageView.
            new GlideLoadUtil(context).loadImage(goodsImagUrl,itemHolder.item_integral_convet_img);
            itemHolder.item_integral_convet_title.setText(goodssTitle);
            // Joins the points, the literal 积分+, the total price and 元, so 100 points and a total
            // price of 9.90 give 100积分+9.90元.
            itemHolder.item_integral_convet_content.setText(listBean.getUse_integral_num()+"积分+"+listBean.getTotal_price()+"元");
            itemHolder.item_integral_convet_time.setText(orderTime);

            // The listener is replaced on each bind and captures this bind's listBean, so a
            // recycled view always opens the order it currently shows.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // navigation(context) starts the route from the adapter's context and passes
                    // the first detail's order id under the key order_id.
                    ARouter.getInstance().build("/mine/order_detail").withString("order_id", listBean.getDetail().get(0).getOrder_id()).navigation(context);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    class IntegralConvetViewHolder extends RecyclerView.ViewHolder{
        private final ImageView item_integral_convet_img;
        private final TextView item_integral_convet_title;
        private final TextView item_integral_convet_content;
        private final TextView item_integral_convet_time;
        private final TextView item_integral_convet_option;

        public IntegralConvetViewHolder(@NonNull View itemView) {
            super(itemView);
            item_integral_convet_img = itemView.findViewById(R.id.item_integral_convet_img);
            item_integral_convet_title = itemView.findViewById(R.id.item_integral_convet_title);
            item_integral_convet_content = itemView.findViewById(R.id.item_integral_convet_content);
            item_integral_convet_time = itemView.findViewById(R.id.item_integral_convet_time);
            item_integral_convet_option = itemView.findViewById(R.id.item_integral_convet_option);

        }
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes the caller makes to
     * that list appear on the next redraw.
     */
    public void setData(List<IntegralGoodsOrderBean.DataBean.ListBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    public void addData(List<IntegralGoodsOrderBean.DataBean.ListBean> list){
        // Appends into whatever list object is current, which may be the caller's own list, so
        // that list must support addAll.
        this.list.addAll(list);
        notifyDataSetChanged();
    }
}
