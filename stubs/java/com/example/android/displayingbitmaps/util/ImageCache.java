// A small stand-in for the outside DisplayingBitmaps sample library (bitmap memory and disk caching), written from its callers.
package com.example.android.displayingbitmaps.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Helpers for placing and naming a disk cache.
 */
public class ImageCache {

    /**
     * A disk cache key for a URL: the hex MD5 of it, which holds only [0-9a-f].
     */
    public static String hashKeyForDisk(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return String.valueOf(key.hashCode());
        }
    }

    public static boolean isExternalStorageRemovable() {
        return Environment.isExternalStorageRemovable();
    }

    /**
     * The app's external cache dir, or its internal one when there is no external storage.
     */
    public static File getExternalCacheDir(Context context) {
        // Falls back to the internal cache dir, whereas the sample's method returns
        // getExternalCacheDir() as it is, null included.
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    public static long getUsableSpace(File path) {
        return path.getUsableSpace();
    }
}
