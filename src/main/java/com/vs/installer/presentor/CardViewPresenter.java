/*
 * Creates ImageCardViews in a themed context and fills each with a Card's title and, when the
 * card's drawable name resolves, its image.
 */
package com.vs.installer.presentor;

import android.content.Context;
import android.view.ContextThemeWrapper;

import androidx.leanback.widget.ImageCardView;

import com.vs.installer.model.Card;

/**
 * Shows a Card as an ImageCardView in the given card theme: its title and its local image.
 */
public class CardViewPresenter extends AbstractCardPresenter<ImageCardView> {

    public CardViewPresenter(Context context, int cardThemeResId) {
        // Wrapping the context makes every view this presenter creates pick up the card theme's
        // attributes.
        super(new ContextThemeWrapper(context, cardThemeResId));
    }

    @Override
    protected ImageCardView onCreateView() {
        return new ImageCardView(getContext());
    }

    @Override
    public void onBindViewHolder(Card card, ImageCardView cardView) {
        cardView.setTitleText(card.getTitle());
        int resourceId = card.getLocalImageResourceId(getContext());
        // An id of 0 means the name matched no drawable; setMainImage is then skipped, so the view
        // keeps whatever image it already had.
        if (resourceId != 0) {
            cardView.setMainImage(getContext().getDrawable(resourceId));
        }
    }
}
