/*
 * Plain mutable holder for one installed app's display facts. Nothing validates the fields, so
 * every getter returns null or 0 until its setter has run. toString prints the four text and
 * number fields and leaves the icon out.
 */
package com.vs.installer.bean;

import android.graphics.drawable.Drawable;

/**
 * An app installed on the device: its label, package, version and icon.
 */
public class InstallApkInfo {
    private String appName;
    private String packageName;
    private String versionName;
    /**
     * Stored as given: no setter checks its range or sign.
     */
    private int versionCode;
    /**
     * Kept by reference exactly as passed in; it is the one field toString skips.
     */
    private Drawable icon;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    @Override
    public String toString() {
        return "InstallApkInfo{" +
                "appName='" + appName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                '}';
    }
}
