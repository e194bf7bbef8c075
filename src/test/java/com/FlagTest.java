/*
 * Checks the four typed flag readers against SharedPreferences: each call() returns the stored
 * value when the key exists and the constructor default otherwise. A null default is expected to
 * make the Boolean, Integer and Long readers throw NullPointerException, while the String reader
 * returns null. One test also reads through the preferences object that SdkFlagsPreferences hands
 * out.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlagTest {
    /**
     * JUnit builds a new test object for each method and Robolectric a fresh application for each
     * test, so these keys start absent in every test.
     */
    private final SharedPreferences preferences = RuntimeEnvironment.getApplication()
            .getSharedPreferences("flags", Context.MODE_PRIVATE);

    @Test
    public void sdkFlagsAreReadFromTheAppsOwnPreferences() {
        SharedPreferences sdkFlags = SdkFlagsPreferences.getPreferences(RuntimeEnvironment.getApplication());
        sdkFlags.edit().putInt("gads:sdk_flag", 3).commit();
        assertEquals(3, new IntegerFlagReader(sdkFlags, "gads:sdk_flag", 7).call());
    }

    @Test
    public void readsTheStoredValueOrTheDefault() {
        assertEquals(true, new BooleanFlagReader(preferences, "b", true).call());
        assertEquals(7, new IntegerFlagReader(preferences, "i", 7).call());
        assertEquals(8L, new LongFlagReader(preferences, "l", 8L).call());
        assertEquals("d", new StringFlagReader(preferences, "s", "d").call());

        // 1L << 40 is 1099511627776, past Integer.MAX_VALUE, so reading it back checks that the
        // long is kept at full width.
        preferences.edit().putBoolean("b", false).putInt("i", -1).putLong("l", 1L << 40)
                .putString("s", "stored").commit();
        assertEquals(false, new BooleanFlagReader(preferences, "b", true).call());
        assertEquals(-1, new IntegerFlagReader(preferences, "i", 7).call());
        assertEquals(1L << 40, new LongFlagReader(preferences, "l", 8L).call());
        assertEquals("stored", new StringFlagReader(preferences, "s", "d").call());
    }

    @Test
    public void nullDefaultThrowsForBoxedFlagsAndPassesForStrings() {
        Callable<?>[] boxed = {
                new BooleanFlagReader(preferences, "b", null),
                new IntegerFlagReader(preferences, "i", null),
                new LongFlagReader(preferences, "l", null)};
        for (Callable<?> flag : boxed) {
            try {
                flag.call();
                fail(flag.getClass().getName() + " read a null default");
            } catch (NullPointerException expected) {
            } catch (Exception e) {
                // call() declares Exception, so anything other than the expected
                // NullPointerException is rethrown as a test failure.
                throw new AssertionError(e);
            }
        }
        assertNull(new StringFlagReader(preferences, "s", null).call());
    }
}
