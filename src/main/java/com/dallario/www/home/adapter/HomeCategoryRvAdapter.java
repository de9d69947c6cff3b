/*
 * Lists goods as category cards that show a cover image, name, current price text, struck-through
 * original price and sales count, and reports the tapped goods id to a listener. Rows are read
 * straight from listBeans, which setData replaces and addData appends to, each followed by a full
 * rebind.
 */
package com.dallario.www.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.home.bean.SearchGoodsBean;

import java.util.List;

public class HomeCategoryRvAdapter extends RecyclerView.Adapter {
    private Context context;
    private final LayoutInflater layoutInflater;
    /**
     * This is the list object passed in by the caller, and addData adds into it, so the caller's
     * list grows too.
     */
    private List<SearchGoodsBean.DataBean .ListBean> listBeans;

    public HomeCategoryRvAdapter(Context context, List<SearchGoodsBean.DataBean.ListBean> listBeans) {
        this.context = context;
        this.listBeans = listBeans;

        layoutInflater = LayoutInflater.from(context);

    }

    private onCateGoryItemClickListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View inflate = layoutInflater.inflate(R.layout.item_home_category, parent, false);

        return new HomeCateGoryViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof HomeCateGoryViewHolder) {
            HomeCateGoryViewHolder homeCateGoryViewHolder = (HomeCateGoryViewHolder) holder;

            String cover_pic = listBeans.get(position).getCover_pic();
            // Glide is given the application context, so these loads are not tied to the hosting
            // screen's lifecycle.
            Glide.with(BaseApp.getContext()).load(cover_pic).into(homeCateGoryViewHolder.item_home_category_img);
            String name = listBeans.get(position).getName();
            homeCateGoryViewHolder.item_home_category_name.setText(name);
            String original_price = listBeans.get(position).getOriginal_price();
            String price_content = listBeans.get(position).getPrice_content();
            // The original price gets a "￥" prefix, while price_content is shown exactly as
            // received.
            homeCateGoryViewHolder.item_home_category_original_price.setText("￥" + original_price);
            homeCateGoryViewHolder.item_home_category_price.setText(price_content);
            // setFlags replaces the paint's whole flag set with just hinting and strike-through,
            // so any other flags that paint had are cleared.
            homeCateGoryViewHolder.item_home_category_original_price.getPaint().setFlags(Paint.HINTING_ON | Paint.STRIKE_THRU_TEXT_FLAG);
            homeCateGoryViewHolder.item_home_category_sale.setText(listBeans.get(position).getSales());

            // A new listener is attached on every bind and captures this bind's position. That
            // position stays correct because every data change in this adapter calls
            // notifyDataSetChanged, which rebinds all rows.
            homeCateGoryViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The id is turned into a string by concatenating it with an empty string.
                        listener.onCateGoryItemClick("" + listBeans.get(position).getId());
                    }
                }
            });


        }
    }


    public class HomeCateGoryViewHolder extends RecyclerView.ViewHolder {
        private final ImageView item_home_category_img;
        private final TextView item_home_category_name;
        private final TextView item_home_category_price;
        private final TextView item_home_category_sale;
        private final TextView item_home_category_original_price;

        public HomeCateGoryViewHolder(@NonNull View itemView) {
            super(itemView);
            item_home_category_img = itemView.findViewById(R.id.item_home_category_img);
            item_home_category_name = itemView.findViewById(R.id.item_home_category_name);
            item_home_category_price = itemView.findViewById(R.id.item_home_category_price);
            item_home_category_sale = itemView.findViewById(R.id.item_home_category_sale);
            item_home_category_original_price = itemView.findViewById(R.id.item_home_category_original_price);

        }
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }
    public interface onCateGoryItemClickListener {
        void onCateGoryItemClick(String id);
    }

    /**
     * Swaps in the caller's list without copying it.
     */
    public void setData(List<SearchGoodsBean.DataBean.ListBean> list) {
        listBeans = list;
        notifyDataSetChanged();
    }

    /**
     * Appends a further batch of goods; listeners already set keep working for the new rows.
     */
    public void addData(List<SearchGoodsBean.DataBean.ListBean> list) {
        listBeans.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnCateGoryItemClickListener(onCateGoryItemClickListener listener) {
        this.listener = listener;

    }


}
