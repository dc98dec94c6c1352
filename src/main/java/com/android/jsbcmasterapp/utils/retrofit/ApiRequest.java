/*
 * Wraps one Retrofit service built over a shared OkHttp client. getCall prefixes a path with
 * Urls.HOST, sends the stored userId as a header, and turns each outcome into exactly one
 * onSuccess or onFailure call. Callbacks are posted through a main-looper Handler, so listeners
 * may touch views directly.
 */
package com.android.jsbcmasterapp.utils.retrofit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.Urls;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

/**
 * GET requests against Urls.HOST, sent with the signed-in user's id; answers arrive on the main
 * thread.
 */
public class ApiRequest {
    private static ApiRequest instance = new ApiRequest();
    public final OkHttpClient client = new OkHttpClient();
    private final ApiService service;

    interface ApiService {
        @GET
        Call<ResponseBody> get(@Url String url, @Header("userId") String userId);
    }

    public interface OnResponeListener {
        void onFailure(int code, String result);

        void onSuccess(int code, String result);
    }

    private ApiRequest() {
        final Handler handler = new Handler(Looper.getMainLooper());
        // Retrofit requires a base URL, but every call passes an absolute @Url, which replaces it.
        service = new Retrofit.Builder().baseUrl("http://localhost/").client(client)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                }).build().create(ApiService.class);
    }

    public static ApiRequest getInstace() {
        return instance;
    }

    public void getCall(Context context, String url, final OnResponeListener listener) {
        service.get(Urls.HOST + url, Configs.getUserId(context)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Non-2xx replies report the HTTP code (for example 404) and the status message
                // instead of the body.
                if (!response.isSuccessful()) {
                    listener.onFailure(response.code(), response.message());
                    return;
                }
                String result;
                try {
                    // string() reads the whole body and closes it, and a read error becomes
                    // failure code -1.
                    result = response.body().string();
                } catch (Exception e) {
                    listener.onFailure(-1, e.getMessage());
                    return;
                }
                listener.onSuccess(response.code(), result);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures such as a timeout or no connection have no HTTP code, so -1
                // is passed.
                listener.onFailure(-1, t.getMessage());
            }
        });
    }
}
