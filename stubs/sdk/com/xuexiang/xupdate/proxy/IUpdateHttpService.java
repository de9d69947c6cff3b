// Stand-in for XUpdate's IUpdateHttpService (not served): the network calls an update checker needs (the
// version query as GET or POST, and the package download), each answering through a callback.
package com.xuexiang.xupdate.proxy;

import java.io.File;
import java.util.Map;

public interface IUpdateHttpService {
    void asyncGet(String url, Map<String, Object> params, Callback callback);

    void asyncPost(String url, Map<String, Object> params, Callback callback);

    void download(String url, String path, String fileName, DownloadCallback callback);

    void cancelDownload(String url);

    interface Callback {
        void onSuccess(String result);

        void onError(Throwable error);
    }

    interface DownloadCallback {
        void onStart();

        void onProgress(float progress, long total);

        void onSuccess(File file);

        void onError(Throwable error);
    }
}
