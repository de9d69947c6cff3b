/*
 * Shows liked videos as a RecyclerView of item_look_like_video tiles, each with a frame of the
 * video as thumbnail and its like count. The list can be replaced with setDataBean or extended
 * with addDataBean, and both redraw every row. Tapping a thumbnail opens the /look/video_detail
 * route through ARouter, passing only the tile's position along with slide transition animations.
 */
package com.dallario.www.look.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.VideoRecommendBean;
import com.dallario.www.util.ClickUtils;

import java.util.List;

public class MineLikeActionAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<VideoRecommendBean.DataBean> list;
    private final LayoutInflater layoutInflater;

    public MineLikeActionAdapter(Context context, List<VideoRecommendBean.DataBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_look_like_video, parent, false);
        return new MineLikeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MineLikeViewHolder) {
            MineLikeViewHolder holder1 = (MineLikeViewHolder) holder;
            // Use the video's first frame as the thumbnail
            RequestOptions options = new RequestOptions()
                    .frame(0)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // Glide is bound to the application context from BaseApp, so the load is not tied to
            // this screen's lifecycle; the options ask for the frame at time 0, center-cropped,
            // with both source data and decoded images cached on disk.
            Glide.with(BaseApp.getContext()).setDefaultRequestOptions(options).load(list.get(position).getVideo_url()).into(holder1.item_look_like_img);
            // Appending "" turns the like count into text, so a count of 12 shows as "12".
            holder1.item_look_like_tv.setText(list.get(position).getLike() + "");
            holder1.item_look_like_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation happens only when ClickUtils.isFastClick returns true; otherwise
                    // the tap does nothing.
                    if (ClickUtils.isFastClick()) {
                        Log.d("DEBUG_POSITON", position + "");
                        ARouter.getInstance().build("/look/video_detail")
                                .withInt("position", position)
                                .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                .navigation(context);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setDataBean(List<VideoRecommendBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends to the list currently held instead of copying it, so the list given to the
     * constructor or setDataBean is changed in place and must support addAll.
     */
    public void addDataBean(List<VideoRecommendBean.DataBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    class MineLikeViewHolder extends RecyclerView.ViewHolder {
        private final ImageView item_look_like_img;
        private final TextView item_look_like_tv;

        public MineLikeViewHolder(View itemView) {
            super(itemView);
            item_look_like_img = (ImageView) itemView.findViewById(R.id.item_look_like_img);
            item_look_like_tv = (TextView) itemView.findViewById(R.id.item_look_like_tv);
        }
    }
}
