package com.hyphenate.helpdesk.easeui.http;

import android.app.Application;

/**
 * The chat screens' EasyHttp set-up handles results as the app's does, with the app's handler.
 */
public class RequestHandler extends com.dallario.www.http.RequestHandler {

    public RequestHandler(Application application) {
        super(application);
    }
}
