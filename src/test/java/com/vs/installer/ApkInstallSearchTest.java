/*
 * Robolectric tests for the search screen, reached the way a user reaches it: load the store list
 * on the browse screen, click its search button, and build ApkInstallSearchActivity from the
 * intent that click started. openSearch starts a fresh store server for each test, and stopStore
 * stops it. Queries go in by setting the search editor's text or by calling onQueryTextSubmit, and
 * results are read back from the results adapter as "header: app name" strings. The tests cover
 * matching, empty and nil queries, leaving mid-search, result clicks, voice input and key
 * handling.
 */
package com.vs.installer;

import static com.vs.installer.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import com.vs.installer.bean.MarketAppInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import storeserver.StoreServer;

/** The search screen opened from the browse screen's search button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ApkInstallSearchTest {
    private StoreServer server;
    private ActivityController<ApkInstallSearchActivity> controller;
    private ApkInstallSearchActivity activity;
    private ApkInstallSearchFragment fragment;

    /**
     * Runs after each test; every test here calls openSearch first, which sets server.
     */
    @After
    public void stopStore() {
        server.stop();
    }

    /** Loads the store list on the browse screen, then opens the search screen its button starts. */
    private void openSearch(String... grantedPermissions) throws Exception {
        server = TestApp.startStore();
        // Grants only the listed permissions to the application, so a test that passes none runs
        // without RECORD_AUDIO.
        shadowOf(TestApp.useServer(server.url())).grantPermissions(grantedPermissions);
        MainActivity main = TestApp.launch(server.url());
        BrowseFragment browse = TestApp.browse(main);
        waitFor(() -> browse.getAdapter().size() == 4);
        browse.getTitleViewAdapter().getSearchAffordanceView().performClick();
        // Builds the search activity from the exact intent the click started, so it receives the
        // extras the browse screen attached.
        controller = Robolectric.buildActivity(ApkInstallSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        activity = controller.get();
        // The fragment is found by its layout id once setup has created the view.
        fragment = (ApkInstallSearchFragment) activity.getFragmentManager().findFragmentById(R.id.search_fragment);
    }

    private void type(String text) {
        ((EditText) activity.findViewById(R.id.lb_search_text_editor)).setText(text);
        // Idles the main looper so the reaction to the text change runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitForSearch() throws Exception {
        // Advances the main looper's clock by one second, then polls until results arrive or the
        // tip is shown, which covers both outcomes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        waitFor(() -> fragment.hasResults() || activity.findViewById(R.id.tip).getVisibility() == View.VISIBLE);
    }

    private List<String> results() {
        List<String> names = new ArrayList<>();
        ObjectAdapter rows = fragment.getResultsAdapter();
        for (int i = 0; i < rows.size(); i++) {
            ObjectAdapter row = ((ListRow) rows.get(i)).getAdapter();
            for (int j = 0; j < row.size(); j++) {
                // Each entry reads "<row header>: <app name>", for example "Search Results: Kino
                // Player".
                names.add(((ListRow) rows.get(i)).getHeaderItem().getName() + ": " + ((MarketAppInfo) row.get(j)).getApkname());
            }
        }
        return names;
    }

    @Test
    public void typedQueryFindsAppsByNameOrVersionInAnyCaseOrShowsTheTip() throws Exception {
        openSearch();
        // Upper-case input must still match the app, so matching ignores case.
        type("PLAYER");
        waitForSearch();
        assertEquals(Arrays.asList("Search Results: Kino Player"), results());

        // This query is expected to match by version rather than by name, and a hit hides the tip.
        fragment.onQueryTextSubmit("Beta");
        waitFor(() -> results().equals(Arrays.asList("Search Results: Road Racer")));
        assertEquals(View.GONE, activity.findViewById(R.id.tip).getVisibility());

        // A query that matches nothing empties the results and shows the tip.
        fragment.onQueryTextSubmit("chess game");
        waitForSearch();
        assertEquals(0, fragment.getResultsAdapter().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tip).getVisibility());
    }

    @Test
    public void emptyQueryOrNilCancelsThePendingSearchAndStartsNone() throws Exception {
        openSearch();
        // Typing text, clearing it and then submitting "nil" must leave no search pending: neither
        // results nor the tip may appear.
        type("live");
        type("");
        fragment.onQueryTextSubmit("nil");
        // Idling two seconds, sleeping for background work, then idling again gives any stray
        // search every chance to deliver.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.hasResults());
        assertEquals(View.GONE, activity.findViewById(R.id.tip).getVisibility());
    }

    @Test
    public void leavingWhileASearchRunsDropsItsResult() throws Exception {
        openSearch();
        fragment.onQueryTextSubmit("kino");
        // Destroys the activity right after submitting; the idles that follow let any background
        // result post, and it must not reach the fragment.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.hasResults());
    }

    @Test
    public void clickOnAResultOpensItsStorePage() throws Exception {
        openSearch();
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.sample.roadracer"));
        // Registers a handler for the store-page intent so that starting it resolves.
        TestApp.resolves(web);
        fragment.onQueryTextSubmit("road");
        waitForSearch();
        // The extra idle lets the result cards appear before the first one is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestApp.cards(fragment.getView()).get(0).performClick();
        // filterEquals compares action and data, so the started intent must be a VIEW of that same
        // page.
        assertTrue(web.filterEquals(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void voiceSearchNeedsRecordAudioAndSubmitsTheRecognizedText() throws Exception {
        // RECORD_AUDIO is granted, so onSearchRequested starts speech recognition directly.
        openSearch(Manifest.permission.RECORD_AUDIO);
        ShadowActivity shadowActivity = shadowOf(activity);
        activity.onSearchRequested();
        ShadowActivity.IntentForResult recognize = shadowActivity.getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognize.intent.getAction());

        Intent spoken = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("news")));
        // Feeding back a recognition result submits the recognized text "news" as the query.
        shadowActivity.receiveResult(recognize.intent, Activity.RESULT_OK, spoken);
        waitForSearch();
        assertEquals(Arrays.asList("Search Results: News Live"), results());
    }

    @Test
    public void keysMoveToTheSearchBarStartAFreshSearchAndGoBack() throws Exception {
        openSearch();
        // DPAD_LEFT must move focus to the search bar.
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(activity.findViewById(R.id.lb_search_bar).hasFocus());

        // Without RECORD_AUDIO, the voice request asks for the permission instead.
        activity.onSearchRequested();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        fragment.onQueryTextSubmit("kino");
        waitForSearch();
        // Once a search has run, a further search request starts a new search activity.
        activity.onSearchRequested();
        assertEquals(ApkInstallSearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // BACK must finish the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
