/*
 * Builds icon cards through CardViewPresenter with the IconCardTheme style and swaps each card's
 * background between two color resources as it gains and loses focus.
 */
package com.vs.installer.presentor;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.leanback.widget.ImageCardView;

import com.vs.installer.R;

public class SettingsIconPresenter extends CardViewPresenter {
    public SettingsIconPresenter(final Context context) {
        super(context, R.style.IconCardTheme);
    }

    @Override
    protected ImageCardView onCreateView() {
        final ImageCardView imageCardView = super.onCreateView();

        // A View keeps a single focus listener, so this replaces any listener set on the card
        // before.
        imageCardView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    setImageBackground(imageCardView, R.color.settings_card_background_focussed);
                } else {
                    setImageBackground(imageCardView, R.color.settings_card_background);
                }
            }
        });

        // Sets the unfocused color at creation because the listener fires only when focus changes.
        setImageBackground(imageCardView, R.color.settings_card_background);

        return imageCardView;
    }

    /**
     * Looks the color up through the presenter's context on each call.
     */
    private void setImageBackground(final ImageCardView imageCardView, final int colorId) {
        final Resources resources = getContext().getResources();
        int color = resources.getColor(colorId);
        imageCardView.setBackgroundColor(color);
    }
}
