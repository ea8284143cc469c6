/*
 * Stand-in for the vendor's modified OkHttpUtils (com.zhy.http.okhttp), which no registry serves:
 * only the members this app calls, handing the work on to the real OkHttp 3.
 */
package com.zhy.http.okhttp;

import android.content.Context;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {
    /** The connection failed: no response came back. */
    public static final int CONNECT_FAIL = -200;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static Context scontext;
    private static OkHttpClient sClient = new OkHttpClient();

    public static void initClient3(Context context, Interceptor interceptor) {
        scontext = context.getApplicationContext();
        sClient = new OkHttpClient.Builder().addInterceptor(interceptor).build();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static class PostStringBuilder {
        private String url;
        private String content;

        public PostStringBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostStringBuilder content(String content) {
            this.content = content;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(new Request.Builder().url(url).post(RequestBody.create(JSON, content)).build());
        }
    }

    public static class RequestCall {
        private final Request request;
        private final int id = 0;

        RequestCall(Request request) {
            this.request = request;
        }

        /**
         * Runs the request on OkHttp's threads. A failed call reaches onError(null, CONNECT_FAIL, e),
         * a non-2xx answer onError(response, code, null), any other answer parseNetworkResponse;
         * onAfter follows each.
         */
        public void execute(final Callback callback) {
            sClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onError(null, CONNECT_FAIL, e);
                    callback.onAfter(id);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (response.isSuccessful()) {
                            callback.parseNetworkResponse(response, id);
                        } else {
                            callback.onError(response, response.code(), null);
                        }
                    } catch (Exception e) {
                        callback.onError(response, response.code(), e);
                    } finally {
                        response.close();
                        callback.onAfter(id);
                    }
                }
            });
        }
    }
}
