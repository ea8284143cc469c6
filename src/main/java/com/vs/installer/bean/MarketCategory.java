/*
 * Parcelable group of market app entries under a type code and a title. writeToParcel writes the
 * type, the title and then the list, and the Parcel constructor reads them back in the same order.
 * It rebuilds the list with MarketAppInfo's class loader so the entries come back as
 * MarketAppInfo.
 */
package com.vs.installer.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MarketCategory implements Parcelable {
    private int type;
    private String title;
    private List<MarketAppInfo> infoList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list itself, so callers that change it change this category.
     */
    public List<MarketAppInfo> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<MarketAppInfo> infoList) {
        this.infoList = infoList;
    }

    @Override
    public String toString() {
        return "MarketCategory{" +
                "type=" + type +
                ", title='" + title + '\'' +
                ", infoList=" + infoList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.title);
        // Each element goes through Parcel's generic value writing, which handles Parcelable
        // entries such as MarketAppInfo.
        dest.writeList(this.infoList);
    }

    /**
     * infoList stays null until setInfoList is called.
     */
    public MarketCategory() {
    }

    protected MarketCategory(Parcel in) {
        this.type = in.readInt();
        this.title = in.readString();
        // Always a fresh ArrayList after unparcelling, since readList only adds into it; infoList
        // is therefore never null on this path.
        this.infoList = new ArrayList<MarketAppInfo>();
        in.readList(this.infoList, MarketAppInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<MarketCategory> CREATOR = new Parcelable.Creator<MarketCategory>() {
        @Override
        public MarketCategory createFromParcel(Parcel source) {
            return new MarketCategory(source);
        }

        @Override
        public MarketCategory[] newArray(int size) {
            return new MarketCategory[size];
        }
    };
}
