/*
 * Shows each banner page as one image string loaded by Glide into a full-size, center-cropped
 * ImageView built in code rather than from a layout file.
 */
package com.dallario.www.home.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dallario.www.base.BaseApp;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class MultipleBannerAdapter extends BannerAdapter<String, MultipleBannerAdapter.BannerViewHolder> {

    /**
     * Set from the parent view each time a holder is created, not from the constructor argument.
     */
    Context context;

    public MultipleBannerAdapter(Context context, List<String> datas) {
        super(datas);
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_CROP scales the image to cover the whole page while keeping its aspect ratio,
        // cropping whatever overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, String item, int position, int size) {
        // Loading through the application context means Glide ties the request to the app's
        // lifetime, not to the hosting activity's lifecycle.
        Glide.with(BaseApp.getContext()).load(item).into(holder.imageView);
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        public BannerViewHolder(ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }

}
