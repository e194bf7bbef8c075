/*
 * Plays a video on a TextureView through a MediaPlayer and lets the user pick a time range with a
 * two-thumb range bar, scrub with a 0–1000 progress bar, and choose a playback speed from a text
 * wheel. setVideoPath leads to loadVideo, which creates the player after a delay. The prepared
 * callback then fills duration, startPosition and endPosition in milliseconds and places the
 * thumbs. Thumb moves go through RangeChangeHandler into applyRange and clampRange. While playing,
 * ProgressHandler polls the player about every 15 ms and feeds the position to listeners.
 * ProgressForwarder pauses at the range end, or in cutout mode skips over the range.
 * openMotionEditor writes the final range into static SpeedTranscoder fields before handing the
 * path on.
 */
package com.dream.slowfastmotion.VideoTrim;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ActionHandler;
import com.FloatListener;
import com.IntListener;
import com.Marker;
import com.MediaUtils;
import com.RangeThumb;
import com.SpeedTranscoder;
import com.StorageUtils;
import com.WheelPicker;
import com.dream.slowfastmotion.R;
import com.dream.slowfastmotion.VideoTrim.ViewsTrim.RangeSeekBarView;
import com.dream.slowfastmotion.VideoTrim.ViewsTrim.TimeLineView;
import com.dream.slowfastmotion.Views.Wheel.TextWheelPicker;
import com.dream.slowfastmotion.ui.VideoMotionActivity;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

public class VideoTrimFrame extends FrameLayout implements TextureView.SurfaceTextureListener {

    private static final String TAG = "VideoTrimFrame";
    protected MediaPlayer mediaPlayer;
    private Marker prepareListener;
    protected String videoPath;

    /**
     * Minimum length of the kept range in trim mode, compared directly against millisecond
     * positions; defaults to 1 and setMinDuration stores the value without scaling.
     */
    private int minDuration;
    /**
     * When true the range between the thumbs is removed rather than kept: playback and scrubbing
     * jump over it and selectedDuration counts what lies outside it.
     */
    private boolean cutoutMode;
    /**
     * Position listeners fed by dispatchProgress; index 0 is the ProgressForwarder added in the
     * constructor.
     */
    private List<IntListener> listeners;
    /**
     * Scrub bar on a 0 to 1000 scale of the whole duration, not of the selected range.
     */
    private SeekBar progressBar;
    private LinearLayout reverseLayout;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextWheelPicker speedPicker;
    /**
     * Static, so the speed is shared by every instance; it is read only when startPlayback applies
     * PlaybackParams.
     */
    public static float playbackSpeed = 1.0f;
    private PlaybackParams playbackParams;
    protected RelativeLayout videoLayout;
    protected LinearLayout videoContainer;
    private ImageView playIcon;
    private RangeSeekBarView rangeSeekBar;
    private TimeLineView timeLineView;
    protected TextureView textureView;

    /**
     * Milliseconds, set from seconds by setMaxDuration; at prepare time a video at least this long
     * starts with a centred range of this length.
     */
    private int maxDuration;
    /**
     * Fixed range length in seconds; clampRange does nothing while this is 0.
     */
    private float fixedSeconds;
    /**
     * Video length in milliseconds from the prepared player; 0 means not loaded yet, which makes
     * applyRange, dispatchProgress and setProgressBarPosition do nothing.
     */
    private int duration;
    /**
     * Milliseconds that will remain: the range length in trim mode, or the duration minus the
     * range in cutout mode.
     */
    private int selectedDuration;
    private int startPosition;
    private int endPosition;
    /**
     * Last target passed to seekTo, or the position read while a thumb is dragged; onEnd seeks
     * back to it when it still lies in a playable part.
     */
    private int lastSeekPosition;
    /**
     * Drives the polling loop; message 2 is the only one sent, and removing it stops progress
     * updates.
     */
    private final ProgressHandler progressHandler;
    /**
     * In cutout mode, marks that one skip over the cut range has been issued, so later ticks
     * inside the range before the seek lands do not seek again.
     */
    private boolean reachedEnd;
    /**
     * Set by startPlayback and cleared on pause or release; isVideoPlaying needs this and the
     * player's own state both true.
     */
    protected boolean playing;
    public boolean loading;

    private ActionHandler trimListener;

