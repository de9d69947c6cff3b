// Stand-in for EasyHttp (not served): starts requests tied to a lifecycle owner (results are dropped once it
// is destroyed).
package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.request.GetRequest;

public final class EasyHttp {
    private EasyHttp() {
    }

    public static GetRequest get(LifecycleOwner owner) {
        return new GetRequest(owner);
    }
}
