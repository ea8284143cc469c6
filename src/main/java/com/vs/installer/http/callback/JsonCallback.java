/*
 * Reads a JSON response body and sends it through processSuccess when its msg field equals
 * "success", or posts msg to onFail with code -1 otherwise.
 */
package com.vs.installer.http.callback;

import com.google.gson.Gson;
import com.vs.installer.utils.LogUtils;
import com.vs.installer.utils.StringUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonCallback<T> extends HttpCallback<T> {

    @Override
    public void parseNetworkResponse(Response response, int id) throws IOException {
        // The response body can be read only once, so the string is kept and parsed twice, first
        // into a Map and then into a JSONObject.
        String body = StringUtils.unicodeToString(response.body().string());
        LogUtils.e("response body = " + body);

        Map map = new Gson().fromJson(body, Map.class);
        if ("success".equals(map.get("msg"))) {
            try {
                processSuccess(new JSONObject(body), id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            postFail((String) map.get("msg"), -1);
        }
    }
}
