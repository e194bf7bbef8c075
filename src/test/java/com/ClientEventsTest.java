/*
 * Posts a message with code 1 and a callbacks object to the ClientEvents handler and checks when
 * onConnected actually runs. It runs only if, at delivery time, the events are still connected,
 * the readiness check answers true and the callbacks are still registered.
 */
package com;

import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClientEventsTest {

    /**
     * Read by the lambda given to ClientEvents when it is called, so a change here affects
     * messages already posted.
     */
    boolean ready = true;

    static final class Counter implements ApiConnection.ConnectionCallbacks {
        int connected;

        @Override public void onConnected(Bundle hint) { connected++; }
        @Override public void onConnectionSuspended(int cause) { }
    }

    private static void postConnected(ClientEvents events, Counter callbacks) {
        events.handler.sendMessage(events.handler.obtainMessage(1, callbacks));
    }

    @Test
    public void delayedOnConnectedIsDeliveredOnlyWhileStillConnected() {
        ClientEvents events = new ClientEvents(Looper.getMainLooper(), () -> ready);
        Counter callbacks = new Counter();
        events.connectionCallbacks.add(callbacks);
        events.connected = true;

        postConnected(events, callbacks);
        // Nothing runs until the main looper is idled.
        assertEquals(0, callbacks.connected);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, callbacks.connected);

        // Disconnected after posting.
        postConnected(events, callbacks);
        // Calling invalidate between posting and delivery is enough to skip the call.
        events.invalidate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, callbacks.connected);

        // Connected but the client is not ready.
        events.connected = true;
        ready = false;
        postConnected(events, callbacks);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, callbacks.connected);

        // Connected and ready, but the callbacks were removed after posting.
        ready = true;
        postConnected(events, callbacks);
        events.connectionCallbacks.remove(callbacks);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, callbacks.connected);
    }
}
