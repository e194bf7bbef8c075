/*
 * Connects a set of clients in two steps. Step 0 binds every client's service and, if any client
 * requires it, signs in. Step 1 gets the remote service of each client that did not fail, using
 * the collected scopes. Every client reports once per step, and onStepComplete counts these
 * reports down in remainingConnections; at zero the step either advances or, if a failure was
 * recorded, ends through connectionFailed. Background work runs as LockedTask subclasses on
 * ConnectionExecutor under the shared lock. Binding and sign-in callbacks reach the controller
 * through weak references, and on success the owning ClientStateManager switches its state to a
 * ConnectedController.
 */
package com;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zzaf;
import com.google.android.gms.internal.zzayb;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;

/**
 * Keeps track of the {@link ApiDefinition.Client} objects that are waiting on connecting and
 * creates the callbacks needed to connect those clients.
 */
public final class ConnectingController implements ClientController {

    /**
     * The apis to connect, mapped to their priority.
     */
    private final Map<ApiDefinition<?>, Integer> clientKeyMap;

    /**
     * Lock held while changing the connection state.
     */
    final Lock lock;

    /**
     * The current connecting step for this controller.
     */
    private int currentStep = 0; // STEP_SERVICE_BINDINGS_AND_SIGN_IN

    /**
     * The failure that is reported when the step completes.
     */
    private ConnectionResult failureResult;

    /**
     * The priority of the recorded failure.
     */
    private int errorPriority;

    /**
     * Connection hints collected from the connected clients.
     */
    private final Bundle connectionHints = new Bundle();

    /**
     * The number of callbacks still expected for the current step.
     */
    private int remainingConnections;

    /**
     * The owning state manager. Its clients, failedConnections, state and callbacks are read and
     * changed throughout both steps.
     */
    final ClientStateManager apiClient;

    /**
     * Whether sign-in resolved an account.
     */
    boolean accountResolved;

    /**
     * Whether any of the clients requires sign-in.
     */
    boolean needsSignIn;

    /**
     * The client used for sign-in. Only created when sign-in is needed.
     */
    SignInClient signInClient;

    /**
     * Whether the resolved account is saved as the default account.
     */
    boolean useDefaultAccount;

    /**
     * Flag passed along when saving the default account.
     */
    boolean resolveAccountFlag;

    /**
     * Accessor for the account resolved during sign-in.
     */
    AccountAccessor accountAccessor;

    final ClientSettings clientSettings;

    final AvailabilityChecker availability;

    /**
     * Used in startConnecting to build signInClient, and only when at least one client requires
     * sign-in.
     */
    private final ApiDefinition.ClientBuilder<? extends SignInClient, SignInOptions> signInBuilder;

    /**
     * The lowest priority among the clients that require sign-in. Starts at 2.
     */
    private int lowestRequiredPriority;

    /**
     * The futures of the running tasks, cancelled on failure or disconnect.
     */
    private ArrayList<Future<?>> pendingFutures = new ArrayList<>();

    final Context context;

    /**
     * Keys of the clients that require sign-in with a non-zero priority.
     */
    private final Set<ApiDefinition.ClientKey> signInOnlyClients = new HashSet<>();

    /**
     * Only stores the collaborators. Nothing is connected until startConnecting runs.
     */
    public ConnectingController(ClientStateManager apiClient, ClientSettings clientSettings,
            Map<ApiDefinition<?>, Integer> clientKeyMap, AvailabilityChecker availability,
            ApiDefinition.ClientBuilder<? extends SignInClient, SignInOptions> signInBuilder, Lock lock,
            Context context) {
        this.apiClient = apiClient;
        this.clientSettings = clientSettings;
        this.clientKeyMap = clientKeyMap;
        this.availability = availability;
        this.signInBuilder = signInBuilder;
        this.lock = lock;
        this.context = context;
    }

    /**
     * Maps a step number to the label used in the log messages. Any value other than 0 or 1 gives
     * UNKNOWN.
     */
    private static String stepName(int step) {
        switch (step) {
            case 0:
                return "STEP_SERVICE_BINDINGS_AND_SIGN_IN";
            case 1:
                return "STEP_GETTING_REMOTE_SERVICE";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Moves the client into the connected state and reports the connection.
     */
    private void completeConnection() {
        ClientStateManager apiClient = this.apiClient;

        // The state swap and signalAll happen under the manager's lock, so threads waiting on
        // stateCondition wake only after the ConnectedController is in place.
        apiClient.lock.lock();

        try {
            apiClient.clientImpl.onConnectionsComplete();
            apiClient.state = new ConnectedController(apiClient);
            // The new state's startConnecting runs before the waiters are signalled.
            apiClient.state.startConnecting();
            apiClient.stateCondition.signalAll();
        } finally {
            apiClient.lock.unlock();
        }

        // Runs on a background thread.
        ConnectionExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                AvailabilityChecker.prepare(context);
            }
        });

