/*
 * Gathers device facts for store requests: the app's own version through AppUtils, build
 * constants, a network MAC address, the CPU serial from /proc/cpuinfo and the configured language.
 * The MAC and CPU readers catch every exception and fall back to an empty string. Callers
 * therefore get a string from those two even when the interface or file cannot be read.
 */
package com.vs.installer.utils;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;

/**
 * Device facts sent with each store request.
 */
public class DeviceUtils {

    public static int getVersionCode(Context context) {
        return AppUtils.getVersionCode(context, context.getPackageName());
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    /**
     * The wired interface's MAC address, else the wireless one's, as "aa:bb:cc:dd:ee:ff"; empty
     * when neither has one.
     */
    public static String getMACAddress(Context context) {
        // Tries eth0 before wlan0, so a device that has both reports the wired address.
        for (String name : new String[]{"eth0", "wlan0"}) {
            try {
                NetworkInterface networkInterface = NetworkInterface.getByName(name);
                byte[] mac = networkInterface == null ? null : networkInterface.getHardwareAddress();
                // A missing interface, or one with no hardware address, falls through to the next
                // name.
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02x pads each byte to two lowercase hex digits: 10 becomes "0a", and a
                    // negative byte such as -1 becomes "ff", because hex formatting of a byte uses
                    // its unsigned value.
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            } catch (Exception e) {
                // An exception on one interface is only logged, and the loop moves on to the next
                // name.
                e.printStackTrace();
            }
        }
        return "";
    }

    public static String getSerials() {
        return Build.SERIAL;
    }

    /**
     * The model's name, or "unknown" when the device gives none.
     */
    public static String getDeviceName() {
        return Build.MODEL;
    }

    /**
     * The "Serial" line of /proc/cpuinfo, or empty when there is none.
     */
    public static String getCPUSerial() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Serial")) {
                    // The first line starting with Serial wins, and only the trimmed text after
                    // its first colon is kept: "Serial : 12345" yields "12345".
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getLanguage(Context context) {
        // Takes the language of the resources' configured locale, so a locale of en_US gives "en".
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
