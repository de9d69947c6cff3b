/*
 * Shows a list of ChildBeanX entries as rows with an icon and a name, inflated from
 * item_right_sort_child. Each bind loads the entry's pic_url into the icon and sets the name. A
 * tap on a row opens the "/home/category" route through ARouter, passing the entry's id as cat_id
 * and its name as title, with slide animations. setData swaps the list and rebinds all rows.
 */
package com.dallario.www.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.HomeLeftSortBean;
import com.dallario.www.util.GlideLoadUtil;

import java.util.List;

public class HomeRightRvChildAdapter extends RecyclerView.Adapter {

    /**
     * Backing list read by index when binding and by size in getItemCount, so it must be non-null
     * while attached.
     */
    private List<HomeLeftSortBean.DataBean.ListBean.ChildBeanX> list;
    private Context context;
    private final LayoutInflater layoutInflater;

    public HomeRightRvChildAdapter(Context context, List<HomeLeftSortBean.DataBean.ListBean.ChildBeanX> list) {
        this.context = context;
        this.list = list;
        // The inflater is created once and shared by every onCreateViewHolder call.
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_right_sort_child, parent, false);
        return new HomeRightChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HomeRightChildViewHolder) {
            HomeRightChildViewHolder homeRightViewHolder = (HomeRightChildViewHolder) holder;
            // Loads pic_url into the icon through GlideLoadUtil, then again directly through Glide
            // with BaseApp's context; Glide's request for the same view replaces any earlier one.
            new GlideLoadUtil(context).loadImage(list.get(position).getPic_url(), homeRightViewHolder.home_sort_right_item_icon);
            Glide.with(BaseApp.getContext()).load(list.get(position).getPic_url()).into(homeRightViewHolder.home_sort_right_item_icon);
            homeRightViewHolder.home_sort_right_item_tv.setText(list.get(position).getName());
            homeRightViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras come from the entry at the bound position, withTransition sets
                    // the enter and exit animations, and navigation(context) starts the route from
                    // the adapter's context.
                    ARouter.getInstance().build("/home/category").withString("cat_id",list.get(position).getId())
                            .withString("title",list.get(position).getName()).withTransition(R.anim.slide_left_to_right,R.anim.slide_right_to_left).navigation(context);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps the given list reference and calls notifyDataSetChanged, so every visible row is bound
     * again from the new data.
     */
    public void setData(List<HomeLeftSortBean.DataBean.ListBean.ChildBeanX> child) {
        this.list = child;
        notifyDataSetChanged();
    }

    /**
     * Looks up the icon and name views once per inflated row, so binding does not search the view
     * tree again.
     */
    class HomeRightChildViewHolder extends RecyclerView.ViewHolder {

        private final ImageView home_sort_right_item_icon;
        private final TextView home_sort_right_item_tv;

        public HomeRightChildViewHolder(@NonNull View itemView) {
            super(itemView);
            home_sort_right_item_icon = itemView.findViewById(R.id.home_sort_right_item_icon);
            home_sort_right_item_tv = itemView.findViewById(R.id.home_sort_right_item_tv);
        }
    }

}
