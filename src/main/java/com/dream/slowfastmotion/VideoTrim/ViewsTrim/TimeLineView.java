package com.dream.slowfastmotion.VideoTrim.ViewsTrim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.Callbacks;
import com.MediaUtils;
import com.StorageUtils;
import com.ThumbnailExtractor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fills its width with square frames of a video, side by side from the left. Frames are
 * extracted on a worker thread and drawn as they arrive.
 */
public class TimeLineView extends View {

    private final List<Bitmap> frames = new ArrayList<>();
    private final Rect frameRect = new Rect();
    private String videoPath;
    /**
     * Identifies the latest setVideo call, so frames of an earlier call are dropped.
     */
    private Object request;

    public TimeLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called once the view has a size: the frame side is the view's height and as many
     * frames are taken as are needed to cover the width. For example, 700 x 100 gives 7 frames.
     */
    public void setVideo(Uri uri) {
        final int frameSize = getHeight();
        if (frameSize == 0 || getWidth() == 0) {
            return;
        }
        // Rounded up so the width is always covered; the last frame may be cut at the right edge.
        // For example, 750 x 100 gives 8 frames, the last one half shown.
        final int totalFrames = (int) Math.ceil((double) getWidth() / frameSize);
        final String path = uri.getPath();
        // A fresh object per call, compared by reference in showFrame, so frames from an older
        // call never match.
        final Object request = new Object();
        this.videoPath = path;
        this.request = request;
        // Old frames are dropped before the worker starts, and the redraw shows an empty strip
        // until new frames arrive.
        this.frames.clear();
        invalidate();
        // Set before the thread starts, because showFrame and onResult compare against this path
        // and drop everything once it differs.
        MediaUtils.setPath(path);

        new Thread(new Runnable() {
            public final void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                String durationText;
                try {
                    // Opened by path, the same way the extractor opens it
                    retriever.setDataSource(path);
                    durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // With no duration metadata the extractor is given 0.
                long duration = durationText != null ? Long.parseLong(durationText) : 0L;
                FrameCollector collector = new FrameCollector(request, path, totalFrames);
                ThumbnailExtractor.getInstance(getContext()).extractThumbnails(path, frameSize, frameSize, duration, totalFrames, collector, collector);
            }
        }).start();
    }

    /**
     * Hands a frame to the main thread. It is drawn only if it belongs to the latest setVideo
     * call and the editor has not emptied the path since.
     */
    private void showFrame(final Object request, final Bitmap frame) {
        // A frame that failed to decode is skipped, so fewer frames than requested may be drawn.
        if (frame == null) {
            return;
        }
        post(new Runnable() {
            public final void run() {
                // Runs on the main thread, so both checks see the state the main thread last
                // wrote.
                if (request == TimeLineView.this.request && TimeLineView.this.videoPath.equals(MediaUtils.getPath())) {
                    // The list is added to here, on the main thread, where onDraw reads it.
                    TimeLineView.this.frames.add(frame);
                    TimeLineView.this.invalidate();
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int frameSize = getHeight();
        for (int i = 0; i < this.frames.size(); i++) {
            // Frame i spans x from i * height to (i + 1) * height. With height 100, i = 2 covers
            // 200 to 300.
            this.frameRect.set(i * frameSize, 0, (i + 1) * frameSize, frameSize);
            canvas.drawBitmap(this.frames.get(i), null, this.frameRect, null);
        }
    }

    /**
     * Receives the extractor's callbacks on the worker thread. A fresh extraction sends every
     * frame and then its folder; a cached video sends only the folder, whose saved frames are
     * then decoded here.
     */
    final class FrameCollector implements Callbacks.FrameListener, Callbacks.PathListener {
        private final Object request;
        private final String videoPath;
        private final int totalFrames;
        /**
         * Set by onFrame. Once set, onResult does not read the folder, so frames are not shown
         * twice.
         */
        private boolean framesReceived;

        FrameCollector(Object request, String videoPath, int totalFrames) {
            this.request = request;
            this.videoPath = videoPath;
            this.totalFrames = totalFrames;
        }

        public final void onFrame(Bitmap bitmap) {
            this.framesReceived = true;
            TimeLineView.this.showFrame(this.request, bitmap);
        }

        public final void onResult(Object path) {
            // An editor closed meanwhile has emptied the video path; its folder is not kept then.
            if (!this.videoPath.equals(MediaUtils.getPath())) {
                return;
            }
            // The folder is stored before the framesReceived check, so a fresh extraction keeps it
            // too.
            StorageUtils.setPath((String) path);
            if (this.framesReceived) {
                return;
            }
            for (int i = 0; i < this.totalFrames; i++) {
                // Read back each time, so decoding stops once the editor empties the folder path
                String folder = StorageUtils.getPath();
                // The index is zero-padded to three digits, so frame 7 is extract_picture007.jpg.
                File file = new File(folder, String.format(Locale.US, "extract_picture%03d.jpg", i));
                // The first missing file ends the loop, and later indexes are not tried.
                if (folder.isEmpty() || !file.exists()) {
                    break;
                }
                TimeLineView.this.showFrame(this.request, BitmapFactory.decodeFile(file.getPath()));
            }
        }
    }
}
