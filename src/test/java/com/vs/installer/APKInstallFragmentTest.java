/*
 * Robolectric tests that launch MainActivity against a local store server or a one-shot HttpServer
 * and check what the browse fragment does with the answer. Most tests start a server, point the
 * app at it through TestApp.useServer, launch, poll with waitFor until the adapter holds four rows
 * or a toast appears, then stop the server. Other checks cover the cached catalogue, the search
 * intent's extras, the posted request body, the failure toasts, the fallback to the cache, URL
 * building in ApiCommon and UrlBuilder, and unicode unescaping.
 */
package com.vs.installer;

import static com.vs.installer.TestApp.browse;
import static com.vs.installer.TestApp.launch;
import static com.vs.installer.TestApp.rowTitles;
import static com.vs.installer.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;

import androidx.leanback.app.BrowseFragment;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.vs.installer.bean.MarketAppInfo;
import com.vs.installer.http.ResponseData;
import com.vs.installer.http.api.ApiCommon;
import com.vs.installer.http.api.UrlBuilder;
import com.vs.installer.http.callback.JsonCallback;
import com.vs.installer.utils.SharedPreferenceUtils;
import com.vs.installer.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import storeserver.StoreServer;

/** The browse screen's store list: request, grouping, cache and failure messages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class APKInstallFragmentTest {
    /**
     * Three category rows followed by the UPDATE row; the tests wait for an adapter size of 4 to
     * match this list.
     */
    private static final List<String> SAMPLE_ROWS = Arrays.asList("Tools", "Video", "Games", "UPDATE");

    @Test
    public void launchShowsOneRowPerCategoryThenUpdateAndCachesTheList() throws Exception {
        StoreServer server = TestApp.startStore();
        TestApp.useServer(server.url());
        // Installing this package makes its isInstall flag "0", while every other app carries "1".
        TestApp.install("org.sample.newslive");

        MainActivity activity = launch(server.url());
        BrowseFragment browse = browse(activity);
        // Loading is asynchronous, so the test polls until all four rows are in before stopping
        // the server.
        waitFor(() -> browse.getAdapter().size() == 4);
        server.stop();

        assertEquals(SAMPLE_ROWS, rowTitles(browse.getAdapter()));
        // The cache holds six apps, even though the screen shows them in four rows.
        assertEquals(6, SharedPreferenceUtils.getCategoryCacheString(activity).size());
        browse.getTitleViewAdapter().getSearchAffordanceView().performClick();
        // Clicking search must start ApkInstallSearchActivity with the whole list as a parcelable
        // extra.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApkInstallSearchActivity.class.getName(), search.getComponent().getClassName());
        List<MarketAppInfo> carried = search.getParcelableArrayListExtra(ApkInstallSearchFragment.SEARCH);
        assertEquals(6, carried.size());
        for (MarketAppInfo info : carried) {
            // The app name is the assertion message, so a failure names the app whose flag is
            // wrong.
            assertEquals(info.getApkname(), info.getApkpackagename().equals("org.sample.newslive") ? "0" : "1", info.getIsInstall());
        }
    }

    @Test
    public void recreatedScreenLoadsItsRowsAgain() throws Exception {
        StoreServer server = TestApp.startStore();
        TestApp.useServer(server.url());
        // setup runs create, start and resume; recreate then destroys the activity and builds a
        // new one, whose fragment must load the rows again.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.recreate();
        // The fragment is looked up on the new instance, not on the destroyed one.
        BrowseFragment browse = browse(controller.get());
        waitFor(() -> browse.getAdapter().size() == 4);
        server.stop();
        assertEquals(SAMPLE_ROWS, rowTitles(browse.getAdapter()));
    }

    @Test
    public void listArrivingAfterTheScreenIsGoneIsDropped() throws Exception {
        StoreServer server = TestApp.startStore();
        TestApp.useServer(server.url());
        // The request starts in create, and the activity is destroyed at once, before any answer
        // can arrive.
        Robolectric.buildActivity(MainActivity.class).create().destroy();
        // Gives the answer time to come back on its background thread and be posted to the main
        // looper.
        Thread.sleep(500);
        // Throws here if the late answer still reaches the screen.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    @Test
    public void requestBodyCarriesTheDeviceFacts() throws Exception {
        StringBuilder received = new StringBuilder();
        // The server records the request body into received and replies with an empty data list.
        HttpServer server = TestApp.answer(200, "{\"msg\":\"success\",\"data\":[]}", received);
        launch(TestApp.url(server));
        // Polls until the request body has been captured.
        waitFor(() -> received.length() > 0);
        server.stop(0);

        // The body is JSON; each field is compared with what the device reports under Robolectric.
        Map<?, ?> body = new Gson().fromJson(received.toString(), Map.class);
        assertEquals("1", body.get("updating_apk_version"));
        assertEquals(Build.BRAND, body.get("brand"));
        assertEquals(Build.VERSION.RELEASE, body.get("android"));
        assertEquals(Build.MODEL, body.get("devicename"));
        // Under this Robolectric setup both id and hwversion are expected to read "unknown".
        assertEquals("unknown", body.get("id"));
        assertEquals("unknown", body.get("hwversion"));
        // The test sets no locale qualifier, so the request is expected to carry the default "en".
        assertEquals("en", body.get("language"));
    }

    /**
     * Launches against the given address, waits for the first toast and returns its text, so each
     * failure test only has to assert the message.
     */
    private static String failureMessage(String serverUrl) throws Exception {
        launch(serverUrl);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Resolves a string resource in the test application, so the expected messages follow the
     * app's own resources.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void serverDownToastsConnectFail() throws Exception {
        // Starting the server and stopping it at once leaves an address where nothing listens, so
        // the connection fails.
        StoreServer server = TestApp.startStore();
        server.stop();
        String message = failureMessage(server.url());
        assertEquals(string(R.string.server_connect_fail), message);
    }

    @Test
    public void noNetworkToastsNoNetwork() throws Exception {
        StoreServer server = TestApp.startStore();
        server.stop();
        Application app = TestApp.useServer(server.url());
        // Clearing the active network makes the app see no connection, so the no-network message
        // wins over a connect failure for the same dead server.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        String message = failureMessage(server.url());
        assertEquals(string(R.string.no_network), message);
    }

    @Test
    public void httpErrorToastsConnectFailWithTheCode() throws Exception {
        // A 500 answer must give the connect-fail text with the status code appended in brackets,
        // ending in "[500]".
        HttpServer server = TestApp.answer(500, "oops", new StringBuilder());
        String message = failureMessage(TestApp.url(server));
        assertEquals(string(R.string.server_connect_fail) + "[500]", message);
        server.stop(0);
    }

    @Test
    public void timeoutWithoutResponseReportsConnectFail() {
        TestApp.useServer("http://127.0.0.1:1");
        StringBuilder failed = new StringBuilder();
        // Drives the callback directly: onError gets no response and a SocketTimeoutException, and
        // onFail must receive the plain connect-fail text with no code.
        new JsonCallback<ResponseData<Object>>() {
            @Override
            public void onSuccess(ResponseData<Object> response, int id) {
            }

            @Override
            public void onFail(String msg, int id) {
                failed.append(msg);
            }
        }.onError(null, 0, new SocketTimeoutException("timeout"));
        // onFail is expected to arrive through the main looper, so the looper is idled before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(string(R.string.server_connect_fail), failed.toString());
    }

    @Test
    public void refusalToastsTheServersMsg() throws Exception {
        // A 200 answer whose body has msg but no data counts as a refusal, and that msg becomes
        // the toast text.
        HttpServer server = TestApp.answer(200, "{\"msg\":\"device not registered\"}", new StringBuilder());
        assertEquals("device not registered", failureMessage(TestApp.url(server)));
        server.stop(0);
    }

    @Test
    public void failureShowsTheCachedListWithoutToast() throws Exception {
        HttpServer server = TestApp.answer(500, "oops", new StringBuilder());
        // Seeds the category cache with the catalogue file's contents before launch, so the
        // failing request has a cached list to fall back on.
        SharedPreferenceUtils.putString(TestApp.useServer(TestApp.url(server)), SharedPreferenceUtils.CATEGORY_CACHE,
                new String(Files.readAllBytes(TestApp.CATALOGUE.toPath()), "UTF-8"));
        BrowseFragment browse = browse(launch(TestApp.url(server)));
        waitFor(() -> browse.getAdapter().size() == 4);
        server.stop(0);

        assertEquals(SAMPLE_ROWS, rowTitles(browse.getAdapter()));
        // No toast is expected when the cache covers the failure.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void initApiTakesAValidServerAddress() {
        TestApp.useServer("http://127.0.0.1:8123/store");
        // The path is appended to the server address: a base ending in /store plus /storeAppList.
        assertEquals("http://127.0.0.1:8123/store/storeAppList", new ApiCommon("/storeAppList", new HashMap<>()).url);
    }

    @Test
    public void tupleQueryStringWritesEachEntryOnce() {
        TestApp.useServer("http://127.0.0.1:8123/store");
        Map<String, Object> data = new HashMap<>();
        data.put("page", 2);
        // A one-entry map becomes a single quoted key followed by its value, written once.
        assertEquals("\"page\":2", new ApiCommon("/storeAppList", new HashMap<>()).tuple2QueryString("", data));
    }

    @Test
    public void initApiIgnoresAnAddressThatIsNotHttp() {
        // UrlBuilder is a singleton, so the address left by an earlier test is the baseline; a
        // non-http address must leave it unchanged.
        String before = UrlBuilder.getInstance().getServerUrl();
        TestApp.useServer("ftp://127.0.0.1:21");
        assertEquals(before, UrlBuilder.getInstance().getServerUrl());
    }

    @Test
    public void unicodeEscapesBecomeCharacters() {
        // The escapes are decoded while the quotes and plain text around them stay as they are.
        assertEquals("{\"msg\":\"应用 ok\"}", StringUtils.unicodeToString("{\"msg\":\"\\u5e94\\u7528 ok\"}"));
    }
}
