/*
 * Robolectric tests that start MainActivity against a local StoreServer serving the sample
 * catalogue, select a row header in its BrowseFragment and check the page fragment that row shows.
 * They cover card order and install badges on the video category page, what a click starts for
 * installed and missing apps, and the single Update card of the settings page. Each test gets its
 * own server in @Before and points the app at it through TestApp.useServer, before the lazily
 * created application exists; the server is stopped in @After. Installed packages, launcher
 * activities and intent resolutions are added to the ShadowPackageManager, so the app's install
 * checks and activity starts see them.
 */
package com.vs.installer;

import static com.vs.installer.TestApp.browse;
import static com.vs.installer.TestApp.cards;
import static com.vs.installer.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;

import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ImageCardView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import storeserver.StoreServer;

/** The pages behind the row headers: a category's cards and the UPDATE card, and their clicks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CategoryPagesTest {
    /**
     * Positions in the main adapter once all four rows are loaded; showPage waits for exactly
     * four, and these indices assume that row order.
     */
    private static final int VIDEO_ROW = 1;
    private static final int UPDATE_ROW = 3;
    private StoreServer server;
    private Application app;
    private ShadowPackageManager packageManager;

    @Before
    public void startStore() throws Exception {
        server = TestApp.startStore();
        app = TestApp.useServer(server.url());
        // Taken only after useServer, because getting the application any earlier would create it
        // before the server property is set.
        packageManager = shadowOf(app.getPackageManager());
    }

    @After
    public void stopStore() {
        server.stop();
    }

    private void addActivity(String packageName, String category) {
        // The class name is the package plus the category's last dotted part, e.g.
        // org.sample.cartoonbox with android.intent.category.LAUNCHER gives
        // org.sample.cartoonbox.LAUNCHER, so the launcher and leanback entries become separate
        // components.
        ComponentName component = new ComponentName(packageName, packageName + "." + category.substring(category.lastIndexOf('.') + 1));
        packageManager.addActivityIfNotPresent(component);
        // A MAIN filter with that category is what the package manager matches when asked for
        // launchable activities of that kind.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(category);
        packageManager.addIntentFilterForActivity(component, filter);
    }

    /** The launcher activity with its rows loaded, showing the page of the given row. */
    private static BrowseFragment showPage(MainActivity activity, int row) throws Exception {
        BrowseFragment browse = browse(activity);
        // Four rows means the catalogue answer has been turned into rows; selecting a row any
        // earlier could pick one that does not exist yet.
        waitFor(() -> browse.getAdapter().size() == 4);
        browse.setSelectedPosition(row);
        // Two seconds of looper time let the header selection swap the main fragment and let that
        // page build its cards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return browse;
    }

    private static List<String> titles(List<ImageCardView> cards) {
        List<String> titles = new ArrayList<>();
        for (ImageCardView card : cards) {
            // Each card becomes "title content", plus " installed" when a badge is shown, so one
            // list comparison checks names, versions, badges and order together.
            titles.add(card.getTitleText() + " " + card.getContentText() + (card.getBadgeImage() != null ? " installed" : ""));
        }
        return titles;
    }

    @Test
    public void categoryPageListsInstalledAppsFirstWithTheirBadgeAndRechecksOnResume() throws Exception {
        // Installed before the activity starts, so the very first load already sees Cartoon Box as
        // installed.
        TestApp.install("org.sample.cartoonbox");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        BrowseFragment browse = showPage(controller.get(), VIDEO_ROW);
        assertTrue(browse.getMainFragment() instanceof APKInstallFragment.MarketInfoFragment);
        assertEquals(Arrays.asList("Cartoon Box 1.8 installed", "Kino Player 2.4.1", "News Live 5.2"),
                titles(cards(browse.getMainFragment().getView())));

        TestApp.install("org.sample.newslive");
        // The pause and resume is the trigger for the recheck under test; one second of idling
        // then lets the page rebuild, after which both installed apps lead the list.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("Cartoon Box 1.8 installed", "News Live 5.2 installed", "Kino Player 2.4.1"),
                titles(cards(browse.getMainFragment().getView())));
    }

    @Test
    public void clickOnAnInstalledAppOpensItPreferringItsLeanbackActivity() throws Exception {
        TestApp.install("org.sample.cartoonbox");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadowActivity = shadowOf(activity);
        // Card 0 is Cartoon Box because installed apps are listed first.
        ImageCardView cartoonBox = cards(showPage(activity, VIDEO_ROW).getMainFragment().getView()).get(0);

        // Installed but with no launchable activity yet: nothing is started and the toast carries
        // the app's exact message.
        cartoonBox.performClick();
        assertNull(shadowActivity.getNextStartedActivity());
        assertEquals("The app is not install", ShadowToast.getTextOfLatestToast());

        // With only a LAUNCHER activity, that one is started; once a LEANBACK_LAUNCHER activity
        // also exists, it is chosen instead, so the third click's intent carries the leanback
        // category.
        addActivity("org.sample.cartoonbox", Intent.CATEGORY_LAUNCHER);
        cartoonBox.performClick();
        assertTrue(shadowActivity.getNextStartedActivity().hasCategory(Intent.CATEGORY_LAUNCHER));

        addActivity("org.sample.cartoonbox", Intent.CATEGORY_LEANBACK_LAUNCHER);
        cartoonBox.performClick();
        assertTrue(shadowActivity.getNextStartedActivity().hasCategory(Intent.CATEGORY_LEANBACK_LAUNCHER));
    }

    @Test
    public void clickOnAnAppNotInstalledOpensItsMarketPage() throws Exception {
        // The expected intent shows the app's details page in the store app, pinned to that app's
        // package; resolves registers an activity for it so that starting it finds a target.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.sample.kinoplayer")).setPackage("com.android.vending");
        TestApp.resolves(market);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // With nothing installed, card 0 must be Kino Player, since the expected intent names its
        // package.
        cards(showPage(activity, VIDEO_ROW).getMainFragment().getView()).get(0).performClick();

        // Read from the application's shadow, so a start from any context is seen; filterEquals
        // compares action, data, type, class, package and categories, and ignores extras and
        // flags.
        assertTrue(market.filterEquals(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void updatePageShowsTheUpdateCardThatOpensThisAppsStorePage() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        BrowseFragment browse = showPage(activity, UPDATE_ROW);
        assertTrue(browse.getMainFragment() instanceof APKInstallFragment.SettingsFragment);
        // The Update row's page holds exactly one card.
        List<ImageCardView> cards = cards(browse.getMainFragment().getView());
        assertEquals(1, cards.size());
        ImageCardView update = cards.get(0);
        assertEquals("Update", update.getTitleText());
        assertEquals(R.drawable.update, shadowOf(update.getMainImage()).getCreatedFromResId());
        // The background must switch between the two settings colours on focus, so its
        // ColorDrawable is read before and after requestFocus.
        assertEquals(app.getColor(R.color.settings_card_background), ((ColorDrawable) update.getBackground()).getColor());
        update.requestFocus();
        assertEquals(app.getColor(R.color.settings_card_background_focussed), ((ColorDrawable) update.getBackground()).getColor());

        update.performClick();
        // With no activity yet able to show the store web page, the click starts nothing; once
        // resolves registers one, the same click starts that page.
        assertNull(shadowOf(app).getNextStartedActivity());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.vs.installer"));
        TestApp.resolves(web);
        update.performClick();
        assertTrue(web.filterEquals(shadowOf(app).getNextStartedActivity()));
    }
}
