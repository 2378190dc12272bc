/*
 * Deletes everything inside the app's cache directory and inside its private "cache" directory
 * from getDir, keeping both directories.
 */
package com.pelraria.lib.common.utils;

import android.content.Context;

import java.io.File;

public class CacheUtils {

    /**
     * Empties the app's cache and the web pages' cache directory.
     */
    public static void clear(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getDir("cache", Context.MODE_PRIVATE));
    }

    private static void deleteContents(File dir) {
        // listFiles gives null for a plain file or an unreadable directory, which ends the
        // recursion; each directory is emptied before it is deleted.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }
}
