/*
 * Reads and writes values in the private "market_preferences" store. It holds plain strings and
 * ints, a MarketAppInfo list cached as Gson JSON, and arbitrary objects kept as Base64 text of
 * Java serialization. Every write uses commit(), so it completes before the method returns.
 */
package com.vs.installer.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vs.installer.bean.MarketAppInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class SharedPreferenceUtils {


    public static final String FILE_NAME = "market_preferences";
    public static final String CATEGORY_CACHE = "CATETORYCACHE";

    private static SharedPreferences getDefaultSharedPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // commit() writes synchronously on the calling thread, and its success result is not
        // returned.
        getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    public static void putCategoryCacheString(Context context, List<MarketAppInfo> value) {
        String json = new Gson().toJson(value);
        putString(context.getApplicationContext(), CATEGORY_CACHE, json);
    }

    public static List<MarketAppInfo> getCategoryCacheString(Context context) {

        String json = getString(context.getApplicationContext(), CATEGORY_CACHE, null);
        // Returns null when nothing has been cached, which is distinct from a cached empty list.
        if (json == null) return null;
        // The TypeToken subclass keeps the generic element type, so Gson builds MarketAppInfo
        // objects instead of generic maps.
        return new Gson().fromJson(json, new TypeToken<List<MarketAppInfo>>() {
        }.getType());
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    /**
     * Clears whatever preferences object is passed in, not only the market_preferences store.
     */
    public static void clearPreference(SharedPreferences p) {
        SharedPreferences.Editor editor = p.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * The object must be Serializable; on IOException the result is null.
     */
    public static String Object2String(Object obj) {
        String string = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(obj);
            string = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
            objectOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return string;
    }

    public static Object String2Object(String obj) {
        Object objInput = null;
        // The input must be non-null; any failure while decoding or deserializing returns null.
        byte[] base64Bytes = Base64.decode(obj.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(base64Bytes);
        try {

            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            objInput = objectInputStream.readObject();
            objectInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();

        }

        return objInput;
    }

    public static void saveObject(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getDefaultSharedPreferences(context).edit();
        editor.putString(key, Object2String(value));
        editor.commit();
    }

    /**
     * Returns null when the key is missing or the stored text cannot be turned back into an
     * object.
     */
    public static Object getObject(Context context, String key) {
        Object object = null;
        String string = getDefaultSharedPreferences(context).getString(key, null);
        if (string != null) {
            Object obj = String2Object(string);
            if (obj != null) {
                object = obj;
            }
        }
        return object;
    }

    public static void clearData(Context context) {
        // Removes every key in market_preferences, including the category cache.
        getDefaultSharedPreferences(context).edit().clear().commit();
    }
}
