/*
 * Leanback search screen that filters an app list, taken from the host activity's intent, by a
 * case-insensitive substring of each entry's name or version name, and shows the hits as one card
 * row. Typed text is debounced through a Handler: each change cancels the pending load and
 * schedules loadRows. loadRows starts an AsyncTask that clears the results, filters in the
 * background, and then either adds the row on the main thread or asks the host activity to show
 * its tip when nothing matches. Voice input, when audio permission is held, goes to the system
 * recognizer and returns through onActivityResult as a submitted query. Clicking a card opens the
 * app if it is marked installed, else its store page.
 */
package com.vs.installer;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.leanback.app.SearchFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.SpeechRecognitionCallback;

import com.vs.installer.bean.MarketAppInfo;
import com.vs.installer.fragment.CardPresenterSelector;
import com.vs.installer.utils.Constant;
import com.vs.installer.utils.ToastUtils;
import com.vs.installer.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ApkInstallSearchFragment extends SearchFragment
        implements SearchFragment.SearchResultProvider {
    private static final String TAG = SearchFragment.class.getSimpleName();
    /**
     * Request code that ties the recognizer's answer in onActivityResult back to voice search.
     */
    private static final int REQUEST_SPEECH = 0x00000010;
    /**
     * Intent extra key under which the host activity passes the ArrayList of MarketAppInfo to
     * search.
     */
    public static final String SEARCH = "search";
    private static final long SEARCH_DELAY_MS = 1000L;
    /**
     * Results adapter handed to the leanback SearchFragment; it holds at most one ListRow, since
     * each search clears it before adding its single row.
     */
    private ArrayObjectAdapter mRowsAdapter;
    /**
     * Bound to the looper of the thread that builds the fragment, so mDelayedLoad, and with it
     * loadRows, runs on that thread.
     */
    private final Handler mHandler = new Handler();
    private final Runnable mDelayedLoad = new Runnable() {
        @Override
        public void run() {
            loadRows();
        }
    };
    /**
     * Latest accepted query; each new task copies it when the task is built.
     */
    private String mQuery;
    /**
     * Null when the intent carries no such extra; a search then simply finds nothing.
     */
    private List<MarketAppInfo> list;
    /**
     * Kept only so the next search can cancel it.
     */
    private AsyncTask<String, Void, ListRow> mSearchTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = getActivity().getIntent().getParcelableArrayListExtra(SEARCH);
        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        setSearchResultProvider(this);
        setOnItemViewClickedListener(new ItemViewClickedListener());
        // The recognizer callback is set here only when audio permission is already held;
        // otherwise onRequestPermissionsResult sets the same callback once it is granted.
        if (Utils.hasPermission(getActivity(), Manifest.permission.RECORD_AUDIO)) {
            Log.v(TAG, "no permission RECORD_AUDIO");
            setSpeechRecognitionCallback(new SpeechRecognitionCallback() {
                @Override
                public void recognizeSpeech() {
                    Log.v(TAG, "recognizeSpeech");
                    try {
                        startActivityForResult(getRecognizerIntent(), REQUEST_SPEECH);
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "Cannot find activity for speech recognizer", e);
                    }
                }
            });
        }
    }

    /**
     * True once a search has added its row; false after onPreExecute clears the adapter, and it
     * stays false when nothing matched.
     */
    public boolean hasResults() {
        return mRowsAdapter.size() > 0;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SPEECH:
                // Other result codes, such as a cancelled recognition, fall through and change
                // nothing.
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // Passing true submits the recognized text, so it goes through
                        // onQueryTextSubmit like a confirmed typed query.
                        setSearchQuery(data, true);
                        break;
                    case RecognizerIntent.RESULT_CLIENT_ERROR:
                        Log.w(TAG, Integer.toString(requestCode));
                        break;
                }
                break;
        }
    }

    @Override
    public ObjectAdapter getResultsAdapter() {
        return mRowsAdapter;
    }

    @Override
    public boolean onQueryTextChange(String newQuery) {
        // Typing waits SEARCH_DELAY_MS after the last change before filtering.
        loadQueryWithDelay(newQuery, SEARCH_DELAY_MS);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // A submitted query loads at once and replaces any pending delayed load.
        loadQueryWithDelay(query, 0);
        return true;
    }

    /**
     * Debounces by removing the pending mDelayedLoad first, so only the last query within the
     * delay loads. E.g. "a" at 0 ms schedules a load at 1000 ms; "ab" at 400 ms removes it and
     * schedules one at 1400 ms, so only "ab" is searched.
     */
    private void loadQueryWithDelay(String query, long delay) {
        mHandler.removeCallbacks(mDelayedLoad);
        // An empty query or the literal "nil" still cancels the pending load but schedules none,
        // so the rows already shown stay.
        if (!TextUtils.isEmpty(query) && !query.equals("nil")) {
            mQuery = query;
            mHandler.postDelayed(mDelayedLoad, delay);
        }
    }

    private void loadRows() {
        // Runs on the thread pool. A newer search cancels the one before, so only its rows show.
        if (mSearchTask != null)
            mSearchTask.cancel(true);
        mSearchTask = new AsyncTask<String, Void, ListRow>(){
            // Copied when the task is built, so later typing cannot change what this task filters
            // by.
            private final String query = mQuery;
            @Override
            protected void onPreExecute() {
                // Runs on the main thread before doInBackground, so old results vanish as soon as
                // a new search starts.
                mRowsAdapter.clear();
            }

            @Override
            protected ListRow doInBackground(String... strings) {
                List<MarketAppInfo> matches = new ArrayList<>();
                if (list != null) {
                    for (MarketAppInfo info : list) {
                        // Lowercasing with Locale.ENGLISH keeps matching independent of the device
                        // locale. E.g. query "Tube" matches apkname "MyTube Player", since "mytube
                        // player" contains "tube". Both fields must be non-null for every entry.
                        if (info.getApkname().toLowerCase(Locale.ENGLISH).contains(query.toLowerCase(Locale.ENGLISH)) ||
                                info.getApkversionname().toLowerCase(Locale.ENGLISH).contains(query.toLowerCase(Locale.ENGLISH))) {
                            matches.add(info);
                        }
                    }
                }
                // The row is built even when matches is empty, so onPostExecute can spot an empty
                // result by its adapter size.
                CardPresenterSelector cardPresenter = new CardPresenterSelector(getActivity());
                ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
                listRowAdapter.addAll(0,matches);
                HeaderItem header = new HeaderItem("Search Results");
                return new ListRow(header, listRowAdapter);
            }

            @Override
            protected void onPostExecute(ListRow listRow) {
                // The screen may be gone by now: its result is then dropped.
                if (getActivity() == null)
                    return;
                // No match: the host must be ApkInstallSearchActivity; its tip is shown and no row
                // is added, which leaves the results empty.
                if (listRow.getAdapter().size() == 0) {
                    ((ApkInstallSearchActivity) getActivity()).showTip();
                    return;
                }
                ((ApkInstallSearchActivity) getActivity()).hideTip();
                mRowsAdapter.add(listRow);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    public void focusOnSearch() {
        // Needs the fragment's view to exist, so call it only after the view is created.
        getView().findViewById(R.id.lb_search_bar).requestFocus();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the first entry is checked, so RECORD_AUDIO must come first in the request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Arrays are empty when the permission request was interrupted
        if (permissions.length > 0 && grantResults.length > 0
                && permissions[0].equals(Manifest.permission.RECORD_AUDIO)
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setSpeechRecognitionCallback(new SpeechRecognitionCallback() {
                @Override
                public void recognizeSpeech() {
                    Log.v(TAG, "recognizeSpeech");
                    try {
                        startActivityForResult(getRecognizerIntent(), REQUEST_SPEECH);
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "Cannot find activity for speech recognizer", e);
                    }
                }
            });
        }
    }

    /**
     * Clicks on anything other than a MarketAppInfo are ignored.
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {
            if (item instanceof MarketAppInfo) {
                MarketAppInfo marketAppInfo = (MarketAppInfo) item;
                // With the constant on the left, a null isInstall counts as not installed and goes
                // to the store page.
                if (Constant.isInstall.INSTALL.equals(marketAppInfo.getIsInstall())) {
                    APKInstallFragment.openApp(getActivity(), marketAppInfo.getApkpackagename());
                } else {
                    goToGooglePlay(getActivity(), marketAppInfo.getApkpackagename());
                }
            }
        }
    }

    /**
     * Static so any screen can open a package's store page with any Context;
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
     */
    public static void goToGooglePlay(Context context, String packagename) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + packagename));
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                // Fall back to the Play Store web page
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                webIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packagename));
                // When neither intent resolves, nothing starts and no message appears.
                if (webIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(webIntent);
                }
            }
        } catch (ActivityNotFoundException e) {
            // Reached when resolution succeeded but starting the activity still failed.
            ToastUtils.showToast(context, "ActivityNotFoundException");
        }
    }
}
