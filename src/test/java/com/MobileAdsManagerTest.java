/*
 * Checks the MobileAdsManager singleton: the first createInstance call creates it, and later calls
 * with any context return that same object. It also checks that app volume counts as unset until
 * setAppVolume is called, even with zero. The first initialize call logs nothing, and each later
 * one logs the "already initialized" warning under the Ads tag.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.internal.zzqa;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MobileAdsManagerTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void clearSingleton() throws Exception {
        // The singleton lives in a static field that outlasts each test, so it is set to null by
        // reflection and every test starts with no instance.
        Field instance = MobileAdsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void oneInstanceCreatedByTheFirstCall() {
        assertNull(MobileAdsManager.getInstance());
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        MobileAdsManager first = MobileAdsManager.createInstance(activity, new zzqa());
        assertSame(first, MobileAdsManager.getInstance());
        assertSame(first, MobileAdsManager.createInstance(app, new zzqa()));
        assertSame(first, MobileAdsManager.getInstance());
    }

    @Test
    public void appVolumeIsUnsetUntilSetIncludingZero() {
        MobileAdsManager manager = MobileAdsManager.createInstance(app, new zzqa());
        assertFalse(manager.hasAppVolume());
        manager.setAppVolume(0f);
        assertTrue(manager.hasAppVolume());
        assertEquals(0f, manager.getAppVolume(), 0f);
    }

    @Test
    public void initializeRunsOnce() {
        MobileAdsManager manager = MobileAdsManager.createInstance(app, new zzqa());
        // Clearing the log first means only warnings from these initialize calls are counted.
        ShadowLog.clear();
        manager.initialize();
        assertEquals(0, warnings());
        manager.initialize();
        manager.initialize();
        assertEquals(2, warnings());
    }

    private static int warnings() {
        int count = 0;
        // Only WARN entries with this exact message are counted, so other Ads logging does not
        // change the result.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            if (item.type == Log.WARN && item.msg.equals("Mobile ads is initialized already.")) {
                count++;
            }
        }
        return count;
    }
}
