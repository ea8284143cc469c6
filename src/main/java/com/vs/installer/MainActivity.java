/*
 * Inflates the launcher layout on creation and leaves all screen behaviour to what that layout
 * declares.
 */
package com.vs.installer;

import android.app.Activity;
import android.os.Bundle;

/**
 * Launcher screen: its layout hosts APKInstallFragment.
 */
public class MainActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView so the activity's state is restored before the layout's
        // fragments attach.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
