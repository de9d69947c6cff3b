// Stand-in for the JMLink SDK's JMLinkAPI (not served; the deep-link service is not rebuilt): routerV2 hands
// the query parameters of the link the app was opened with (path, goods_id, activity_id, ...) to the
// registered response, when there is a link with a query.
package cn.jiguang.jmlinksdk.api;

import android.content.Context;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public final class JMLinkAPI {
    private static final JMLinkAPI INSTANCE = new JMLinkAPI();
    private JMLinkResponse response;

    private JMLinkAPI() {
    }

    public static JMLinkAPI getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void setDebugMode(boolean debug) {
    }

    public void register(JMLinkResponse response) {
        this.response = response;
    }

    public void routerV2(Uri uri) {
        if (uri == null || response == null || !uri.isHierarchical() || uri.getQuery() == null) {
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        response.response(new JMLinkResponseObj(params));
    }
}
