package com;

/**
 * Keeps the path of the video the timeline is reading. An empty path means no video is being
 * read, so frames that arrive for an earlier video are dropped.
 */
public final class MediaUtils {
    // Written on the main thread and read by the timeline, which may check it from a worker.
    private static volatile String path = "";

    private MediaUtils() {
    }

    public static String getPath() {
        return path;
    }

    /**
     * Pass an empty string to mark that no video is being read; the field starts empty.
     */
    public static void setPath(String path) {
        MediaUtils.path = path;
    }
}
