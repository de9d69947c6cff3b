/*
 * Shows a row of group-buy participant avatars from a list of strings. Each string is either an
 * image URL or a marker string that swaps in a fixed omit icon. URL avatars are circle-cropped
 * through Glide with a placeholder, and the first row also shows a label view. Every bound holder
 * is marked non-recyclable.
 */
package com.dallario.www.mine.ui.adapter;

import android.content.Context;
import android.util.Log;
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
import com.dallario.www.util.GlideLoadUtil;

import java.util.List;

public class ShareGroupBuyImgAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<String> list;
    private final LayoutInflater layoutInflater;

    public ShareGroupBuyImgAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        view = layoutInflater.inflate(R.layout.item_share_group_buyer, parent, false);

        return new ShareGroupBuyImgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The label is only ever made visible, never hidden. Keeping holders out of reuse stops
        // the position-0 label from appearing on a later row.
        holder.setIsRecyclable(false);

        if (holder instanceof ShareGroupBuyImgViewHolder) {
            ShareGroupBuyImgViewHolder holder1 = (ShareGroupBuyImgViewHolder) holder;

            // These options are built per bind. They circle-crop the avatar and show the nobody
            // icon while the URL loads.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.circleCrop();//设置图片的样式
            requestOptions.placeholder(R.mipmap.icon_gourp_buy_nobody);//正在加载中的图片
            // Glide's options object is changed in place, so the 220x220 override passed in apply
            // below replaces this 250x250 one. Avatars are therefore requested at 220 pixels.
            requestOptions.override(250, 250);// 设置图片尺寸

            // Exact match against the literal marker. Any other string is treated as an image URL.
            if (list.get(position).equals("省略")) {
                new GlideLoadUtil(context).loadImage(R.mipmap.icon_group_buy_omit, holder1.share_item_group_buy_img);
            } else {
                Log.d("DEBUG_SHOW_IMAGE_RUL", list.get(position));
                // The load is tied to the application context from BaseApp rather than the
                // adapter's context.
                Glide.with(BaseApp.getContext()).load(list.get(position))
                        .apply(requestOptions.override(220, 220))
                        .into(holder1.share_item_group_buy_img);
            }

            // Only the first entry gets the label.
            if (position == 0) {
                holder1.share_item_group_buy_lable.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ShareGroupBuyImgViewHolder extends RecyclerView.ViewHolder {

        private final ImageView share_item_group_buy_img;
        private final TextView share_item_group_buy_lable;

        public ShareGroupBuyImgViewHolder(@NonNull View itemView) {
            super(itemView);
            share_item_group_buy_img = itemView.findViewById(R.id.share_item_group_buy_img);
            share_item_group_buy_lable = itemView.findViewById(R.id.share_item_group_buy_lable);
        }
    }
}
