/*
 * Robolectric tests for AppUtils. The update check reads its address from the
 * persist.sys.versionlib.upgrade system property and reports start and end to a listener. It then
 * either shows an update dialog or shows a toast. getBitmap returns a package's icon. checkVersion
 * overrides the property, starts a plain Activity, runs the check and polls until the listener has
 * seen the end.
 */
package com.vs.installer;

import static com.vs.installer.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.vs.installer.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import storeserver.StoreServer;

/** The self-update check against the stand-in store server's /appUpgrade. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    /**
     * Listener calls are appended in order, so "start end" shows that each fired once and in that
     * order.
     */
    private final StringBuilder events = new StringBuilder();
    private final AppUtils.CheckVersionListener listener = new AppUtils.CheckVersionListener() {
        @Override
        public void onCheckStart() {
            events.append("start ");
        }

        @Override
        public void onCheckEnd() {
            events.append("end");
        }
    };

    private Activity checkVersion(String url) throws Exception {
        // The check takes its address from this property, so overriding it points the check at the
        // test server.
        ShadowSystemProperties.override("persist.sys.versionlib.upgrade", url);
        Activity activity = Robolectric.setupActivity(Activity.class);
        AppUtils.checkVersion(true, activity, listener, null);
        waitFor(() -> events.toString().endsWith("end"));
        return activity;
    }

    @Test
    public void newVersionShowsTheUpdateDialogWhoseButtonOpensTheDownload() throws Exception {
        StoreServer server = TestApp.startStore();
        // The store answers /appUpgrade with a newer version, so the update dialog must appear
        // with that version's notes as its message.
        Activity activity = checkVersion(server.url() + "/appUpgrade");
        server.stop();

        assertEquals("start end", events.toString());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.update_title), shadowOf(dialog).getTitle());
        assertEquals("Faster app list, search by version", shadowOf(dialog).getMessage());
        assertEquals(activity.getString(R.string.action_update_app), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // Clicking update must start a view intent whose data is the apk's download address.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1:8080/apk/ApkInstaller-1.1.apk", download.getDataString());
    }

    @Test
    public void failedManualCheckToastsAndShowsNoDialog() throws Exception {
        StoreServer server = TestApp.startStore();
        // Stopping the server before the check makes the request fail.
        server.stop();
        Activity activity = checkVersion(server.url() + "/appUpgrade");

        assertEquals("start end", events.toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A failed check shows check_unknown as a toast instead of a dialog.
        assertEquals(activity.getString(R.string.check_unknown), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bitmapIsTheIconOfTheAskedPackage() {
        Application app = RuntimeEnvironment.getApplication();
        TestApp.install("org.sample.kinoplayer");
        Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Robolectric's package manager is given a known bitmap icon for the installed package.
        shadowOf(app.getPackageManager()).setApplicationIcon("org.sample.kinoplayer", new BitmapDrawable(app.getResources(), icon));
        // assertSame requires getBitmap to return the drawable's own bitmap object, not a copy.
        assertSame(icon, AppUtils.getBitmap(app, "org.sample.kinoplayer"));
        Drawable own = app.getPackageManager().getApplicationIcon(app.getApplicationInfo());
        // The app's own icon is compared only by width against the drawable's intrinsic width.
        assertEquals(own.getIntrinsicWidth(), AppUtils.getBitmap(app, app.getPackageName()).getWidth());
    }
}
