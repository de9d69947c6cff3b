/*
 * Shows a ranked list of hot-search goods. Each row gets its 1-based position as its rank plus the
 * goods name, and a tap passes the goods id to the listener if one is set. setData swaps in a new
 * list and redraws every row.
 */
package com.dallario.www.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;
import com.dallario.www.enitry.SearchHotGoodsBean;

import java.util.List;

/**
 * Hot-search goods, one ranked name per row; a tap reports the goods id.
 */
public class SearchHotAdapter extends RecyclerView.Adapter<SearchHotAdapter.SearchHotViewHolder> {
    private final LayoutInflater layoutInflater;
    /**
     * The list passed in is read directly and must not be null, since getItemCount calls size on
     * it.
     */
    private List<SearchHotGoodsBean.DataBean.ListBean> list;
    private onHotGoodsItemClickListener onHotGoodsItemClickListener;

    public SearchHotAdapter(Context context, List<SearchHotGoodsBean.DataBean.ListBean> list) {
        this.layoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @NonNull
    @Override
    public SearchHotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchHotViewHolder(layoutInflater.inflate(R.layout.item_search_hot, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SearchHotViewHolder holder, int position) {
        SearchHotGoodsBean.DataBean.ListBean bean = list.get(position);
        // The rank comes from the position, not the bean, so the list must already be in rank
        // order; row 0 shows 1.
        holder.item_search_hot_num.setText(String.valueOf(position + 1));
        holder.item_search_hot_name.setText(bean.getName());
        // The listener is read at tap time, so one set after binding still receives taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHotGoodsItemClickListener != null) {
                    onHotGoodsItemClickListener.OnHotGoodsItemClick(bean.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setData(List<SearchHotGoodsBean.DataBean.ListBean> list) {
        this.list = list;
        // Rebinds all rows, so ranks are numbered from 1 again for the new list.
        notifyDataSetChanged();
    }

    public void setOnHotGoodsItemClickListener(onHotGoodsItemClickListener onHotGoodsItemClickListener) {
        this.onHotGoodsItemClickListener = onHotGoodsItemClickListener;
    }

    static class SearchHotViewHolder extends RecyclerView.ViewHolder {
        final TextView item_search_hot_num;
        final TextView item_search_hot_name;

        SearchHotViewHolder(View itemView) {
            super(itemView);
            item_search_hot_num = itemView.findViewById(R.id.item_search_hot_num);
            item_search_hot_name = itemView.findViewById(R.id.item_search_hot_name);
        }
    }

    /**
     * Receives the id of the tapped goods.
     */
    public interface onHotGoodsItemClickListener {
        void OnHotGoodsItemClick(String goods_id);
    }
}
