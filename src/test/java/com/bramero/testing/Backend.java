package com.bramero.testing;

import stubs.server.StandInServer;

/**
 * The stand-in server of the test JVM, started on a free port at first use; the app is pointed
 * at it through the "aijia.base.url" setting.
 */
public class Backend {

    private static StandInServer server;

    public static synchronized StandInServer get() {
        if (server == null) {
            String given = System.getProperty("aijia.base.url");
            server = StandInServer.start(0);
            if (given == null) {
                System.setProperty("aijia.base.url", server.baseUrl());
            }
        }
        return server;
    }
}
