/*
 * Stand-in for the vendor's OkHttpUtils callback (com.zhy.http.okhttp), which no registry serves:
 * only the members this app calls.
 */
package com.zhy.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class Callback<T> {

    /** Reads a 2xx answer; called on OkHttp's thread. */
    public abstract void parseNetworkResponse(Response response, int id) throws IOException;

    /** A failed call (response null) or a non-2xx answer; errorCode is the HTTP code or -200. */
    public abstract void onError(Response response, int errorCode, Exception e);

    public abstract void onSuccess(T response, int id);

    public abstract void onFail(String msg, int id);

    /** Called last, after any other callback of the request. */
    public void onAfter(int id) {
    }
}
