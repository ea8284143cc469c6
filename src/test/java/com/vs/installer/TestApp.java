/*
 * Shared helpers for the Robolectric tests: start a StoreServer or a one-answer HttpServer on the
 * loopback interface, point the app at a server through the system property it reads, install
 * packages and register intent resolutions in the shadow package manager, and walk the launcher's
 * BrowseFragment for its rows and card views. Calls must come in the order the helpers need, with
 * the server URL set before the lazily created application is first fetched; install and resolves
 * fetch the application themselves. Because answers come back on other threads, waitFor both idles
 * the main looper and sleeps in real time until its condition holds.
 */
package com.vs.installer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Row;

import com.sun.net.httpserver.HttpServer;
import com.vs.installer.bean.Constant.SystemPropertyKey;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import storeserver.StoreServer;

/** Helpers that start the app as a device does, against a server on 127.0.0.1. */
final class TestApp {
    /**
     * Relative paths, so the tests must run with the project directory as the working directory.
     */
    static final File CATALOGUE = new File("stubs/storeserver/catalogue.json");
    static final File UPGRADES = new File("stubs/storeserver/upgrades.json");

    static StoreServer startStore() throws IOException {
        // Port 0 lets the system pick any free port; url() reads back the one chosen.
        return new StoreServer(0, CATALOGUE, UPGRADES);
    }

    /** A server that gives every request this answer; the last request body lands in received. */
    static HttpServer answer(int code, String body, StringBuilder received) throws IOException {
        // Bound to the loopback address on any free port; a backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Bodies are appended, so after several requests received holds all of them, one after
            // another.
            received.append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length sent is the UTF-8 byte count rather than the string length, so a body
            // with non-ASCII text goes out whole.
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Sets the store server, then starts AppStoreApp; a test touches the app only after this. */
    static Application useServer(String serverUrl) {
        // Inside the Robolectric sandbox, SystemProperties.get now returns this URL for the key.
        ShadowSystemProperties.override(SystemPropertyKey.SERVER_URL, serverUrl);
        return RuntimeEnvironment.getApplication();
    }

    /** Sets the store server, then starts AppStoreApp and the launcher activity. */
    static MainActivity launch(String serverUrl) {
        useServer(serverUrl);
        // setupActivity takes the activity through create, start, resume and visible, so its first
        // load begins here.
        return Robolectric.setupActivity(MainActivity.class);
    }

    /** Installs a package of that name; call it after useServer. */
    static void install(String packageName) {
        // Only the package name is filled in and no activities are registered, so the package
        // counts as installed but has nothing to launch until one is added separately.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Lets an installed activity answer the intent. */
    static void resolves(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        // Only the presence of an activityInfo matters here; the tests check the intent that was
        // started, not which activity took it.
        info.activityInfo.packageName = "store.app";
        info.activityInfo.name = "store.app.Details";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    static BrowseFragment browse(MainActivity activity) {
        // Looked up in the framework fragment manager, where the launcher layout holds a framework
        // BrowseFragment under this id.
        return (BrowseFragment) activity.getFragmentManager().findFragmentById(R.id.main_browse_fragment);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of idling plus a 10 ms sleep, about 5 seconds of real time; the final
        // check fails with "timed out" if the condition still does not hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static List<String> rowTitles(ObjectAdapter rows) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            // Every item must be a Row with a header item; any other item makes the cast fail.
            titles.add(((Row) rows.get(i)).getHeaderItem().getName());
        }
        return titles;
    }

    /**
     * Walks the views depth-first in child order, so cards come out in layout order; the children
     * of a card are not searched.
     */
    static List<ImageCardView> cards(View view) {
        List<ImageCardView> cards = new ArrayList<>();
        if (view instanceof ImageCardView) {
            cards.add((ImageCardView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                cards.addAll(cards(((ViewGroup) view).getChildAt(i)));
            }
        }
        return cards;
    }
}
