/*
 * Holds one card's title and the name of its drawable; the drawable id is resolved by name each
 * time it is asked for, not stored.
 */
package com.vs.installer.model;

import android.content.Context;

/**
 * A settings card: a title and the name of a drawable shown as its image.
 */
public class Card {
    /**
     * Starts empty rather than null, so a card that is never given a title still shows an empty
     * title.
     */
    private String mTitle = "";
    private String mLocalImageResource = null;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setLocalImageResource(String localImageResource) {
        mLocalImageResource = localImageResource;
    }

    /**
     * The drawable's id looked up by its name, or 0 when there is none.
     */
    public int getLocalImageResourceId(Context context) {
        // Searches only this app's own drawables, because the package name comes from the given
        // context.
        return context.getResources().getIdentifier(mLocalImageResource, "drawable",
                context.getPackageName());
    }
}
