/*
 * Shows each image string in the list through GlideLoadUtil as one grid cell and reports a tapped
 * cell's position to an optional listener, so the host can look the image up in its own list.
 */
package com.dallario.www.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;
import com.dallario.www.util.GlideLoadUtil;

import java.util.List;

public class PicImageAdapter extends RecyclerView.Adapter {

    private Context context;
    private final LayoutInflater layoutInflater;
    private List<String> list;
    private onImgItemClickListener onImgItemClickListener;

    public PicImageAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_comment_pic_img, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            new GlideLoadUtil(context).loadImage(list.get(position), imageViewHolder.item_comment_pic);
            // The whole item view is the tap target, and the position passed on is the one from
            // this holder's latest bind.
            imageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onImgItemClickListener != null) {
                        onImgItemClickListener.OnImgItemClick(position);
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView item_comment_pic;


        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            item_comment_pic = itemView.findViewById(R.id.item_comment_pic);
        }
    }


    /**
     * Can be set or replaced at any time; the click handlers read the field when tapped, so rows
     * already bound use the new listener.
     */
    public void setOnImgItemClickListener(PicImageAdapter.onImgItemClickListener onImgItemClickListener) {
        this.onImgItemClickListener = onImgItemClickListener;
    }


    /**
     * The position is an index into the list given to the constructor.
     */
    public interface onImgItemClickListener {
        void OnImgItemClick(int position);
    }
}
