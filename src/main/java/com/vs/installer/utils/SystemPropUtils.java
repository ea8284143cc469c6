/*
 * Looks up android.os.SystemProperties by reflection on every call and invokes its static get or
 * getBoolean with the caller's key and default. The default is passed to the property call and
 * also returned on failure.
 */
package com.vs.installer.utils;

import java.lang.reflect.Method;

/**
 * Reads Android system properties through the hidden android.os.SystemProperties class. Any
 * failure to reach it gives the default.
 */
public class SystemPropUtils {

    public static String getString(String key, String def) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            // The receiver is null because the looked-up method is static.
            return (String) get.invoke(null, key, def);
        } catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }

    public static boolean getBoolean(String key, boolean def) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("getBoolean", String.class, boolean.class);
            // The Boolean result is unboxed here.
            return (Boolean) get.invoke(null, key, def);
        } catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }
}
