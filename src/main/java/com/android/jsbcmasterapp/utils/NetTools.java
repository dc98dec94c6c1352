/*
 * Reports the connection type from the system's active network, using one shared instance.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetTools {
    private static NetTools instance = new NetTools();

    public static NetTools getInstance() {
        return instance;
    }

    /**
     * 0: no connection, 1: wifi, 2: any other network.
     */
    public int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Having no active network and having one that is not yet connected both return 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Every non-wifi type, such as mobile or ethernet, returns 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
