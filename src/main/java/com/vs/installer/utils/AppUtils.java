/*
 * Queries the package manager for details of installed apps, and runs a remote version check that
 * turns a successful reply into update-dialog data. The per-package lookups catch exceptions and
 * return null or 0, so callers must check for those values. checkVersion calls onCheckStart before
 * the request and onCheckEnd once the request succeeds or fails. On a parsed reply it returns
 * UIData to the version checker, which also receives downloadListener and the activity.
 */
package com.vs.installer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import cn.vs.versionchecklib.AllenVersionChecker;
import cn.vs.versionchecklib.callback.APKDownloadListener;
import cn.vs.versionchecklib.callback.RequestVersionListener;
import cn.vs.versionchecklib.model.UIData;
import cn.vs.versionchecklib.utils.BuildPropUtils;

import com.vs.installer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    /**
     * The label is loaded from the application info, and concatenating it onto "" turns the
     * CharSequence into a String; any failure, including an unknown package, gives null.
     */
    public synchronized static String getAppName(Context context, String pkName) {
        try {
            String appName = "";
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(pkName, 0);
            appName = appName + info.applicationInfo.loadLabel(pm);
            return appName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only NameNotFoundException is caught, so false means the package manager did not find the
     * name.
     */
    public static boolean isPkgInstalled(Context mContext, String pkgname) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = mContext.getPackageManager().getPackageInfo(pkgname, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    public synchronized static String getVersionName(Context context, String pkName) {
        try {
            return context.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns 0 when the lookup fails, which callers cannot tell apart from a real version code of
     * 0.
     */
    public synchronized static int getVersionCode(Context context, String pkName) {
        try {
            return context.getPackageManager().getPackageInfo(pkName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public synchronized static String getPackageName(Context context, String pkName) {
        try {
            return context.getPackageManager().getPackageInfo(pkName, 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Works through the application context; an icon that is already a BitmapDrawable is returned
     * as its own bitmap, and any other drawable is rendered into a new one.
     */
    public synchronized static Bitmap getBitmap(Context context, String pkName) {
        Bitmap bitmap;
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(pkName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        Drawable d = packageManager.getApplicationIcon(applicationInfo);
        // An adaptive or vector icon is no BitmapDrawable: it is drawn into a bitmap instead.
        if (!(d instanceof BitmapDrawable)) {
            // The bitmap takes the drawable's intrinsic size, e.g. a 96×96 icon yields a 96×96
            // ARGB_8888 bitmap that the drawable then fills via a Canvas.
            bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            d.draw(new Canvas(bitmap));
            return bitmap;
        }
        return ((BitmapDrawable) d).getBitmap();
    }

    /**
     * Keeps only apps without FLAG_SYSTEM; each entry is a map with keys app_name, package_name
     * and version, and version can be null when the package declares no versionName.
     */
    public static List<Map<String, String>> getInstalledPackages(Context context) {
        PackageManager pm = getPackageManager(context);
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        List<Map<String, String>> packageInfList = new ArrayList<>();
        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo info = packageInfos.get(i);
            Map<String, String> applicationMap;
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                applicationMap = new HashMap<>();
                applicationMap.put("app_name", info.applicationInfo.loadLabel(pm) + "");
                applicationMap.put("package_name", info.packageName);
                applicationMap.put("version", info.versionName);
                packageInfList.add(applicationMap);
            }
        }
        return packageInfList;
    }

    private static PackageManager getPackageManager(Context context) {
        return context.getPackageManager();
    }

    /**
     * isManual decides whether failures show a toast; an automatic check ends silently on any
     * failure.
     */
    public static void checkVersion(boolean isManual, Activity activity, CheckVersionListener listener, APKDownloadListener downloadListener) {
        if (listener != null) {
            listener.onCheckStart();
        }
        // The endpoint comes from a system property, falling back to the built-in default when
        // that property is unset.
        String versionUrl = BuildPropUtils.getString("persist.sys.versionlib.upgrade", "https://otaupdate.vendor.example/otaupdate/appUpgrade");
        AllenVersionChecker
                .getInstance()
                .requestVersion()
                .setRequestUrl(versionUrl)
                .request(new RequestVersionListener() {
                    @Override
                    public UIData onRequestVersionSuccess(String result) {
                        // onCheckEnd fires before parsing, so a caller's progress state ends even
                        // when the reply turns out to be unusable.
                        if (listener != null) {
                            listener.onCheckEnd();
                        }
                        try {
                            JSONObject object = new JSONObject(result);
                            // A usable reply needs "msg" equal to "success" and a "data" object
                            // holding "apkinfo" and "apkdownload"; a missing key throws
                            // JSONException, handled below.
                            String code = object.getString("msg");
                            if (code != null && "success".equals(code)) {
                                JSONObject json = object.getJSONObject("data");
                                if (json != null) {
                                    UIData uiData = UIData.create();
                                    uiData.setContent(json.getString("apkinfo"));
                                    uiData.setTitle(activity.getString(R.string.update_title));
                                    uiData.setRightBtnText(activity.getString(R.string.action_update_app));
                                    uiData.setAttachActivity(activity);
                                    uiData.setDownloadUrl(json.getString("apkdownload"));
                                    return uiData;
                                }
                            } else if (isManual) {
                                ToastUtils.showToast(activity, activity.getString(R.string.check_unknown));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (isManual) {
                                ToastUtils.showToast(activity, activity.getString(R.string.check_unknown));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (isManual) {
                                ToastUtils.showToast(activity, activity.getString(R.string.check_unknown));
                            }
                        }
                        // Reached on a non-success reply or after any exception, so no UIData is
                        // returned in those cases.
                        return null;
                    }

                    @Override
                    public void onRequestVersionFailure(String message) {
                        if (listener != null) {
                            listener.onCheckEnd();
                        }
                        // A failed request also toasts only on a manual check, after onCheckEnd
                        // has already been called.
                        if (isManual) {
                            ToastUtils.showToast(activity, activity.getString(R.string.check_unknown));
                        }
                    }
                })
                .setShowDownloadFailDialog(true)
                .setSilentDownload(false)
                .setApkDownloadListener(downloadListener)
                .executeMission(activity);
    }

    /**
     * Brackets a version check: onCheckStart before the request, onCheckEnd once it succeeds or
     * fails.
     */
    public interface CheckVersionListener {
        void onCheckStart();

        void onCheckEnd();
    }
}
