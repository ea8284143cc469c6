/*
 * Builds the JSON body for an API request by merging the caller's parameters over a map of device
 * and build details. It also resolves the request path against the configured server root. The
 * constructor does both, so url and body are ready once the object exists. Two helpers render maps
 * as comma-separated "key":value pairs without braces. ApiConfig holds the global server root,
 * which is read from the UrlBuilder singleton when ApiConfig is first loaded.
 */
package com.vs.installer.http.api;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vs.installer.AppStoreApp;
import com.vs.installer.bean.Constant.SystemPropertyKey;
import com.vs.installer.utils.DeviceUtils;
import com.vs.installer.utils.LogUtils;
import com.vs.installer.utils.StringUtils;
import com.vs.installer.utils.SystemPropUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ApiCommon {
    public static final String TAG = "ApiCommon";
    /**
     * Only stored here; the two-argument constructor sets it to false.
     */
    protected boolean isNeedLogin = true;
    public String url = "";
    public String body;

    public ApiCommon(boolean isNeedLogin, String url, Map<String, Object> map) {
        this.isNeedLogin = isNeedLogin;
        // When ApiConfig.url is empty, the given url is used unchanged and must already be
        // absolute; otherwise a path such as "/storeAppList" is appended to the root.
        if (!StringUtils.isEmpty(ApiConfig.url)) {
            this.url = ApiConfig.url + url;
        } else {
            this.url = url;
        }
        // An empty map is accepted and yields a body holding only the system fields.
        createBody(map);
    }

    public ApiCommon(String url, Map<String, Object> map) {
        this(false, url, map);
    }

    private void createBody(Map<String, Object> params) {
        Map<String, Object> baseParams = createSystemParam();
        // Caller entries are put after the system fields, so a caller key such as "language"
        // overrides the device value.
        mergeMaps(baseParams, params);

        Gson gson = new Gson();
        body = gson.toJson(baseParams);
        LogUtils.d("body= " + body);
    }

    private void mergeMaps(Map<String, Object> baseParams, Map<String, Object> params) {
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object val = entry.getValue();
            // A null value becomes an empty string, so the key still appears in the JSON with ""
            // as its value.
            if (val == null) {
                val = "";
            }

            baseParams.put(key, val);
        }
    }

    /**
     * Appends key first when one is given, then each entry as a quoted name, a colon and the
     * value's toString. Values are not quoted, so string values come out bare.
     */
    public String tuple2QueryString(String key, Map<String, Object> data) {
        StringBuilder item = new StringBuilder();
        if (!TextUtils.isEmpty(key)) {
            item.append(key);
        }

        for (Map.Entry<String, Object> entry : data.entrySet()) {
            String dKey = entry.getKey();
            Object dVal = entry.getValue();
            if (dVal == null) {
                dVal = "";
            }

            if (item.length() > 1) {
                item.append(",");
            }
            item.append("\"" + dKey + "\"");
            item.append(":");
            item.append(dVal);
        }

        return item.toString();
    }

    /**
     * Builds a new map on every call, so merging one request's parameters never changes another
     * request. The "id" and "custom" fields are fixed strings.
     */
    public Map<String, Object> createSystemParam() {
        Map<String, Object> system = new HashMap<>();
        AppStoreApp context = AppStoreApp.instance;
        system.put("updating_apk_version", "" + DeviceUtils.getVersionCode(context));
        system.put("brand", DeviceUtils.getBrand());
        system.put("device", DeviceUtils.getDevice());
        system.put("board", Build.BOARD);
        system.put("mac", DeviceUtils.getMACAddress(context));
        system.put("firmware", SystemPropUtils.getString("ro.product.firmware", "0"));
        system.put("android", Build.VERSION.RELEASE);
        system.put("time", "" + Build.TIME);
        system.put("builder", Build.USER);
        system.put("fingerprint", SystemPropUtils.getString("ro.build.fingerprint", "unknown"));
        system.put("id", "unknown");
        system.put("sn", DeviceUtils.getSerials());
        // When the reported device name is the placeholder "unknown", the device identifier is
        // sent instead.
        String deviceName = TextUtils.equals(DeviceUtils.getDeviceName(), "unknown") ? DeviceUtils.getDevice() : DeviceUtils.getDeviceName();
        system.put("devicename", deviceName);
        system.put("hwversion", SystemPropUtils.getString(SystemPropertyKey.HW_VERSION, "unknown"));
        system.put("custom", "ApkInstaller");
        system.put("chipid", DeviceUtils.getCPUSerial());
        system.put("language", DeviceUtils.getLanguage(context));
        return system;
    }

    /**
     * 将Map中的数据转成Http请求参数
     */
    public String mapToQueryString(Map<String, Object> map) {
        // A null or empty map returns null rather than an empty string.
        if (map != null && map.size() > 0) {
            Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
            StringBuilder sb = new StringBuilder();
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();
                String key = entry.getKey();
                Object val = entry.getValue();
                // Every entry is prefixed with a comma, and substring(1) strips the first one:
                // {a=1, b=x} gives "a":1,"b":x, in the map's iteration order.
                sb.append(",");
                sb.append("\"" + key + "\"");
                sb.append(":");
                sb.append(val);
            }

            return sb.toString().substring(1);
        }
        return null;
    }

    /**
     * api全局设置
     */
    public static class ApiConfig {
        /**
         * Evaluated once when ApiConfig is first used, so a later UrlBuilder.setUrl does not
         * change it unless this field is reassigned.
         */
        public static String url = UrlBuilder.getInstance().getServerUrl();
        public static String token;
    }
}
