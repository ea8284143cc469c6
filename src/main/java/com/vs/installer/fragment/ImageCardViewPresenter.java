/*
 * Shows each MarketAppInfo as an image card: the name is the title, the version name is the
 * content text, Glide loads the icon, and a badge appears when the app is marked installed.
 */
package com.vs.installer.fragment;

import android.content.Context;
import android.view.ContextThemeWrapper;

import androidx.leanback.widget.ImageCardView;

import com.bumptech.glide.Glide;
import com.vs.installer.R;
import com.vs.installer.bean.MarketAppInfo;
import com.vs.installer.utils.Constant;

/**
 * Presents a {@link MarketAppInfo} as an {@link ImageCardView}.
 */
public class ImageCardViewPresenter extends AbstractCardPresenter<ImageCardView>{
	public ImageCardViewPresenter(final Context context,
			final int cardThemeResId) {
		// Wrapping the context in the theme makes every card created through getContext take that
		// theme's card styling.
		super(new ContextThemeWrapper(context, cardThemeResId));
	}
	public ImageCardViewPresenter(final Context context) {
		this(context, R.style.DefaultCardTheme);
	}

	@Override
	protected ImageCardView onCreateView() {
		return new ImageCardView(getContext());
	}

	@Override
	public void onBindViewHolder(final MarketAppInfo item, final ImageCardView cardView) {
		cardView.setTag(item);
		cardView.setTitleText(item.getApkname());
		cardView.setContentText(item.getApkversionname());
		// The big icon is preferred, and the small icon is loaded only when the big one is null.
		if(item.getApkbigicon() != null){
			Glide
			.with(getContext())
			.asBitmap()
			.load(item.getApkbigicon())
			.into(cardView.getMainImageView());

		}else{
			Glide
			.with(getContext())
			.asBitmap()
			.load(item.getApkicon())
			.into(cardView.getMainImageView());

		}


		// The badge is cleared explicitly in the other branch because Leanback reuses card views,
		// and a recycled card would otherwise keep the previous item's install badge.
		if (Constant.isInstall.INSTALL.equals(item.getIsInstall())) {
			cardView.setBadgeImage(getContext().getDrawable(
					R.drawable.install));
		} else {
			cardView.setBadgeImage(null);
		}
	}
}
