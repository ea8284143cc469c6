/*
 * Independent helpers for file names, asset text, the download directory, readable sizes and file
 * sizes. They keep no state apart from the constant DOWNLOAD suffix.
 */
package com.vs.installer.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;

public class FileUtils {
    /**
     * Returns the text after the last slash, e.g. "a/b/c.apk" gives "c.apk" and "a/b/" gives "";
     * null or empty input is returned unchanged.
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        } else {
            return path.contains("/") ? path.substring(path.lastIndexOf("/") + 1) : path;
        }
    }

    private static final String DOWNLOAD = "/Download";

    /*
     * 读取assets中的文件内容
     */
    public static String getJson(String fileName, Context context) {
        // Lines are appended without separators, so line breaks are dropped; on a read failure the
        // text read so far, possibly "", is returned.
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * 创建下载好的Apk文件夹
     *
     * @return apk缓存安装路径
     */
    public static String getDownloadApkCachePath() {
        String environmentState = null;
        String path;
        // Uses external storage when it is mounted, and the data directory otherwise, then appends
        // /Download and creates the directory if it is missing.
        if (checkSDCard()) {
            environmentState = Environment.getExternalStorageDirectory().getPath();
        } else {
            environmentState = Environment.getDataDirectory().getPath();
        }
        path = environmentState + DOWNLOAD;
        File file = new File(path);
        if (!file.exists()) {//判断文件目录是否存在
            file.mkdirs();
        }
        return path;
    }

    /**
     * 判断SDCard是否可用
     */
    public static boolean checkSDCard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 计算文件大小 1KB/1024B 1MB/1024KB 1G = 1024M
     *
     * @param size B字节
     */
    public static String convertToSize(int size) {
        // Uses integer division to pick the largest unit with at least one whole unit, then
        // formats with a float divide, e.g. 1536 gives 1536/1024 = 1, so it takes the KB branch
        // and returns "1.50KB", while 500 returns "500B".
        DecimalFormat df = new DecimalFormat("0.00");
        if (size / (1024 * 1024 * 1024) >= 1) {
            //GB
            return df.format(size / ((float) 1024 * 1024 * 1024)) + "GB";
        } else if (size / (1024 * 1024) >= 1) {
            return df.format(size / ((float) 1024 * 1024)) + "MB";
        } else if (size / (1024) >= 1) {
            return df.format(size / ((float) 1024)) + "KB";
        } else {
            return size + "B";
        }
    }

    /**
     * 获取文件大小，文件不存在时创建空文件并返回0
     *
     * @param f File
     * @return 字节数
     * @throws Exception 读取或创建文件失败
     */
    public static int getFileSize(File f) throws Exception {
        // A missing file is created empty and 0 is returned; an existing file's size is taken from
        // available() on a newly opened stream.
        int s = 0;
        if (f.exists()) {
            try (FileInputStream fis = new FileInputStream(f)) {
                s = fis.available();
            }
        } else {
            f.createNewFile();
            Log.e("File", "获取文件大小不存在!");
        }
        return s;
    }
}
