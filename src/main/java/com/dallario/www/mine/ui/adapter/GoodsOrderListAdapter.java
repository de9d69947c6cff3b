/*
 * Lists the goods inside one order, one row per order detail entry, showing a rounded product
 * image, name, price, quantity and a line of chosen attributes. Rows come from the constructor
 * list or from setData, which replaces the list and redraws everything. A tap on the row hands the
 * goods id as a string to the registered listener. A tap on the image goes straight to goods
 * detail through DiyARouterControl with the entry's sign and the same id.
 */
package com.dallario.www.mine.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.constant.DiyARouterControl;
import com.dallario.www.enitry.OrderListBean;
import com.dallario.www.widget.GlideRoundTransform;

import java.util.List;

public class GoodsOrderListAdapter extends RecyclerView.Adapter {
    /**
     * Order detail entries shown as rows; each needs goods_info, and goods_info needs goods_attr
     * and attr_list, since binding reads them without null checks.
     */
    private List<OrderListBean.DataBean.ListBean.DetailBean> goodsBean;
    /**
     * Built once in the constructor from the given context and reused for every row.
     */
    private LayoutInflater layoutInflater;
    private onCreateGoodsItemClickListener onCreateGoodsItemClickListener;

    private Context context;
    public GoodsOrderListAdapter(Context context, List<OrderListBean.DataBean.ListBean.DetailBean> goodsBean) {
        this.context = context;
        this.goodsBean = goodsBean;
        layoutInflater = LayoutInflater.from(context);
    }

    public interface onCreateGoodsItemClickListener { 
        void OnCreateGoodsItemClick(String goods_id); 
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = layoutInflater.inflate(R.layout.item_list_order_goods, parent,false);
        return new OrderDetailGoodsViewHolder(inflate);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OrderDetailGoodsViewHolder ) {
            OrderDetailGoodsViewHolder orderDetailGoodsViewHolder = (OrderDetailGoodsViewHolder) holder;
            String name = goodsBean.get(position).getGoods_info().getName();
            int num = goodsBean.get(position).getNum();
            String nums = num+"";

            // Taken from goods_attr rather than from the detail entry itself, and captured final
            // for both tap handlers.
            final int goods_id = goodsBean.get(position).getGoods_info().getGoods_attr().getGoods_id();

            String ic_img = goodsBean.get(position).getGoods_info().getPic_url();

            // Shown with a leading yuan sign, e.g. "39.80" becomes ￥39.80.
            String price = goodsBean.get(position).getTotal_price();
            String type = "";
            List<OrderListBean.DataBean.ListBean.DetailBean.GoodsInfoBean.AttrListBean> attr_list = goodsBean.get(position).getGoods_info().getAttr_list();
            // Builds the attribute text as group name, a space, attribute name and four spaces per
            // entry; e.g. Color/Red and Size/M give "Color Red    Size M    " with trailing
            // spaces, and an empty list leaves the text empty.
            for (OrderListBean.DataBean.ListBean.DetailBean.GoodsInfoBean.AttrListBean attrListBean : attr_list) {
                type = type+attrListBean.getAttr_group_name()+" "+attrListBean.getAttr_name()+"    ";
            }
            final String sign = goodsBean.get(position).getSign();
            orderDetailGoodsViewHolder.home_create_order_goods_name.setText(name);
            // Glide is bound to the application context from BaseApp rather than the adapter's
            // context, and GlideRoundTransform is given a radius value of 6.
            Glide.with(BaseApp.getContext()).load(ic_img)
                    .apply(new RequestOptions()
                            .transform(new GlideRoundTransform(BaseApp.getContext(), 6)))
                    .into(orderDetailGoodsViewHolder.home_craete_order_goods_img);
            orderDetailGoodsViewHolder.home_create_order_goods_price.setText("￥"+price);
            // Quantity gets an x prefix, e.g. num 2 shows as x2.
            orderDetailGoodsViewHolder.home_create_order_goods_input.setText("x"+nums);
            orderDetailGoodsViewHolder.home_create_order_goods_type.setText(type);
            // A row tap only reports the id; nothing happens if no listener is set.
            orderDetailGoodsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCreateGoodsItemClickListener != null) {
                        onCreateGoodsItemClickListener.OnCreateGoodsItemClick(""+goods_id);
                    }
                }
            });
            // An image tap navigates directly, whether or not a listener is set.
            orderDetailGoodsViewHolder.home_craete_order_goods_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DiyARouterControl.getInstants().setGoodsDetailIntent(context, sign, "" + goods_id);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // No null check, so the list must be non-null before RecyclerView asks for the count.
        return goodsBean.size();
    }

    /**
     * Replaces the list reference and rebinds every row.
     */
    public void setData(List<OrderListBean.DataBean.ListBean.DetailBean> beanXList) {
        this.goodsBean = beanXList;
        this.notifyDataSetChanged();
    }

    class OrderDetailGoodsViewHolder extends RecyclerView.ViewHolder {
        private final ImageView home_craete_order_goods_img;
        private final TextView home_create_order_goods_name;
        private final TextView home_create_order_goods_price;
        private final TextView home_create_order_goods_type;
        private final TextView home_create_order_goods_input;

        public OrderDetailGoodsViewHolder(View itemView) {
            super(itemView);
            home_craete_order_goods_img = itemView.findViewById(R.id.home_craete_order_goods_img);
            home_create_order_goods_name = itemView.findViewById(R.id.home_create_order_goods_name);
            home_create_order_goods_price = itemView.findViewById(R.id.home_create_order_goods_price);
            home_create_order_goods_type = itemView.findViewById(R.id.home_create_order_goods_type);
            home_create_order_goods_input = itemView.findViewById(R.id.home_create_order_goods_input);
        }
    }

    /**
     * Passing null makes row taps do nothing.
     */
    public void setOnCreateGoodsItemClickListener(GoodsOrderListAdapter.onCreateGoodsItemClickListener onCreateGoodsItemClickListener) {
        this.onCreateGoodsItemClickListener = onCreateGoodsItemClickListener;
    }
}
