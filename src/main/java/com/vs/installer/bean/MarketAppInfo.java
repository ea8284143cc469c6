/*
 * Mutable record of one store app entry, with a getter and setter per field, a toString covering
 * every field, and Parcelable support so lists of entries can travel in Intent extras, as the
 * search screen reads them. writeToParcel writes the 21 fields in one fixed order, and the Parcel
 * constructor reads them back in exactly that order with matching int and string calls. CREATOR is
 * what the platform uses to rebuild entries and arrays of them.
 */
package com.vs.installer.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The search screen matches on apkname and apkversionname and branches clicks on isInstall, so
 * those fields drive its behavior.
 */
public class MarketAppInfo implements Parcelable {
    private int id;
    private String apkpackagename;
    private int typeId;
    private String typeName;
    /**
     * Lowercased by the search, so entries passed to it need this non-null.
     */
    private String apkversionname;
    private String updateTime;
    private int apksize;
    private int downloadtotal;
    private String apkdownload;
    /**
     * Lowercased by the search as well, so it too must be non-null there.
     */
    private String apkname;
    private int apkiconsize;
    private String apkicon;
    private String apkprofile;
    private int apktype;
    private String apkversion;
    private String md5;
    private String apkiconmd5;
    private String apkinfo;
    private String apkscreenshot;
    /**
     * Kept as a String and compared with equals against Constant.isInstall.INSTALL by the search
     * click handler; null or any other value counts as not installed.
     */
    private String isInstall;
    private String apkbigicon;

    public String getApkbigicon() {
        return apkbigicon;
    }

    public void setApkbigicon(String apkbigicon) {
        this.apkbigicon = apkbigicon;
    }

    public String getIsInstall() {
        return isInstall;
    }

    public void setIsInstall(String isInstall) {
        this.isInstall = isInstall;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getApkscreenshot() {
        return apkscreenshot;
    }

    public void setApkscreenshot(String apkscreenshot) {
        this.apkscreenshot = apkscreenshot;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setApkpackagename(String apkpackagename) {
        this.apkpackagename = apkpackagename;
    }

    public String getApkpackagename() {
        return apkpackagename;
    }

    public String getApkversionname() {
        return apkversionname;
    }

    public void setApkversionname(String apkversionname) {
        this.apkversionname = apkversionname;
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

    public void setApkiconsize(int apkiconsize) {
        this.apkiconsize = apkiconsize;
    }

    public int getApkiconsize() {
        return apkiconsize;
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

    public void setApkiconmd5(String apkiconmd5) {
        this.apkiconmd5 = apkiconmd5;
    }

    public String getApkiconmd5() {
        return apkiconmd5;
    }

    public void setApkinfo(String apkinfo) {
        this.apkinfo = apkinfo;
    }

    public String getApkinfo() {
        return apkinfo;
    }

    public int getApktype() {
        return apktype;
    }

    public void setApktype(int apktype) {
        this.apktype = apktype;
    }

    /**
     * Prints every field in name=value form with strings quoted, e.g. MarketAppInfo{id=3,
     * apkpackagename='com.x', ...}.
     */
    @Override
    public String toString() {
        return "MarketAppInfo{" +
                "id=" + id +
                ", apkpackagename='" + apkpackagename + '\'' +
                ", typeId=" + typeId +
                ", typeName='" + typeName + '\'' +
                ", apkversionname='" + apkversionname + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", apksize=" + apksize +
                ", downloadtotal=" + downloadtotal +
                ", apkdownload='" + apkdownload + '\'' +
                ", apkname='" + apkname + '\'' +
                ", apkiconsize=" + apkiconsize +
                ", apkicon='" + apkicon + '\'' +
                ", apkprofile='" + apkprofile + '\'' +
                ", apktype=" + apktype +
                ", apkversion='" + apkversion + '\'' +
                ", md5='" + md5 + '\'' +
                ", apkiconmd5='" + apkiconmd5 + '\'' +
                ", apkinfo='" + apkinfo + '\'' +
                ", apkscreenshot='" + apkscreenshot + '\'' +
                ", apkbigicon='" + apkbigicon + '\'' +
                ", isInstall='" + isInstall + '\'' +
                '}';
    }

    /**
     * 0 means none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the parcel layout: adding, removing or reordering a field means changing the
     * Parcel constructor the same way, or every later field is read from the wrong slot. Null
     * strings are written and read back as null; flags are not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.apkpackagename);
        dest.writeInt(this.typeId);
        dest.writeString(this.typeName);
        dest.writeString(this.apkversionname);
        dest.writeString(this.updateTime);
        dest.writeInt(this.apksize);
        dest.writeInt(this.downloadtotal);
        dest.writeString(this.apkdownload);
        dest.writeString(this.apkname);
        dest.writeInt(this.apkiconsize);
        dest.writeString(this.apkicon);
        dest.writeString(this.apkprofile);
        dest.writeInt(this.apktype);
        dest.writeString(this.apkversion);
        dest.writeString(this.md5);
        dest.writeString(this.apkiconmd5);
        dest.writeString(this.apkinfo);
        dest.writeString(this.apkscreenshot);
        dest.writeString(this.isInstall);
        dest.writeString(this.apkbigicon);
    }

    /**
     * Leaves ints at 0 and strings null until setters fill them.
     */
    public MarketAppInfo() {
    }

    /**
     * Called only through CREATOR; each read mirrors the write at the same position in
     * writeToParcel.
     */
    protected MarketAppInfo(Parcel in) {
        this.id = in.readInt();
        this.apkpackagename = in.readString();
        this.typeId = in.readInt();
        this.typeName = in.readString();
        this.apkversionname = in.readString();
        this.updateTime = in.readString();
        this.apksize = in.readInt();
        this.downloadtotal = in.readInt();
        this.apkdownload = in.readString();
        this.apkname = in.readString();
        this.apkiconsize = in.readInt();
        this.apkicon = in.readString();
        this.apkprofile = in.readString();
        this.apktype = in.readInt();
        this.apkversion = in.readString();
        this.md5 = in.readString();
        this.apkiconmd5 = in.readString();
        this.apkinfo = in.readString();
        this.apkscreenshot = in.readString();
        this.isInstall = in.readString();
        this.apkbigicon = in.readString();
    }

    /**
     * Must be a public static field named CREATOR so that Parcel and getParcelableArrayListExtra
     * can rebuild entries; newArray only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<MarketAppInfo> CREATOR = new Parcelable.Creator<MarketAppInfo>() {
        @Override
        public MarketAppInfo createFromParcel(Parcel source) {
            return new MarketAppInfo(source);
        }

        @Override
        public MarketAppInfo[] newArray(int size) {
            return new MarketAppInfo[size];
        }
    };
}
