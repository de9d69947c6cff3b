package com.dallario.www.http;

/**
 * EasyHttp's server for the app: the chat module's RequestServer, whose host and path come from
 * Api.BASE_URL, so EasyHttp and Retrofit reach the same server.
 */
public class RequestServer extends com.hyphenate.helpdesk.easeui.http.RequestServer {
}
