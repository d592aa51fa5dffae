/*
 * Shared OkHttp client for asynchronous form POSTs. getInstance creates a single NetworkUtil on
 * first use. postAsyns turns the map into form fields, enqueues the request, and passes the status
 * code and body text to an ICallback.
 */
package com.cmcm.cmplay.utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkUtil {

    private static NetworkUtil sInstance;
    /**
     * One client serves all calls, so OkHttp pools their connections; connect and read each time
     * out after 10 seconds, and a timeout arrives as onFailure.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

    public interface ICallback {
        void onResponse(int code, String result);
    }

    /**
     * synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized NetworkUtil getInstance() {
        if (sInstance == null) {
            sInstance = new NetworkUtil();
        }
        return sInstance;
    }

    /**
     * 异步表单 POST；请求失败时回调 code -1
     */
    public void postAsyns(String url, HashMap<String, String> params, final ICallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        // OkHttp calls back on its worker thread, not the main thread, so any UI work in the
        // callback has to be posted to the main thread.
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onResponse(-1, "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Every HTTP status, including errors such as 500, arrives here with its real
                // code; only transport failures report -1.
                callback.onResponse(response.code(), response.body().string());
            }
        });
    }
}
