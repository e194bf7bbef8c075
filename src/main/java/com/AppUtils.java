/*
 * Saves bitmaps as PNG files and keeps a map from video path to thumbnail folder as JSON in the
 * default SharedPreferences under the key videoThumbnailCache. Each read through getThumbnailCache
 * drops entries whose folder no longer exists and writes the pruned map back, so callers only get
 * folders that existed at read time.
 */
package com;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class AppUtils {

    /**
     * Returns the file's absolute path, or null if opening, compressing or writing failed; quality
     * 100 has no effect because PNG is lossless.
     */
    public static String saveBitmap(Bitmap save, File to) {
        String savePath = null;
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(to);
            // Set only when compress succeeds, so a null result means the write did not get this
            // far.
            if (save.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                savePath = to.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return savePath;
    }

    public static HashMap<String, String> getThumbnailCache(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String json = prefs.getString("videoThumbnailCache", null);
        // With nothing stored yet, a new empty map is returned and nothing is written.
        if (json == null) return new HashMap<>();
        Gson gson = new Gson();
        HashMap<String, String> map = gson.fromJson(json, new CacheMapType().getType());
        return removeMissing(context, map);
    }

    private static HashMap<String, String> removeMissing(Context context, HashMap<String, String> thumbnailCache) {
        boolean changed = false;
        // Removal goes through the iterator, because removing from the map directly inside this
        // loop would throw ConcurrentModificationException.
        for (Iterator<Map.Entry<String, String>> it = thumbnailCache.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            String value = entry.getValue();
            File file = new File(value);
            if (!file.exists()) {
                Log.v("AppUtils", value + " missing, removing");
                it.remove();
                changed = true;
            }
        }
        // Writes back only when an entry was dropped, so a read with nothing to prune causes no
        // preference write.
        if (changed) {
            saveThumbnailCache(context, thumbnailCache);
        }
        return thumbnailCache;
    }

    public static void saveThumbnailCache(Context context, HashMap<String, String> thumbnailCache) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String string = gson.toJson(thumbnailCache);
        preferences.edit().putString("videoThumbnailCache", string).apply();
    }

    /**
     * Subclassing TypeToken keeps the generic HashMap<String, String> type so Gson can rebuild the
     * map.
     */
    final static class CacheMapType extends TypeToken<HashMap<String, String>> {
    }
}
