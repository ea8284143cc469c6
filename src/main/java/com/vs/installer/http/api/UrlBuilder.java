/*
 * Holds the OTA server root and the endpoint paths appended to it. A lazily created singleton
 * keeps the active root, which callers can repoint with setUrl. isConnectByHttp gives a blocking
 * reachability check: it opens an HTTP connection, treats only status 200 as reachable, and always
 * disconnects.
 */
package com.vs.installer.http.api;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UrlBuilder {

    public static final String Root_url = "http://otaupdate.example/otaupdate";
    public static final String apk_update_root_url = "http://otaupdate.example/otaupdate";

    // apk下载次数add
    public static final String apk_download_count = "/addApkDownload";
    // apk下载次数get
    public static final String get_download_count = "/getApkDownloadTimes";

    // 商店应用列表
    public static final String market_apps = "/storeAppList";

    // apk更新的url
    public static final String apk_update = "/appUpgrade";


    public static final String Install_auto = "/staticConfiguration";
    public static final String Auto_Configuration = "/autoConfiguration";
    private static UrlBuilder urlBuilder;
    /**
     * Starts at Root_url and is replaced only through setUrl.
     */
    private String url = Root_url;

    private UrlBuilder() {

    }

    /**
     * The instance is created on the first call, and every later call returns the same one.
     */
    public static UrlBuilder getInstance() {
        if (urlBuilder == null) {
            urlBuilder = new UrlBuilder();
        }
        return urlBuilder;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getServerUrl() {
        return url;
    }

    /**
     * Does network I/O on the calling thread, so it must run off Android's main thread, where the
     * platform throws NetworkOnMainThreadException.
     */
    public static boolean isConnectByHttp(String urlPath) {
        Log.e(UrlBuilder.class.getSimpleName(), "checked url---->" + urlPath);
        boolean ret = false;
        HttpURLConnection urlConnection = null;
        try {
            URL httpurl = new URL(urlPath);
            urlConnection = (HttpURLConnection) httpurl.openConnection();
            // The 5000 ms limit covers only connecting; waiting for the response is not bounded
            // here.
            urlConnection.setConnectTimeout(5000);
            Log.e(UrlBuilder.class.getSimpleName(), "code= " + urlConnection.getResponseCode());
            // Any other status returns false, and so does a malformed URL or an I/O failure.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                ret = true;
            } else {
                ret = false;
            }
        } catch (MalformedURLException m) {
            m.printStackTrace();
            ret = false;
        } catch (IOException e) {
            e.printStackTrace();
            ret = false;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        Log.e(UrlBuilder.class.getSimpleName(), "checked url---result->" + ret);
        return ret;
    }
}
