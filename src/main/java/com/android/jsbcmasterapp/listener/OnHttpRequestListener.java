/*
 * Callback that receives a request's state, message and one parsed result.
 */
package com.android.jsbcmasterapp.listener;

public interface OnHttpRequestListener<T> {
    void onResult(int state, String msg, T bean);
}
