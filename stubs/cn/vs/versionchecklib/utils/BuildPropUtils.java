/*
 * Stand-in for the vendor's version checker (cn.vs.versionchecklib): reads an Android system
 * property, or gives the default.
 */
package cn.vs.versionchecklib.utils;

public class BuildPropUtils {

    public static String getString(String key, String def) {
        try {
            return (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class).invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
