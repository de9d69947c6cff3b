/*
 * Downloads a URL asynchronously through one shared OkHttp client held by a lazily made instance.
 * The response body is streamed into a file in fixed-size chunks. While bytes arrive,
 * onDownloading reports percentages, and the download then ends in onDownloadSuccess or
 * onDownloadFailed.
 */
package com.dallario.www.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Saves a file from a URL to the Download folder of the external storage
 * (Download + saveDir + fileName), reporting progress in percent. The listener is called on the
 * download thread.
 */
public class DownloadUtil {
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public void download(Context context, String url, String saveDir, String fileName, OnDownloadListener listener) {
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a string it cannot parse as
            // an http or https URL. That failure is reported on the caller's thread, before
            // anything is enqueued.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onDownloadFailed();
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // saveDir is appended as it is, so it needs a leading "/": "/app" gives
                // .../Download/app, and "" saves straight into Download.
                File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/Download" + saveDir);
                try (ResponseBody body = response.body()) {
                    // An HTTP error status or a folder that cannot be made is turned into an
                    // IOException. It then reaches the same onDownloadFailed path as read and
                    // write errors, and the body is still closed.
                    if (!response.isSuccessful() || (!dir.isDirectory() && !dir.mkdirs())) {
                        throw new IOException("download " + response.code());
                    }
                    // contentLength is -1 when the server sends no length, and the total > 0 check
                    // below then skips progress reports.
                    long total = body.contentLength();
                    long sum = 0;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                        for (int len; (len = in.read(buf)) != -1; ) {
                            out.write(buf, 0, len);
                            sum += len;
                            if (total > 0) {
                                // The product is computed in long before dividing: 4096 of 8192
                                // bytes gives 50.
                                listener.onDownloading((int) (sum * 100 / total));
                            }
                        }
                    }
                    // Success is reported only after both streams have closed, so the file is
                    // fully written by then.
                    listener.onDownloadSuccess();
                } catch (IOException e) {
                    listener.onDownloadFailed();
                }
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
