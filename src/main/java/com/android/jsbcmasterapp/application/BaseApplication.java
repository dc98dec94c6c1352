package com.android.jsbcmasterapp.application;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context and the screen width for the rest of the app.
 */
public class BaseApplication extends Application {
    public static Context context;
    public static int width;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        width = getResources().getDisplayMetrics().widthPixels;
    }
}
