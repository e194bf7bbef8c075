/*
 * Feeds permission results straight into PermissionFragment.onRequestPermissionsResult and records
 * which PermissionCallback method runs. With 0 as granted and -1 as denied, each result is
 * expected to give exactly one outcome. Granted is given when all permissions are granted, and
 * rationale when a denied permission can still be explained. Permanently denied is given when a
 * denied permission has no rationale, and it wins when both kinds are denied. A request code of
 * 201 produces no callback.
 */
package com;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionFragmentTest {

    static final String CAMERA = "android.permission.CAMERA";
    static final String STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    static final String[] BOTH = {CAMERA, STORAGE};

    final List<String> outcomes = new ArrayList<>();

    private PermissionFragment attached(FragmentActivity activity) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.callback = new PermissionCallback() {
            @Override public void onPermissionGranted() { outcomes.add("granted"); }
            @Override public void onShowRationale() { outcomes.add("rationale"); }
            @Override public void onPermissionPermanentlyDenied() { outcomes.add("permanently denied"); }
        };
        // commitNow attaches the fragment synchronously, so it is added before any result is
        // delivered.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "permissions").commitNow();
        return fragment;
    }

    @Test
    public void resultGivesExactlyOneOfThreeOutcomes() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionFragment fragment = attached(activity);
        // Only CAMERA is marked as having a rationale; STORAGE keeps the default of false, which
        // is what makes its denial count as permanent.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);

        fragment.onRequestPermissionsResult(200, BOTH, new int[] {0, 0});
        assertEquals(Collections.singletonList("granted"), outcomes);

        outcomes.clear();
        fragment.onRequestPermissionsResult(200, BOTH, new int[] {-1, 0});
        assertEquals(Collections.singletonList("rationale"), outcomes);

        // A permission that can no longer be asked for outranks one that can.
        outcomes.clear();
        fragment.onRequestPermissionsResult(200, BOTH, new int[] {-1, -1});
        assertEquals(Collections.singletonList("permanently denied"), outcomes);

        outcomes.clear();
        fragment.onRequestPermissionsResult(201, BOTH, new int[] {0, 0});
        assertTrue(outcomes.isEmpty());
    }
}
