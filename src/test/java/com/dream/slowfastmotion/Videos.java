package com.dream.slowfastmotion;

import android.os.Environment;

import java.io.File;

import static org.junit.Assert.assertEquals;

/** Videos for the runs, made at run time with ffmpeg: a few seconds of test pattern with a tone. */
public final class Videos {

    private Videos() {
    }

    /**
     * Overwrites (-y) any file of that name; seconds sets the length of both tracks, so 3 gives 30
     * frames of 160x120 at 10 a second.
     */
    public static File make(String folder, String name, int seconds) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File video = new File(dir, name);
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-y",
                "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=160x120:rate=10",
                "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest",
                video.getPath()).inheritIO().start();
        // A nonzero ffmpeg exit fails the run here, before a missing or partial file is used.
        assertEquals(0, ffmpeg.waitFor());
        return video;
    }
}
