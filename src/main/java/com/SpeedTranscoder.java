/*
 * Trims a clip out of a video and changes its playback speed by running an ffmpeg binary from the
 * app's data directory. readDuration supplies the source length, which is scaled into an expected
 * output length for the chosen speed. The run then blocks while reading ffmpeg's merged output,
 * turns each time= value into a percentage of that expected length and passes it to the
 * ProgressListener. lastLine and durationMs are static, so calls that overlap in time overwrite
 * each other's values.
 */
package com;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;
import android.util.TimeFormatException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class SpeedTranscoder {
    /**
     * Holds the last output line read by the most recent run and keeps it after runSpeedChange
     * returns.
     */
    public static String lastLine;
    public static float trimLength;
    public static long trimLengthMs;
    public static float trimStart;

    /**
     * Overwritten at the start of every run and used only to compute expectedMs.
     */
    private static long durationMs;

    /**
     * Returns the duration in milliseconds, or 0 when the source cannot be opened or reports no
     * duration; parseLong on a null value throws NumberFormatException, which the catch turns into
     * 0.
     */
    private static long readDuration(Context context, Uri videoUri) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(context, videoUri);

            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            retriever.release();
            return duration;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0L;
    }

    /**
     * newSpeed is compared with == against nine exact float constants, so callers must pass one of
     * those literals; any other value leaves command empty. trimStart and trimLength go to ffmpeg
     * as seconds through String.valueOf, for example 1.5f becomes "1.5". The call blocks until
     * ffmpeg's output ends and returns the argument array it built.
     */
    public static String[] runSpeedChange(Context context, float trimStart, float trimLength, String inputPath, String outputPath,
                                          float newSpeed, ProgressListener progressListener) {
        String[] command = new String[0];
        durationMs = readDuration(context, Uri.parse(inputPath));
        float expectedMs = 0;
        if (newSpeed == 0.1f) { // 0.5x
            String filterStr = "[0:v]setpts=2.0*PTS[v];[0:a]atempo=0.5[a]";
            expectedMs = durationMs * 2;
            // -ss placed before -i seeks the input to trimStart, -t keeps trimLength seconds, -y
            // overwrites outputPath, and each -map picks only the filtered [v] or [a] stream.
            command = new String[]{"/data/data/" + context.getPackageName() + "/ffmpeg", "-y", "-ss", String.valueOf(trimStart),
                    "-t", String.valueOf(trimLength),
                    "-i", inputPath, "-filter_complex", filterStr, "-map", "[v]", "-map", "[a]", "-preset", "ultrafast", outputPath};
        } else if (newSpeed == 0.25f) {
            // Chained atempo filters multiply, so 0.5 followed by 1.15 sets the audio tempo to
            // 0.575.
            String filterStr = "[0:v]setpts=1.75*PTS[v];[0:a]atempo=0.5,atempo=1.15[a]";
            expectedMs = (float) (durationMs * 1.67);
            command = new String[]{"/data/data/" + context.getPackageName() + "/ffmpeg", "-y", "-ss", String.valueOf(trimStart),
                    "-t", String.valueOf(trimLength),
                    "-i", inputPath, "-filter_complex", filterStr, "-map", "[v]", "-map", "[a]", "-preset", "ultrafast", outputPath};
        } else if (newSpeed == 0.5f) {
            String filterStr = "[0:v]setpts=1.5*PTS[v];[0:a]atempo=0.5,atempo=1.35[a]";
            expectedMs = (float) (durationMs * 1.5);
            command = new String[]{"/data/data/" + context.getPackageName() + "/ffmpeg", "-y", "-ss", String.valueOf(trimStart),
                    "-t", String.valueOf(trimLength),
                    "-i", inputPath, "-filter_complex", filterStr, "-map", "[v]", "-map", "[a]", "-preset", "ultrafast", outputPath};
        } else if (newSpeed == 0.75f) {
            String filterStr = "[0:v]setpts=1.25*PTS[v];[0:a]atempo=0.5,atempo=1.55[a]";
            expectedMs = (float) (durationMs * 1.33);
            command = new String[]{"/data/data/" + context.getPackageName() + "/ffmpeg", "-y", "-ss", String.valueOf(trimStart),
                    "-t", String.valueOf(trimLength),
                    "-i", inputPath, "-filter_complex", filterStr, "-map", "[v]", "-map", "[a]", "-preset", "ultrafast", outputPath};
        } else if (newSpeed == 1.5f) {
            String filterStr = "[0:v]setpts=0.70*PTS[v];[0:a]atempo=1.5[a]";
            expectedMs = (float) (durationMs / 1.5);
            command = new String[]{"/data/data/" + context.getPackageName() + "/ffmpeg", "-y", "-ss", String.valueOf(trimStart),
                    "-t", String.valueOf(trimLength),
                    "-i", inputPath, "-filter_complex", filterStr, "-map", "[v]", "-map", "[a]", "-preset", "ultrafast", outputPath};
        } else if (newSpeed == 2f) { // 2.0x
            String filterStr = "[0:v]setpts=0.5*PTS[v];[0:a]atempo=2.0[a]";
            // Example: with durationMs 9000, expectedMs is 4500, the length that progress
            // percentages are measured against.
            expectedMs = durationMs / 2;
            command = new String[]{"/data/data/" + context.getPackageName() + "/ffmpeg", "-y", "-ss", String.valueOf(trimStart),
                    "-t", String.valueOf(trimLength),
                    "-i", inputPath, "-filter_complex", filterStr, "-map", "[v]", "-map", "[a]", "-preset", "ultrafast", outputPath};
        } else if (newSpeed == 2.5f) {
            String filterStr = "[0:v]setpts=0.42*PTS[v];[0:a]atempo=1.5,atempo=1.5[a]";
            expectedMs = (float) (durationMs / 2.31);
            command = new String[]{"/data/data/" + context.getPackageName() + "/ffmpeg", "-y", "-ss", String.valueOf(trimStart),
                    "-t", String.valueOf(trimLength),
                    "-i", inputPath, "-filter_complex", filterStr, "-map", "[v]", "-map", "[a]", "-preset", "ultrafast", outputPath};
        } else if (newSpeed == 3f) {
            String filterStr = "[0:v]setpts=0.35*PTS[v];[0:a]atempo=1.5,atempo=2.0[a]";
            expectedMs = durationMs / 3;
            command = new String[]{"/data/data/" + context.getPackageName() + "/ffmpeg", "-y", "-ss", String.valueOf(trimStart),
                    "-t", String.valueOf(trimLength),
                    "-i", inputPath, "-filter_complex", filterStr, "-map", "[v]", "-map", "[a]", "-preset", "ultrafast", outputPath};
        } else if (newSpeed == 3.5f) {
            String filterStr = "[0:v]setpts=0.25*PTS[v];[0:a]atempo=2.0,atempo=2.0[a]";
            expectedMs = (float) (durationMs / 4.3);
            command = new String[]{"/data/data/" + context.getPackageName() + "/ffmpeg", "-y", "-ss", String.valueOf(trimStart),
                    "-t", String.valueOf(trimLength),
                    "-i", inputPath, "-filter_complex", filterStr, "-map", "[v]", "-map", "[a]", "-preset", "ultrafast", outputPath};
        }

        System.out.println("DD->>>" + expectedMs);
        Process process = null;
        try {
            // Merging stderr into stdout lets one reader see the progress lines ffmpeg writes to
            // stderr. It also keeps the child from stalling on a full pipe that nobody reads.
            ProcessBuilder builder = new ProcessBuilder(command);
            builder.redirectErrorStream(true);
            process = builder.start();

            process.getOutputStream();
            InputStream stderr = process.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(stderr));

            Log.v("Ads", "---Starting FFMPEG---");

            String line;
            // Loops until ffmpeg closes its output.
            while ((line = br.readLine()) != null) {
                lastLine = line;
                try {
                    // Takes the 11 characters after the last "time=". Example: "...
                    // time=00:00:02.50 bitrate=..." yields "00:00:02.50", which is 0 h, 0 min and
                    // 2.5 s, so 2500 ms; with expectedMs 5000 that reports "50%".
                    int startTimeIndex = line.lastIndexOf("time=") + 5;
                    int endTimeIndex = line.lastIndexOf("time=") + 16;
                    String currentTime = line.substring(startTimeIndex, endTimeIndex);
                    String[] split = currentTime.split(":");
                    double hours = Double.parseDouble(split[0].trim());
                    double minutes = Double.parseDouble(split[1].trim());
                    double seconds = Double.parseDouble(split[2].trim());
                    double total = ((hours * 60 * 60 * 1000)) + (minutes * 60 * 1000) + (seconds * 1000);
                    long totalMs = (long) total;
                    // If expectedMs is 0, the division gives infinity, or NaN at time 0, and the
                    // int cast turns these into Integer.MAX_VALUE or 0.
                    int percent = (int) (((double) totalMs) / expectedMs * 100d);
                    progressListener.onProgress(percent + "%");
                } catch (StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (TimeFormatException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        System.out.println("DD->" + lastLine);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            Log.v("Ads", "---Ending FFMPEG---");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Runs once the output stream has ended.
        if (process != null)
            process.destroy();

        return command;
    }


    public interface ProgressListener {
        void onProgress(String progress);
    }
}