    public VideoTrimFrame(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Inflates the layout, finds the child views, fills the speed wheel and wires the wheel, play
     * icon, container, range bar and progress bar to this frame's playback and range logic.
     */
    public VideoTrimFrame(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.fixedSeconds = 0.0f;
        this.minDuration = 1;
        this.cutoutMode = false;
        this.duration = 0;
        this.selectedDuration = 0;
        this.startPosition = 0;
        this.endPosition = 0;
        this.lastSeekPosition = 0;
        this.playing = false;
        this.loading = false;
        this.progressHandler = new ProgressHandler(this);
        this.reachedEnd = false;
        LayoutInflater.from(context).inflate(R.layout.view_videocuttertime, this, true);
        this.progressBar = (SeekBar) findViewById(R.id.trimHandlerTop);
        this.rangeSeekBar = (RangeSeekBarView) findViewById(R.id.timeLineBar);
        this.textureView = (TextureView) findViewById(R.id.video_loader);
        this.playIcon = (ImageView) findViewById(R.id.icon_video_play);
        this.timeLineView = (TimeLineView) findViewById(R.id.timeLineView);
        this.startTimeText = (TextView) findViewById(R.id.textTimeTrimStart);
        this.endTimeText = (TextView) findViewById(R.id.textTimeTrimEnd);
        this.reverseLayout = findViewById(R.id.dReverseFunction);
        this.speedPicker = findViewById(R.id.text_wheel_picker);
        this.videoLayout = (RelativeLayout) findViewById(R.id.videoLayout);
        this.videoContainer = (LinearLayout) findViewById(R.id.videoContainer);

        // Ten wheel entries; the selection listener below maps each index to a speed factor, with
        // index 4 meaning normal speed.
        List<String> data = new ArrayList<>();
        data.add("Slow -8x");
        data.add("Slow -6x");
        data.add("Slow -4x");
        data.add("Slow -2x");
        data.add("Select Video Motion");
        data.add("1.5x Fast");
        data.add("2x Fast");
        data.add("4x Fast");
        data.add("6x Fast");
        data.add("8x Fast");

        speedPicker.setTheme(TextWheelPicker.WheelTheme.white);
        speedPicker.setTextList(data);
        // Choosing a speed stores it in the static field and then calls seekWithinTrim, which
        // starts playback from a valid point so the new speed is applied at once.
        speedPicker.setOnItemSelectedListener(new WheelPicker.ItemSelectListener() {
            @Override
            public final void onItemSelected(int position) {
                // Map the wheel entry to the playback speed used on the next start
                switch (position) {
                    case 0:
                        // For example index 0 plays at a tenth of normal speed and index 9 at
                        // three and a half times.
                        VideoTrimFrame.playbackSpeed = 0.1f;
                        break;
                    case 1:
                        VideoTrimFrame.playbackSpeed = 0.25f;
                        break;
                    case 2:
                        VideoTrimFrame.playbackSpeed = 0.5f;
                        break;
                    case 3:
                        VideoTrimFrame.playbackSpeed = 0.75f;
                        break;
                    case 4:
                        VideoTrimFrame.playbackSpeed = 1.0f;
                        break;
                    case 5:
                        VideoTrimFrame.playbackSpeed = 1.5f;
                        break;
                    case 6:
                        VideoTrimFrame.playbackSpeed = 2.0f;
                        break;
                    case 7:
                        VideoTrimFrame.playbackSpeed = 2.5f;
                        break;
                    case 8:
                        VideoTrimFrame.playbackSpeed = 3.0f;
                        break;
                    case 9:
                        VideoTrimFrame.playbackSpeed = 3.5f;
                        break;
                }
                // Does nothing until a player exists; otherwise it resumes playback and
                // startPlayback reapplies PlaybackParams with the new speed.
                seekWithinTrim();

            }
        });

        speedPicker.setSelectItem(4);
        speedPicker.setSelectColor(getResources().getColor(R.color.line_color));

        if (this.cutoutMode) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) reverseLayout.getLayoutParams();
            params.height = 0;
            reverseLayout.setLayoutParams(params);
        }
        if (this.rangeSeekBar != null) {
            this.rangeSeekBar.setCutoutMode(this.cutoutMode);
        }
        // Only the ProgressForwarder is added here, so dispatchProgress(true) currently feeds just
        // that one listener.
        this.listeners = new ArrayList();
        this.listeners.add(new ProgressForwarder());
        if (this.videoContainer != null) {
            this.videoContainer.setClickable(true);
            this.videoContainer.setOnClickListener(new ContainerClickListener());
        }
        if (this.playIcon != null) {
            this.playIcon.setOnClickListener(new PlayClickListener());
        }
        // The range bar exposes its listener list directly, so it is created here when still null
        // before this frame's handler is added.
        if (this.rangeSeekBar != null) {
            RangeSeekBarView seekBarView = this.rangeSeekBar;
            RangeChangeHandler rangeChangeHandler = new RangeChangeHandler();
            if (seekBarView.listeners == null) {
                seekBarView.listeners = new ArrayList<>();
            }
            seekBarView.listeners.add(rangeChangeHandler);
        }
        // The parameter i is reused from here on as the width of the first range thumb, or 0
        // without a range bar.
        if (this.rangeSeekBar != null) {
            RangeThumb rangeThumb = this.rangeSeekBar.getThumbs().get(0);
            i = rangeThumb.width;
        } else {
            i = 0;
        }
        // Insets the progress bar by the range thumb width minus its own thumb width, and the
        // timeline by the full thumb width. For example a 40 px range thumb and a 24 px seek thumb
        // give 16 px margins on the bar and 40 px on the timeline.
        int minimumWidth = this.progressBar.getThumb().getMinimumWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.progressBar.getLayoutParams();
        layoutParams.setMargins(i - minimumWidth, 0, i - minimumWidth, 0);
        this.progressBar.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams timeLineParams = (RelativeLayout.LayoutParams) this.timeLineView.getLayoutParams();
        timeLineParams.setMargins(i, 0, i, 0);
        this.timeLineView.setLayoutParams(timeLineParams);

