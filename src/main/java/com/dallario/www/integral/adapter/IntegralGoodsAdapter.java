/*
 * Shows goods bought with points in a RecyclerView, each row with a cover image, name, sales
 * count, a points figure and a struck-through original price. The adapter holds only the context
 * and the list. setData swaps the list reference and redraws every row. No click listener is set
 * on the rows.
 */
package com.dallario.www.integral.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;
import com.dallario.www.integral.enitry.IntegralGoodsBean;
import com.dallario.www.util.GlideLoadUtil;

import java.util.List;

public class IntegralGoodsAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<IntegralGoodsBean.DataBean.ListBean> listBeans;

    public IntegralGoodsAdapter(Context context, List<IntegralGoodsBean.DataBean.ListBean> listBeans) {
        this.context = context;
        this.listBeans = listBeans;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Gets an inflater through LayoutInflater.from on each call, and attachToRoot false leaves
        // attaching the view to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_integral_goods,parent,false);
        return new IntegralGoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only this holder type is created, so the check passes for every holder produced by
        // onCreateViewHolder.
        if (holder instanceof IntegralGoodsViewHolder){
            IntegralGoodsViewHolder itemHolder = (IntegralGoodsViewHolder) holder;
            IntegralGoodsBean.DataBean.ListBean data = listBeans.get(position);

            // A new GlideLoadUtil is built per bind, loading cover_pic into the recycled image
            // view.
            new GlideLoadUtil(context).loadImage(data.getCover_pic(),itemHolder.integral_goods_line_img);
            itemHolder.integral_goods_title.setText(data.getName());
            // Wraps the sales count in 已售…件, so 12 becomes 已售12件.
            itemHolder.integral_goods_sale_num.setText("已售"+data.getSales()+"件");
            // The points text is built from the sort field followed by 积分, so a sort of 300 shows
            // 300积分.
            itemHolder.integral_goods_price.setText(data.getSort()+"积分");
            // original_price is set unchanged; the strike-through was already applied once when
            // the holder was built.
            itemHolder.integral_goods_orgin_price.setText(data.getOriginal_price());

        }
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    class IntegralGoodsViewHolder extends RecyclerView.ViewHolder{
        private final CardView integral_goods_cd;
        private final ImageView integral_goods_line_img;
        private final ImageView integral_goods_tags_icon;
        private final TextView integral_goods_title;
        private final LinearLayout integral_goods_lables;
        private final TextView integral_goods_sale_num;
        private final TextView integral_goods_price;
        private final TextView integral_goods_orgin_price;
        private final TextView integral_goods_tv_buy;

        public IntegralGoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            integral_goods_cd = itemView.findViewById(R.id.integral_goods_cd);
            integral_goods_line_img = itemView.findViewById(R.id.integral_goods_line_img);
            integral_goods_tags_icon = itemView.findViewById(R.id.integral_goods_tags_icon);
            integral_goods_title = itemView.findViewById(R.id.integral_goods_title);
            integral_goods_lables = itemView.findViewById(R.id.integral_goods_lables);
            integral_goods_sale_num = itemView.findViewById(R.id.integral_goods_sale_num);
            integral_goods_price = itemView.findViewById(R.id.integral_goods_price);
            integral_goods_orgin_price = itemView.findViewById(R.id.integral_goods_orgin_price);
            integral_goods_tv_buy = itemView.findViewById(R.id.integral_goods_tv_buy);

            // setFlags replaces the paint's whole flag set with just anti-alias and
            // strike-through. Doing this in the constructor means every recycled holder keeps the
            // strike without repeating it on each bind.
            integral_goods_orgin_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * Keeps the caller's list reference rather than a copy, and notifyDataSetChanged then rebinds
     * the visible rows from the new list.
     */
    public void setData(List<IntegralGoodsBean.DataBean.ListBean> listBeans){
        this.listBeans = listBeans;
        notifyDataSetChanged();
    }
}
