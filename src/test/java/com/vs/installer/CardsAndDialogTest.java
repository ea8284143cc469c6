/*
 * Robolectric tests of three UI pieces on their own, each using a plain Activity as context.
 * ActionDialog is shown through the framework FragmentManager and checked for its theme, its dim
 * flag, the name taken from its "apkname" argument, the icon set before showing, and which
 * listener callback each of its buttons calls. CardPresenter and BannerCardPresenter each create a
 * view holder in a bare FrameLayout and bind a bean, and FocusUtils is driven through focus gain
 * and loss at each zoom factor. The main looper is idled after each show or focus change so that
 * posted work and animations have run before anything is asserted.
 */
package com.vs.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

import com.vs.installer.bean.InstallApkInfo;
import com.vs.installer.bean.MarketAppInfo;
import com.vs.installer.presentor.BannerCardPresenter;
import com.vs.installer.presentor.CardPresenter;
import com.vs.installer.utils.ActionDialog;
import com.vs.installer.utils.FocusUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The app action dialog, the other card presenters and the focus zoom. */
@RunWith(RobolectricTestRunner.class)
public class CardsAndDialogTest {
    /**
     * JUnit builds a new test instance per test method, so each test gets a fresh activity that
     * only supplies a context and a FragmentManager.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void actionDialogShowsTheAppAndHandsBothButtonsToTheListener() {
        // Each callback appends its own word, so the final string records both which callbacks ran
        // and in what order.
        StringBuilder clicks = new StringBuilder();
        ActionDialog dialog = new ActionDialog();
        Bundle args = new Bundle();
        // The name goes in under the key "apkname", which the assertion below expects to reach
        // tv_apk_name.
        args.putString("apkname", "Kino Player");
        dialog.setArguments(args);
        Drawable icon = new ColorDrawable(0xFF43A047);
        dialog.setImageDrawable(icon);
        dialog.setOnActionClickListener(new ActionDialog.OnActionClickListener() {
            @Override
            public void onUninstall(View v) {
                clicks.append("uninstall ");
            }

            @Override
            public void onOpen(View v) {
                clicks.append("open");
            }
        });
        dialog.show(activity.getFragmentManager());
        // Idling runs the fragment transaction that show only queued, so getView and getDialog
        // below are no longer null.
        shadowOf(Looper.getMainLooper()).idle();

        View view = dialog.getView();
        // Theme and dim flag are read from the live dialog and its window, not from the layout
        // file.
        assertEquals(R.style.dialog_style2, dialog.getTheme());
        assertTrue((dialog.getDialog().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0);
        assertEquals("Kino Player", ((TextView) view.findViewById(R.id.tv_apk_name)).getText().toString());
        // assertSame rather than equality: the very drawable passed in must be the one the
        // ImageView displays.
        assertSame(icon, ((ImageView) view.findViewById(R.id.image)).getDrawable());
        Button uninstall = view.findViewById(R.id.btn_uninstall);
        Button open = view.findViewById(R.id.btn_open);
        assertEquals("Uninstall Open", uninstall.getText() + " " + open.getText());
        // Clicked in this order so that the expected "uninstall open" also proves each button
        // reaches its own callback and not the other one.
        uninstall.performClick();
        open.performClick();
        assertEquals("uninstall open", clicks.toString());
    }

    @Test
    public void cardPresentersBindTheirApps() {
        // A detached FrameLayout is enough as the parent that the presenters create their views
        // against.
        FrameLayout parent = new FrameLayout(activity);
        CardPresenter cardPresenter = new CardPresenter();
        Presenter.ViewHolder card = cardPresenter.onCreateViewHolder(parent);
        MarketAppInfo app = new MarketAppInfo();
        app.setApkname("Kino Player");
        // The install flag is a string; "0" must give the name a left compound drawable (index 0
        // of getCompoundDrawables) and "1" must leave none.
        app.setIsInstall("0");
        cardPresenter.onBindViewHolder(card, app);
        TextView name = card.view.findViewById(R.id.name);
        assertEquals("Kino Player", name.getText().toString());
        assertNotNull(name.getCompoundDrawables()[0]);
        // Rebinding the same holder after flipping the flag checks that a bind clears the drawable
        // left by the earlier bind, as happens when holders are reused.
        app.setIsInstall("1");
        cardPresenter.onBindViewHolder(card, app);
        assertNull(name.getCompoundDrawables()[0]);

        BannerCardPresenter bannerPresenter = new BannerCardPresenter();
        Presenter.ViewHolder banner = bannerPresenter.onCreateViewHolder(parent);
        InstallApkInfo installed = new InstallApkInfo();
        installed.setAppName("News Live");
        installed.setVersionName("5.2");
        installed.setIcon(new ColorDrawable(0xFF1E88E5));
        bannerPresenter.onBindViewHolder(banner, installed);
        ImageCardView bannerCard = (ImageCardView) banner.view;
        // Title is the app name and content is the version name, joined here as "News Live 5.2";
        // the main image must be 432 by 243, which is 16:9 since 432 × 9 = 243 × 16 = 3888.
        assertEquals("News Live 5.2", bannerCard.getTitleText() + " " + bannerCard.getContentText());
        assertEquals(432, bannerCard.getMainImageView().getLayoutParams().width);
        assertEquals(243, bannerCard.getMainImageView().getLayoutParams().height);
    }

    @Test
    public void focusZoomsAViewByItsFractionAndBack() {
        // last starts at 1, the unscaled size, so every factor must enlarge the view and each must
        // enlarge it more than the one before; the array lists the factors in that expected rising
        // order.
        float last = 1f;
        for (int zoom : new int[]{FocusUtils.ZOOM_FACTOR_XSMALL, FocusUtils.ZOOM_FACTOR_SMALL,
                FocusUtils.ZOOM_FACTOR_MEDIUM, FocusUtils.ZOOM_FACTOR_LARGE}) {
            View view = new View(activity);
            FocusUtils.onViewFocused(zoom, view, true);
            // Advances the main looper clock 300 ms so the scale has settled before it is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertTrue(view.isSelected());
            assertTrue(view.getScaleX() > last);
            last = view.getScaleX();
            FocusUtils.onViewFocused(zoom, view, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // Losing focus must bring the scale back to 1, within 0.001, whatever factor was used.
            assertEquals(1f, view.getScaleX(), 0.001f);
        }
    }
}
