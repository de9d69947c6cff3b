/*
 * Renders the goods of one after-sale record as rows of image, name, total price, quantity and an
 * attribute summary. AfterSaleAdapter creates one instance per bound record card and subscribes to
 * its item click. Each row tap reports that row's goods id through the registered listener, if
 * there is one. setData swaps the backing list and redraws every row.
 */
package com.dallario.www.mine.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;
import com.dallario.www.enitry.AfterSaleBean;
import com.dallario.www.util.GlideLoadUtil;

import java.util.List;

/**
 * 类描述:售后列表子项
 */
public class AfterSaleGoodsAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Kept by reference; getItemCount reads its size, so it must not be null.
     */
    private List<AfterSaleBean.DataBean.ListBean.DetailBean> goodsBean;
    private LayoutInflater layoutInflater;
    private onCreateGoodsItemClickListener onCreateGoodsItemClickListener;
    public AfterSaleGoodsAdapter(Context context, List<AfterSaleBean.DataBean.ListBean.DetailBean> goodsBean) {
        this.context = context;
        this.goodsBean = goodsBean;
        layoutInflater=LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_list_order_goods, parent, false);
        return new OrderDetailGoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OrderDetailGoodsViewHolder){
            OrderDetailGoodsViewHolder holder1= (OrderDetailGoodsViewHolder) holder;
            String goodsname = goodsBean.get(position).getGoods_info().getName();
            int num = goodsBean.get(position).getGoods_info().getNum();
            // str gathers one "group name" pair per attribute, each followed by four spaces. For
            // example, attributes (Color, Red) and (Size, L) give "Color Red    Size L    ", and
            // an empty attr_list leaves it empty.
            String str="";
            String goodsnum=num+"";
            // Copied into a final local so the anonymous listener can capture it. Each bind
            // installs a fresh listener, so a recycled row reports its current goods.
            final int goods_id = goodsBean.get(position).getGoods_info().getGoods_attr().getGoods_id();
            String pic_url =goodsBean.get(position).getGoods_info().getPic_url();
            String total_price = goodsBean.get(position).getGoods_info().getTotal_price();
            List<AfterSaleBean.DataBean.ListBean.DetailBean.GoodsInfoBean.AttrListBean> attr_list = goodsBean.get(position).getGoods_info().getAttr_list();
            // attr_list must not be null, because a for-each over null throws a
            // NullPointerException.
            for (AfterSaleBean.DataBean.ListBean.DetailBean.GoodsInfoBean.AttrListBean attrListBean : attr_list) {
                str=str + attrListBean.getAttr_group_name()+" "+attrListBean.getAttr_name()+"    ";
            }

            holder1.home_create_order_goods_name.setText(goodsname);
            // A new GlideLoadUtil is built on every bind with this adapter's context to load the
            // picture into the row's image view.
            new GlideLoadUtil(context).loadImage(pic_url, holder1.home_craete_order_goods_img);
            // The price string is shown as received, prefixed with the fullwidth yuan sign U+FFE5,
            // so "19.90" shows as ￥19.90.
            holder1.home_create_order_goods_price.setText("\uffe5"+total_price);
            // The quantity is shown with an x prefix, so 3 shows as "x3".
            holder1.home_create_order_goods_input.setText("x"+goodsnum);
            holder1.home_create_order_goods_type.setText(str);
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCreateGoodsItemClickListener!=null){
                        // The int id is turned into text, so 105 becomes "105".
                        onCreateGoodsItemClickListener.OnCreateGoodsItemClick(goods_id+"");
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return goodsBean.size();
    }

    class OrderDetailGoodsViewHolder extends RecyclerView.ViewHolder{
        private final ImageView home_craete_order_goods_img;
        private final TextView home_create_order_goods_name;
        private final TextView home_create_order_goods_price;
        private final TextView home_create_order_goods_type;
        private final TextView home_create_order_goods_input;

        public OrderDetailGoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            home_craete_order_goods_img=itemView.findViewById(R.id.home_craete_order_goods_img);
            home_create_order_goods_name=itemView.findViewById(R.id.home_create_order_goods_name);
            home_create_order_goods_price=itemView.findViewById(R.id.home_create_order_goods_price);
            home_create_order_goods_type=itemView.findViewById(R.id.home_create_order_goods_type);
            home_create_order_goods_input=itemView.findViewById(R.id.home_create_order_goods_input);
        }
    }

    public void setData(List<AfterSaleBean.DataBean.ListBean.DetailBean> beanXList) {
        this.goodsBean = beanXList;
        notifyDataSetChanged();
    }

    public interface onCreateGoodsItemClickListener{
        void OnCreateGoodsItemClick(String goods_id);
    }

    public void setOnCreateGoodsItemClickListener(AfterSaleGoodsAdapter.onCreateGoodsItemClickListener onCreateGoodsItemClickListener) {
        this.onCreateGoodsItemClickListener = onCreateGoodsItemClickListener;
    }
}
