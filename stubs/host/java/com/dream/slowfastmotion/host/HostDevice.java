// Stand-in for the device around the app in runs on this machine: its media store and media
// scanner, and what a device reads from a video file that Robolectric can't (its duration, from ffprobe).
package com.dream.slowfastmotion.host;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public final class HostDevice {

    private HostDevice() {
    }

    /** Registers the media store for the "media" authority. */
    public static void install() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Duration in milliseconds, as ffprobe reads it from the file. */
    public static long durationMs(File video) throws IOException, InterruptedException {
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "default=nw=1:nk=1", video.getPath()).start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(probe.getInputStream()));
        String line = reader.readLine();
        probe.waitFor();
        return Math.round(Double.parseDouble(line.trim()) * 1000);
    }

    /**
     * Tells the retriever and the player what ffprobe reads from a video, under each way the app
     * opens it, and returns its duration in milliseconds.
     */
    public static long register(Context context, File video) throws IOException, InterruptedException {
        String duration = String.valueOf(durationMs(video));
        String path = video.getAbsolutePath();
        DataSource[] sources = {DataSource.toDataSource(path), DataSource.toDataSource(context, Uri.parse(path)),
                DataSource.toDataSource(context, Uri.fromFile(video))};
        for (DataSource source : sources) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, duration);
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(Integer.parseInt(duration), 0));
        }
        return Long.parseLong(duration);
    }

    /** What a device's media scanner does for a video that a run made: registers it and adds its row. */
    public static Uri scan(Context context, File video) throws IOException, InterruptedException {
        long duration = register(context, video);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, video.getAbsolutePath());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, video.getName());
        values.put(MediaStore.Video.Media.SIZE, video.length());
        values.put(MediaStore.Video.Media.DURATION, duration);
        values.put(MediaStore.Video.Media.DATE_TAKEN, video.lastModified());
        return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }
}
