/*
 * Supplies the inner horizontal list used by HomeTabMchAdapter, with exactly three items, each
 * inflated from home_tab_mch_goods_item. Binding only casts the holder and sets nothing, so every
 * item shows its layout as inflated, carrying no data from the array.
 */
package com.dallario.www.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;

import org.json.JSONArray;

public class HomeTabMchGoodsAdapter extends RecyclerView.Adapter {
    private Context context;
    private JSONArray array;
    private final LayoutInflater layoutInflater;

    public HomeTabMchGoodsAdapter(Context context, JSONArray array) {
        this.context = context;
        this.array = array;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.home_tab_mch_goods_item,parent,false);
        return new HomeTabMchViewGoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof HomeTabMchViewGoodsViewHolder){
            HomeTabMchViewGoodsViewHolder GoodsViewHolder = (HomeTabMchViewGoodsViewHolder) holder;

        }
    }

    @Override
    public int getItemCount() {
        // Three items, whatever the array holds.
        return 3;
    }


    /**
     * Keeps no view references, since binding changes nothing in the item.
     */
    class HomeTabMchViewGoodsViewHolder extends RecyclerView.ViewHolder {

        public HomeTabMchViewGoodsViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
