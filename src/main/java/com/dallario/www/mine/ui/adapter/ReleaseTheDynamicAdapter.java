/*
 * Shows the images of a post being composed. Entries flagged isAddImage act as an add tile, and
 * the others show a loaded photo with a delete badge. The adapter never changes the list itself.
 * Taps on the badge and on the add tile go to listeners that the owning screen sets, and that
 * screen can change the list and call setNewData to redraw. getPicImageList hands back the current
 * list object.
 */
package com.dallario.www.mine.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;
import com.dallario.www.enitry.ReleaseTheDynamicBean;
import com.dallario.www.util.GlideLoadUtil;

import java.util.List;

public class ReleaseTheDynamicAdapter extends RecyclerView.Adapter {
    /**
     * Replaced wholesale by setNewData, and getPicImageList returns this same reference.
     */
    private List<ReleaseTheDynamicBean> list;
    private Context context;
    private final LayoutInflater layoutInflater;
    private dynamicViewDeleteListener dynamicViewOnDeleteListener; // 删除
    private dynamicViewAddListener dynamicViewAddListener; // 添加

    public ReleaseTheDynamicAdapter(Context context, List<ReleaseTheDynamicBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        view = layoutInflater.inflate(R.layout.item_the_dynamic_img, parent, false);

        return new ViewDynamicHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewDynamicHolder) {
            ViewDynamicHolder holder1 = (ViewDynamicHolder) holder;

            // Every row first loads the photo URL. Both branches below then load again into the
            // same view, and Glide drops the earlier request for that target, so the branch's load
            // is what shows.
            new GlideLoadUtil(context).loadImage(list.get(position).getPhotoUrl(), holder1.item_release_iv);

            // Add tile: the delete badge is hidden and the local add drawable is shown instead of
            // a URL.
            if (list.get(position).isAddImage()) {
                Log.d("DEBUG_RELEASE_IMG", "add");
                holder1.item_release_del_iv.setVisibility(View.GONE);
                new GlideLoadUtil(context).loadImage(R.drawable.item_release_the_dynamic_add, holder1.item_release_iv);
            } else {
                Log.d("DEBUG_RELEASE_IMG", list.get(position).getPhotoUrl());
                holder1.item_release_del_iv.setVisibility(View.VISIBLE); // 加载到图片可以显示x
                new GlideLoadUtil(context).loadImage(list.get(position).getPhotoUrl(), holder1.item_release_iv);
            }

            // 点击x删除该图片
            holder1.item_release_del_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a badge tap does nothing. Otherwise it passes an empty
                    // string as content and the position captured at bind time.
                    if (dynamicViewOnDeleteListener != null) {
                        dynamicViewOnDeleteListener.OnDynamicViewDelete("", position);
                    }
                }
            });

            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the add tile reacts to a row tap, and photo rows ignore it. The
                    // position is the one captured when the row was bound.
                    if (list.get(position).isAddImage()) {
                        dynamicViewAddListener.OnDynamicViewAdd(position);
                    }
                }
            });


        }
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<ReleaseTheDynamicBean> getPicImageList() {
        return list;
    }

    @Override
    public int getItemCount() {
        // Logs the size each time RecyclerView asks for the count.
        Log.d("DEBUG_RELEASE_DYNAMIC", "" + list.size());
        return list.size();
    }

    class ViewDynamicHolder extends RecyclerView.ViewHolder {

        private final ImageView item_release_iv;
        private final ImageView item_release_del_iv;

        public ViewDynamicHolder(@NonNull View itemView) {
            super(itemView);
            item_release_iv = itemView.findViewById(R.id.item_release_iv);
            item_release_del_iv = itemView.findViewById(R.id.item_release_del_iv);
        }
    }

    /**
     * Swaps in the new list and redraws every row. Later taps and getPicImageList use this list.
     */
    public void setNewData(List<ReleaseTheDynamicBean> beanList) {
        this.list = beanList;
        notifyDataSetChanged();
    }

    /**
     * Passing null turns off delete callbacks.
     */
    public void setDynamicViewOnDeleteListener(@Nullable dynamicViewDeleteListener dynamicViewOnDeleteListener) {
        this.dynamicViewOnDeleteListener = dynamicViewOnDeleteListener;
    }

    public void setDynamicViewAddListener(@Nullable ReleaseTheDynamicAdapter.dynamicViewAddListener dynamicViewAddListener) {
        this.dynamicViewAddListener = dynamicViewAddListener;
    }

    /**
     * From this adapter, content is always passed as an empty string. position is the index of the
     * photo whose badge was tapped.
     */
    public interface dynamicViewDeleteListener {
        void OnDynamicViewDelete(String content, int position);
    }

    /**
     * Receives the position of the add tile that was tapped.
     */
    public interface dynamicViewAddListener {
        void OnDynamicViewAdd(int position);
    }
}
