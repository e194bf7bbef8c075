package com;

/**
 * Keeps the folder that holds the extracted frames of the video the timeline is reading. An
 * empty path means the editor has closed.
 */
public final class StorageUtils {
    // Set and read on the timeline's worker thread, and emptied on the main thread.
    private static volatile String path = "";

    private StorageUtils() {
    }

    public static String getPath() {
        return path;
    }

    /**
     * Each get sees the latest set, but two gets in a row may return different paths.
     */
    public static void setPath(String path) {
        StorageUtils.path = path;
    }
}
