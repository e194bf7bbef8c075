/*
 * Hosts a VideoTrimFrame for the video path passed as "EXTRA_VIDEO_PATH". Once the user has picked
 * a speed other than 1.0, it renders a speed-changed copy and hands it to ShareVideoActivity. The
 * activity registers itself with the frame as both the trim and the prepare listener, and dispatch
 * and reset implement the interfaces it declares. dispatch starts MotionVideoTask on the UI
 * thread. The task picks the output path and shows a progress dialog in onPreExecute, then runs
 * SpeedTranscoder in the background with the static trim window and speed. Finally it opens the
 * share screen and registers the new file with the media scanner.
 */
package com.dream.slowfastmotion.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.dream.slowfastmotion.R;
import com.dream.slowfastmotion.VideoTrim.VideoTrimFrame;
import com.BaseActivity;
import com.SpeedTranscoder;
import com.ActionHandler;
import com.Marker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoMotionActivity extends BaseActivity implements ActionHandler, Marker {
    private String outputDir;
    private VideoTrimFrame trimFrame;
    ProgressDialog progressDialog;
    String videoPath;

    @Override
    public final void reset() {
        // Clears the static paths held by VideoTrimFrame, then closes this screen.
        VideoTrimFrame.clearPaths();
        finish();
    }

    @Override
    public final void dispatch(final Context context, final String path) {
        // playbackSpeed is a static on VideoTrimFrame. At exactly 1.0 there is nothing to render,
        // so the user is asked to pick a motion first. A null path gives a toast instead.
        if (VideoTrimFrame.playbackSpeed != 1.0F) {
            if (path != null) {
                // The task is created and executed on the UI thread, because AsyncTask is started
                // from there and onPreExecute builds a dialog.
                runOnUiThread(new Runnable() {
                    public final void run() {
                        VideoMotionActivity.this.new MotionVideoTask(context, path).execute(new String[0]);
                    }
                });
                return;
            }
            Toast.makeText(context, "Video Not Found", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Select Motion First", Toast.LENGTH_SHORT).show();
        }
    }

    public void finish() {
        super.finish();
    }

    @SuppressLint({"WrongConstant"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        setContentView(R.layout.activity_videomotion);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Both extras are optional. Without an intent the path stays "" and cutout mode stays off.
        boolean enableCutout = false;
        Intent intent = getIntent();
        String videoPath = "";
        if (intent != null) {
            videoPath = intent.getStringExtra("EXTRA_VIDEO_PATH");
            enableCutout = intent.getBooleanExtra("EXTRA_TRIMMER_CUTOUT", false);
        }
        this.videoPath = videoPath;
        this.trimFrame = (VideoTrimFrame) findViewById(R.id.dViewVideoTime);
        // Cutout mode, the limits and both listeners are set on the frame before the path is
        // handed to it.
        if (this.trimFrame != null) {
            this.trimFrame.setCutoutMode(enableCutout);
            this.trimFrame.setMaxDuration(3600);
            this.trimFrame.setMinDuration(1000);
            this.trimFrame.setOnTrimVideoListener(this);
            this.trimFrame.setOnPrepareVideoListener(this);
            this.trimFrame.setVideoPath(this.videoPath);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up button only stops playback here and does not finish the activity. Done asks the
        // frame to open its motion editor.
        if (id == android.R.id.home) {
            this.trimFrame.stopPlayback();
        } else if (id == R.id.done) {
            this.trimFrame.openMotionEditor();
        }
        return true;
    }

    /**
     * The player is released while paused, and the loading flag marks that it must be rebuilt.
     * onResume reloads only in that case and then clears the flag, so each pause causes one
     * reload.
     */
    protected void onPause() {
        super.onPause();
        this.trimFrame.releasePlayer();
        this.trimFrame.loading = true;
    }

    protected void onResume() {
        super.onResume();
        if (this.trimFrame.loading) {
            this.trimFrame.loadVideo(true);
        }
        this.trimFrame.loading = false;
    }

    /**
     * Raw AsyncTask: its params are unused, its progress values are String arrays and its result
     * is always null.
     */
    final class MotionVideoTask extends AsyncTask {
        Context context;
        String inputPath;
        private String outputPath;

        public MotionVideoTask(Context context, String inputPath) {
            this.context = context;
            this.inputPath = inputPath;
        }

        /**
         * Blocks in SpeedTranscoder until the render ends. It uses the static trimStart,
         * trimLength and playbackSpeed rather than values stored in the task. outputPath must
         * already have been set by onPreExecute.
         */
        protected final Object doInBackground(Object[] params) {
            System.out.println("DD->" + VideoMotionActivity.this.videoPath);
            SpeedTranscoder.runSpeedChange(this.context, SpeedTranscoder.trimStart, SpeedTranscoder.trimLength, this.inputPath, this.outputPath, VideoTrimFrame.playbackSpeed, new SpeedTranscoder.ProgressListener() {
                public final void onProgress(String progress) {
                    System.out.println("DD->>" + progress);
                    // Each progress line from the transcoder becomes the dialog message.
                    VideoMotionActivity.this.progressDialog.setMessage("Motion Video " + progress);
                }
            });
            // The String array is passed as the varargs array itself, which is why
            // onProgressUpdate can cast values to String[]. It carries the transcoder's last
            // output line into the dialog title.
            publishProgress(new String[]{SpeedTranscoder.lastLine});
            return null;
        }

        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Dismissing, opening the share screen with the output under "outputvideo" and
            // finishing the context activity happen in that order. The media scan runs last so the
            // new MP4 appears in MediaStore queries such as the gallery list.
            VideoMotionActivity.this.progressDialog.dismiss();
            Intent intent = new Intent(this.context, ShareVideoActivity.class);
            intent.putExtra("outputvideo", this.outputPath);
            this.context.startActivity(intent);
            ((Activity) this.context).finish();
            MediaScannerConnection.scanFile(this.context, new String[]{new File(this.outputPath).getPath()}, new String[]{"video/mp4"}, null);
        }

        protected final void onPreExecute() {
            super.onPreExecute();
            VideoMotionActivity.this.progressDialog = new ProgressDialog(this.context);
            VideoMotionActivity.this.progressDialog.setMessage("Motion Video");
            VideoMotionActivity.this.progressDialog.setIndeterminate(true);
            VideoMotionActivity.this.progressDialog.setCancelable(false);
            VideoMotionActivity.this.progressDialog.getWindow().setGravity(Gravity.CENTER);
            VideoMotionActivity.this.progressDialog.show();
            // The output folder is named after the app's name string, under the external storage
            // root. It is created here with mkdirs, and again with mkdir further down, which has
            // no effect once it exists.
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+this.context.getResources().getString(R.string.app_name) + "/");
            String directoryPath = file.getAbsolutePath();
            if (!file.exists()) {
                new File(directoryPath).mkdirs();
            }
            String fileName = "Vid";
            try {
                // The known extensions are removed wherever they appear in the name, not only at
                // the end. If this throws, the name stays "Vid".
                fileName = new File(this.inputPath).getName().replace(".mp4", "").replace(".mkv", "").replace(".3gp", "").replace(".avi", "").replace(".vob", "");
            } catch (Exception e) {
            }
            VideoMotionActivity.this.outputDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + this.context.getResources().getString(R.string.app_name);
            new File(VideoMotionActivity.this.outputDir).mkdir();
            // Joins the stripped input name with hour-minute and day-month, so "clip.mp4" gives
            // "Motion_clip_HH-mm_dd-MMM.mp4" filled with the current time. Two renders of one clip
            // in the same minute therefore get the same path.
            this.outputPath = VideoMotionActivity.this.outputDir + "/Motion_" + fileName + "_"
                    + new SimpleDateFormat("HH-mm_dd-MMM", Locale.ENGLISH).format(new Date()) + ".mp4";
            System.out.println("DD->" + this.outputPath);
        }

        protected final void onProgressUpdate(Object[] values) {
            String[] progress = (String[]) values;
            super.onProgressUpdate(progress);
            VideoMotionActivity.this.progressDialog.setTitle("Motion Video-" + progress[0]);
        }
    }
}
