package com.dallario.www.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dallario.www.R;
import com.dallario.www.widget.GlideRoundTransform;

/**
 * The app's image loads, one method per look: plain, rounded corners, circle, natural aspect,
 * tag icon, and share poster. Each load is tied to the context given to the constructor.
 */
public class GlideLoadUtil {
    private final Context context;

    public GlideLoadUtil(Context context) {
        this.context = context;
    }

    /**
     * The model is a URL string, a drawable resource id or a Bitmap.
     */
    public void loadImage(Object model, ImageView imageView) {
        loadImage(model, R.drawable.icon_placeholder, imageView);
    }

    /**
     * placeholderId shows while loading and stays when the load fails.
     */
    public void loadImage(Object model, int placeholderId, ImageView imageView) {
        Glide.with(context).load(model)
                .apply(new RequestOptions().placeholder(placeholderId).error(placeholderId)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);
    }

    // Goods pictures in order and cart rows: centre-cropped with 6dp corners.
    public void LoadRoundImage(String url, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(R.drawable.icon_placeholder)
                        .transform(new GlideRoundTransform(context, 6)))
                .into(imageView);
    }

    // Avatars.
    public void loadCircleImage(String url, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().circleCrop().placeholder(R.drawable.hd_default_avatar)
                        .error(R.drawable.hd_default_avatar))
                .into(imageView);
    }

    /**
     * The view keeps the picture's aspect ratio: with a fixed width, its height follows the image.
     */
    public void loadAutoSize(String url, ImageView imageView) {
        imageView.setAdjustViewBounds(true);
        Glide.with(context).load(url).into(imageView);
    }

    // Small tag badges over goods pictures, shown without a placeholder box.
    public void loadTabImage(String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * For share posters drawn from views that are never laid out on screen: the image is decoded
     * at its own size rather than waiting for the view's, and set without a fade.
     */
    public void loadShareImage(String url, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().override(Target.SIZE_ORIGINAL).dontAnimate())
                .into(imageView);
    }
}
