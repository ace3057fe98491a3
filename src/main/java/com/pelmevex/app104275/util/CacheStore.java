/*
 * Stores Serializable objects as files in a CacheStore folder under the app's cache directory and
 * reads them back by key. A single instance, made by the first get call, owns the folder. put and
 * getAsObject both find a key's file through fileName, and both are synchronized, so reads and
 * writes on it never overlap.
 */
package com.pelmevex.app104275.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Objects kept on disk between runs (in the app's cache folder), by key.
 */
public class CacheStore {

    private static CacheStore instance;

    private final File dir;

    /**
     * Runs once, so the contexts passed to later get calls are ignored.
     */
    private CacheStore(Context context) {
        dir = new File(context.getApplicationContext().getCacheDir(), "CacheStore");
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static synchronized CacheStore get(Context context) {
        if (instance == null) {
            instance = new CacheStore(context);
        }
        return instance;
    }

    public synchronized void put(String key, Serializable value) {
        ObjectOutputStream out = null;
        try {
            // Overwrites any earlier value stored for the key; a write error is only logged and
            // the caller is not told.
            out = new ObjectOutputStream(new FileOutputStream(new File(dir, fileName(key))));
            out.writeObject(value);
        } catch (IOException e) {
            LogUtil.w("CacheStore", "put " + key + ": " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The object stored under key, or null.
     */
    public synchronized Object getAsObject(String key) {
        File file = new File(dir, fileName(key));
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            // Any failure, such as a corrupt file or a stored class that has since changed, is
            // logged and returns null, the same answer as a missing key.
            LogUtil.w("CacheStore", "get " + key + ": " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static String fileName(String key) {
        return KeyUtil.md5(key);
    }
}
