/*
 * Checks that SynchronizedAdListener passes each of the five AdListener callbacks, with its error
 * code, to the delegate field when one is set. When the delegate is null, it does nothing and does
 * not throw.
 */
package com;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.ads.AdListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SynchronizedAdListenerTest {

    private static void fireAll(AdListener listener) {
        listener.onAdLoaded();
        listener.onAdFailedToLoad(3);
        listener.onAdOpened();
        listener.onAdLeftApplication();
        listener.onAdClosed();
    }

    @Test
    public void forwardsEachCallbackToTheDelegateAndDropsThemWithoutOne() {
        final List<String> calls = new ArrayList<>();
        SynchronizedAdListener listener = new SynchronizedAdListener();
        // The delegate starts null, so this call only shows that firing with no delegate does not
        // throw.
        fireAll(listener);

        listener.delegate = new AdListener() {
            @Override public void onAdClosed() { calls.add("closed"); }
            @Override public void onAdFailedToLoad(int code) { calls.add("failed " + code); }
            @Override public void onAdLeftApplication() { calls.add("left"); }
            @Override public void onAdLoaded() { calls.add("loaded"); }
            @Override public void onAdOpened() { calls.add("opened"); }
        };
        fireAll(listener);
        assertEquals(Arrays.asList("loaded", "failed 3", "opened", "left", "closed"), calls);

        listener.delegate = null;
        fireAll(listener);
        // Still five calls: after delegate is reset to null, nothing reaches the old listener.
        assertEquals(5, calls.size());
    }
}