        this.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Converts the 0–1000 progress to milliseconds in long arithmetic so large
                    // durations do not overflow int; for example 60000 ms at progress 250 gives
                    // 15000 ms.
                    int position = (int) ((long) VideoTrimFrame.this.duration * progress / 1000L);
                    if (VideoTrimFrame.this.cutoutMode) {
                        // The selected range is cut out, so jump over it
                        if (position > VideoTrimFrame.this.startPosition && position < VideoTrimFrame.this.endPosition) {
                            VideoTrimFrame.this.setProgressBarPosition(VideoTrimFrame.this.endPosition);
                            position = VideoTrimFrame.this.endPosition;
                        }
                    } else if (position < VideoTrimFrame.this.startPosition) {
                        VideoTrimFrame.this.setProgressBarPosition(VideoTrimFrame.this.startPosition);
                        position = VideoTrimFrame.this.startPosition;
                    } else if (position > VideoTrimFrame.this.endPosition) {
                        VideoTrimFrame.this.setProgressBarPosition(VideoTrimFrame.this.endPosition);
                        position = VideoTrimFrame.this.endPosition;
                    }
                    VideoTrimFrame.this.seekTo(position, null);
                }
            }

            // Dragging stops the polling loop and pauses so the progress callbacks do not fight
            // the user's finger.
            public final void onStartTrackingTouch(SeekBar seekBar) {
                VideoTrimFrame.this.progressHandler.removeMessages(2);
                VideoTrimFrame.this.pausePlayback();
                VideoTrimFrame.this.playIcon.setVisibility(View.VISIBLE);
                VideoTrimFrame.this.dispatchProgress(false);
            }

            public final void onStopTrackingTouch(SeekBar seekBar) {
                VideoTrimFrame.this.progressHandler.removeMessages(2);
                VideoTrimFrame.this.pausePlayback();
                VideoTrimFrame.this.playIcon.setVisibility(View.VISIBLE);
                // Seeks to the released position; the completion listener removes itself so later
                // seeks do not run it again.
                VideoTrimFrame.this.seekTo((int) ((long) VideoTrimFrame.this.duration * seekBar.getProgress() / 1000L), new MediaPlayer.OnSeekCompleteListener() {
                    public final void onSeekComplete(MediaPlayer mediaPlayer) {
                        mediaPlayer.setOnSeekCompleteListener(null);
                        VideoTrimFrame.this.dispatchProgress(false);
                    }
                });
            }
        });
    }

    /**
     * Formats milliseconds as minutes, seconds and hundredths, adding hours only from one hour up.
     * For example 75430 gives "01:15.43" and 3725000 gives "1:02:05.00".
     */
    private static String formatTime(int millis) {
        int totalSeconds = millis / 1000;
        int hundredths = (millis % 1000) / 10;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        Formatter formatter = new Formatter();
        return (hours > 0 ? formatter.format("%d:%02d:%02d.%02d", hours, minutes, seconds, hundredths) : formatter.format("%02d:%02d.%02d", minutes, seconds, hundredths)).toString();
    }

    /**
     * Sets the paths held by MediaUtils and StorageUtils to empty strings.
     */
    public static void clearPaths() {
        MediaUtils.setPath("");
        StorageUtils.setPath("");
    }

    /**
     * Applies a thumb move (thumb 0 for start, 1 for end) given as a percent of the duration. For
     * example, a 60000 ms video with percent = 25 gives 15000 ms. In trim mode, if the range would
     * become shorter than minDuration, the thumb is pushed back. Cutout mode keeps at least 500 ms
     * at each outer edge instead. The stored position still takes the value computed from percent.
     */
    private void applyRange(int thumb, float percent) {
        // Before the video is loaded there is no duration; the load applies the thumbs' values.
        if (this.duration == 0) {
            return;
        }
        switch (thumb) {
            case 0:
                int startPos = (int) ((((float) this.duration) * percent) / 100.0f);
                if (this.cutoutMode) {
                    // In cutout mode moving the start thumb rewinds to 0, since playback then
                    // begins before the cut range.
                    seekTo(0, null);
                    if (startPos < 500) {
                        // 500 ms as a percent of the duration. For example, 50000 / 20000 = 2.5
                        // percent of a 20-second video.
                        float minPercent = 50000.0f / this.duration;
                        if (this.rangeSeekBar != null) {
                            // Only the thumb is moved back; startPos keeps the value taken from
                            // percent.
                            this.rangeSeekBar.setThumbValue(0, minPercent);
                        }
                    }
                } else if (this.endPosition - startPos < this.minDuration) {
                    // Computed in long integer arithmetic and truncated before the float cast; for
                    // example endPosition 9500, minDuration 0 and duration 60000 give 15 rather
                    // than 15.83.
                    float limitPercent = (float) ((this.endPosition - this.minDuration) * 100L / this.duration);
                    if (this.rangeSeekBar != null) {
                        this.rangeSeekBar.setThumbValue(0, limitPercent);
                    }
                }
                this.startPosition = startPos;
                seekTo(this.startPosition, null);
                // Runs after startPosition is stored so a fixed length can move the end to match.
                clampRange(0);
                break;
            case 1:
                int endPos = (int) ((((float) this.duration) * percent) / 100.0f);
                if (this.cutoutMode) {
                    if (this.duration - endPos < 500) {
                        // For example a 20000 ms video gives 19500 * 100 / 20000, which truncates
                        // to 97.
                        float maxPercent = (float) ((this.duration - 500) * 100L / this.duration);
                        if (this.rangeSeekBar != null) {
                            this.rangeSeekBar.setThumbValue(1, maxPercent);
                        }
                    }
                } else if (endPos - this.startPosition < this.minDuration) {
                    float limitPercent = (float) ((this.startPosition + this.minDuration) * 100L / this.duration);
                    if (this.rangeSeekBar != null) {
                        this.rangeSeekBar.setThumbValue(1, limitPercent);
                    }
                }
                // Stored before clampRange so a fixed length can pull the start along behind the
                // new end.
                this.endPosition = endPos;
                seekTo(this.endPosition, null);
                clampRange(1);
                break;
        }
        // The bar returns to 0 in cutout mode because playback starts at the beginning there, and
        // to the range start in trim mode.
        if (this.cutoutMode) {
            setProgressBarPosition(0);
        } else {
            setProgressBarPosition(this.startPosition);
        }
        updateTimeLabels();
        // For example duration 60000, start 10000 and end 20000 give 10000 in trim mode and 50000
        // in cutout mode.
        this.selectedDuration = this.cutoutMode ? this.duration - (this.endPosition - this.startPosition) : this.endPosition - this.startPosition;
    }

    /**
     * Records the target even when there is no player. A completion listener is attached only when
     * one is given, and each caller's listener clears itself after it runs.
     */
    private void seekTo(int position, MediaPlayer.OnSeekCompleteListener onSeekCompleteListener) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.seekTo(position);
            if (onSeekCompleteListener != null) {
                this.mediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
            }
        }
        this.lastSeekPosition = position;
    }

    /**
     * Enforces a fixed-length range when fixedSeconds is above 0. If the fixed length covers the
     * whole video, the range becomes the whole video. Otherwise the thumb that was not moved is
     * placed so the range is exactly the fixed length, and it is clamped at 0 or at the duration.
     * Here movedThumb is the thumb just moved.
     */
    private void clampRange(int movedThumb) {
        if (this.fixedSeconds > 0.0f) {
            // For example fixedSeconds 5.5 gives 5500 ms.
            int fixedMillis = (int) (this.fixedSeconds * 1000.0f);
            if (fixedMillis >= this.duration) {
                this.startPosition = 0;
                this.endPosition = this.duration;
                if (this.rangeSeekBar != null) {
                    // Only the start thumb is set here; the end thumb is updated by the shared
                    // step at the end of the method.
                    this.rangeSeekBar.setThumbValue(0, (this.startPosition * 100) / this.duration);
                }
            } else if (this.startPosition + fixedMillis <= this.duration) {
                // The end thumb was moved, so the start is placed fixedMillis before it.
                if (movedThumb != 0) {
                    this.startPosition = this.endPosition - fixedMillis;
                    // For example an end of 3000 with a 5000 ms length would start at -2000, so
                    // the range becomes 0 to 5000 and the end thumb moves too.
                    if (this.startPosition < 0) {
                        this.startPosition = 0;
                        this.endPosition = fixedMillis;
                        if (this.rangeSeekBar != null) {
                            this.rangeSeekBar.setThumbValue(1, (this.endPosition * 100) / this.duration);
                        }
                    }
                    if (this.rangeSeekBar != null) {
                        this.rangeSeekBar.setThumbValue(0, (this.startPosition * 100) / this.duration);
                        // Returning here skips the shared end-thumb update, which the clamped case
                        // has already done itself.
                        return;
                    }
                    return;
                }
                // The start thumb was moved and the range still fits, so the end follows it.
                this.endPosition = this.startPosition + fixedMillis;
            } else {
                // The fixed length would run past the end, so the range is pinned to the end. For
                // example duration 60000, length 10000 and start 55000 give 50000 to 60000.
                this.endPosition = this.duration;
                this.startPosition = this.endPosition - fixedMillis;
                if (this.rangeSeekBar != null) {
                    this.rangeSeekBar.setThumbValue(0, (this.startPosition * 100) / this.duration);
                }
            }
            if (this.rangeSeekBar != null) {
                this.rangeSeekBar.setThumbValue(1, (this.endPosition * 100) / this.duration);
            }
        }
    }

    /**
     * Reads the player's position once and hands it on. With all true every listener gets it.
     * Otherwise only the listener at index 1 does, and only when the list holds more than two
     * entries.
     */
    private void dispatchProgress(boolean all) {
        if (this.duration != 0 && this.mediaPlayer != null) {
            int currentPosition = this.mediaPlayer.getCurrentPosition();
            if (all) {
                for (IntListener listener : this.listeners) {
                    listener.onValue(currentPosition);
                }
            } else if (this.listeners.size() > 2) {
                this.listeners.get(1).onValue(currentPosition);
            }
        }
    }

    /**
     * Needs both the texture view and a player. The player is paused and polling stopped only if
     * it is really playing, but the icon fade-in and the cleared flag happen either way.
     */
    private void pausePlayback() {
        if (this.textureView != null && this.mediaPlayer != null) {
            Log.i("PlaybackSpeed", "Pause");
            if (isVideoPlaying()) {
                this.mediaPlayer.pause();
                this.progressHandler.removeMessages(2);
            }
            if (this.playIcon != null) {
                this.playIcon.setVisibility(View.VISIBLE);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(500);
                this.playIcon.startAnimation(alphaAnimation);
            }
            this.playing = false;
        }
    }


    /**
     * Ignored while duration is 0. For example 15000 ms of a 60000 ms video gives progress 250.
     */
    private void setProgressBarPosition(int position) {
        if (this.duration > 0) {
            // The progress bar runs from 0 to 1000
            final long progress = (((long) position) * 1000) / ((long) this.duration);
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                public final void run() {
                    VideoTrimFrame.this.progressBar.setProgress((int) progress);
                }
            });
        }
    }

    /**
     * The player is stopped only if it is playing, while the trim listener is reset whenever one
     * is set.
     */
    public final void stopPlayback() {
        if (isVideoPlaying()) {
            this.mediaPlayer.stop();
        }
        if (this.trimListener != null) {
            this.trimListener.reset();
        }
    }

    /**
     * Seek without a completion callback, used by the range handler to restore a position after a
     * thumb drag.
     */
    protected final void seekToPosition(int position) {
        seekTo(position, null);
    }

    /**
     * Load the video from {@link VideoTrimFrame#videoPath} if player is initialized with a video path
     *
     * @param preparePreview Indicates whether the video needs to be prepared for preview
     */
    public final void loadVideo(final boolean preparePreview) {
        if (this.textureView != null && this.videoLayout != null) {
            this.loading = false;
            // Any previous player is released before the delayed load, so stale callbacks or
            // surfaces do not reach the new one.
            releasePlayer();
            this.playing = false;
            // The new Handler is bound to the calling thread's Looper, so loadVideo must be called
            // on a thread that has one; the player is built 500 ms later.
            new Handler().postDelayed(new Runnable() {
                public final void run() {
                    Uri videoUri = Uri.parse(VideoTrimFrame.this.videoPath);
                    // create returns null when the URI cannot be opened, and then nothing further
                    // is set up.
                    VideoTrimFrame.this.mediaPlayer = MediaPlayer.create(VideoTrimFrame.this.getContext(), videoUri);
                    if (VideoTrimFrame.this.mediaPlayer != null) {
                        class PreparedListener implements MediaPlayer.OnPreparedListener {
                            public final void onPrepared(MediaPlayer mediaPlayer) {
                                mediaPlayer.setOnPreparedListener(null);
                                // The end defaults to the whole video, so trim mode starts with
                                // the full length selected unless the max-duration rule below
                                // narrows it.
                                VideoTrimFrame.this.duration = mediaPlayer.getDuration();
                                VideoTrimFrame.this.endPosition = VideoTrimFrame.this.duration;
                                // With preparePreview the surface and sizing are applied now.
                                // Otherwise they wait for the next layout pass through one-shot
                                // layout listeners, so the measured sizes are current.
                                if (preparePreview) {
                                    SurfaceTexture surfaceTexture = VideoTrimFrame.this.textureView.getSurfaceTexture();
                                    if (surfaceTexture != null) {
                                        mediaPlayer.setSurface(new Surface(surfaceTexture));
                                    }
                                    VideoTrimFrame.this.adjustVideoSize();
                                    if (VideoTrimFrame.this.timeLineView != null) {
                                        VideoTrimFrame.this.timeLineView.setVideo(Uri.parse(VideoTrimFrame.this.videoPath));
                                    }
                                } else {
                                    VideoTrimFrame.this.videoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new VideoLayoutListener());
                                    VideoTrimFrame.this.videoLayout.requestLayout();
                                    if (VideoTrimFrame.this.timeLineView != null) {
                                        VideoTrimFrame.this.timeLineView.getViewTreeObserver().addOnGlobalLayoutListener(new TimelineLayoutListener());
                                        VideoTrimFrame.this.timeLineView.requestLayout();
                                    }
                                }
                                VideoTrimFrame.this.updateTimeLabels();
                                if (VideoTrimFrame.this.duration >= VideoTrimFrame.this.maxDuration) {
                                    // Centres a range of maxDuration; for example duration 60000
                                    // and maxDuration 20000 give 20000 to 40000 and thumbs at 33
                                    // and 66 after integer division.
                                    VideoTrimFrame.this.startPosition = (VideoTrimFrame.this.duration / 2) - (VideoTrimFrame.this.maxDuration / 2);
                                    VideoTrimFrame.this.endPosition = (VideoTrimFrame.this.duration / 2) + (VideoTrimFrame.this.maxDuration / 2);
                                    if (VideoTrimFrame.this.rangeSeekBar != null) {
                                        VideoTrimFrame.this.rangeSeekBar.setThumbValue(0, (VideoTrimFrame.this.startPosition * 100) / VideoTrimFrame.this.duration);
                                        VideoTrimFrame.this.rangeSeekBar.setThumbValue(1, (VideoTrimFrame.this.endPosition * 100) / VideoTrimFrame.this.duration);
                                    }
                                } else if (VideoTrimFrame.this.endPosition <= 0) {
                                    VideoTrimFrame.this.endPosition = VideoTrimFrame.this.duration;
                                }
                                // Cutout mode starts with the middle half marked for removal and
                                // playback from 0; applyRange runs for both thumbs so the
                                // positions and labels follow the thumbs.
                                if (VideoTrimFrame.this.cutoutMode) {
                                    if (VideoTrimFrame.this.rangeSeekBar != null) {
                                        VideoTrimFrame.this.rangeSeekBar.setThumbValue(0, 25.0f);
                                        VideoTrimFrame.this.rangeSeekBar.setThumbValue(1, 75.0f);
                                    }
                                    VideoTrimFrame.this.applyRange(0, 25.0f);
                                    VideoTrimFrame.this.applyRange(1, 75.0f);
                                    VideoTrimFrame.this.setProgressBarPosition(0);
                                    VideoTrimFrame.this.seekTo(0, null);
                                } else {
                                    VideoTrimFrame.this.setProgressBarPosition(VideoTrimFrame.this.startPosition);
                                    VideoTrimFrame.this.seekTo(VideoTrimFrame.this.startPosition, null);
                                }
                                // Holds the full duration here; applyRange recomputes it on the
                                // next thumb move.
                                VideoTrimFrame.this.selectedDuration = VideoTrimFrame.this.duration;
                                if (VideoTrimFrame.this.rangeSeekBar != null) {
                                    RangeSeekBarView seekBarView = VideoTrimFrame.this.rangeSeekBar;
                                    // Recomputes the pixel span between the thumbs and sends both
                                    // current thumb values through the bar's onSeek.
                                    seekBarView.pixelRange = seekBarView.thumbs.get(1).pos - seekBarView.thumbs.get(0).pos;
                                    seekBarView.onSeek(0, seekBarView.thumbs.get(0).value);
                                    seekBarView.onSeek(1, seekBarView.thumbs.get(1).value);
                                }
                                VideoTrimFrame.this.playing = false;
                                // The frame registers itself as the surface listener only once,
                                // across repeated loads.
                                if (VideoTrimFrame.this.textureView.getSurfaceTextureListener() == null) {
                                    VideoTrimFrame.this.textureView.setSurfaceTextureListener(VideoTrimFrame.this);
                                }
                            }

                            /**
                             * One-shot listener: it unregisters itself on the first layout pass
                             * and then hands the video to the timeline.
                             */
                            final class TimelineLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
                                TimelineLayoutListener() {
                                }

                                public final void onGlobalLayout() {
                                    VideoTrimFrame.this.timeLineView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    VideoTrimFrame.this.timeLineView.setVideo(Uri.parse(VideoTrimFrame.this.videoPath));
                                }
                            }

                            /**
                             * One-shot listener that sizes the texture view once the video layout
                             * has been measured.
                             */
                            final class VideoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
                                VideoLayoutListener() {
                                }

                                public final void onGlobalLayout() {
                                    VideoTrimFrame.this.videoLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    VideoTrimFrame.this.adjustVideoSize();
                                }
                            }
                        }

                        VideoTrimFrame.this.mediaPlayer.setOnPreparedListener(new PreparedListener());
                    }
                }
            }, 500);
        }
    }

    /**
     * Both the local flag and the player's own state must agree; the flag alone can lag behind a
     * player that stopped by itself.
     */
    public final boolean isVideoPlaying() {
        return this.mediaPlayer != null && this.playing && this.mediaPlayer.isPlaying();
    }

    /**
     * Pauses, pads very short selections, writes the range to the static SpeedTranscoder fields
     * and dispatches the path to a new VideoMotionActivity handler, which replaces any trim
     * listener set before.
     */
    public final void openMotionEditor() {
        this.playIcon.setVisibility(View.VISIBLE);
        pausePlayback();
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        metadataRetriever.setDataSource(getContext(), Uri.parse(this.videoPath));
        // The duration is in milliseconds. Long.parseLong throws if the value is null.
        long durationMs = Long.parseLong(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        try {
            // Errors from releasing the retriever are ignored.
            metadataRetriever.release();
        } catch (IOException e) {
        }
        new File(Uri.parse(this.videoPath).getPath());
        if (this.selectedDuration < 1000) {
            // Pads the selection to one second, preferring to extend the end. For example a
            // selection of 600 from 2000 to 2600 in a 10000 ms video moves the end to 3000. If
            // there is no room after the end, the start moves back instead when it can.
            if (durationMs - this.endPosition > ((long) (1000 - this.selectedDuration))) {
                this.endPosition += 1000 - this.selectedDuration;
            } else if (this.startPosition > 1000 - this.selectedDuration) {
                this.startPosition -= 1000 - this.selectedDuration;
            }
        }
        // Converted from milliseconds to seconds for the transcoder; trimLengthMs keeps the same
        // length in milliseconds.
        float startSeconds = ((float) this.startPosition) / 1000.0f;
        float endSeconds = ((float) this.endPosition) / 1000.0f;
        float lengthSeconds = endSeconds - startSeconds;
        System.out.println("DD->" + startSeconds);
        System.out.println("DD->" + endSeconds);
        System.out.println("DD->" + lengthSeconds);
        SpeedTranscoder.trimStart = startSeconds;
        SpeedTranscoder.trimLength = lengthSeconds;
        SpeedTranscoder.trimLengthMs = this.endPosition - this.startPosition;
        this.trimListener = new VideoMotionActivity();
        this.trimListener.dispatch(getContext(), this.videoPath);
        if (this.trimListener != null) {
            System.out.println("DD");
        }
    }

    /**
     * Toggles: pauses while playing, otherwise resumes from a valid point inside the playable
     * part.
     */
    final class PlayClickListener implements View.OnClickListener {
        PlayClickListener() {
        }

        public final void onClick(View v) {
            if (VideoTrimFrame.this.isVideoPlaying()) {
                VideoTrimFrame.this.pausePlayback();
            } else {
                VideoTrimFrame.this.seekWithinTrim();
            }
        }
    }

    /**
     * Tapping the video area behaves like the play icon.
     */
    final class ContainerClickListener implements View.OnClickListener {
        ContainerClickListener() {
        }

        public final void onClick(View v) {
            if (VideoTrimFrame.this.isVideoPlaying()) {
                VideoTrimFrame.this.pausePlayback();
            } else {
                VideoTrimFrame.this.seekWithinTrim();
            }
        }
    }

    /**
     * Shows the range edges, not the playback position, in the two time labels.
     */
    final void updateTimeLabels() {
        this.startTimeText.setText(formatTime(this.startPosition));
        this.endTimeText.setText(formatTime(this.endPosition));
    }

    /**
     * Chooses where to resume before starting; playback begins only after any needed seek
     * completes. In cutout mode a position past 99% of the duration restarts from 0, and one
     * inside the cut range jumps to its end. In trim mode a position before the start, or at 99%
     * of the end or later, restarts from the start. For example with an end of 40000 the threshold
     * is 39600.
     */
    protected final void seekWithinTrim() {
        if (this.textureView != null && this.mediaPlayer != null) {
            int currentPosition = this.mediaPlayer.getCurrentPosition();
            if (this.cutoutMode) {
                if (currentPosition > this.duration * 0.99d) {
                    seekTo(0, new MediaPlayer.OnSeekCompleteListener() {
                        public final void onSeekComplete(MediaPlayer mediaPlayer) {
                            mediaPlayer.setOnSeekCompleteListener(null);
                            VideoTrimFrame.this.startPlayback();
                        }
                    });
                    return;
                } else if (currentPosition > this.startPosition && currentPosition < this.endPosition) {
                    seekTo(this.endPosition, new MediaPlayer.OnSeekCompleteListener() {
                        public final void onSeekComplete(MediaPlayer mediaPlayer) {
                            mediaPlayer.setOnSeekCompleteListener(null);
                            VideoTrimFrame.this.startPlayback();
                        }
                    });
                    return;
                }
            } else if (currentPosition < this.startPosition) {
                seekTo(this.startPosition, new MediaPlayer.OnSeekCompleteListener() {
                    public final void onSeekComplete(MediaPlayer mediaPlayer) {
                        mediaPlayer.setOnSeekCompleteListener(null);
                        VideoTrimFrame.this.startPlayback();
                    }
                });
                return;
            } else if (currentPosition >= this.endPosition * 0.99d) {
                seekTo(this.startPosition, new MediaPlayer.OnSeekCompleteListener() {
                    public final void onSeekComplete(MediaPlayer mediaPlayer) {
                        mediaPlayer.setOnSeekCompleteListener(null);
                        VideoTrimFrame.this.startPlayback();
                    }
                });
                return;
            }
            startPlayback();
        }
    }

    @SuppressLint({"WrongConstant"})
    protected final void startPlayback() {
        Log.i("PlaybackSpeed", "Play");
        if (this.playIcon != null) {
            this.playIcon.setVisibility(View.GONE);
        }
        this.textureView.setVisibility(View.VISIBLE);
        this.textureView.setBackground(null);
        this.mediaPlayer.start();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.playbackParams = new PlaybackParams();
            this.playbackParams.setSpeed(playbackSpeed);
            this.mediaPlayer.setPlaybackParams(playbackParams);

            System.out.println("DD->" + (((float) mediaPlayer.getDuration()) / 1000));
        }
        if (this.playIcon != null) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(500);
            this.playIcon.startAnimation(alphaAnimation);
            this.playIcon.setVisibility(View.INVISIBLE);
        }
        if (this.progressBar != null) {
            // Starts the poll loop that ProgressHandler keeps rescheduling while isVideoPlaying
            // holds.
            this.progressHandler.sendEmptyMessage(2);
        }
        this.playing = true;
    }

    /**
     * Safe to call with no player. The surface is detached and the player reset before release,
     * and the field is nulled so later calls see no player.
     */
    public final void releasePlayer() {
        if (this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
            }
            this.mediaPlayer.setSurface(null);
            this.mediaPlayer.setDisplay(null);
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
        }
        this.mediaPlayer = null;
        this.playing = false;
    }

    /**
     * Fits the video's aspect ratio inside the measured video layout. For example a 1080x1080
     * layout with a 1920x1080 video gives 1080x607, and a 1080x1920 video gives 607x1080.
     */
    protected final void adjustVideoSize() {
        if (this.textureView != null && this.mediaPlayer != null) {
            int measuredWidth = this.videoLayout.getMeasuredWidth();
            int measuredHeight = this.videoLayout.getMeasuredHeight();
            float layoutWidth = (float) measuredWidth;
            float layoutRatio = layoutWidth / ((float) measuredHeight);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.textureView.getLayoutParams();
            float videoRatio = ((float) this.mediaPlayer.getVideoWidth()) / ((float) this.mediaPlayer.getVideoHeight());
            // Fit by width for videos wider than the layout, otherwise by height
            if (videoRatio > layoutRatio) {
                layoutParams.width = measuredWidth;
                layoutParams.height = (int) (layoutWidth / videoRatio);
            } else {
                layoutParams.width = (int) (videoRatio * ((float) measuredHeight));
                layoutParams.height = measuredHeight;
            }
            this.textureView.setLayoutParams(layoutParams);
            this.videoLayout.requestLayout();
        }
    }

    /**
     * Attaches the new texture to the player when one exists; a player created later gets its
     * surface in the prepared callback.
     */
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setSurface(new Surface(surfaceTexture));
        }
    }

    /**
     * Tears the player down with the texture. Returning true tells the TextureView to release the
     * SurfaceTexture itself.
     */
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        releasePlayer();
        this.playing = false;
        return true;
    }

    /**
     * Wraps the resized texture in a new Surface for the player.
     */
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setSurface(new Surface(surfaceTexture));
        }
    }

    /**
     * This callback runs on every frame; the player keeps the Surface it was given when the
     * texture became available or changed size.
     */
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * Collapses the reverse layout to zero height when enabled; disabling does not restore its
     * height. The mode is also passed to the range bar.
     */
    public void setCutoutMode(boolean enabled) {
        this.cutoutMode = enabled;
        if (this.cutoutMode) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.reverseLayout.getLayoutParams();
            layoutParams.height = 0;
            this.reverseLayout.setLayoutParams(layoutParams);
        }
        if (this.rangeSeekBar != null) {
            this.rangeSeekBar.setCutoutMode(enabled);
        }
    }


    /**
     * Takes seconds and stores milliseconds, for example 30 becomes 30000; it affects the next
     * prepared video.
     */
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration * 1000;
    }


    /**
     * Stored as given and compared with millisecond positions in applyRange.
     */
    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    public void setOnPrepareVideoListener(Marker prepareListener) {
        this.prepareListener = prepareListener;
    }


    /**
     * stopPlayback calls reset on this listener, and openMotionEditor replaces it.
     */
    public void setOnTrimVideoListener(ActionHandler trimListener) {
        this.trimListener = trimListener;
    }


    /**
     * Loads without preview preparation, so surface sizing and the timeline wait for layout
     * passes.
     */
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        loadVideo(false);
    }

    /**
     * Receives range thumb events from the RangeSeekBarView. Here thumb is the thumb index (0 for
     * the start thumb, 1 for the end thumb) and percent is its value as a percent of the duration.
     */
    final class RangeChangeHandler implements FloatListener {
        RangeChangeHandler() {
        }

        /**
         * The thumb and percent go straight to applyRange, which updates positions, labels and the
         * seek.
         */
        public final void onStart(int thumb, float percent) {
            VideoTrimFrame.this.applyRange(thumb, percent);
        }

        /**
         * Remembers where the player is while a thumb is dragged so onEnd can return there.
         */
        public final void onUpdate(int thumb, float percent) {
            if (VideoTrimFrame.this.mediaPlayer != null) {
                VideoTrimFrame.this.lastSeekPosition = VideoTrimFrame.this.mediaPlayer.getCurrentPosition();
            }
            System.out.println("DDD-" + thumb);
            System.out.println("DDDf-" + percent);
        }

        /**
         * Stops playback, then returns to the remembered position only if it lies in a playable
         * part. That is outside the cut range in cutout mode or inside the kept range in trim
         * mode. Otherwise the player stays where applyRange last sought.
         */
        public final void onEnd(int thumb, float percent) {
            VideoTrimFrame.this.progressHandler.removeMessages(2);
            VideoTrimFrame.this.pausePlayback();
            VideoTrimFrame.this.playIcon.setVisibility(View.VISIBLE);
            System.out.println("DDD-" + thumb);
            System.out.println("DDDf-" + percent);
            if (VideoTrimFrame.this.cutoutMode) {
                if (VideoTrimFrame.this.lastSeekPosition < VideoTrimFrame.this.startPosition || VideoTrimFrame.this.lastSeekPosition > VideoTrimFrame.this.endPosition) {
                    VideoTrimFrame.this.seekToPosition(VideoTrimFrame.this.lastSeekPosition);
                    VideoTrimFrame.this.dispatchProgress(false);
                    return;
                }
                return;
            }
            if (VideoTrimFrame.this.lastSeekPosition >= VideoTrimFrame.this.startPosition && VideoTrimFrame.this.lastSeekPosition <= VideoTrimFrame.this.endPosition) {
                VideoTrimFrame.this.seekToPosition(VideoTrimFrame.this.lastSeekPosition);
                VideoTrimFrame.this.dispatchProgress(false);
            }
        }
    }

    /**
     * Runs on every poll with the current position and enforces the range during playback.
     */
    final class ProgressForwarder implements IntListener {
        ProgressForwarder() {
        }

        public final void onValue(int position) {
            if (VideoTrimFrame.this.textureView != null) {
                if (VideoTrimFrame.this.cutoutMode) {
                    // Skip once over the cut-out range, then re-arm after passing its end
                    if (position > VideoTrimFrame.this.startPosition && position < VideoTrimFrame.this.endPosition && !VideoTrimFrame.this.reachedEnd) {
                        VideoTrimFrame.this.reachedEnd = true;
                        VideoTrimFrame.this.seekTo(VideoTrimFrame.this.endPosition, null);
                    }
                    if (VideoTrimFrame.this.reachedEnd && position > VideoTrimFrame.this.endPosition) {
                        VideoTrimFrame.this.reachedEnd = false;
                    }
                } else if (position >= VideoTrimFrame.this.endPosition) {
                    // In trim mode reaching the end pauses and returns, so the bar is not moved
                    // past the end.
                    VideoTrimFrame.this.progressHandler.removeMessages(2);
                    VideoTrimFrame.this.pausePlayback();
                    VideoTrimFrame.this.playIcon.setVisibility(View.VISIBLE);
                    return;
                }
                if (VideoTrimFrame.this.progressBar != null) {
                    VideoTrimFrame.this.setProgressBarPosition(position);
                }
            }
        }
    }

    /**
     * Holds the frame through a WeakReference, so queued messages do not keep the view reachable.
     */
    static final class ProgressHandler extends Handler {
        private final WeakReference<VideoTrimFrame> frameRef;

        ProgressHandler(VideoTrimFrame frame) {
            this.frameRef = new WeakReference<>(frame);
        }

        /**
         * Every message polls the player once. The next poll is scheduled 15 ms later only while
         * the video is still playing, so the loop ends on its own after a pause.
         */
        public final void handleMessage(Message message) {
            VideoTrimFrame frame = this.frameRef.get();
            if (frame != null && frame.textureView != null) {
                frame.dispatchProgress(true);
                if (frame.isVideoPlaying()) {
                    sendEmptyMessageDelayed(2, 15);
                }
            }
        }
    }
}