        // After success the sign-in client is no longer needed. The resolved account is saved if
        // the response asked for that, and then the client is disconnected without revoking
        // access.
        if (signInClient != null) {
            if (this.useDefaultAccount) {
                signInClient.saveDefaultAccount(accountAccessor, this.resolveAccountFlag);
            }
            disconnectSignIn(false);
        }
        // Clients whose failure was tolerated stay in failedConnections and are disconnected here,
        // even though the connection as a whole succeeds.
        for (ApiDefinition.ClientKey key : this.apiClient.failedConnections.keySet()) {
            this.apiClient.clients.get(key).disconnect();
        }

        // An empty hints bundle is reported as null.
        Bundle hint = connectionHints.isEmpty() ? null : connectionHints;
        this.apiClient.connectionCallbacks.onConnected(hint);
    }

    /**
     * Disconnect the {@link #signInClient} if it exists.
     */
    private void disconnectSignIn(boolean revokeAccess) {
        // Access is revoked only if the sign-in client is still connected and the caller asks for
        // it. accountAccessor is cleared in either case.
        if (signInClient != null) {
            if (signInClient.isConnected() && revokeAccess) {
                signInClient.revokeAccess();
            }
            signInClient.disconnect();
            accountAccessor = null;
        }
    }

    /**
     * Cancelling with interruption means a task still waiting for the lock sees Thread.interrupted
     * once it gets it and skips its step. Clearing the list leaves no stale futures for the next
     * attempt.
     */
    private void cancelPendingFutures() {
        for (Future<?> future : pendingFutures) {
            future.cancel(true);
        }
        pendingFutures.clear();
    }

    @Override
    public <A extends ApiDefinition.AnyClient, T extends ApiCall.Method<? extends ApiResult, A>> T submitRequest(
            T request) {
        // Calls cannot be queued in this state, so every submission throws.
        throw new IllegalStateException("GoogleApiClient is not connected yet.");
    }

    @Override
    public void startConnecting() {
        // Resets the per-attempt state so the controller can start again after an earlier attempt.
        apiClient.failedConnections.clear();

        this.needsSignIn = false;
        this.failureResult = null;
        this.currentStep = 0; // STEP_SERVICE_BINDINGS_AND_SIGN_IN
        // Starts at 2 so that any sign-in client with priority 0 or 1 lowers it. For example,
        // sign-in clients with priorities 2 and 1 leave it at 1, and none at all leaves it at 2.
        this.lowestRequiredPriority = 2;
        this.accountResolved = false;
        this.useDefaultAccount = false;

        Map<ApiDefinition.Client, ServiceBindingCallback> clientMap = new HashMap<>();
        for (ApiDefinition<?> api : clientKeyMap.keySet()) {

            ApiDefinition.Client client = (ApiDefinition.Client) apiClient.clients.get(api
                    .getClientKey());
            int priority = clientKeyMap.get(api).intValue();

            if (client.requiresSignIn()) {
                this.needsSignIn = true;
                if (priority < this.lowestRequiredPriority) {
                    this.lowestRequiredPriority = priority;
                }
                // Priority 0 clients stay out of signInOnlyClients, so clearScopes never marks
                // them failed.
                if (priority != 0) {
                    signInOnlyClients.add(api.getClientKey());
                }
            }

            // Each client gets its own callback, carrying the api and priority that recordFailure
            // needs.
            clientMap.put(client, new ServiceBindingCallback(this, api, priority));
        }

        // The sign-in client is only created when sign-in is needed.
        if (this.needsSignIn) {
            // sessionId is taken from the identity hash of the client implementation.
            clientSettings.sessionId = System.identityHashCode(this.apiClient.clientImpl);
            // One object serves as both the connection listener and the failure listener of the
            // sign-in client.
            ConnectionCallbacks connectionCallbacks = new ConnectionCallbacks();
            this.signInClient =
                    signInBuilder.buildClient(context, this.apiClient.clientImpl.looper,
                            clientSettings,
                            clientSettings.signInOptions, connectionCallbacks, connectionCallbacks);
        }

        // Every client reports back once in this step.
        remainingConnections = this.apiClient.clients.size();

        // Binding runs on the executor. Its future is kept so that a failure or a disconnect can
        // cancel it.
        this.pendingFutures.add(ConnectionExecutor.getInstance().submit(new ConnectClientsTask(clientMap)));

    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Remote-service callbacks count only in step 1. In any other step they fail the
        // connection.
        if (!checkStep(1)) {
            return;
        }
        if (connectionHint != null) {
            // Hints from all clients are merged into one bundle, and a later client's key
            // overwrites an earlier one.
            connectionHints.putAll(connectionHint);
        }
        // completeConnection runs once, on the callback that brings the count to zero when no
        // failure was recorded.
        if (onStepComplete()) {
            completeConnection();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // A suspension while connecting is treated as a failure with code 8.
        connectionFailed(new ConnectionResult(8, null));
    }

    /**
     * Called when the connection has failed.
     */
    void connectionFailed(ConnectionResult result) {
        // Queued steps are cancelled first, so they do not run after the manager has left this
        // state.
        cancelPendingFutures();
        // Access is revoked only when result.hasResolution() is false.
        disconnectSignIn(!result.hasResolution());

        // The manager enters the disconnected state before the listeners hear of the failure.
        apiClient.enterDisconnectedState(result);
        apiClient.connectionCallbacks.onConnectionFailed(result);
    }

    /**
     * Records the result for the api, then counts the callback. The last callback of the step
     * either completes or fails the connection.
     */
    @Override
    public void onServiceBinding(ConnectionResult result, ApiDefinition<?> api, int priority) {
        if (!checkStep(1)) {
            return;
        }
        recordFailure(result, api, priority);
        if (onStepComplete()) {
            completeConnection();
        }
    }

    /**
     * @return true if connecting may go on after the given sign-in result.
     */
    final boolean isSuccessfulEnough(ConnectionResult result) {
        // If no sign-in client has a priority below 2, any sign-in failure is tolerated. With a
        // lowest priority of 1, a failure is tolerated only when it has no resolution, and with 0
        // it never is. For example, priorities {1, 2} give 1, so a sign-in failure that carries a
        // resolution stops the connection.
        if (lowestRequiredPriority != 2) {
            if (lowestRequiredPriority == 1 && !result.hasResolution()) {
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public boolean disconnect() {
        // Unlike connectionFailed, this always revokes sign-in access, passes a null result to the
        // manager and returns true.
        cancelPendingFutures();
        disconnectSignIn(/* revokeAccess= */ true);
        apiClient.enterDisconnectedState(null);
        return true;
    }

    /**
     * Leaving this state does nothing here. Pending work is cancelled only by disconnect or
     * connectionFailed.
     */
    @Override
    public void endState() {
    }

    /**
     * Returns whether the controller is in the correct step for the callback.
     */
    final boolean checkStep(int step) {
        // A callback for the wrong step logs the client state and fails the whole connection with
        // code 8. The caller must stop when this returns false.
        if (currentStep != step) {
            Log.w("GoogleApiClientConnecting", apiClient.clientImpl.describeState());
            Log.w("GoogleApiClientConnecting", "Unexpected callback in " + this);
            Log.w("GoogleApiClientConnecting", "mRemainingConnections=" + remainingConnections);
            Log.wtf("GoogleApiClientConnecting",
                    "GoogleApiClient connecting is in step " + stepName(currentStep)
                            + " but received callback for step " + stepName(step), new Exception());
            connectionFailed(new ConnectionResult(8, null));
            return false;
        }
        return true;
    }

    /**
     * Records the connection result returned from a connection attempt to a client.
     */
    final void recordFailure(ConnectionResult result, ApiDefinition<?> api, int priority) {
        boolean shouldMakeFailureResult = false;
        // Priority 2 failures never become the failure result; priority 1 does only when
        // result.hasResolution() is true or a resolution exists.
        if (priority != 2) {
            if (priority == 1) {
                boolean resolvable =
                        result.hasResolution()
                                || availability.getErrorResolution(result.getErrorCode())
                                != null;
                if (resolvable) {
                    shouldMakeFailureResult = true;
                }
            } else {
                // Priority 0, and any priority other than 1 and 2, always qualifies.
                shouldMakeFailureResult = true;
            }
        }

        // errorPriority is always set to Integer.MAX_VALUE, and no int is larger, so only the
        // first qualifying failure is kept as failureResult.
        if ((failureResult == null || Integer.MAX_VALUE < errorPriority) && shouldMakeFailureResult) {
            failureResult = result;
            errorPriority = Integer.MAX_VALUE;
        }
        // Every recorded result, kept or not, marks the client as failed. Step 1 then skips that
        // client, and completeConnection disconnects it.
        apiClient.failedConnections.put(api.getClientKey(), result);
    }

    /**
     * Counts one callback of the current step. Returns true when the step completed without a
     * failure; a failure ends the connection.
     */
    final boolean onStepComplete() {
        // Example: with three clients the count goes 3, 2, 1, 0, and only the third call looks at
        // failureResult.
        remainingConnections--;
        if (remainingConnections > 0) {
            return false;
        }
        ConnectionResult result;
        // A negative count means more callbacks arrived than there are clients, and it is handled
        // as a failure with code 8.
        if (remainingConnections < 0) {
            Log.w("GoogleApiClientConnecting", apiClient.clientImpl.describeState());

            Log.wtf("GoogleApiClientConnecting",
                    "GoogleApiClient received too many callbacks for the given step. "
                            + "Clients may be in an unexpected state; GoogleApiClient will now disconnect.",
                    new Exception());
            result = new ConnectionResult(8, null);
        } else if (failureResult != null) {
            // There was an error in the connection
            apiClient.failurePriority = errorPriority;
            result = failureResult;
        } else {
            return true;
        }
        // The failure ends the connection here, so callers act only on a true return.
        connectionFailed(result);
        return false;
    }

    /**
     * Goes to the step of getting the remote services once the current step is completed.
     */
    final void startNextStep() {
        // Runs only after every step-0 binding callback has arrived. When sign-in is needed it
        // also waits for accountResolved, because both the binding path and the sign-in path call
        // this method and only the second of them gets through.
        if (remainingConnections != 0) {
            return;
        }
        if (!this.needsSignIn || accountResolved) {
            ArrayList<ApiDefinition.Client> clients = new ArrayList<>();
            currentStep = 1; // STEP_GETTING_REMOTE_SERVICE
            // The count is reset to the number of all clients. Failed clients are counted off
            // right away in the loop below, and the rest are expected to report in step 1.
            remainingConnections = apiClient.clients.size();
            for (ApiDefinition.ClientKey anyClientKey : apiClient.clients.keySet()) {
                if (!apiClient.failedConnections.containsKey(anyClientKey)) {
                    clients.add((ApiDefinition.Client) apiClient.clients.get(anyClientKey));
                } else {
                    // If every client has already failed, the last onStepComplete call here ends
                    // the step. It either completes the connection or, when a failure was
                    // recorded, fails it.
                    if (onStepComplete()) {
                        completeConnection();
                    }
                }
            }
            // No task is submitted when every client has failed.
            if (!clients.isEmpty()) {
                this.pendingFutures.add(ConnectionExecutor.getInstance().submit(new AuthorizeClientsTask(clients)));
            }
        }
    }

    /**
     * Stops waiting for sign-in and records an error for the sign-in only clients.
     */
    final void clearScopes() {
        // Giving up on sign-in empties the scopes and marks each sign-in-only client as failed
        // with code 17, unless it has already failed.
        this.needsSignIn = false;
        this.apiClient.clientImpl.scopes = Collections.emptySet();
        for (ApiDefinition.ClientKey disconnectedClient : signInOnlyClients) {
            if (!this.apiClient.failedConnections.containsKey(disconnectedClient)) {
                this.apiClient.failedConnections.put(disconnectedClient,
                        new ConnectionResult(17, null));
            }
        }
    }

    /**
     * Listens to signInClient. Once it connects, sign-in starts with callbacks that hold the
     * controller weakly. A failed connect either skips sign-in and moves on, or fails the whole
     * connection, depending on isSuccessfulEnough.
     */
    final class ConnectionCallbacks
            implements ConnectionClient.ConnectionListener, ConnectionClient.FailureListener {

        private ConnectionCallbacks() {
        }

        @Override
        public void onSignInConnected(Bundle bundle) {
            signInClient.signIn(new SignInCallbacks(ConnectingController.this));
        }

        @Override
        public void onSignInSuspended(int cause) {
            // Do nothing.
        }

        @Override
        public void onSignInFailed(ConnectionResult result) {
            // Taken because this listener changes the same state as the locked tasks and binding
            // callbacks.
            lock.lock();
            try {
                if (isSuccessfulEnough(result)) {
                    clearScopes();
                    startNextStep();
                } else {
                    connectionFailed(result);
                }
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Passes the {@link SignInCallbacksBase} callbacks on to the ConnectingController.
     */
    static final class SignInCallbacks extends SignInCallbacksBase {
        /**
         * Held weakly, so a pending sign-in response does not keep an abandoned controller alive.
         */
        private final WeakReference<ConnectingController> controllerRef;

        SignInCallbacks(ConnectingController controller) {
            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public final void onSignInResponse(final zzayb response) {
            // If the controller has been collected, the response is dropped.
            final ConnectingController controller = controllerRef.get();
            if (controller == null) {
                return;
            }
            controller.apiClient.runTask(new ClientStateManager.StateTask(controller) {

                @Override
                public final void execute() {
                    if (controller.checkStep(0)) { // STEP_SERVICE_BINDINGS_AND_SIGN_IN
                        ConnectionResult result = response.result;
                        if (result.isSuccess()) {
                            zzaf resolveResponse = response.resolveAccountResponse;
                            ConnectionResult resolveResult = resolveResponse.result;
                            // A successful sign-in whose account resolution failed still fails the
                            // connection, using the resolve result.
                            if (!resolveResult.isSuccess()) {
                                // Resolving failed;
                                Log.wtf("GoogleApiClientConnecting",
                                        "Sign-in succeeded with resolve account failure: "
                                                + resolveResult, new Exception());
                                controller.connectionFailed(resolveResult);
                                return;
                            }
                            // We've resolved successfully.
                            controller.accountResolved = true;
                            // The accessor is later passed to each client's getRemoteService by
                            // AuthorizeClientsTask.
                            controller.accountAccessor = AccountAccessor.AccountAccessorStub.asInterface(resolveResponse.accountAccessor);
                            controller.useDefaultAccount = resolveResponse.saveDefaultAccount;
                            controller.resolveAccountFlag = resolveResponse.resolveAccountFlag;
                            // Moves to step 1 only if every binding callback has already arrived.
                            // Otherwise the last binding callback does it.
                            controller.startNextStep();
                        } else {
                            // A failed sign-in goes through the same priority rule as
                            // onSignInFailed.
                            if (controller.isSuccessfulEnough(result)) {
                                controller.clearScopes();
                                controller.startNextStep();
                            } else {
                                controller.connectionFailed(result);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Checks availability and starts connecting the clients.
     */
    final class ConnectClientsTask extends LockedTask {

        private final Map<ApiDefinition.Client, ServiceBindingCallback> clientMap;

        public ConnectClientsTask(Map<ApiDefinition.Client, ServiceBindingCallback> clientMap) {
            super();
            this.clientMap = clientMap;
        }

        @Override
        public void runStep() {
            // The flag is set on the first entry, so availability is checked whenever the map
            // holds at least one client, whatever the priorities.
            boolean shouldCheckAvailability = false;
            for (ApiDefinition.Client client : this.clientMap.keySet()) {
                shouldCheckAvailability = true;
                if (this.clientMap.get(client).priority == 0) {
                    break;
                }
            }

            int availabilityCode = 0;

            // The check runs on the executor thread while the lock is held.
            if (shouldCheckAvailability) {
                availabilityCode = availability.checkAvailability(context);
            }

            // Any nonzero code fails the whole connection through a StateTask, and no client is
            // connected.
            if (availabilityCode != 0) {
                // Report the error and return immediately
                final ConnectionResult result = new ConnectionResult(availabilityCode, null);
                apiClient.runTask(new ClientStateManager.StateTask(ConnectingController.this) {

                    @Override
                    public final void execute() {
                        connectionFailed(result);
                    }
                });
                return;
            }

            // Sign-in is started before the clients, so both report back during step 0.
            if (ConnectingController.this.needsSignIn) {
                signInClient.connect();
            }

            for (ApiDefinition.Client client : clientMap.keySet()) {
                final ServiceBindingCallback callback = clientMap.get(client);

                if (availabilityCode != 0) {
                    apiClient.runTask(new ClientStateManager.StateTask(ConnectingController.this) {

                        @Override
                        public final void execute() {
                            callback.onServiceBindingResult(new ConnectionResult(/* SERVICE_MISSING */16, null));
                        }
                    });
                    continue;
                }
                // Each client reports its binding result through its own ServiceBindingCallback.
                client.connect(callback);
            }
        }
    }

    /**
     * Collects the scopes and gets the remote service of each client.
     */
    final class AuthorizeClientsTask extends LockedTask {

        private final ArrayList<ApiDefinition.Client> clients;

        public AuthorizeClientsTask(ArrayList<ApiDefinition.Client> clients) {
            super();
            this.clients =
                    clients;
        }

        @Override
        public void runStep() {
            ApiClientImpl apiClient = ConnectingController.this.apiClient.clientImpl;
            ConnectingController controller = ConnectingController.this;
            Set<Scope> scopes;
            // Without settings, no scopes are requested.
            if (controller.clientSettings == null) {
                scopes = Collections.emptySet();
            } else {
                // The required scopes are copied into a new set, so adding the optional ones
                // leaves the settings unchanged.
                scopes = new HashSet<>(controller.clientSettings.requiredScopes);
                Map<ApiDefinition<?>, ClientSettings.OptionalApiSettings> optionsMap =
                        controller.clientSettings.optionalApiSettings;
                for (ApiDefinition<?> api : optionsMap.keySet()) {
                    // Optional apis whose client failed add no scopes.
                    if (!controller.apiClient.failedConnections.containsKey(api.getClientKey())) {
                        ClientSettings.OptionalApiSettings options = optionsMap.get(api);
                        scopes.addAll(options.scopes);
                    }
                }
            }

            // The set is stored on the client implementation first, then read back from there for
            // every getRemoteService call.
            apiClient.scopes = scopes;
            for (ApiDefinition.Client anyClient : clients) {
                // accountAccessor is set only by a successful sign-in response that resolved an
                // account.
                anyClient.getRemoteService(ConnectingController.this.accountAccessor,
                        ConnectingController.this.apiClient.clientImpl.scopes);
            }
        }
    }

    /**
     * Receives the service binding result of one client.
     */
    static final class ServiceBindingCallback implements BaseClient.ConnectionReportCallbacks {
        /**
         * Weak reference to the controller, so this callback does not keep it alive.
         */
        private final WeakReference<ConnectingController> controllerRef;

        private final ApiDefinition<?> api;

        /**
         * Decides in recordFailure whether this client's failure fails the connection.
         */
        final int priority;

        public ServiceBindingCallback(ConnectingController controller, ApiDefinition<?> api, int priority) {
            controllerRef = new WeakReference<>(controller);
            this.api = api;
            this.priority = priority;
        }

        @Override
        public final void onServiceBindingResult(ConnectionResult result) {
            // If the controller has been collected, the result is dropped.
            ConnectingController controller = controllerRef.get();
            if (controller == null) {
                return;
            }
            // Must run on the client's handler thread.
            Checks.checkState(Looper.myLooper() == controller.apiClient.clientImpl.looper,
                    "onReportServiceBinding must be called on the GoogleApiClient handler thread");

            // The lock serialises this callback with the locked tasks and the sign-in failure
            // listener.
            controller.lock.lock();
            try {
                if (controller.checkStep(0)) { // STEP_SERVICE_BINDINGS_AND_SIGN_IN

                    // Only failures are recorded. Successes just count toward the step.
                    if (!result.isSuccess()) {
                        controller.recordFailure(result, api, priority);
                    }
                    // startNextStep runs on the last binding callback of step 0, when no failure
                    // ended the step.
                    if (controller.onStepComplete()) {
                        controller.startNextStep();
                    }
                }

            } finally {
                controller.lock.unlock();
            }
        }
    }

    /**
     * Base class for the executor steps. run takes the shared lock, so a step never overlaps the
     * callbacks that change the same state.
     */
    abstract class LockedTask implements Runnable {

        /**
         * Runs the step while the lock is held, unless the thread was interrupted. Runtime
         * exceptions are posted to the client's handler.
         */
        @Override
        public void run() {
            lock.lock();
            try {
                // Thread.interrupted also clears the flag, and an interrupt from
                // cancelPendingFutures makes the step skip.
                if (!Thread.interrupted()) {
                    runStep();
                }
            } catch (RuntimeException e) {
                ClientStateManager apiClient = ConnectingController.this.apiClient;
                // A task submitted to an executor would otherwise keep the exception inside its
                // Future. Posting it as MSG_THROW hands it to the client's handler.
                Message message = apiClient.handler.obtainMessage(ClientStateManager.MSG_THROW, e);
                apiClient.handler.sendMessage(message);
            } finally {
                lock.unlock();
            }
        }

        /**
         * Runs a task while the lock is held.
         */
        protected abstract void runStep();
    }
}
