/*
 * Opens the motion editor twice on a four-second video and counts the bitmaps its timeline view
 * draws. The first opening polls until AppUtils' thumbnail cache holds the video's path. The test
 * then checks that the second opening draws at least as many frames and that the cache directory
 * holds a single folder.
 */
package com.dream.slowfastmotion;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.AppUtils;
import com.dream.slowfastmotion.host.AppStart;
import com.dream.slowfastmotion.host.HostDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimelineTest {

    /** Counts the frames the editor's timeline draws. */
    private static int framesDrawn(Activity editor) {
        // A one-element array lets the anonymous Canvas increment a count that the method then
        // returns.
        final int[] drawn = {0};
        editor.findViewById(R.id.timeLineView).draw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                drawn[0]++;
            }
        });
        return drawn[0];
    }

    @Test
    public void timelineDrawsFramesThenDrawsThemFromTheCachedFolder() throws Exception {
        File video = Videos.make("DCIM", "timeline.mp4", 4);
        HostDevice.register(RuntimeEnvironment.getApplication(), video);
        Activity editor = VideoScreensTest.openEditor(video);
        // Polls at most 150 times with 200 ms of looper time each, about 30 s in all, and stops
        // once the cache has the path.
        for (int t = 0; t < 150 && !AppUtils.getThumbnailCache(editor).containsKey(video.getPath()); t++) {
            AppStart.run(200);
        }
        AppStart.run(500);
        int frames = framesDrawn(editor);
        assertTrue(frames >= 2);
        shadowOf(editor).clickMenuItem(android.R.id.home);

        Activity again = VideoScreensTest.openEditor(video);
        AppStart.run(1000);
        // A frame past the video's end leaves an empty file, which Robolectric decodes as a blank frame.
        assertTrue(framesDrawn(again) >= frames);
        File[] folders = RuntimeEnvironment.getApplication().getCacheDir().listFiles();
        // A single folder after two openings shows the second opening reused the first one's
        // frames instead of writing a new folder.
        assertEquals(1, folders.length);
    }
}
