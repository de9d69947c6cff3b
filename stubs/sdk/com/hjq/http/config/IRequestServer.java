// Stand-in for EasyHttp's IRequestServer (not served): where requests go (host + path + the request's api).
package com.hjq.http.config;

import com.hjq.http.model.BodyType;

public interface IRequestServer {
    String getHost();

    String getPath();

    BodyType getType();
}
