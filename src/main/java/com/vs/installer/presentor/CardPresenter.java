/*
 * Shows MarketAppInfo items in cards inflated from the image_card layout: the name goes in the
 * title, an install mark is drawn beside it for installed apps, and Glide loads the app image.
 * Both colors are reloaded into static fields on every view creation, so all instances share the
 * values from the latest parent context.
 */
package com.vs.installer.presentor;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.vs.installer.R;
import com.vs.installer.bean.MarketAppInfo;
import com.vs.installer.utils.Constant;

public class CardPresenter extends Presenter {
    private static final String TAG = "CardPresenter";

    private static final int CARD_WIDTH = 300;
    private static final int CARD_HEIGHT = 300;
    private static int sDefaultBackgroundColor;
    private static int sSelectedBackgroundColor;
    private Drawable mDefaultCardImage;

    /**
     * Needs a view that contains an info_field child, since findViewById would otherwise return
     * null; the card and its info area get the same color.
     */
    private static void updateCardBackgroundColor(ImageCardView view, boolean selected) {
        int color = selected ? sSelectedBackgroundColor : sDefaultBackgroundColor;

        view.setBackgroundColor(color);
        view.findViewById(R.id.info_field).setBackgroundColor(color);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");
        sDefaultBackgroundColor = ContextCompat.getColor(parent.getContext(), R.color.default_background) ;
        sSelectedBackgroundColor = ContextCompat.getColor(parent.getContext(), R.color.theme_bg);

        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Passing the parent with attachToRoot false applies its layout params but leaves
        // attaching the card to the row.
        final View view = layoutInflater.inflate(R.layout.image_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Items of other types leave the card untouched.
        if (item instanceof MarketAppInfo) {
            MarketAppInfo apkInfo = (MarketAppInfo) item;
            final View cardView = viewHolder.view;
            final ImageView imageView = cardView.findViewById(R.id.image);
            TextView titleView = cardView.findViewById(R.id.name);
            titleView.setText(apkInfo.getApkname());
            // A null install flag shows no icon. The drawable is cleared in the else branch because
            // recycled views keep the icon from their earlier item.
            if (Constant.isInstall.INSTALL.equals(apkInfo.getIsInstall())) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(viewHolder.view.getContext().getDrawable(R.drawable.install), null, null, null);
            } else {
                titleView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }
            // Prefers the big icon and falls back to the small one only when the big URL is null;
            // an empty big URL is still used.
            String url = apkInfo.getApkbigicon() == null ? apkInfo.getApkicon() : apkInfo.getApkbigicon();
            // Glide ties the request to the card's context, so it follows that context's
            // lifecycle.
            Glide.with(viewHolder.view.getContext())
                    .load(url)
                    .into(imageView);
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
    }
}
