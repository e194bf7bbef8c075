package com;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.util.Log;

import java.io.File;
import java.util.HashMap;

public final class ThumbnailExtractor {
    private Context context;
    private String fitMode = "auto";

    private static ThumbnailExtractor instance = new ThumbnailExtractor();

    private ThumbnailExtractor() {
    }

    public static ThumbnailExtractor getInstance(Context context) {
        instance.context = context;
        return instance;
    }

    /**
     * Takes frames at 1 s and then every averageTime seconds, scales each to width by height,
     * hands it to frameListener and saves it as extract_picture000.jpg, 001 and so on in a new
     * folder. pathListener gets the folder even when extraction stopped early.
     */
    @SuppressLint("ResourceType")
    public final void extractThumbnails(String path, int width, int height, long duration, long totalFrames, Callbacks.FrameListener frameListener, Callbacks.PathListener pathListener) {
        HashMap<String, String> thumbnailCache = AppUtils.getThumbnailCache(context);
        // On a cache hit the stored folder is returned and no frames are produced;
        // getThumbnailCache has already dropped folders that were deleted, so those videos are
        // extracted again.
        final String cachedFolder = thumbnailCache.get(path);
        if (cachedFolder == null) {
            ExtractTask task = null;
            File parentDir = context.getCacheDir();
            File outputFolder = new File(parentDir, "VideoEditor");
            // Takes the first free name: with VideoEditor and VideoEditor1 present it uses
            // VideoEditor2, so earlier folders are not overwritten.
            int i = 0;
            while (outputFolder.exists()) {
                i++;
                outputFolder = new File(parentDir, "VideoEditor" + i);
            }
            outputFolder.mkdir();

            File tempThumbnailFile = new File(outputFolder, "extract_picture%03d.jpg");

            task = new ExtractTask(this);
            task.callback = pathListener;
            task.cacheEnabled = false;
            task.mode = ExtractMode.MODE_3;

            Log.d("VideoEditor", "extractThumbs: src: " + path);
            Log.d("VideoEditor", "extractThumbs: dest: " + tempThumbnailFile.getAbsolutePath());

            task.outputDir = outputFolder.getAbsolutePath();
            task.sourcePath = path;

            // Interval between frames, here is just an average of the numbers
            float averageTime = (float) (duration / 1000) / totalFrames;
            // Start time(unit: s)
            float startTime = 1.0F;
            // duration / 1000 is long division, so milliseconds are cut to whole seconds first:
            // 10500 ms and 10 frames give 1.0 s, with frames at 1, 2, up to 10 s. getFrameAtTime
            // takes microseconds, hence the multiplication by 1000000.
            boolean extracted = false;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                for (int j = 0; j < totalFrames; j++) {
                    Bitmap bitmap = retriever.getFrameAtTime((long) (startTime * 1000000));
                    // OPTIONS_RECYCLE_INPUT recycles the full-size frame, so only the scaled
                    // bitmap returned here may be used afterwards.
                    bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                    frameListener.onFrame(bitmap);
                    startTime += averageTime;
                    String savePath = String.format("extract_picture%03d.jpg", j);
                    AppUtils.saveBitmap(bitmap, new File(task.outputDir, savePath));
                }
                extracted = true;
            } catch (Exception e) {
                // The first failing frame stops the loop; frames saved before it stay, and the
                // folder is still reported but not cached, so the next call extracts again.
                Log.i("MyDebugCode", "MediaMetadataRetriever got exception:" + e);
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                }
            }

            if (task.callback != null) {
                task.callback.onResult(task.outputDir);
            }

            if (!extracted) {
                return;
            }
            // save to cache
            Context context = this.context;
            final String videoPath = task.sourcePath;
            String savePath = task.outputDir;
            HashMap<String, String> cache = AppUtils.getThumbnailCache(context);
            cache.put(videoPath, savePath);
            AppUtils.saveThumbnailCache(context, cache);
        } else {
            pathListener.onResult(cachedFolder);
        }
    }

    /**
     * Int constants 1 to 22, which VALUES lists in order.
     */
    public static final class ExtractMode {
        public static final int MODE_1 = 1;
        public static final int MODE_2 = 2;
        public static final int MODE_3 = 3;
        public static final int MODE_4 = 4;
        public static final int MODE_5 = 5;
        public static final int MODE_6 = 6;
        public static final int MODE_7 = 7;
        public static final int MODE_8 = 8;
        public static final int MODE_9 = 9;
        public static final int MODE_10 = 10;
        public static final int MODE_11 = 11;
        public static final int MODE_12 = 12;
        public static final int MODE_13 = 13;
        public static final int MODE_14 = 14;
        public static final int MODE_15 = 15;
        public static final int MODE_16 = 16;
        public static final int MODE_17 = 17;
        public static final int MODE_18 = 18;
        public static final int MODE_19 = 19;
        public static final int MODE_20 = 20;
        public static final int MODE_21 = 21;
        public static final int MODE_22 = 22;

        private final static int[] VALUES = new int[]{MODE_1, MODE_2, MODE_3, MODE_4, MODE_5, MODE_6,
                MODE_7, MODE_8, MODE_9, MODE_10, MODE_11, MODE_12, MODE_13, MODE_14, MODE_15, MODE_16,
                MODE_17, MODE_18, MODE_19, MODE_20, MODE_21, MODE_22};

    }

    public final class ExtractTask {
        final ThumbnailExtractor thumbnailExtractor;

        public ExtractTask(ThumbnailExtractor thumbnailExtractor) {
            this.thumbnailExtractor = thumbnailExtractor;
        }

        public boolean cacheEnabled = true;
        /**
         * Video thumbnails output directory
         */
        public String outputDir;
        /**
         * Video file source path
         */
        public String sourcePath;
        /**
         * Extract thumbnail mode {@link ThumbnailExtractor.ExtractMode}
         */
        public int mode;

        Callbacks.PathListener callback;
    }
}
