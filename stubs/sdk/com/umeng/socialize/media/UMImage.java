// Stand-in for Umeng share's UMImage (not served): an image to share, by its URL or as a bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

public class UMImage {
    private final Context context;
    private final String url;
    private final Bitmap bitmap;

    public UMImage(Context context, String url) {
        this(context, url, null);
    }

    public UMImage(Context context, Bitmap bitmap) {
        this(context, null, bitmap);
    }

    private UMImage(Context context, String url, Bitmap bitmap) {
        this.context = context;
        this.url = url;
        this.bitmap = bitmap;
    }

    /** Puts the image into an ACTION_SEND intent: a bitmap as a stream saved to the media store, a URL as text. */
    @SuppressWarnings("deprecation")
    public void putInto(Intent send) {
        String saved = bitmap == null ? null
                : MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "share", null);
        if (saved != null) {
            send.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(saved));
        } else if (url != null) {
            send.putExtra(Intent.EXTRA_TEXT, url);
        }
    }
}
