/*
 * Lazily creates one main-looper Handler that all callers share.
 */
package com.vs.installer.utils;

import android.os.Handler;
import android.os.Looper;

public class TaskUtils {
    private static Handler sHandler;

    /**
     * A Handler on the main looper, for work that must run on the UI thread.
     */
    public static synchronized Handler handler() {
        // The method is synchronized, so two threads calling at the same time still end up with
        // one instance.
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }
}
