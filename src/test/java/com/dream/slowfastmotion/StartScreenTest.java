/*
 * Drives the launcher screen, AlphaStartActivity, against a PromoServer started from the
 * alpha_dream.json file. It checks the pager's app pages and the two saved lists, back handling
 * offline and online, that destroying the screen stops its page refresh, the edge-swipe close
 * after a page change, and the rate, share, more and app-row actions. setUp clears the activity's
 * static mainList and backList, points the slowfastmotion.promo.url property at the server, then
 * calls HostDevice.install; tearDown stops the server. AppStart.run advances the looper so the
 * list download and page timers can fire.
 */
package com.dream.slowfastmotion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.AppInfo;
import com.dream.slowfastmotion.host.AppStart;
import com.dream.slowfastmotion.host.HostDevice;
import com.dream.slowfastmotion.host.PromoServer;
import com.dream.slowfastmotion.ui.AlphaStartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    /**
     * One server per test, created in setUp and stopped in tearDown; one test stops it before
     * launch so the screen gets no list.
     */
    private PromoServer server;

    @Before
    public void setUp() throws Exception {
        // Static lists keep their entries as long as the class stays loaded; clearing them keeps
        // one test's promo data out of the next.
        AlphaStartActivity.mainList.clear();
        AlphaStartActivity.backList.clear();
        server = PromoServer.start(new File("stubs/host/promo/alpha_dream.json"), 0);
        // Set before launch so the address is in place when the start screen starts.
        System.setProperty("slowfastmotion.promo.url", server.baseUrl());
        HostDevice.install();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Maps each AppInfo to its title in list order, so lists compare by name alone.
     */
    private static List<String> titles(List<AppInfo> apps) {
        List<String> titles = new ArrayList<>();
        for (AppInfo app : apps) {
            titles.add(app.title);
        }
        return titles;
    }

    @Test
    public void pagesFillFromThePromoListAndBothListsAreSaved() throws Exception {
        Activity activity = AppStart.launch();
        // Four seconds of looper time lets the promo list arrive and the pages fill.
        AppStart.run(4000);
        List<String> firstSix = Arrays.asList("Photo Collage Maker", "Beauty Camera", "Video Cutter",
                "Music Player Pro", "Status Saver", "Photo Blur");
        List<String> rest = Arrays.asList("Face Swap Fun", "Voice Changer", "Square Fit");
        // The nine promo apps split into a first page of six and a second page of the other three;
        // the six are saved under mainListKey and the three under backListKey.
        assertEquals(Arrays.asList(firstSix, rest), AppStart.pageNames(activity));
        assertEquals(firstSix, titles(AlphaStartActivity.loadList(activity, AlphaStartActivity.mainListKey)));
        assertEquals(rest, titles(AlphaStartActivity.loadList(activity, AlphaStartActivity.backListKey)));
    }

    @Test
    public void offlineBackOpensTheExitDialogAndYesCloses() throws Exception {
        Activity activity = AppStart.launch();
        AppStart.run(500);
        // Clearing the active network makes the device look offline just before back is pressed.
        shadowOf((ConnectivityManager) activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ddDialogYes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlineWithNoSavedBackListBackNeedsASecondPress() throws Exception {
        // With the server stopped before launch, no list arrives and so no back list is saved.
        server.stop();
        Activity activity = AppStart.launch();
        AppStart.run(500);
        // The first press only shows the toast and keeps the activity; the second press finishes
        // it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingTheStartScreenStopsThePagesRefresh() throws Exception {
        // Built directly rather than through launch; seven seconds of looper time keeps the screen
        // running long enough for its page refresh to be scheduled.
        ActivityController<AlphaStartActivity> screen = Robolectric.buildActivity(AlphaStartActivity.class).setup();
        AppStart.run(7000);
        screen.pause().stop().destroy();
        AppStart.run(6000);
        // ShadowLooper reports Duration.ZERO when nothing is queued, so this shows that destroying
        // the screen removed its repeating refresh.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /**
     * A complete down-move-up gesture sent through the activity: it starts at x = 2 on the left
     * edge and moves right to x = 300 over 100 ms, drifting 10 px down.
     */
    private static void swipeFromLeftEdge(Activity activity) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 150, 205, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 300, 210, 0));
    }

    @Test
    public void afterAPageChangeASwipeFromTheLeftEdgeClosesTheScreen() throws Exception {
        Activity activity = AppStart.launch();
        AppStart.run(500);
        swipeFromLeftEdge(activity);
        // Before any page change the swipe is ignored.
        assertFalse(activity.isFinishing());
        ((ViewPager) activity.findViewById(R.id.ddSplashViewPager)).setCurrentItem(1);
        // Lets the page change settle; after it the same swipe finishes the activity.
        AppStart.run(500);
        swipeFromLeftEdge(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void actionsOpenTheStoreShareAndLinks() throws Exception {
        Activity activity = AppStart.launch();
        AppStart.run(4000);
        // Store link built from this app's package; the rate button and the rate menu item both
        // open it.
        String market = "market://details?id=com.dream.slowfastmotion";

        activity.findViewById(R.id.dRateApp).performClick();
        assertEquals(market, shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.rate);
        assertEquals(market, shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity).clickMenuItem(R.id.share);
        // Share goes through a chooser whose inner intent carries the store link as text and an
        // image as its stream.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(market, share.getStringExtra(Intent.EXTRA_TEXT));
        android.net.Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // A first byte of zero or more, rather than -1, shows the shared image URI opens to a
        // non-empty stream.
        assertTrue(activity.getContentResolver().openInputStream(image).read() >= 0);

        shadowOf(activity).clickMenuItem(R.id.more);
        assertEquals("market://search?q=pub:com.example.collage", shadowOf(activity).getNextStartedActivity().getDataString());

        // Position 2 of page 1 is the third app on the second page, Square Fit, so its store page
        // opens.
        AppStart.appRow(activity, 1, 2).performClick();
        assertEquals("market://details?id=com.example.squarefit", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
