/*
 * Turns OkHttpUtils callbacks into results delivered on the handler's thread: onError maps a
 * failure to a user-facing message, and subclasses call processSuccess or postFail from
 * parseNetworkResponse. Both paths post to mHandler, so onFail and the onSuccess calls run on the
 * thread that built the callback. processSuccess reads T from the subclass's generic superclass
 * and parses the same JSON into both T and a Map.
 */
package com.vs.installer.http.callback;

import android.os.Handler;

import com.google.gson.Gson;
import com.vs.installer.R;
import com.vs.installer.utils.LogUtils;
import com.vs.installer.utils.NetworkUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class HttpCallback<T> extends Callback<T> {
    /**
     * Handler() binds to the Looper of the constructing thread, so a callback must be created on a
     * thread with a Looper, normally the main one.
     */
    protected Handler mHandler = new Handler();
    protected Gson mGson = new Gson();

    @Override
    public void onError(Response response, int errorCode, Exception e) {
        // Checks run in order and the first match wins; every path except the no-network one
        // reports the connection-failure text.
        if (!NetworkUtils.hasNetwork(OkHttpUtils.scontext)) {
            postFail(OkHttpUtils.scontext.getResources().getString(R.string.no_network), errorCode);
            return;
        }
        LogUtils.e("errorCode: " + errorCode);
        if (errorCode == -200) {
            postFail(OkHttpUtils.scontext.getString(R.string.server_connect_fail), errorCode);
            return;
        }
        if (null != e && null != e.getMessage()
                && (e.getMessage().contains("Canceled") || e.getMessage().contains("Socket"))) {
            postFail(OkHttpUtils.scontext.getString(R.string.server_connect_fail), errorCode);
            return;
        }
        // With no response and no earlier match, the plain connection-failure text is reported too.
        if (null == response) {
            postFail(OkHttpUtils.scontext.getString(R.string.server_connect_fail), errorCode);
            return;
        }
        // Any other failure appends the code, so errorCode 500 gives the connection-failure text
        // followed by [500].
        postFail(OkHttpUtils.scontext.getString(R.string.server_connect_fail) + "[" + errorCode + "]", errorCode);

    }

    /**
     * Optional hook that runs right after onSuccess(T, int) with the same JSON as a field map;
     * empty by default.
     */
    protected void onSuccess(Map<String, Object> map, T t, int id) {

    }

    protected void postFail(final String msg, final int errorCode) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onFail(msg, errorCode);
            }
        });
    }

    protected void processSuccess(final JSONObject object, final int id) {
        // Works only when getClass() directly extends a parameterized subclass, such as an
        // anonymous JsonCallback<Foo>, where argument 0 is Foo; otherwise the cast or lookup
        // fails.
        final Type type = ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        LogUtils.e("2>>>>>");
        final T t = mGson.fromJson(object.toString(), type);
        final Map map = mGson.fromJson(object.toString(), Map.class);
        LogUtils.e("3>>>>>");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("4>>>>>");
                onSuccess(t, id);
                onSuccess(map, t, id);
            }
        });
    }
}
