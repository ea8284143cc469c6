/*
 * Plain stand-in for the vendor's version checker (cn.vs.versionchecklib), which no registry
 * serves: it requests the version URL, hands the body to the listener, and shows the UIData it
 * gets back as a dialog whose button opens the download URL. It downloads nothing itself.
 */
package cn.vs.versionchecklib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import cn.vs.versionchecklib.callback.APKDownloadListener;
import cn.vs.versionchecklib.callback.RequestVersionListener;
import cn.vs.versionchecklib.model.UIData;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AllenVersionChecker {
    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();
    private final OkHttpClient client = new OkHttpClient();

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    public RequestVersionBuilder requestVersion() {
        return new RequestVersionBuilder();
    }

    public class RequestVersionBuilder {
        private String requestUrl;

        public RequestVersionBuilder setRequestUrl(String requestUrl) {
            this.requestUrl = requestUrl;
            return this;
        }

        public DownloadBuilder request(RequestVersionListener listener) {
            return new DownloadBuilder(requestUrl, listener);
        }
    }

    public class DownloadBuilder {
        private final String requestUrl;
        private final RequestVersionListener listener;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        DownloadBuilder(String requestUrl, RequestVersionListener listener) {
            this.requestUrl = requestUrl;
            this.listener = listener;
        }

        /** Kept for the caller; this stand-in runs no download that could fail. */
        public DownloadBuilder setShowDownloadFailDialog(boolean show) {
            return this;
        }

        /** Kept for the caller; this stand-in always asks through its dialog. */
        public DownloadBuilder setSilentDownload(boolean silent) {
            return this;
        }

        /** Kept for the caller; the download is handed to the system, which reports nothing back. */
        public DownloadBuilder setApkDownloadListener(APKDownloadListener listener) {
            return this;
        }

        /** Requests the version URL; the listener is called on the main thread. */
        public void executeMission(final Context context) {
            client.newCall(new Request.Builder().url(requestUrl).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mainHandler.post(() -> listener.onRequestVersionFailure(e.getMessage()));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String body = response.body().string();
                    int code = response.code();
                    response.close();
                    mainHandler.post(() -> {
                        if (code / 100 != 2) {
                            listener.onRequestVersionFailure("HTTP " + code);
                            return;
                        }
                        UIData uiData = listener.onRequestVersionSuccess(body);
                        if (uiData != null) {
                            showDialog(uiData.getAttachActivity() != null ? uiData.getAttachActivity() : context, uiData);
                        }
                    });
                }
            });
        }

        private void showDialog(final Context context, final UIData uiData) {
            new AlertDialog.Builder(context)
                    .setTitle(uiData.getTitle())
                    .setMessage(uiData.getContent())
                    .setPositiveButton(uiData.getRightBtnText(), (dialog, which) -> context.startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(uiData.getDownloadUrl()))
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)))
                    .show();
        }
    }
}
