/*
 * Shows a row of circular images, one per string in list, loaded through GlideLoadUtil. setData
 * swaps in a new list together with an isLoadAnimal flag and then rebinds every row.
 */
package com.dallario.www.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;
import com.dallario.www.util.GlideLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeGroupActivityAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<String> list;
    private final LayoutInflater layoutInflater;
    /**
     * False until setData supplies a value alongside a new list.
     */
    private boolean isLoadAnimal = false;


    public HomeGroupActivityAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = layoutInflater.inflate(R.layout.item_home_group_activity, parent, false);
        return new HomeGroupActivityViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof HomeGroupActivityViewHolder) {
            HomeGroupActivityViewHolder homeGroupActivityViewHolder = (HomeGroupActivityViewHolder) holder;
            if (isLoadAnimal && position == (getItemCount() - 1)) {
            }
            // The string at each position is handed to loadCircleImage as the image to show, with
            // the holder's single ImageView as the target.
            new GlideLoadUtil(context).loadCircleImage(list.get(position), homeGroupActivityViewHolder.home_group_activity_img);
        }
    }


    class HomeGroupActivityViewHolder extends RecyclerView.ViewHolder {

        private final ImageView home_group_activity_img;

        public HomeGroupActivityViewHolder(@NonNull View itemView) {
            super(itemView);
            home_group_activity_img = itemView.findViewById(R.id.home_group_activity_img);

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Keeps the given ArrayList itself rather than a copy; from then on, getItemCount follows that
     * list's size.
     */
    public void setData(ArrayList<String> list, boolean isLoadAnimal) {
        this.list = list;
        this.isLoadAnimal = isLoadAnimal;
        notifyDataSetChanged();
    }
}
