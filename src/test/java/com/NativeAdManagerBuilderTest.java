/*
 * Checks NativeAdManagerBuilder. A null or empty custom template id is rejected. The ad types a
 * built manager hands to its implementation follow the listeners set on the builder: "1" for an
 * app install listener, "2" for a content listener and "3" once a custom template exists. They are
 * listed in that order whatever order they were added in, and templates added after build() still
 * reach that manager.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.internal.zzqa;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerBuilderTest {
    /**
     * JUnit creates a new test object for each method, so every test starts from a builder with no
     * listeners.
     */
    private final NativeAdManagerBuilder builder = new NativeAdManagerBuilder(
            RuntimeEnvironment.getApplication(), "unit", new AdRequestParcel(), new zzqa(),
            new AdRuntime() { });

    /** Loads through the manager and returns the types its fresh impl was given. */
    private static List<String> typesAtLoad(IAdLoader manager) throws Exception {
        manager.loadAd(null);
        // Idling runs whatever loadAd queued on the main looper, so the implementation exists
        // before managerRef is read.
        shadowOf(Looper.getMainLooper()).idle();
        Field ref = NativeAdManager.class.getDeclaredField("managerRef");
        ref.setAccessible(true);
        return ((WeakReference<NativeAdManagerImpl>) ref.get(manager)).get().supportedAdTypes;
    }

    @Test
    public void emptyTemplateIdThrows() {
        for (String id : new String[] {null, ""}) {
            try {
                builder.addCustomTemplate(id, new CustomTemplateListenerParcel(), null);
                fail("accepted template id " + id);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void supportedTypesFollowTheListeners() throws Exception {
        assertEquals(Collections.emptyList(), typesAtLoad(builder.build()));

        builder.setContentAdListener(new ContentAdListenerParcel());
        assertEquals(Arrays.asList("2"), typesAtLoad(builder.build()));

        builder.setAppInstallAdListener(new AppInstallAdListenerParcel());
        IAdLoader manager = builder.build();
        assertEquals(Arrays.asList("1", "2"), typesAtLoad(manager));

        // Templates added after build() reach the built manager too.
        builder.addCustomTemplate("template", null, null);
        assertEquals(Arrays.asList("1", "2", "3"), typesAtLoad(manager));
    }
}
