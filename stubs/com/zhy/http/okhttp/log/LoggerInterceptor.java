/*
 * Stand-in for the vendor's OkHttpUtils logger (com.zhy.http.okhttp), which no registry serves:
 * logs each request, and its response body when showResponse is set.
 */
package com.zhy.http.okhttp.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggerInterceptor implements Interceptor {
    private final String tag;
    private final boolean showResponse;

    public LoggerInterceptor(String tag, boolean showResponse) {
        this.tag = tag;
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(tag, request.method() + " " + request.url());
        Response response = chain.proceed(request);
        if (showResponse) {
            Log.d(tag, response.code() + " " + response.peekBody(1024 * 1024).string());
        }
        return response;
    }
}
