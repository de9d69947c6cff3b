/*
 * Builds a category menu in which each row shows a category name and is styled as selected or not
 * from its isDefualt flag. Tapping a row only reports the category id and position to the
 * listener; the adapter never changes the flags itself. The caller therefore updates them, for
 * example through getData, and then calls setData or notifyDataSetChanged to restyle the rows.
 */
package com.dallario.www.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;
import com.dallario.www.enitry.HomeLeftSortBean;

import java.util.List;

public class HomeLeftRvAdapter extends RecyclerView.Adapter {

    private Context context;
    private final LayoutInflater layoutInflater;
    private List<HomeLeftSortBean.DataBean.ListBean> listBeans;

    public HomeLeftRvAdapter(Context context, List<HomeLeftSortBean.DataBean.ListBean> listBeans) {
        this.context = context;
        this.listBeans = listBeans;

        layoutInflater = LayoutInflater.from(context);

    }

    private onLeftItemClickListener leftItemClickListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View inflate = layoutInflater.inflate(R.layout.item_left_sort_item, parent, false);

        return new HomeLeftViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof HomeLeftViewHolder) {
            HomeLeftViewHolder homeLeftViewHolder = (HomeLeftViewHolder) holder;
            HomeLeftSortBean.DataBean.ListBean listBean = listBeans.get(position);
            homeLeftViewHolder.item_sort_left_tv.setText(listBean.getName());
            // isDefualt marks the selected row. Both branches set the background, text colour and
            // indicator visibility, so a recycled row never keeps the previous item's styling.
            if (listBeans.get(position).isDefualt()) {
                homeLeftViewHolder.item_sort_left_layout.setBackgroundResource(R.drawable.shape_caegory_white_bg);
                homeLeftViewHolder.item_sort_left_tv.setTextColor(Color.parseColor("#333333"));
                homeLeftViewHolder.item_sort_left_iv.setVisibility(View.VISIBLE);

            } else {
                // Unselected rows hide the indicator, replace the white drawable with a plain
                // #EFEFF1 background colour and use lighter #666666 text.
                homeLeftViewHolder.item_sort_left_iv.setVisibility(View.GONE);
                homeLeftViewHolder.item_sort_left_layout.setBackgroundColor(Color.parseColor("#EFEFF1"));
                homeLeftViewHolder.item_sort_left_tv.setTextColor(Color.parseColor("#666666"));

            }

            homeLeftViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (leftItemClickListener != null) {
                        // listBean and position are captured at bind time and stay current because
                        // every data change here rebinds all rows. The id is sent as a string.
                        leftItemClickListener.OnLeftItemClick("" + listBean.getId(), position);
                    }
                }
            });
        }
    }


    public class HomeLeftViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout item_sort_left_layout;
        private final ImageView item_sort_left_iv;
        private final TextView item_sort_left_tv;

        public HomeLeftViewHolder(@NonNull View itemView) {
            super(itemView);
            item_sort_left_layout = itemView.findViewById(R.id.item_sort_left_layout);
            item_sort_left_iv = itemView.findViewById(R.id.item_sort_left_iv);
            item_sort_left_tv = itemView.findViewById(R.id.item_sort_left_tv);

        }
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    public interface onLeftItemClickListener {
        void OnLeftItemClick(String category_id, int position);
    }

    /**
     * Replaces the list reference without copying it.
     */
    public void setData(List<HomeLeftSortBean.DataBean.ListBean> list) {
        listBeans = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current list object, which is the same list the caller passed in.
     */
    public void addData(List<HomeLeftSortBean.DataBean.ListBean> list) {
        listBeans.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy, so changing a bean's isDefualt flag here changes
     * what the next bind draws.
     */
    public List<HomeLeftSortBean.DataBean.ListBean> getData() {
        return listBeans;
    }

    public void setOnLeftItemClickListener(onLeftItemClickListener leftItemClickListener) {
        this.leftItemClickListener = leftItemClickListener;

    }

}
