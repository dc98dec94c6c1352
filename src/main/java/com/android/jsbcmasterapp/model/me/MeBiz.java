/*
 * Deletes a user's records of one type by joining the chosen ids into a single comma-separated
 * query value. It reuses HomBiz.resultListener, so the caller gets the server's resultCode, or -1
 * on a network or parse failure.
 */
package com.android.jsbcmasterapp.model.me;

import android.content.Context;
import android.text.TextUtils;

import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;

import java.util.ArrayList;

/**
 * Network calls for the user's own records.
 */
public class MeBiz {
    public static MeBiz getInstance() {
        return MeBizInstance.instance;
    }

    private static class MeBizInstance {
        private static MeBiz instance = new MeBiz();
    }

    /**
     * 删除记录（type 3：订阅），结果为服务器的 resultCode，200 为成功
     */
    public void deleteRecord(Context context, int type, ArrayList<String> ids, OnHttpRequestListener<BaseBean> listener) {
        // For example, type 3 with ids ["a","b"] gives DELETERECORD + "3&ids=a,b"; an empty list
        // leaves the ids value empty.
        String url = Urls.DELETERECORD + type + "&ids=" + TextUtils.join(",", ids);
        ApiRequest.getInstace().getCall(context, url, HomBiz.resultListener(listener));
    }
}
