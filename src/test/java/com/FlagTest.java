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
    private final SharedPreferences preferences = RuntimeEnvironment.getApplication()
            .getSharedPreferences("flags", Context.MODE_PRIVATE);

    @Test
    public void sdkFlagsAreReadFromTheAppsOwnPreferences() {
        SharedPreferences sdkFlags = SdkFlagsPreferences.getPreferences(RuntimeEnvironment.getApplication());
        sdkFlags.edit().putInt("gads:sdk_flag", 3).commit();
        assertEquals(3, new IntegerFlag$1(sdkFlags, "gads:sdk_flag", 7).call());
    }

    @Test
    public void readsTheStoredValueOrTheDefault() {
        assertEquals(true, new BooleanFlag$1(preferences, "b", true).call());
        assertEquals(7, new IntegerFlag$1(preferences, "i", 7).call());
        assertEquals(8L, new LongFlag$1(preferences, "l", 8L).call());
        assertEquals("d", new StringFlag$1(preferences, "s", "d").call());

        preferences.edit().putBoolean("b", false).putInt("i", -1).putLong("l", 1L << 40)
                .putString("s", "stored").commit();
        assertEquals(false, new BooleanFlag$1(preferences, "b", true).call());
        assertEquals(-1, new IntegerFlag$1(preferences, "i", 7).call());
        assertEquals(1L << 40, new LongFlag$1(preferences, "l", 8L).call());
        assertEquals("stored", new StringFlag$1(preferences, "s", "d").call());
    }

    @Test
    public void nullDefaultThrowsForBoxedFlagsAndPassesForStrings() {
        Callable<?>[] boxed = {
                new BooleanFlag$1(preferences, "b", null),
                new IntegerFlag$1(preferences, "i", null),
                new LongFlag$1(preferences, "l", null)};
        for (Callable<?> flag : boxed) {
            try {
                flag.call();
                fail(flag.getClass().getName() + " read a null default");
            } catch (NullPointerException expected) {
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        assertNull(new StringFlag$1(preferences, "s", null).call());
    }
}
