/*
 * Checks, under Robolectric, that each screen's ad view ends up visible with one child once the
 * looper has run a while. It also checks that the start button shows an interstitial dialog and
 * then a new one after dismissal, and that InterstitialAdActivity shows its ad and finishes on
 * back. HostDevice.install runs before every test, and AppStart.run advances main-looper time so
 * delayed loads can finish before the assertions. The find helper walks the window's view tree to
 * locate an ad view by class, and assertShowsAd builds its two checks on it.
 */
package com.dream.slowfastmotion;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.InterstitialAdActivity;
import com.dream.slowfastmotion.Views.CustomFBBanner;
import com.dream.slowfastmotion.Views.CustomFBNative120;
import com.dream.slowfastmotion.Views.CustomFBNative300;
import com.dream.slowfastmotion.host.AppStart;
import com.dream.slowfastmotion.host.HostDevice;
import com.dream.slowfastmotion.ui.ShareVideoActivity;
import com.dream.slowfastmotion.ui.VideoGalleryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Application of the Robolectric run; it is the context for the share Intent and for
     * registering videos with HostDevice.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before every test so each one starts from the same device setup; the tests then
        // make and register their own videos.
        HostDevice.install();
    }

    /**
     * Depth-first, pre-order search: returns the view itself when it is of the type, else the
     * first match among its children in child order, or null if the subtree holds none. For a view
     * that is not a ViewGroup the loop ends at once because the instanceof check fails.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * If find returns null, the first assertion throws a NullPointerException instead of failing
     * on a value. One child means the ad container has been filled with a single ad layout.
     */
    private static void assertShowsAd(Activity activity, Class<? extends ViewGroup> type) {
        ViewGroup ad = find(activity.getWindow().getDecorView(), type);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(1, ad.getChildCount());
    }

    @Test
    public void adViewsShowTheirAdsAfterLoad() throws Exception {
        Activity start = AppStart.launch();
        // Advances the main looper 500 ms in 100 ms steps, five idles, with a short real sleep
        // after each so background loads can post back.
        AppStart.run(500);
        // On the start screen the banner slot stays GONE while the native container gets its
        // single ad layout, recognised by its call-to-action view.
        assertEquals(View.GONE, start.findViewById(R.id.ddloveBanner).getVisibility());
        assertEquals(1, ((ViewGroup) start.findViewById(R.id.native_ad_container)).getChildCount());
        assertNotNull(start.findViewById(R.id.native_ad_call_to_action));

        assertShowsAd(Robolectric.buildActivity(VideoGalleryActivity.class).setup().get(), CustomFBBanner.class);

        // A one-second clip in the SlowFastMotion folder, registered so the editor and the share
        // screen can read its details.
        File video = Videos.make("SlowFastMotion", "Motion_ad.mp4", 1);
        HostDevice.register(app, video);
        assertShowsAd(VideoScreensTest.openEditor(video), CustomFBNative120.class);
        Intent share = new Intent(app, ShareVideoActivity.class).putExtra("outputvideo", video.getPath());
        Activity shareScreen = Robolectric.buildActivity(ShareVideoActivity.class, share).setup().get();
        // The share screen's native ad needs a further 200 ms of looper time before it has its
        // child.
        AppStart.run(200);
        assertShowsAd(shareScreen, CustomFBNative300.class);
    }

    @Test
    public void startShowsTheInterstitialOnceLoaded() throws Exception {
        Activity start = AppStart.launch();
        AppStart.run(500);
        start.findViewById(R.id.dStart).performClick();
        // One click both starts the gallery and shows the loaded interstitial as a dialog.
        assertEquals(VideoGalleryActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        shown.dismiss();
        // After dismissal, 100 ms lets a new interstitial load, so the second click shows a
        // different dialog instance.
        AppStart.run(100);
        start.findViewById(R.id.dStart).performClick();
        assertNotSame(shown, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void interstitialActivityShowsItsAdAndBackCloses() throws Exception {
        InterstitialAdActivity activity = Robolectric.buildActivity(InterstitialAdActivity.class).setup().get();
        // Gives the first ad 100 ms to load so the call below has one to show.
        AppStart.run(100);
        activity.showAdIfLoaded();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // Dismissing the ad loads a fresh one, which the next call shows.
        shown.dismiss();
        AppStart.run(100);
        activity.showAdIfLoaded();
        assertNotSame(shown, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Back finishes the activity even while the second ad dialog is still showing.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
