// Stand-in for the device's video decoder behind MediaMetadataRetriever in runs on this machine:
// a frame that no run registered is cut from the file by Debian's ffmpeg.
package com.dream.slowfastmotion.host;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;

@Implements(MediaMetadataRetriever.class)
public class FrameRetriever extends ShadowMediaMetadataRetriever {
    private String path;

    @Implementation
    @Override
    protected void setDataSource(String path) {
        this.path = path;
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        Bitmap registered = super.getFrameAtTime(timeUs, option);
        if (registered != null || path == null || !new File(path).exists()) {
            return registered;
        }
        try {
            File frame = File.createTempFile("frame", ".png");
            // ffmpeg cuts a frame from the given time whatever option says, unlike Android, where
            // option picks a nearby sync frame or the closest one.
            Process ffmpeg = new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-y", "-ss",
                    String.valueOf(timeUs / 1000000.0), "-i", path, "-frames:v", "1", frame.getPath())
                    .redirectErrorStream(true).redirectOutput(new File("/dev/null")).start();
            ffmpeg.waitFor();
            Bitmap bitmap = frame.length() > 0 ? BitmapFactory.decodeFile(frame.getPath()) : null;
            frame.delete();
            return bitmap;
        } catch (IOException | InterruptedException e) {
            return null;
        }
    }
}
