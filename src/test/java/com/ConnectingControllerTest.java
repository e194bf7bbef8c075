/*
 * Drives ConnectingController through two steps. First each client reports its binding result;
 * once all have reported, the clients that succeeded are asked for their remote service, and
 * onConnected completes the connection. A failure at priority 0 fails the whole connection and
 * clears the manager's state. A failure at priority 2 only drops that client from the second step,
 * and the client is disconnected when the connection completes. A callback that comes in the wrong
 * step or once too often fails with code 8.
 */
package com;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ConnectingControllerTest {

    /** An api client, also used as the sign-in client. */
    static final class FakeClient implements ApiDefinition.Client, SignInClient {
        /**
         * Whether the client asks for sign-in; true keeps the first step open after every client
         * has reported, as the last test shows.
         */
        final boolean signIn;
        /**
         * The callbacks given to connect, kept so the test can report a binding result for this
         * client.
         */
        BaseClient.ConnectionReportCallbacks binding;
        boolean remoteAsked;
        int disconnects;

        FakeClient(boolean signIn) { this.signIn = signIn; }

        @Override public boolean requiresSignIn() { return signIn; }
        @Override public void connect(BaseClient.ConnectionReportCallbacks callbacks) { binding = callbacks; }
        @Override public void getRemoteService(AccountAccessor accessor, Set<Scope> scopes) { remoteAsked = true; }
        @Override public void disconnect() { disconnects++; }
        @Override public void connect() { }
        @Override public boolean isConnected() { return false; }
        @Override public void signIn(SignInCallbacksBase callbacks) { }
        @Override public void revokeAccess() { }
        @Override public void saveDefaultAccount(AccountAccessor a, boolean f) { }
    }

    final List<ConnectionResult> failures = new ArrayList<>();
    final List<Bundle> connections = new ArrayList<>();
    int completions;
    ClientStateManager manager;
    ConnectingController controller;

    /** Starts connecting the clients with their priorities; returns once they are asked to connect. */
    private void connect(FakeClient[] clients, int... priorities) throws Exception {
        ApiClientImpl impl = new ApiClientImpl(Looper.getMainLooper()) {
            @Override public void onConnectionsComplete() { completions++; }
            @Override public String describeState() { return "test"; }
        };
        // Each client gets its own ApiDefinition with a fresh key; the linked maps keep the
        // clients in the order given.
        Map<ApiDefinition.ClientKey, ApiDefinition.AnyClient> byKey = new LinkedHashMap<>();
        Map<ApiDefinition<?>, Integer> priorityByApi = new LinkedHashMap<>();
        for (int i = 0; i < clients.length; i++) {
            ApiDefinition<?> api = new ApiDefinition<>(new ApiDefinition.ClientKey());
            byKey.put(api.getClientKey(), clients[i]);
            priorityByApi.put(api, priorities[i]);
        }
        // The manager and the controller share this one lock.
        ReentrantLock lock = new ReentrantLock();
        manager = new ClientStateManager(impl, lock, byKey, new ClientStateManager.Callbacks() {
            @Override public void onConnected(Bundle hint) { connections.add(hint); }
            @Override public void onConnectionFailed(ConnectionResult result) { failures.add(result); }
        });
        ApiDefinition.ClientBuilder<SignInClient, SignInOptions> signInBuilder = new ApiDefinition.ClientBuilder<SignInClient, SignInOptions>() {
            // Returns a client that does not itself need sign-in.
            @Override public SignInClient buildClient(Context c, Looper l, ClientSettings s, SignInOptions o,
                    ConnectionClient.ConnectionListener cl, ConnectionClient.FailureListener fl) { return new FakeClient(false); }
        };
        controller = new ConnectingController(manager,
                new ClientSettings(null, null, null, "test", new SignInOptions()), priorityByApi,
                new AvailabilityChecker() {
                    @Override public int checkAvailability(Context context) { return 0; }
                    @Override public Intent getErrorResolution(int errorCode) { return null; }
                }, signInBuilder, lock, RuntimeEnvironment.getApplication());
        // The controller becomes the manager's state before connecting starts; the tests read
        // manager.state to see where it moves next.
        manager.state = controller;
        controller.startConnecting();
        drainExecutor();
    }

    private static void drainExecutor() throws Exception {
        // Returns once an empty task submitted to the shared executor has run, which the tests use
        // to let earlier queued work finish first.
        ConnectionExecutor.getInstance().submit(() -> { }).get();
    }

    @Test
    public void priorityZeroFailureFailsConnectionWhilePriorityTwoFailureDoesNot() throws Exception {
        FakeClient optional = new FakeClient(false);
        FakeClient required = new FakeClient(false);
        connect(new FakeClient[] {optional, required}, 2, 0);
        // Failure 7 at priority 2 is not reported; only the priority 0 failure below is.
        optional.binding.onServiceBindingResult(new ConnectionResult(7, null));
        ConnectionResult failure = new ConnectionResult(4, null);
        required.binding.onServiceBindingResult(failure);

        assertEquals(1, failures.size());
        assertSame(failure, failures.get(0));
        // The failed connection clears the manager's state and never reaches onConnected.
        assertNull(manager.state);
        assertTrue(connections.isEmpty());
        drainExecutor();
        assertFalse(required.remoteAsked);
    }

    @Test
    public void everyClientReportingCompletesEachStep() throws Exception {
        FakeClient required = new FakeClient(false);
        FakeClient optional = new FakeClient(false);
        connect(new FakeClient[] {required, optional}, 0, 2);

        required.binding.onServiceBindingResult(new ConnectionResult(0, null));
        drainExecutor();
        // Not yet: the optional client still has to report, so the first step is open.
        assertFalse(required.remoteAsked);
        // A failed priority 2 client still completes the first step and is left out of the second.
        optional.binding.onServiceBindingResult(new ConnectionResult(7, null));
        drainExecutor();
        assertTrue(required.remoteAsked);
        assertFalse(optional.remoteAsked);
        assertTrue(connections.isEmpty());

        Bundle hint = new Bundle();
        hint.putString("k", "v");
        controller.onConnected(hint);
        assertEquals(1, completions);
        assertTrue(manager.state instanceof ConnectedController);
        assertTrue(failures.isEmpty());
        assertEquals(1, connections.size());
        assertEquals("v", connections.get(0).getString("k"));
        // Once connected, the optional client that failed is disconnected once, and the required
        // one is not disconnected.
        assertEquals(1, optional.disconnects);
        assertEquals(0, required.disconnects);
    }

    @Test
    public void callbackOfTheWrongStepFailsWithCode8() throws Exception {
        FakeClient client = new FakeClient(false);
        connect(new FakeClient[] {client}, 0);
        // onConnected belongs to the second step.
        controller.onConnected(null);
        assertEquals(1, failures.size());
        // Code 8 for a callback from the wrong step, and the state is cleared.
        assertEquals(8, failures.get(0).getErrorCode());
        assertNull(manager.state);
    }

    @Test
    public void tooManyCallbacksFailWithCode8() throws Exception {
        // While sign-in is pending the first step stays open after every client has reported.
        FakeClient client = new FakeClient(true);
        connect(new FakeClient[] {client}, 0);
        client.binding.onServiceBindingResult(new ConnectionResult(0, null));
        drainExecutor();
        // The single client has reported, but with sign-in pending nothing moves on to the second
        // step.
        assertFalse(client.remoteAsked);
        assertTrue(failures.isEmpty());
        // A second report from the same client is one more than the step expects, and it fails
        // with code 8.
        client.binding.onServiceBindingResult(new ConnectionResult(0, null));
        assertEquals(1, failures.size());
        assertEquals(8, failures.get(0).getErrorCode());
        assertNull(manager.state);
    }
}
