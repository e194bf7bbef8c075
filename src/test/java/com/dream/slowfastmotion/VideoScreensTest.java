/*
 * Exercises the video screens under Robolectric: the gallery list over the media store and its
 * permission refusal, the motion editor writing a sped-up range, thumb drags made before the video
 * loads, and the editor's home action. It also covers the share screen's buttons, the album of
 * outputs, and the album's ask-again flow. Videos are real files from Videos.make, made known
 * through HostDevice.register or HostDevice.scan. setUp installs the device setup and resets the
 * static VideoTrimFrame.playbackSpeed to 1.0, because the motion test changes it. openEditor is
 * also used by AdsTest and TimelineTest.
 */
package com.dream.slowfastmotion;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.MediaUtils;
import com.dream.slowfastmotion.VideoTrim.VideoTrimFrame;
import com.dream.slowfastmotion.VideoTrim.ViewsTrim.RangeSeekBarView;
import com.dream.slowfastmotion.Views.Wheel.TextWheelPicker;
import com.dream.slowfastmotion.host.AppStart;
import com.dream.slowfastmotion.host.HostDevice;
import com.dream.slowfastmotion.ui.CreationVideoActivity;
import com.dream.slowfastmotion.ui.ShareVideoActivity;
import com.dream.slowfastmotion.ui.VideoGalleryActivity;
import com.dream.slowfastmotion.ui.VideoMotionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {
    /**
     * Application of the Robolectric run, used for intents, permission grants, media store queries
     * and string lookups.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        HostDevice.install();
        // The speed is static and shared; without this reset a 2.0 set by the motion test would
        // carry into later editors.
        VideoTrimFrame.playbackSpeed = 1.0f;
    }

    /**
     * Throws if the id is absent under parent or its view is not a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Finds a view that shows the text, as a person looks for it. */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Advances the looper in 200 ms steps and checks for a started intent after each one. It
     * returns the first intent found, or null once millis of looper time have passed; for 60000
     * that is up to 300 steps.
     */
    static Intent waitForStart(Activity activity, long millis) throws InterruptedException {
        Intent started = null;
        for (long t = 0; started == null && t < millis; t += 200) {
            AppStart.run(200);
            started = shadowOf(activity).getNextStartedActivity();
        }
        return started;
    }

    /** The editor for the video, before its delayed load has run. */
    private static VideoMotionActivity buildEditor(File video) {
        // The path travels under EXTRA_VIDEO_PATH, the same extra the gallery sets when it opens
        // the editor.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoMotionActivity.class)
                .putExtra("EXTRA_VIDEO_PATH", video.getPath());
        // setup takes the activity through resume, but the looper is not advanced here, so delayed
        // work has not run.
        return Robolectric.buildActivity(VideoMotionActivity.class, intent).setup().get();
    }

    static VideoMotionActivity openEditor(File video) throws Exception {
        VideoMotionActivity activity = buildEditor(video);
        // 1500 ms of looper time lets the editor's delayed load run.
        AppStart.run(1500);
        return activity;
    }

    @Test
    public void galleryListsTheStoreAndOpensTheEditor() throws Exception {
        // Granted first so the gallery can read the store without asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File first = Videos.make("DCIM", "first.mp4", 2);
        File second = Videos.make("DCIM", "second.mp4", 3);
        // scan puts both files into the media store, which is what the gallery lists.
        HostDevice.scan(app, first);
        HostDevice.scan(app, second);
        Activity activity = Robolectric.buildActivity(VideoGalleryActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.dVideoGalleryList);
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        // Row 1 is built directly through the adapter and holds second.mp4.
        View row = adapter.getView(1, null, list);
        assertEquals("second.mp4", text(row, R.id.txtTitle));
        // Size in whole kilobytes by integer division; for example, 5000 bytes shows as 4KB.
        assertEquals("Size : " + second.length() / 1024 + "KB", text(row, R.id.dVideoSize));
        // The three-second clip shows as minutes and seconds, 00:03.
        assertEquals("00:03", text(row, R.id.txtDuration));
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH).format(new Date(second.lastModified())),
                text(row, R.id.txtdate));

        // Clicking a row whose file exists opens the editor with that file's path.
        list.performItemClick(row, 1, 1);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoMotionActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(second.getPath(), editor.getStringExtra("EXTRA_VIDEO_PATH"));

        // Once its file is deleted, clicking row 0 shows the not-exist toast, and the store is
        // left with one entry.
        assertTrue(first.delete());
        list.performItemClick(adapter.getView(0, null, list), 0, 0);
        assertEquals(app.getString(R.string.error_file_not_exist), ShadowToast.getTextOfLatestToast());
        Cursor left = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        assertEquals(1, left.getCount());
    }

    @Test
    public void galleryShowsTheSnackbarWhenStorageIsRefused() throws Exception {
        Activity activity = Robolectric.buildActivity(VideoGalleryActivity.class).setup().get();
        // Answers the gallery's own request under request code 4, with -1, a denial, for both
        // permissions it asked for.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        activity.onRequestPermissionsResult(4, asked, new int[]{-1, -1});
        // The snackbar has no id to look up, so its text is searched for in the decor view.
        AppStart.run(500);
        assertNotNull(withText(activity.getWindow().getDecorView(), "Allow Permission First !"));
    }

    @Test
    public void motionEditorWritesTheChosenRangeAtTheChosenSpeed() throws Exception {
        // The start screen is launched first; the loop then waits up to 50 steps of 100 ms for the
        // ffmpeg file in the app's data folder to become executable.
        Activity start = AppStart.launch();
        File ffmpeg = new File("/data/data/com.dream.slowfastmotion/ffmpeg");
        for (int t = 0; t < 50 && !ffmpeg.canExecute(); t++) {
            AppStart.run(100);
        }
        File video = Videos.make("DCIM", "walk.mp4", 4);
        HostDevice.scan(app, video);
        VideoMotionActivity activity = openEditor(video);

        // Done before a motion is picked only shows a toast.
        shadowOf(activity).clickMenuItem(R.id.done);
        AppStart.run(200);
        assertEquals("Select Motion First", ShadowToast.getTextOfLatestToast());

        TextWheelPicker wheel = (TextWheelPicker) activity.findViewById(R.id.text_wheel_picker);
        // The wheel starts on its prompt item.
        assertTrue(withText(wheel, "Select Video Motion").isSelected());
        // Picking item 6 sets the shared speed to 2.0.
        wheel.setSelectItem(6);
        assertEquals(2.0f, VideoTrimFrame.playbackSpeed, 0f);
        ((RangeSeekBarView) activity.findViewById(R.id.timeLineBar)).onSeek(1, 50f);
        assertEquals("00:02.00", ((TextView) activity.findViewById(R.id.textTimeTrimEnd)).getText().toString());

        shadowOf(activity).clickMenuItem(R.id.done);
        // Encoding can take a while, so the wait allows up to 60 s of looper time.
        Intent share = waitForStart(activity, 60000);
        assertEquals(ShareVideoActivity.class.getName(), share.getComponent().getClassName());
        File output = new File(share.getStringExtra("outputvideo"));
        // Output lands in the SlowFastMotion folder of external storage, named after the source
        // with a Motion_ prefix.
        assertEquals(new File(android.os.Environment.getExternalStorageDirectory(), "SlowFastMotion"), output.getParentFile());
        assertTrue(output.getName().startsWith("Motion_walk_"));
        // Two seconds of range at twice the speed.
        assertEquals(1000, HostDevice.durationMs(output), 250);
        // The editor finishes once it has started the share screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void draggingARangeThumbBeforeTheVideoLoadsMovesTheRange() throws Exception {
        File video = Videos.make("DCIM", "early.mp4", 2);
        HostDevice.register(app, video);
        VideoMotionActivity activity = buildEditor(video);
        RangeSeekBarView range = (RangeSeekBarView) activity.findViewById(R.id.timeLineBar);
        // Half the first thumb's width puts the touch over the start thumb at the bar's left end.
        float x = range.getThumbs().get(0).width / 2f;
        // Down, a 40 px move right, and up, all before the delayed load has run.
        range.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, x, 5f, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(0L, 50L, MotionEvent.ACTION_MOVE, x + 40f, 5f, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(0L, 100L, MotionEvent.ACTION_UP, x + 40f, 5f, 0));
        // The delayed load runs only now, after the drag.
        AppStart.run(1500);
        // The loaded video takes the range the thumb was dragged to.
        assertNotEquals("00:00.00", ((TextView) activity.findViewById(R.id.textTimeTrimStart)).getText().toString());
    }

    @Test
    public void homeClosesTheEditorAndEmptiesTheTimelinePaths() throws Exception {
        File video = Videos.make("DCIM", "home.mp4", 2);
        HostDevice.register(app, video);
        VideoMotionActivity activity = openEditor(video);
        // The editor keeps the open video's path in MediaUtils, and home resets it to the empty
        // string.
        assertEquals(video.getPath(), MediaUtils.getPath());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        assertEquals("", MediaUtils.getPath());
    }

    @Test
    public void shareScreenShowsTheVideoAndSharesIt() throws Exception {
        File video = Videos.make("SlowFastMotion", "Motion_clip.mp4", 3);
        HostDevice.register(app, video);
        Intent intent = new Intent(app, ShareVideoActivity.class).putExtra("outputvideo", video.getPath());
        Activity activity = Robolectric.buildActivity(ShareVideoActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        assertEquals("Motion_clip.mp4", text(screen, R.id.dVideoTitle));
        // Here the size has a space before KB, unlike the gallery row's text.
        assertEquals(video.length() / 1024 + " KB", text(screen, R.id.dVideoSize));
        assertEquals("00:03", text(screen, R.id.dShareVideoDuration));
        // Tapping the card opens the video itself by its file URI.
        activity.findViewById(R.id.dCardView).performClick();
        assertEquals(Uri.fromFile(video), shadowOf(activity).getNextStartedActivity().getData());

        // The buttons are paired by index with the packages their send intents target; each intent
        // must be a SEND with the file URI as its stream.
        int[] buttons = {R.id.iv_whatsandroid, R.id.iv_facebook, R.id.iv_Insta};
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(packages[i], sent.getPackage());
            assertEquals(Uri.fromFile(video), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // The more button wraps the send intent in a chooser.
        activity.findViewById(R.id.iv_Share_More).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(video), sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // The home menu item opens the album screen.
        shadowOf(activity).clickMenuItem(R.id.sharehome);
        assertEquals(CreationVideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void albumListsTheOutputsNewestFirstAndOpensOne() throws Exception {
        File older = Videos.make("SlowFastMotion", "Motion_older.mp4", 1);
        File newer = Videos.make("SlowFastMotion", "Motion_newer.mp4", 1);
        // Moving the older file one minute back gives the two files distinct times even when both
        // were made within the same second.
        older.setLastModified(newer.lastModified() - 60000);
        Activity activity = Robolectric.buildActivity(CreationVideoActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.dCreationList);
        // Both outputs are listed, the newest at position 0.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Motion_newer.mp4", text(list.getAdapter().getView(0, null, list), R.id.txtTitle));
        assertEquals("Motion_older.mp4", text(list.getAdapter().getView(1, null, list), R.id.txtTitle));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareVideoActivity.class.getName(), share.getComponent().getClassName());
        // The album passes the absolute path under outputvideo.
        assertEquals(older.getAbsolutePath(), share.getStringExtra("outputvideo"));

        // With storage granted, the album button on the start screen opens the album directly.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity start = AppStart.launch();
        AppStart.run(500);
        start.findViewById(R.id.dMyAlbum).performClick();
        assertEquals(CreationVideoActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    /** Answers the storage request that the activity started last, as the permission screen does. */
    private static void answerStorage(Activity activity, int result) {
        // Takes the permission request intent the activity started last and returns a result to it
        // with the same names and the given code for both entries, so the activity's permission
        // callback runs. The results array has two entries to match the two storage permissions.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result}));
    }

    @Test
    public void albumAsksAgainWhenAllowIsTappedAfterARefusal() throws Exception {
        // Both storage permissions report that a rationale should be shown, so the refusal below
        // leads to the screen with the Allow button.
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : storage) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        Activity start = AppStart.launch();
        AppStart.run(500);
        start.findViewById(R.id.dMyAlbum).performClick();
        // The first answer refuses.
        answerStorage(start, PackageManager.PERMISSION_DENIED);
        AppStart.run(500);

        // Allow asks once more; the album opens only when the answer grants.
        withText(start.getWindow().getDecorView(), "Allow").performClick();
        // Granted first so the activity's own permission check agrees with the granted answer that
        // follows.
        shadowOf(app).grantPermissions(storage);
        answerStorage(start, PackageManager.PERMISSION_GRANTED);
        assertEquals(CreationVideoActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
