package com.android.jsbcmasterapp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;

import apiserver.ApiServer;
import okhttp3.Dispatcher;

/**
 * Starts the stand-in API server once, points the app at it, and lets answers reach the screens.
 */
public class TestServer {
    private static ApiServer server;

    public static void start() throws Exception {
        if (server == null) {
            server = ApiServer.start(0);
        }
        Urls.HOST = "http://localhost:" + server.getPort() + "/";
    }

    /**
     * Runs the main looper until no request is in flight and nothing is left to run.
     */
    public static void settle() throws InterruptedException {
        Dispatcher dispatcher = ApiRequest.getInstace().client.dispatcher();
        for (int i = 0; i < 1000; i++) {
            shadowOf(getMainLooper()).idle();
            if (dispatcher.runningCallsCount() == 0 && shadowOf(getMainLooper()).isIdle()) {
                return;
            }
            Thread.sleep(5);
        }
        throw new AssertionError("requests still running");
    }
}
