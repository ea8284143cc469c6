/*
 * Hosts the ApkInstallSearchFragment screen and tracks whether the soft keyboard is up by watching
 * layout changes in the fragment's view. onResume installs that listener, and onKeyDown uses the
 * resulting flag so that Back closes the screen only while the keyboard is hidden. The fragment is
 * looked up in onCreate, so the layout has to declare it with the id search_fragment.
 */
package com.vs.installer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class ApkInstallSearchActivity extends Activity {

    private ApkInstallSearchFragment mSearchFragment;
    private TextView tip;
    private boolean isKeyboardShowing;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apk_install_search);
        mSearchFragment = (ApkInstallSearchFragment)
                getFragmentManager().findFragmentById(R.id.search_fragment);
        tip = findViewById(R.id.tip);
    }
    /**
     * Treats the keyboard as shown when the hidden part below the visible frame is more than 15%
     * of the view height. For example, a 1080-pixel view whose visible frame ends at 700 leaves
     * 380, which is above 162, so the flag becomes true.
     */
    protected void addKeyboardShowListener(final View rootView) {
        final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int viewHeight = rootView.getHeight();
                int keypadHeight = viewHeight - r.bottom;
                Log.d("BaseLeakBeanActivity", "keypadHeight = " + keypadHeight);
                if (keypadHeight > viewHeight * 0.15) {
                    isKeyboardShowing=true;
                } else {
                    isKeyboardShowing=false;

                }
            }
        };
        // Each resume replaces the listener added by the one before.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        keyboardListener = listener;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }


    @Override
    protected void onResume() {
        super.onResume();
        addKeyboardShowListener(mSearchFragment.getView());
    }

    /**
     * Changes the tip only when its shown state differs; isShown is also false when an ancestor is
     * hidden.
     */
    public void hideTip() {
        if (tip.isShown()) {
            tip.setVisibility(View.GONE);
        }
    }
    public void showTip() {
        if (!tip.isShown()) {
            tip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onSearchRequested() {
        // When results are shown, a new copy of this screen is started; otherwise search falls
        // back to voice recognition. Returning true marks the request as handled.
        if (mSearchFragment.hasResults()) {
            startActivity(new Intent(this, ApkInstallSearchActivity.class));
        } else {
            mSearchFragment.startRecognition();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // While the keyboard is up, Back is still consumed but leaves the screen open.
                if (!isKeyboardShowing)
                    finish();
                return true;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                // If there are no search results found and the user has pressed DPAD_LEFT,
                // bring up the keyboard.
                if (!mSearchFragment.hasResults()) {
                    mSearchFragment.focusOnSearch();
                }
                // DPAD_LEFT is not consumed here, so super still handles it.
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

}
