/*
 * Checks the same msg marker as JsonCallback but hands the whole converted body string to
 * onSuccess on the handler thread, skipping processSuccess and its generic type lookup.
 */
package com.vs.installer.http.callback;

import com.google.gson.Gson;
import com.vs.installer.utils.LogUtils;
import com.vs.installer.utils.StringUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Response;

public abstract class MyStringCallback extends HttpCallback<String> {

    @Override
    public void parseNetworkResponse(Response response, int id) throws IOException {
        final String string = StringUtils.unicodeToString(response.body().string());
        LogUtils.e("response body = " + string);

        // The Map is used only to read msg; the string itself, not the map, is what gets
        // delivered.
        Map map = new Gson().fromJson(string, Map.class);
        if ("success".equals(map.get("msg"))) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(string, id);
                }
            });
        } else {
            postFail((String) map.get("msg"), -1);
        }
    }
}
