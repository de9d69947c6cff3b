package com.dallario.www.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Compresses a picked picture before it is uploaded: the image (a file path or a content URI) is
 * scaled down until its longer side is at most 1280 px and saved as a JPEG in the cache folder. The
 * work runs in the background and the file reaches the listener on the main thread, so the listener
 * may be set after load. A picture that cannot be read is handed on as it is.
 */
public class LuBanCompress {
    private static final int MAX_SIDE = 1280;
    private LuBanCompresslistner luBanCompresslistner;

    public void load(String path, Context context) {
        Context app = context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File file = compress(app, path);
            main.post(() -> {
                if (luBanCompresslistner != null) {
                    luBanCompresslistner.onSuccess(file);
                }
            });
        }).start();
    }

    public void setLuBanCompress(LuBanCompresslistner luBanCompresslistner) {
        this.luBanCompresslistner = luBanCompresslistner;
    }

    private static File compress(Context context, String path) {
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        File original = "file".equals(uri.getScheme()) ? new File(uri.getPath()) : new File(path);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(context, uri, options);
            int side = Math.max(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (side / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = decode(context, uri, options);
            if (bitmap == null) {
                return original;
            }
            File out = new File(context.getCacheDir(), "luban_" + System.nanoTime() + ".jpg");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
            }
            bitmap.recycle();
            return out;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return original;
        }
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return BitmapFactory.decodeFile(uri.getPath(), options);
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    public interface LuBanCompresslistner {
        void onSuccess(File file);
    }
}
