/*
 * A runnable demo rather than a test with assertions: it starts a local StoreServer, launches
 * MainActivity against it and waits until more than one row exists. It then allows two seconds of
 * looper time for the first page to load, stops the server and prints the row headers and the
 * cards of the page on show. The server is stopped before anything is printed, so the output shows
 * only what had already loaded.
 */
package com.vs.installer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;

import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ImageCardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;

import storeserver.StoreServer;

/**
 * Starts the program as a device would: the stand-in store server with the sample catalogue,
 * persist.sys.store.server pointing at it, then AppStoreApp and the launcher activity. Prints the
 * main screen's row headers and the cards of the page on show. Run: mvn test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RunApp {

    @Test
    public void run() throws Exception {
        StoreServer server = TestApp.startStore();
        BrowseFragment browse = TestApp.browse(TestApp.launch(server.url()));
        TestApp.waitFor(() -> browse.getAdapter().size() > 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        server.stop();

        System.out.println("Rows: " + String.join(" | ", TestApp.rowTitles(browse.getAdapter())));
        Fragment page = browse.getMainFragment();
        System.out.println("Page on show: " + (page == null ? "none" : page.getClass().getSimpleName()));
        for (ImageCardView card : TestApp.cards(page.getView())) {
            // Each card prints its title, then its content and an installed mark when they are
            // present, separated by bars.
            System.out.println("  card: " + card.getTitleText()
                    + (card.getContentText() == null ? "" : " | " + card.getContentText())
                    + (card.getBadgeImage() != null ? " | installed" : ""));
        }
    }
}
