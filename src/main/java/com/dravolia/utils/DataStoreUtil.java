package com.dravolia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Local store of the app. Single values (token, user data, tip flags…) live in SharedPreferences;
 * whole objects (the article draft "article_db", the search histories…) are written with Java
 * serialization to a file of the same name, so that they come back with their own classes.
 */
public class DataStoreUtil {
    private static final String NAME = "data_store";
    private static DataStoreUtil mInstance;
    private final Context mContext;
    private final SharedPreferences mPreferences;

    private DataStoreUtil(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized DataStoreUtil getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (mInstance == null || mInstance.mContext != app) {
            mInstance = new DataStoreUtil(app);
        }
        return mInstance;
    }

    public String getKeyStringValue(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public boolean getKeyBooleanValue(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public int getKeyIntValue(String key, int defValue) {
        Object value = mPreferences.getAll().get(key);
        if (value instanceof Long) return ((Long) value).intValue();
        return mPreferences.getInt(key, defValue);
    }

    public void saveKey(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void saveKey(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void saveKey(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public void removeKey(String key) {
        mPreferences.edit().remove(key).apply();
    }

    /**
     * Writes a Serializable object (its elements too, for a list) under key.
     */
    public void saveDataToLocate(String key, Object data) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(localFile(key)))) {
            out.writeObject(data);
        } catch (Exception e) {
            Log.e("DataStoreUtil", "save " + key + ": " + e);
        }
    }

    /**
     * The object saved under key, or null when there is none.
     */
    public Object getloadDataFromLocate(String key) {
        File file = localFile(key);
        if (!file.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            Log.e("DataStoreUtil", "load " + key + ": " + e);
            return null;
        }
    }

    public void deleteDataFromLocate(String key) {
        localFile(key).delete();
    }

    private File localFile(String key) {
        return new File(mContext.getFilesDir(), key);
    }
}
