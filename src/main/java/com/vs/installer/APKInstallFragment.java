/*
 * Builds a TV browse screen of app-market categories. loadData posts a request for the market app
 * list, and falls back to a cached copy if the request fails. groupByCategory marks each app as
 * installed or not against the non-system packages found on the device, then splits the apps into
 * categories. updateUI turns the categories into header rows and registers a
 * PageRowFragmentFactory that maps each header to a MarketInfoFragment grid, or maps the UPDATE
 * header to a SettingsFragment. In the grids, a click either launches an installed app with
 * openApp or opens its store page with goToGooglePlay.
 */
package com.vs.installer;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.BrowseFragment;
import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.PageRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;

import com.vs.installer.bean.InstallApkInfo;
import com.vs.installer.bean.MarketAppInfo;
import com.vs.installer.bean.MarketCategory;
import com.vs.installer.fragment.CardPresenterSelector;
import com.vs.installer.fragment.GridFragment;
import com.vs.installer.http.ResponseData;
import com.vs.installer.http.api.ApiCommon;
import com.vs.installer.http.callback.JsonCallback;
import com.vs.installer.model.Card;
import com.vs.installer.model.CardListRow;
import com.vs.installer.model.CardRow;
import com.vs.installer.presentor.SettingsIconPresenter;
import com.vs.installer.http.api.UrlBuilder;
import com.vs.installer.utils.Constant;
import com.vs.installer.utils.SharedPreferenceUtils;
import com.vs.installer.utils.TaskUtils;
import com.vs.installer.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class APKInstallFragment extends BrowseFragment {
    private ArrayObjectAdapter mRowsAdapter;
    private BackgroundManager mBackgroundManager;
    /**
     * Holds the whole market list from the last grouped response or cache, which is passed to the
     * search screen; it starts as an empty ArrayList before any data arrives.
     */
    private List<MarketAppInfo> list = new ArrayList<>();
    /**
     * Shared by every MarketInfoFragment and by isInstall, and replaced by each getPackages call. It
     * holds only non-system packages other than this app.
     */
    private static List<InstallApkInfo> installList;
    /**
     * Package of this app, opened on the store by the Update card.
     */
    private static final String APKPCG="com.vs.installer";
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prepareBackgroundManager();
        setupUIElements();
        setupEventListeners();
        mBackgroundManager = BackgroundManager.getInstance(getActivity());
        // prepareBackgroundManager attaches the same window just before, so the isAttached check
        // keeps this step from attaching it a second time.
        if (!mBackgroundManager.isAttached())
            mBackgroundManager.attach(getActivity().getWindow());
        // loadData must run before updateSetting because it creates mRowsAdapter, which
        // updateSetting adds to. When the category list arrives, createRows clears these rows and
        // adds its own "UPDATE" row.
        loadData();
        updateSetting();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void prepareBackgroundManager() {
        mBackgroundManager = BackgroundManager.getInstance(getActivity());
        mBackgroundManager.attach(getActivity().getWindow());
    }

    private void setupUIElements() {
        setHeadersState(HEADERS_ENABLED);
        setBrandColor(ContextCompat.getColor(getActivity(), R.color.channel_list_bg));
        setHeadersTransitionOnBackEnabled(true);
        setSearchAffordanceColor(ContextCompat.getColor(getActivity(), R.color.theme_bg));
        setTitle(getActivity().getResources().getString(R.string.app_name));

    }

    private void setupEventListeners() {
        setOnSearchClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until groupByCategory runs, list is the empty ArrayList from its declaration, so
                // search starts with nothing to match.
                if (list == null)
                    ToastUtils.showToast(getActivity(), "Loading");
                else {
                    Intent intent = new Intent(getActivity(), ApkInstallSearchActivity.class);
                    // The apps travel as a parcelable extra, so MarketAppInfo has to stay
                    // Parcelable and list has to be an ArrayList for this cast to succeed.
                    intent.putParcelableArrayListExtra(ApkInstallSearchFragment.SEARCH, (ArrayList<? extends Parcelable>) list);
                    startActivity(intent);
                }

            }
        });

        setOnItemViewClickedListener(new ItemViewClickedListener());
    }

    /**
     * Scans installList in order, comparing package names; a null or empty list counts as not
     * installed. Each call is one pass over the installed packages, so marking n market apps costs
     * n passes.
     */
    private static boolean isInstall(MarketAppInfo marketAppInfo) {
        if (installList == null)
            return false;
        if (installList.size() == 0)
            return false;
        for (InstallApkInfo installApkInfo : installList) {
            if (installApkInfo.getPackageName().equals(marketAppInfo.getApkpackagename()))
                return true;
        }
        return false;
    }

    /**
     * Adds a lone UPDATE page row and registers a factory with no category list. This works
     * because UPDATE is the only row until createRows runs, and the factory answers UPDATE without
     * touching the list.
     */
    public void updateSetting() {
        final HeaderItem menuHeader = new HeaderItem("UPDATE");

        PageRow pageRow = new PageRow(menuHeader);
        mRowsAdapter.add(pageRow);
        getMainFragmentRegistry().registerFragment(PageRow.class, new PageRowFragmentFactory(mBackgroundManager, null));
    }

    private void createRows(List<MarketCategory> marketCategoryList) {
        // Clearing drops the UPDATE row added by updateSetting, which is added again at the end.
        mRowsAdapter.clear();

        for (int i = 0; i < marketCategoryList.size(); i++) {
            // The header id is the category's index in marketCategoryList, which
            // PageRowFragmentFactory uses to find the category again. Each row is inserted at
            // position 0, so the display order is reversed: categories A, B, C (ids 0, 1, 2) show
            // as C, B, A, followed by UPDATE.
            final HeaderItem gridHeader = new HeaderItem(i, marketCategoryList.get(i).getTitle());
            PageRow pageRow = new PageRow(gridHeader);
            mRowsAdapter.add(0, pageRow);
        }
        final HeaderItem menuHeader = new HeaderItem("UPDATE");

        PageRow pageRow = new PageRow(menuHeader);
        mRowsAdapter.add(pageRow);
    }

    private void updateUI(List<MarketCategory> marketCategoryList) {
        createRows(marketCategoryList);
        // The factory is registered per PageRow class, so this replaces the one registered by
        // updateSetting. Both must see the same list, otherwise the header ids point to the wrong
        // categories.
        getMainFragmentRegistry().registerFragment(PageRow.class, new PageRowFragmentFactory(mBackgroundManager, marketCategoryList));

    }

    /**
     * Opens the store page for packageName, first trying the Play Store app by explicit package
     * with a market URI, then the web page if some activity can show it. When neither resolves,
     * nothing is started and no message is shown; FLAG_ACTIVITY_NEW_TASK lets a non-activity
     * context start these intents.
     */
    public static void goToGooglePlay(Context context, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                webIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                if (webIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(webIntent);
                }
            }
        } catch (ActivityNotFoundException anfe) {
            ToastUtils.showToast(context, "ActivityNotFoundException");
        }
    }

    /**
     * Builds the page for a selected header; the list it holds must be the same one whose indices
     * became header ids in createRows.
     */
    private static class PageRowFragmentFactory extends BrowseFragment.FragmentFactory {
        private final BackgroundManager mBackgroundManager;
        private List<MarketCategory> marketCategoryList;

        PageRowFragmentFactory(BackgroundManager backgroundManager, List<MarketCategory> marketCategoryList) {
            this.mBackgroundManager = backgroundManager;
            this.marketCategoryList = marketCategoryList;

        }

        @Override
        public Fragment createFragment(Object rowObj) {
            Row row = (Row) rowObj;


            // Rows are told apart by header name, so a category titled UPDATE would also open the
            // settings page.
            if (row.getHeaderItem().getName().equals("UPDATE")) {
                return new SettingsFragment();
            }
            // Clear the background
            mBackgroundManager.setDrawable(null);
            MarketInfoFragment marketInfoFragment = new MarketInfoFragment();
            // Category rows exist only after createRows, and updateUI registers the list-backed
            // factory right after it, so the list here is the one those ids index.
            marketInfoFragment.setMarketAppInfoList(marketCategoryList.get((int) row.getHeaderItem().getId()).getInfoList());
            return marketInfoFragment;
        }
    }

    /**
     * Page for the UPDATE header: a single card row whose clicks open the system settings or this
     * app's store page, depending on the card title.
     */
    public static class SettingsFragment extends RowsFragment {
        private final ArrayObjectAdapter mRowsAdapter;

        public SettingsFragment() {
            ListRowPresenter lrp = new ListRowPresenter();
            // The cards of a row are laid out over two rows by the ListRowPresenter.
            lrp.setNumRows(2);
            mRowsAdapter = new ArrayObjectAdapter(lrp);
            setAdapter(mRowsAdapter);
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // Rows are built on attach because createCardRow needs getActivity() for its
            // presenter.
            loadData();
            setOnItemViewClickedListener(new BaseOnItemViewClickedListener() {
                @Override
                public void onItemClicked(Presenter.ViewHolder viewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Object row) {
                    if (item instanceof Card) {
                        Card card = (Card) item;
                        // The action is chosen by exact card title; loadData here creates only an
                        // Update card.
                        if (card.getTitle().equals("Settings")) {
                            Intent in = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(in);
                        } else if (card.getTitle().equals("Update"))
                            goToGooglePlay(getActivity(), APKPCG);
                    }
                }
            });

        }

        private void loadData() {
            CardRow cardRow = new CardRow();

            cardRow.setmTitle("UPDATE");

            List<Card> cards = new ArrayList<>();
            Card update = new Card();
            update.setTitle("Update");
            update.setLocalImageResource("update");
            cards.add(update);

            cardRow.setmCards(cards);
            mRowsAdapter.add(createCardRow(cardRow));


        }

        /**
         * Adds the cards in list order to an adapter drawn by SettingsIconPresenter, under a
         * header taken from the row title.
         */
        private ListRow createCardRow(CardRow cardRow) {
            SettingsIconPresenter settingsIconPresenter = new SettingsIconPresenter(getActivity());
            ArrayObjectAdapter cardRowAdapter = new ArrayObjectAdapter(settingsIconPresenter);
            for (Card card : cardRow.getCards()) {
                cardRowAdapter.add(card);
            }
            HeaderItem header = new HeaderItem(cardRow.getTitle());
            return new CardListRow(header, cardRowAdapter, cardRow);
        }
    }


    /**
     * Grid page for one category, six columns wide; setMarketAppInfoList has to be called before
     * it resumes, or the grid stays empty.
     */
    public static class MarketInfoFragment extends GridFragment {
        private static final int COLUMNS = 6;
        private ArrayObjectAdapter mAdapter;
        private final int ZOOM_FACTOR = FocusHighlight.ZOOM_FACTOR_SMALL;
        private List<MarketAppInfo> marketAppInfoList;

        public void setMarketAppInfoList(List<MarketAppInfo> marketAppInfoList) {
            this.marketAppInfoList = marketAppInfoList;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Required to inform the main fragment manager that the data is ready. A page restored
            // with its screen has no host yet.
            setupAdapter();
            if (getMainFragmentAdapter().getFragmentHost() != null)
                getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());
        }

        @Override
        public void onResume() {
            super.onResume();
            // Reloading on every resume refreshes the install flags after the user comes back from
            // the store or from a launched app.
            if (marketAppInfoList != null)
                loadData(marketAppInfoList);
        }

        private void setupAdapter() {
            VerticalGridPresenter verticalGridPresenter = new VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_SMALL);

            verticalGridPresenter.setNumberOfColumns(COLUMNS);
            setGridPresenter(verticalGridPresenter);
            CardPresenterSelector cardPresenterSelector = new CardPresenterSelector(getActivity());
            mAdapter = new ArrayObjectAdapter(cardPresenterSelector);
            setAdapter(mAdapter);
            setOnItemViewClickedListener(new OnItemViewClickedListener() {

                @Override
                public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                          RowPresenter.ViewHolder rowViewHolder, Row row) {
                    if (item instanceof MarketAppInfo) {
                        MarketAppInfo marketAppInfo = (MarketAppInfo) item;
                        // "0" marks an installed app, as set in loadData and groupByCategory, and
                        // anything else is treated as not installed.
                        if (Constant.isInstall.INSTALL.equals(marketAppInfo.getIsInstall()))
                            openApp(getActivity(), marketAppInfo.getApkpackagename());
                        else
                            goToGooglePlay(getActivity(), marketAppInfo.getApkpackagename());
                    }

                }
            });
        }

        /**
         * Rebuilds installList from the device, marks each app again, sorts, and refills the grid;
         * the list passed in is sorted in place.
         */
        private void loadData(List<MarketAppInfo> marketAppInfoList) {
            mAdapter.clear();


            installList = getPackages(getContext());
            for (MarketAppInfo marketAppInfo : marketAppInfoList) {
                if (isInstall(marketAppInfo)) {

                    marketAppInfo.setIsInstall(Constant.isInstall.INSTALL);
                } else {

                    marketAppInfo.setIsInstall(Constant.isInstall.UNINSTALL);
                }
            }
            // Sort installed apps first
            Collections.sort(marketAppInfoList, new Comparator<MarketAppInfo>() {
                @Override
                public int compare(MarketAppInfo o1, MarketAppInfo o2) {
                    // Two installed apps compare as equal, so they keep their relative order
                    // because Collections.sort is stable; every other pair is ordered by the
                    // natural order of the flag strings.
                    if (o1.getIsInstall() == Constant.isInstall.INSTALL && o2.getIsInstall() == Constant.isInstall.INSTALL)
                        return 0;
                    return o1.getIsInstall().compareTo(o2.getIsInstall());
                }
            });
            // Items go to the adapter in sorted order, which becomes the grid order.
            for (MarketAppInfo marketAppInfo : marketAppInfoList) {
                mAdapter.add(marketAppInfo);
            }


        }


    }

    /**
     * Returns the first category whose type equals typeId, or null when none matches, including
     * for an empty list.
     */
    private MarketCategory findCategoryByTypeId(int typeId, List<MarketCategory> marketCategories) {
        if (marketCategories.size() == 0) {
            return null;
        }
        for (MarketCategory marketCategory : marketCategories) {
            if (typeId == marketCategory.getType())
                return marketCategory;
        }
        return null;
    }

    public void loadData() {
        // A fresh rows adapter on each call replaces whatever rows the browse screen showed
        // before.
        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        setAdapter(mRowsAdapter);
        // The request sends an empty parameter map; ApiCommon supplies the URL and body.
        HashMap<String, Object> paramsMap = new HashMap<>();

        ApiCommon apiCommon = new ApiCommon(UrlBuilder.market_apps, paramsMap);
        OkHttpUtils.postString()
                .url(apiCommon.url)
                .content(apiCommon.body)
                .build()
                .execute(new JsonCallback<ResponseData<List<MarketAppInfo>>>() {
                    @Override
                    public void onSuccess(ResponseData<List<MarketAppInfo>> response, int id) {
                        // A screen left before the answer came drops it.
                        if (getActivity() == null)
                            return;

                        List<MarketAppInfo> marketAppInfoList = response.getData();
                        // The fresh list is cached so that onFail can still build the screen
                        // later.
                        SharedPreferenceUtils.putCategoryCacheString(getActivity(), marketAppInfoList);
                        // Grouping, including the package scan inside groupByCategory, runs here
                        // in the callback; only updateUI is posted through TaskUtils.handler().
                        List<MarketCategory> marketCategories = groupByCategory(marketAppInfoList);
                        TaskUtils.handler().post(() -> updateUI(marketCategories));
                    }

                    @Override
                    public void onFail(String msg, int id) {
                        if (getActivity() == null)
                            return;
                        // On failure the last cached list stands in for the response. With no
                        // cache, the error message is shown and the screen keeps only the UPDATE
                        // row from updateSetting.
                        List<MarketAppInfo> cachedApps = SharedPreferenceUtils.getCategoryCacheString(getActivity());
                        if (cachedApps == null) {
                            ToastUtils.showToast(getContext(), msg);
                            return;
                        }
                        List<MarketCategory> marketCategories = groupByCategory(cachedApps);
                        TaskUtils.handler().post(() -> updateUI(marketCategories));
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);

                    }

                });
    }

    /**
     * Marks each app as installed or not, then groups apps by typeId into categories titled with
     * the first app's type name. A category that is found again is removed and appended, so
     * categories end up ordered by the last app of each type: type ids 1, 2, 1 give [1], then [1,
     * 2], then [2, 1], which createRows shows reversed as 1, 2. Within a category, apps keep the
     * response order.
     */
    private List<MarketCategory> groupByCategory(List<MarketAppInfo> marketAppInfoList) {
        installList = getPackages(getActivity());
        // Also stores the full list for the search screen.
        list = marketAppInfoList;
        List<MarketCategory> marketCategories = new ArrayList<>();
        for (MarketAppInfo marketAppInfo : marketAppInfoList) {
            MarketCategory existingCategory = findCategoryByTypeId(marketAppInfo.getTypeId(), marketCategories);
            if (isInstall(marketAppInfo)) {

                marketAppInfo.setIsInstall(Constant.isInstall.INSTALL);
            } else {

                marketAppInfo.setIsInstall(Constant.isInstall.UNINSTALL);
            }
            if (existingCategory == null) {
                MarketCategory marketCategory = new MarketCategory();
                marketCategory.setTitle(marketAppInfo.getTypeName());
                marketCategory.setType(marketAppInfo.getTypeId());
                List<MarketAppInfo> marketAppInfos = new ArrayList<>();
                marketAppInfos.add(marketAppInfo);
                marketCategory.setInfoList(marketAppInfos);
                marketCategories.add(marketCategory);
            } else {
                marketCategories.remove(existingCategory);
                List<MarketAppInfo> marketAppInfos = existingCategory.getInfoList();
                marketAppInfos.add(marketAppInfo);
                existingCategory.setInfoList(marketAppInfos);
                marketCategories.add(existingCategory);
            }
        }
        return marketCategories;
    }


    /**
     * Prefers the leanback launch intent so that TV apps open their TV activity, and falls back to
     * the ordinary launcher intent. Any exception from startActivity ends in a toast instead of a
     * crash.
     */
    public static void openApp(Activity activity, String packageName) {
        Log.d("installer", "openApp, packageName= " + packageName);
        PackageManager pm = activity.getPackageManager();
        Intent intent = pm.getLeanbackLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = pm.getLaunchIntentForPackage(packageName);
        }
        Log.d("installer", "intent= " + intent);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "The app is not install", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike MarketInfoFragment, a MarketAppInfo item always goes to the store page here, whatever
     * its install flag.
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {

            if (item instanceof MarketAppInfo) {
                MarketAppInfo marketAppInfo = (MarketAppInfo) item;

                goToGooglePlay(getActivity(), marketAppInfo.getApkpackagename());
            }
            // InstallApkInfo items open the installed app; the two type checks are independent, so
            // an item matching neither does nothing.
            if (item instanceof InstallApkInfo) {
                InstallApkInfo installApkInfo = (InstallApkInfo) item;
                openApp(getActivity(), installApkInfo.getPackageName());
            }

        }
    }

    /**
     * Lists installed packages that lack the system flag, leaving out this app, and loads each
     * label and icon through the PackageManager, so every call scans all packages. Returns null
     * only if getInstalledPackages does, which isInstall treats as nothing installed.
     */
    private static List<InstallApkInfo> getPackages(Context context) {
        List<InstallApkInfo> apps = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfo = packageManager.getInstalledPackages(0);
        if (packageInfo == null)
            return null;
        for (int i = 0; i < packageInfo.size(); i++) {
            PackageInfo pi = packageInfo.get(i);
            // FLAG_SYSTEM is a bit in applicationInfo.flags, so it is tested with a mask; updated
            // system apps still carry it and are skipped.
            boolean isSystemApp = (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (!isSystemApp && !context.getPackageName().equals(pi.packageName)) {
                InstallApkInfo installApkInfo = new InstallApkInfo();
                String name = pi.applicationInfo.loadLabel(context.getPackageManager()).toString();
                installApkInfo.setAppName(name);
                installApkInfo.setPackageName(pi.packageName);
                installApkInfo.setVersionName(pi.versionName);
                installApkInfo.setVersionCode(pi.versionCode);
                installApkInfo.setIcon(pi.applicationInfo.loadIcon(context.getPackageManager()));
                System.out.println(installApkInfo.toString());
                apps.add(installApkInfo);
            }
        }
        return apps;
    }
}
