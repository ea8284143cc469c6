/*
 * Plain mutable holder for one app update record: package and display names, two version strings,
 * size and download count, download, icon, profile and screenshot strings, an MD5 string, an info
 * text and an update time, each reached through a getter and a setter with no checks.
 */
package com.vs.installer.bean;

/**
 * Unlike MarketAppInfo it has no type, install-state or big-icon fields and is not Parcelable, so
 * it cannot go into an Intent extra as it stands.
 */
public class AppUpdateInfo {
    private int id;
    private String apkpackagename;
    private String apkversionname;
    /**
     * Held as text; nothing here parses or checks its format.
     */
    private String updateTime;
    /**
     * Stored as int and left at 0 until set, as are id and downloadtotal.
     */
    private int apksize;
    private int downloadtotal;
    private String apkdownload;
    private String apkname;
    private String apkicon;
    private String apkprofile;
    private String apkscreenshot;
    private String apkversion;
    /**
     * Only stored; nothing in this class compares it against a file.
     */
    private String md5;
    private String apkinfo;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getApkinfo() {
        return apkinfo;
    }

    public void setApkinfo(String apkinfo) {
        this.apkinfo = apkinfo;
    }

    public void setApkpackagename(String apkpackagename) {
        this.apkpackagename = apkpackagename;
    }

    public String getApkpackagename() {
        return apkpackagename;
    }

    public void setApkversionname(String apkversionname) {
        this.apkversionname = apkversionname;
    }

    public String getApkversionname() {
        return apkversionname;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setApksize(int apksize) {
        this.apksize = apksize;
    }

    public int getApksize() {
        return apksize;
    }

    public void setDownloadtotal(int downloadtotal) {
        this.downloadtotal = downloadtotal;
    }

    public int getDownloadtotal() {
        return downloadtotal;
    }

    public void setApkdownload(String apkdownload) {
        this.apkdownload = apkdownload;
    }

    public String getApkdownload() {
        return apkdownload;
    }

    public void setApkname(String apkname) {
        this.apkname = apkname;
    }

    public String getApkname() {
        return apkname;
    }

    public void setApkicon(String apkicon) {
        this.apkicon = apkicon;
    }

    public String getApkicon() {
        return apkicon;
    }

    public void setApkprofile(String apkprofile) {
        this.apkprofile = apkprofile;
    }

    public String getApkprofile() {
        return apkprofile;
    }

    public void setApkscreenshot(String apkscreenshot) {
        this.apkscreenshot = apkscreenshot;
    }

    public String getApkscreenshot() {
        return apkscreenshot;
    }

    public void setApkversion(String apkversion) {
        this.apkversion = apkversion;
    }

    public String getApkversion() {
        return apkversion;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMd5() {
        return md5;
    }
}
