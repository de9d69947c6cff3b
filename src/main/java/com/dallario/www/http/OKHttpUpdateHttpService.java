package com.dallario.www.http;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;

/**
 * XUpdate's network layer, handed to XUpdate at start-up. The app never starts a version check, so
 * XUpdate never calls it.
 */
public class OKHttpUpdateHttpService implements IUpdateHttpService {
}
