/*
 * Picks the presenter for grid items: every item, of any type, gets a new ImageCardViewPresenter
 * themed with GridCardTheme.
 */
package com.vs.installer.fragment;

import android.content.Context;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import com.vs.installer.R;

public class CardPresenterSelector extends PresenterSelector {
	private final  Context mContext;

	public CardPresenterSelector(final Context context) {
		super();
		this.mContext = context;
	}

	@Override
	public Presenter getPresenter(final Object item) {
		return new ImageCardViewPresenter(mContext, R.style.GridCardTheme);
	}
}
