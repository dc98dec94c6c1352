/*
 * Builds request paths from the Urls constants and the caller's ids, sends them through the shared
 * ApiRequest, and turns each JSON answer into beans for a listener. List calls go through getList,
 * which reads the top-level "data" array into an ArrayList. obtainNavNews reads "data" as an
 * object into a NavChildBean. collection uses resultListener, which reads only resultCode and
 * resultMsg. One lazily created instance and one static Gson serve every call, and every parse
 * error is routed into the same failure branch as a network error.
 */
package com.android.jsbcmasterapp.model.home;

import android.content.Context;

import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NavChildBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Network calls for the home and media pages. As in LocalMatrixBiz, the lists report state 0 with
 * data, or -1 with null on a network failure or parse error; collection reports the server's
 * resultCode (200 on success).
 */
public class HomBiz {
    public static HomBiz getInstance() {
        return HomBizInstance.instance;
    }

    /**
     * Holder idiom: the JVM creates the instance once, the first time getInstance touches this
     * class, without explicit locking.
     */
    private static class HomBizInstance {
        private static HomBiz instance = new HomBiz();
    }

    /**
     * Shared by every parse; a Gson instance can be reused across calls and threads.
     */
    public static Gson gson = new Gson();

    /**
     * 订阅
     */
    public void collection(Context context, String id, int type, OnHttpRequestListener<BaseBean> listener) {
        // The id and type are appended as they are; for example, id "42" and type 3 give
        // COLLECTION + "42&type=3".
        ApiRequest.getInstace().getCall(context, Urls.COLLECTION + id + "&type=" + type, resultListener(listener));
    }

    /**
     * 我的订阅
     */
    public void obtainAttention(Context context, OnHttpRequestListListener<PubLishBean> listener) {
        getList(context, Urls.ATTENTION, PubLishBean[].class, listener);
    }

    /**
     * 媒体号列表
     */
    public void obtainPublishList(Context context, OnHttpRequestListListener<PubLishBean> listener) {
        getList(context, Urls.PUBLISHLIST, PubLishBean[].class, listener);
    }

    /**
     * 号主新闻列表，orderIndex 为上一页最后一条的 orderIndex，0 为第一页
     */
    public void obtainLocalMatrixNews(Context context, String id, long orderIndex, OnHttpRequestListListener<NewsListBean> listener) {
        getList(context, Urls.LOCALMATRIXNEWS + id + "&orderIndex=" + orderIndex, NewsListBean[].class, listener);
    }

    /**
     * 栏目新闻列表
     */
    public void obtainNavNews(Context context, int type, String id, long orderIndex, final OnHttpRequestListener<NavChildBean> listener) {
        // The query order is type, globalId, orderIndex; for example, type 1, id "a" and
        // orderIndex 0 give NAVNEWS + "1&globalId=a&orderIndex=0".
        String url = Urls.NAVNEWS + type + "&globalId=" + id + "&orderIndex=" + orderIndex;
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String result) {
                // Both non-2xx replies and transport errors arrive here and are reported as state
                // -1 with no message and no bean.
                listener.onResult(-1, null, null);
            }

            @Override
            public void onSuccess(int code, String result) {
                NavChildBean bean;
                try {
                    // getJSONObject throws when "data" is missing or is not an object, which sends
                    // the reply to the catch below.
                    String data = NBSJSONObjectInstrumentation.init(result).getJSONObject("data").toString();
                    bean = NBSGsonInstrumentation.fromJson(gson, data, NavChildBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reusing onFailure makes a parse error look the same as a network error to
                    // the listener. The return keeps the success result from also being delivered.
                    onFailure(0, null);
                    return;
                }
                // Gson leaves fields that are absent from the reply null, so articles may be null
                // even with state 0.
                listener.onResult(0, null, bean);
            }
        });
    }

    /**
     * cls is the array class, for example PubLishBean[].class. Gson needs a concrete type to parse
     * an array, and erasure hides T at runtime.
     */
    private <T> void getList(Context context, String url, final Class<T[]> cls, final OnHttpRequestListListener<T> listener) {
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String result) {
                listener.onResult(-1, null, null);
            }

            @Override
            public void onSuccess(int code, String result) {
                ArrayList<T> list;
                try {
                    String data = NBSJSONObjectInstrumentation.init(result).getJSONArray("data").toString();
                    // Arrays.asList gives a fixed-size view, so copying it into a new ArrayList
                    // lets callers add and remove items. An empty "data" array yields an empty
                    // list, not null.
                    list = new ArrayList<T>(Arrays.asList(NBSGsonInstrumentation.fromJson(gson, data, cls)));
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                    return;
                }
                listener.onResult(0, null, list);
            }
        });
    }

    /**
     * Hands the server's resultCode and resultMsg to the listener; -1 on a network failure or
     * parse error.
     */
    public static ApiRequest.OnResponeListener resultListener(final OnHttpRequestListener<BaseBean> listener) {
        return new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String result) {
                listener.onResult(-1, null, null);
            }

            @Override
            public void onSuccess(int code, String result) {
                JSONObject jsonObject;
                try {
                    // Only a body that is not a JSON object fails here. A reply without resultCode
                    // still passes and is reported as -1 by optInt below.
                    jsonObject = NBSJSONObjectInstrumentation.init(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                    return;
                }
                // The listener gets a new empty BaseBean on this path, so callers judge success
                // from the state, for example 200.
                listener.onResult(jsonObject.optInt("resultCode", -1), jsonObject.optString("resultMsg"), new BaseBean());
            }
        };
    }
}
