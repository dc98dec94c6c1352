/*
 * Callback that receives a request's state, message and parsed item list.
 */
package com.android.jsbcmasterapp.listener;

import java.util.ArrayList;

public interface OnHttpRequestListListener<T> {
    void onResult(int state, String msg, ArrayList<T> list);
}
