/*
 * Application subclass that, at process start, stores itself in a static field, sets up the shared
 * OkHttp client with a logging interceptor switched by a system property, and points the API at a
 * server URL from another property when that value passes isValidateUrl. It also holds an
 * in-memory list of market app entries that other code can replace and read.
 */
package com.vs.installer;

import android.app.Application;
import android.text.TextUtils;

import com.vs.installer.bean.Constant.SystemPropertyKey;
import com.vs.installer.bean.MarketAppInfo;
import com.vs.installer.http.api.ApiCommon;
import com.vs.installer.http.api.UrlBuilder;
import com.vs.installer.utils.SystemPropUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.util.ArrayList;
import java.util.List;

public class AppStoreApp extends Application {
    /**
     * Set in onCreate; null before the Application object is created.
     */
    public static AppStoreApp instance;
    List<MarketAppInfo> marketAppInfos = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        OkHttpUtils.initClient3(this, new LoggerInterceptor("OkHttpUtils", showLog()));
        initApi();
    }

    public boolean showLog() {
        return SystemPropUtils.getBoolean(SystemPropertyKey.SHOW_LOG, false);
    }

    /**
     * A valid persist.sys.store.server becomes the server that ApiCommon's requests go to.
     */
    private void initApi() {
        String serverUrl = SystemPropUtils.getString(SystemPropertyKey.SERVER_URL, "");
        if (isValidateUrl(serverUrl)) {
            UrlBuilder.getInstance().setUrl(serverUrl);
            // ApiConfig.url is read back from the builder after setUrl, so the two calls must stay
            // in this order.
            ApiCommon.ApiConfig.url = UrlBuilder.getInstance().getServerUrl();
        }
    }

    public void setMarketAppInfos(List<MarketAppInfo> marketAppInfos) {
        // Stores the given reference as is; a null list is accepted.
        this.marketAppInfos = marketAppInfos;
    }

    public List<MarketAppInfo> getMarketAppInfos() {
        return marketAppInfos;
    }

    public boolean isValidateUrl(String url) {
        if(TextUtils.isEmpty(url) || !url.startsWith("http")){
            return false;
        }
        return true;
    }
}
