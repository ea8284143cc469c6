/*
 * Shows InstallApkInfo items as Leanback image cards with the app name, version and an icon loaded
 * by Glide. Both colors are reloaded into static fields each time a view is created, so all
 * instances share the values from the latest parent context. Each created card routes setSelected
 * through updateCardBackgroundColor before the normal selection handling.
 */
package com.vs.installer.presentor;

import android.util.Log;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.vs.installer.R;
import com.vs.installer.bean.InstallApkInfo;

public class BannerCardPresenter extends Presenter {
    private static final String TAG = "CardPresenter";

    /**
     * 432 by 243 gives a 16:9 main image.
     */
    private static final int CARD_WIDTH = 432;
    private static final int CARD_HEIGHT = 243;
    private static int sDefaultBackgroundColor;
    private static int sSelectedBackgroundColor;

    private static void updateCardBackgroundColor(ImageCardView view, boolean selected) {
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");
        sDefaultBackgroundColor = ContextCompat.getColor(parent.getContext(), R.color.default_background) ;
        sSelectedBackgroundColor = ContextCompat.getColor(parent.getContext(), R.color.theme_bg);
        ImageCardView cardView = new ImageCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                super.setSelected(selected);
            }
        };

        // Focusable in touch mode as well, so the card can take focus there too.
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // Applies the unselected state at creation instead of waiting for the first setSelected
        // call.
        updateCardBackgroundColor(cardView, false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Items of other types are ignored and the card is left as it is.
        if (item instanceof InstallApkInfo) {
            InstallApkInfo apkInfo = (InstallApkInfo) item;
            ImageCardView cardView = (ImageCardView) viewHolder.view;
            cardView.setTitleText(apkInfo.getAppName());
            cardView.setContentText(apkInfo.getVersionName());
            // Dimensions are set on every bind, before the image is loaded into the main image
            // view.
            cardView.setMainImageDimensions(CARD_WIDTH, CARD_HEIGHT);
            // Glide ties the request to the card's context and puts the icon into the main image
            // view.
            Glide.with(viewHolder.view.getContext())
                    .load(apkInfo.getIcon())
                    .into(cardView.getMainImageView());
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        ImageCardView cardView = (ImageCardView) viewHolder.view;
        // Remove references to images so that the garbage collector can free up memory
        cardView.setBadgeImage(null);
        cardView.setMainImage(null);
    }
}
