/*
 * Shows a set of service entries, each made of an image resource and a label taken from two
 * parallel lists at the same index. Only the label list sets the item count, so the image list
 * must hold at least as many entries. Every image is loaded with one shared set of Glide options.
 * Tapping a row passes that row's label to the listener given to setOnSeviceItemClickListener.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;

import java.util.List;

public class MineServiceAdapter extends RecyclerView.Adapter {
    private List<String> list;
    private List<Integer> imgList;
    private final LayoutInflater layoutInflater;
    private Context context;
    /**
     * Shared by every image load. override(250,250) makes Glide load each image at 250 by 250
     * pixels instead of at the size of the target view.
     */
    private final RequestOptions options;

    public MineServiceAdapter(Context context, List<String> list, List<Integer> imgList) {
        this.context = context;
        this.list = list;
        this.imgList = imgList;
        layoutInflater = LayoutInflater.from(context);
        options = new RequestOptions();
        options.override(250,250);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_mine_service, parent, false);
        return new MineServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MineServiceViewHolder) {
            MineServiceViewHolder holder1 = (MineServiceViewHolder) holder;
            // The image is loaded through the application context from BaseApp, not the adapter's
            // context. Each imgList entry is an Integer, which Glide loads as a resource id.
            Glide.with(BaseApp.getContext()).load(imgList.get(position)).apply(options).into(holder1.user_service_tab_img);
            holder1.user_service_tab_name.setText(list.get(position));

            // The whole row is the click target, and the listener gets the label at the bound
            // position. Two entries with equal labels therefore report the same value.
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null)
                        onItemClickListener.OnServiceItemClick(list.get(position));
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MineServiceViewHolder extends RecyclerView.ViewHolder {

        private final ImageView user_service_tab_img;
        private final TextView user_service_tab_name;

        public MineServiceViewHolder(@NonNull View itemView) {
            super(itemView);
            user_service_tab_img = itemView.findViewById(R.id.user_service_tab_img);
            user_service_tab_name = itemView.findViewById(R.id.user_service_tab_name);
        }
    }

    /**
     * Null until setOnSeviceItemClickListener is called. A tap before then does nothing.
     */
    private onItemServiceClickListener onItemClickListener;

    public void setOnSeviceItemClickListener(onItemServiceClickListener onItemClickListener) {
        this.onItemClickListener=onItemClickListener;
    }

    public interface onItemServiceClickListener {
        void OnServiceItemClick(String item);
    }
}
