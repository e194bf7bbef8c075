/*
 * Checks ServiceConnectionManager against Robolectric's bindService, which hands back a fixed
 * binder for the configured component. Callers on the same action and package share one binding.
 * Callers that bind before it connects are told when the main looper runs, and a caller that binds
 * later is told at once. The real unbind waits 5000 ms after the last caller leaves, and a bind
 * within that time cancels it. Each package gets its own binding, and unbinding a caller that is
 * not bound throws IllegalStateException.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ServiceConnectionManagerTest {
    private static final String ACTION = "com.google.android.gms.signin.service.START";
    private static final String PACKAGE = "com.google.android.gms";

    /**
     * The one binder Robolectric delivers for PACKAGE, so callers can be checked by identity.
     */
    private final IBinder service = new Binder();
    private ShadowApplication app;
    private ServiceConnectionManager manager;

    static final class Caller implements ServiceConnection {
        IBinder binder;

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            this.binder = binder;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
        }
    }

    @Before
    public void setUp() {
        Application application = RuntimeEnvironment.getApplication();
        app = shadowOf(application);
        app.setComponentNameAndServiceForBindService(new ComponentName(PACKAGE, "Service"), service);
        manager = new ServiceConnectionManager(application);
    }

    /**
     * The paused main looper holds connection callbacks and delayed unbinds; idling for a set time
     * runs only the tasks due within it.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Caller bound() {
        Caller caller = new Caller();
        assertTrue(manager.bindService(ACTION, PACKAGE, caller));
        return caller;
    }

    @Test
    public void callersOnOneActionShareOneBindingAndLateCallerIsToldAtOnce() {
        Caller first = bound();
        Caller second = bound();
        assertEquals(1, app.getBoundServiceConnections().size());
        // Robolectric posts onServiceConnected to the main looper, so nothing is delivered until
        // the looper is idled.
        assertNull(second.binder);
        idleFor(0);
        assertSame(service, first.binder);
        assertSame(service, second.binder);

        Caller late = bound();
        // No idle here: the manager already holds the binder and passes it on during bindService.
        assertSame(service, late.binder);
        assertEquals(1, app.getBoundServiceConnections().size());
    }

    @Test
    public void unbindsOnlyDelayAfterLastCallerLeaves() {
        Caller first = bound();
        Caller second = bound();
        idleFor(0);
        manager.unbindService(ACTION, PACKAGE, first);
        // 10000 ms is well past the unbind delay, so the absence of an unbind shows that a caller
        // still holding the binding keeps it alive.
        idleFor(10000);
        assertTrue(app.getUnboundServiceConnections().isEmpty());

        manager.unbindService(ACTION, PACKAGE, second);
        // 4999 ms and then 1 more bracket the delay: nothing happens at 4999, and the unbind
        // happens at 5000.
        idleFor(4999);
        assertTrue(app.getUnboundServiceConnections().isEmpty());
        idleFor(1);
        assertEquals(1, app.getUnboundServiceConnections().size());
    }

    @Test
    public void bindWithinDelayKeepsBindingAndCancelsPendingUnbind() {
        Caller first = bound();
        idleFor(0);
        manager.unbindService(ACTION, PACKAGE, first);
        idleFor(1000);
        Caller second = bound();
        assertSame(service, second.binder);
        idleFor(1000);
        // The unbind pending from the first caller was cancelled: the last unbind gets its own
        // full delay.
        manager.unbindService(ACTION, PACKAGE, second);
        // Counting from the first unbind at 0 ms, the second unbind came at 2000 ms, so the
        // cancelled unbind due at 5000 ms would have fired 3000 ms into this wait.
        idleFor(4999);
        assertTrue(app.getUnboundServiceConnections().isEmpty());
        idleFor(1);
        assertEquals(1, app.getUnboundServiceConnections().size());
    }

    @Test
    public void sameActionForTwoPackagesBindsEachPackage() {
        IBinder otherService = new Binder();
        // The same action aimed at another package resolves to a second component with its own
        // binder.
        app.setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ACTION).setPackage("com.example.two"),
                new ComponentName("com.example.two", "Service"), otherService);
        Caller first = bound();
        Caller second = new Caller();
        assertTrue(manager.bindService(ACTION, "com.example.two", second));
        idleFor(0);
        assertEquals(2, app.getBoundServiceConnections().size());
        assertSame(service, first.binder);
        assertSame(otherService, second.binder);
    }

    @Test
    public void unbindingUnknownOrUnboundConnectionThrows() {
        Caller caller = new Caller();
        assertThrows(IllegalStateException.class,
                () -> manager.unbindService(ACTION, PACKAGE, caller));
        Caller other = bound();
        // An unknown caller is still rejected while another caller holds the binding.
        assertThrows(IllegalStateException.class,
                () -> manager.unbindService(ACTION, PACKAGE, caller));
        manager.unbindService(ACTION, PACKAGE, other);
        // After its unbind, the caller counts as unknown again.
        assertThrows(IllegalStateException.class,
                () -> manager.unbindService(ACTION, PACKAGE, other));
    }
}
