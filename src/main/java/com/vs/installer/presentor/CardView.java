/*
 * A plain BaseCardView subclass with the three standard view constructors, so it can be built in
 * code or inflated from XML with a style.
 */
package com.vs.installer.presentor;

import android.content.Context;
import android.util.AttributeSet;

import androidx.leanback.widget.BaseCardView;

public class CardView extends BaseCardView {
    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
