/*
 * Supplies the banner's pages from a list of image resource ids. Each holder gets its own
 * ImageView, made in code to fill the page, and keeps a reference to it. Binding then only swaps
 * the image resource on that view.
 */
package com.dallario.www.splashbanner;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * Guide pages, each a full-size image from a drawable or mipmap resource id.
 */
public class BannerViewAdapter extends BannerAdapter<Integer, BannerViewAdapter.BannerViewHolder> {

    public BannerViewAdapter(List<Integer> datas) {
        super(datas);
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // The banner's pager needs pages that fill it.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_CROP fills the page without distortion and trims the edges when the image's ratio
        // differs from the banner's.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, Integer data, int position, int size) {
        // The Integer is unboxed to a resource id, so each list entry must be a valid drawable or
        // mipmap id.
        holder.imageView.setImageResource(data);
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        public BannerViewHolder(ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
