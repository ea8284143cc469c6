/*
 * Adapts Leanback's Presenter callbacks to typed card views bound to MarketAppInfo items. The
 * final Presenter overrides wrap the view returned by onCreateView in a ViewHolder. When binding
 * or unbinding, they cast the holder's view back to T and pass it to the typed hooks that
 * subclasses implement. Items that are not MarketAppInfo are skipped on bind, while unbind always
 * forwards to the typed hook.
 */
package com.vs.installer.fragment;

import android.content.Context;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

import com.vs.installer.bean.MarketAppInfo;

public abstract class AbstractCardPresenter<T extends BaseCardView> extends Presenter {
	private static final String TAG = "AbstractCardPresenter";
	/**
	 * Subclasses build views and load resources through getContext, and a subclass may pass in a
	 * themed wrapper here.
	 */
	private final Context mContext;

	public AbstractCardPresenter(final Context context) {
		super();
		this.mContext = context;
	}

	public Context getContext() {
		return this.mContext;
	}

	/**
	 * Called to create the card view for {@link MarketAppInfo} items.
	 *
	 * @return A new card view.
	 */
	protected abstract T onCreateView();

	/**
	 * Called to bind the {@link MarketAppInfo} instance data to the card view created in
	 * {@link #onCreateViewHolder(ViewGroup)}. This method should be overridden to provide mapping
	 * from the data model to the view widgets.
	 *
	 * @param item        The data model to bind.
	 * @param cardView The view to which the data model is bound.
	 */
	public abstract void onBindViewHolder(final MarketAppInfo item,
			T cardView);

	/**
	 * Called when the card view of a {@link ViewHolder} has been unbound from the data model
	 * item. This method should be overridden to cleanup any resources associated with the view.
	 *
	 * @param cardView The view that has been unbound from the data model item.
	 */
	public void onUnbindViewHolder(T cardView) {
	}

	@Override
	public final ViewHolder onCreateViewHolder(final ViewGroup parent) {
		final T view = onCreateView();
		return new ViewHolder(view);
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onBindViewHolder(final ViewHolder viewHolder, final Object item) {
		// Any other item type leaves the card showing whatever it held before, because the typed
		// hook is not called.
		if (item instanceof MarketAppInfo) {
			onBindViewHolder((MarketAppInfo) item, (T) viewHolder.view);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onUnbindViewHolder(final ViewHolder viewHolder) {
		// The cast is unchecked, so T must match the view type that onCreateView returns.
		onUnbindViewHolder((T) viewHolder.view);
	}
}
