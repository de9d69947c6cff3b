/*
 * Shows exactly two rows, each holding a horizontal nested list of goods fed by
 * HomeTabMchGoodsAdapter. Every bind builds a new inner adapter from the same array and a new
 * horizontal LinearLayoutManager for that row's RecyclerView. The row's own image and text views
 * are looked up in the holder, but this adapter does not fill them.
 */
package com.dallario.www.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;

import org.json.JSONArray;

public class HomeTabMchAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Handed whole to each row's inner adapter rather than split per row.
     */
    private JSONArray array;
    private final LayoutInflater layoutInflater;
    private boolean isShowGoods;


    public HomeTabMchAdapter(Context context, JSONArray array, boolean isShowGoods) {
        this.context = context;
        this.array = array;
        this.isShowGoods = isShowGoods;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.home_tab_item_mch_user,parent,false);
        return new HomeTabMchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof HomeTabMchViewHolder){
            HomeTabMchViewHolder MchUserViewHolder = (HomeTabMchViewHolder) holder;
            // A fresh adapter on each bind replaces whatever the recycled row held before, so both
            // rows get the same full array.
            HomeTabMchGoodsAdapter adapter = new HomeTabMchGoodsAdapter(context,array);
            MchUserViewHolder.mall_home_mch_user_rv.setAdapter(adapter);
            //设定横向布局
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL,false);
            // Horizontal and not reversed; set on every bind together with the adapter.
            MchUserViewHolder.mall_home_mch_user_rv.setLayoutManager(linearLayoutManager);
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at two, whatever the array's length.
        return 2;
    }


    class HomeTabMchViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mall_home_mch_user_img;
        private final TextView mall_home_mch_user_name;
        private final TextView mall_home_mch_user_shu;
        private final TextView mall_home_goods_tv_buy;
        private final RecyclerView mall_home_mch_user_rv;

        public HomeTabMchViewHolder(@NonNull View itemView) {
            super(itemView);
            mall_home_mch_user_rv = (RecyclerView)itemView.findViewById(R.id.mall_home_mch_user_rv);
            mall_home_mch_user_img = (ImageView) itemView.findViewById(R.id.mall_home_mch_user_img);
            mall_home_mch_user_name = (TextView) itemView.findViewById(R.id.mall_home_mch_user_name);
            mall_home_mch_user_shu = (TextView) itemView.findViewById(R.id.mall_home_mch_user_shu);
            mall_home_goods_tv_buy = (TextView) itemView.findViewById(R.id.mall_home_goods_tv_buy);
        }
    }
}
