package com.dallario.www.testing.host;

import mallserver.MallServer;

/**
 * Holds the one replacement mall server of a test run. This package and the server's are kept out of
 * Robolectric's sandboxes (see MallTestRunner), so every test sees the same server, and the base URL
 * setting is in place before the app's first class loads.
 */
public final class MallHost {
    private static MallServer server;

    private MallHost() {
    }

    public static synchronized MallServer server() {
        if (server == null) {
            try {
                server = MallServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException("the mall server did not start", e);
            }
            System.setProperty("mall.base_url", server.baseUrl());
        }
        return server;
    }
}
