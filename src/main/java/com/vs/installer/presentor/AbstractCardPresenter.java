/*
 * Adapts Leanback's untyped Presenter to typed card views: the final overrides create the view
 * through onCreateView, then cast each holder's view to T and each item to Card before calling the
 * typed methods. Bound items must be Cards and views must come from onCreateView, or the casts
 * fail.
 */
package com.vs.installer.presentor;

import android.content.Context;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

import com.vs.installer.model.Card;

public abstract class AbstractCardPresenter<T extends BaseCardView> extends Presenter {

    private static final String TAG = "AbstractCardPresenter";
    private final Context mContext;

    public AbstractCardPresenter(final Context context) {
        super();
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    protected abstract T onCreateView();

    @Override
    public final ViewHolder onCreateViewHolder(final ViewGroup parent) {
        final T cardView = onCreateView();
        return new ViewHolder(cardView);
    }

    public abstract void onBindViewHolder(final Card card, final T cardView);

    @Override
    public final void onBindViewHolder(final ViewHolder viewHolder, final Object item) {
        onBindViewHolder((Card) item, (T) viewHolder.view);
    }

    /**
     * No-op by default; override it to release what the typed bind set up.
     */
    public void onUnbindViewHolder(final T cardView) {
    }

    @Override
    public final void onUnbindViewHolder(final ViewHolder viewHolder) {
        onUnbindViewHolder((T) viewHolder.view);
    }
}
