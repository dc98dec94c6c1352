/*
 * Wraps three GET requests made through ApiRequest: publisher detail, the full category list, and
 * a name search. Each turns its JSON response into beans for the caller's listener. Every callback
 * reports state 0 with the parsed result on success and state -1 with null data on failure. Any
 * exception while parsing is logged and sent to the same onFailure, so the caller sees -1 for it
 * too. A null listener drops the result. A single shared instance comes from a holder class, and
 * one static Gson parses nested JSON.
 */
package com.android.jsbcmasterapp.subscription;

import android.content.Context;
import android.net.Uri;

import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.subscription.model.LocalMatrixBean;
import com.android.jsbcmasterapp.subscription.model.NavInfoBean;
import com.android.jsbcmasterapp.subscription.model.PublishChannelBean;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalMatrixBiz {
    /**
     * Holder-class idiom: the JVM loads LocalMatrixBizInstance, and so creates the instance, once,
     * on the first call here.
     */
    public static LocalMatrixBiz getInstance() {
        return LocalMatrixBizInstance.instance;
    }

    private static class LocalMatrixBizInstance {
        private static LocalMatrixBiz instance = new LocalMatrixBiz();
    }

    /**
     * Shared across calls; in the code here it parses only navInfo in obtainMatrixDetail.
     */
    public static Gson gson = new Gson();

    /**
     * 查询详情信息
     */
    public void obtainMatrixDetail(Context context, String publisherId, final int position, final OnHttpRequestListener<LocalMatrixBean> listener) {
        // The publisher id is appended to the detail base URL as given, without encoding.
        String url = Urls.PUBLISHDETAIL + publisherId;
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String result) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int code, String result) {
                try {
                    // getJSONObject throws when "data" is missing or not an object. The catch then
                    // reports -1 to the listener.
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result).getJSONObject("data");
                    LocalMatrixBean localMatrixBean = new LocalMatrixBean();
                    localMatrixBean.publishId = JsonUtils.validStringIsNull(jsonObject, "publisherId");
                    localMatrixBean.backgroundImage = JsonUtils.validStringIsNull(jsonObject, "backgroundImage");
                    localMatrixBean.count = JsonUtils.validStringIsNull(jsonObject, "count");
                    localMatrixBean.introduction = JsonUtils.validStringIsNull(jsonObject, "introduction");
                    localMatrixBean.photo = JsonUtils.validStringIsNull(jsonObject, "photo");
                    localMatrixBean.href = JsonUtils.validStringIsNull(jsonObject, "href");
                    localMatrixBean.title = JsonUtils.validStringIsNull(jsonObject, "title");
                    localMatrixBean.summary = JsonUtils.validStringIsNull(jsonObject, "summary");
                    localMatrixBean.isSubscribe = JsonUtils.validIntIsNull(jsonObject, "isSubscribe");
                    // navInfo is read as a string and then parsed a second time with Gson into
                    // NavInfoBean.
                    String navInfo = JsonUtils.validStringIsNull(jsonObject, "navInfo");
                    localMatrixBean.navInfo = NBSGsonInstrumentation.fromJson(gson, navInfo, NavInfoBean.class);
                    if (listener != null) {
                        listener.onResult(0, null, localMatrixBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors reuse onFailure, so callers cannot tell them apart from a
                    // request failure; both arrive as -1 with null data.
                    onFailure(0, null);
                }
            }
        });
    }

    /**
     * 全部号主分类列表接口
     */
    public void obtainSubList(Context context, final OnHttpRequestListListener<PublishChannelBean> listener) {
        // Takes no parameters beyond the context; the endpoint always returns every category.
        String url = Urls.ALLPUBLISHERLIST;
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String result) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int code, String result) {
                try {
                    // optJSONArray returns null instead of throwing when "data" is absent. A
                    // missing array therefore yields an empty list with state 0, not a failure,
                    // and the fragment shows its no-data panel.
                    JSONArray jsonArray = NBSJSONObjectInstrumentation.init(result).optJSONArray("data");
                    ArrayList<PublishChannelBean> listBean = new ArrayList<PublishChannelBean>();
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            PublishChannelBean publishChannelBean = new PublishChannelBean();
                            // A non-object entry makes jsonObject null. The optJSONArray call
                            // below then throws, and the whole response is reported as -1.
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            publishChannelBean.categoryId = JsonUtils.validStringIsNull(jsonObject, "categoryId");
                            publishChannelBean.title = JsonUtils.validStringIsNull(jsonObject, "title");

                            JSONArray jsonArray_item = jsonObject.optJSONArray("itemLists");
                            // itemLists is created only when the response carries that array. A
                            // category without it is still added, with itemLists left unset.
                            if (jsonArray_item != null) {
                                publishChannelBean.itemLists = new ArrayList<PubLishBean>();
                                for (int j = 0; j < jsonArray_item.length(); j++) {
                                    JSONObject jsonObj = jsonArray_item.optJSONObject(j);
                                    PubLishBean pubLishBean = new PubLishBean();
                                    pubLishBean.publisherId = JsonUtils.validStringIsNull(jsonObj, "publisherId");
                                    pubLishBean.title = JsonUtils.validStringIsNull(jsonObj, "title");
                                    pubLishBean.photo = JsonUtils.validStringIsNull(jsonObj, "photo");
                                    pubLishBean.categoryId = JsonUtils.validStringIsNull(jsonObj, "categoryId");
                                    pubLishBean.summary = JsonUtils.validStringIsNull(jsonObj, "summary");
                                    pubLishBean.isSubscribe = JsonUtils.validIntIsNull(jsonObj, "isSubscribe");
                                    publishChannelBean.itemLists.add(pubLishBean);
                                }
                            }
                            listBean.add(publishChannelBean);
                        }
                    }
                    if (listener != null) {
                        listener.onResult(0, null, listBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    /***
     * 号主搜索
     */
    public void obtainPulishSearch(Context context, String name, final OnHttpRequestListListener<PubLishBean> listener) {
        // The search name is encoded and appended to the URL.
        String url = Urls.PUBLISHSEARCH + Uri.encode(name);
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String result) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int code, String result) {
                try {
                    JSONObject jsonObj = NBSJSONObjectInstrumentation.init(result);
                    // Unlike obtainSubList, getJSONArray throws when "data" is missing. Such a
                    // response is reported as -1 rather than as an empty list.
                    JSONArray jsonArray = jsonObj.getJSONArray("data");
                    ArrayList<PubLishBean> listBean = new ArrayList<PubLishBean>();
                    if (jsonArray != null) {
                        for (int i = 0, size = jsonArray.length(); i < size; i++) {
                            PubLishBean pubLishBean = new PubLishBean();
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            pubLishBean.publisherId = JsonUtils.validStringIsNull(jsonObject, "publisherId");
                            pubLishBean.title = JsonUtils.validStringIsNull(jsonObject, "title");
                            pubLishBean.photo = JsonUtils.validStringIsNull(jsonObject, "photo");
                            pubLishBean.categoryId = JsonUtils.validStringIsNull(jsonObject, "categoryId");
                            pubLishBean.summary = JsonUtils.validStringIsNull(jsonObject, "summary");
                            pubLishBean.isSubscribe = JsonUtils.validIntIsNull(jsonObject, "isSubscribe");
                            listBean.add(pubLishBean);
                        }
                    }
                    if (listener != null) {
                        // An empty "data" array still reports state 0, with an empty list.
                        listener.onResult(0, null, listBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }
}
