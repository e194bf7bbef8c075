// Stand-in for the Play services client-state manager: only the members this project calls.
package com;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

/**
 * Holds the current state of a client and the clients it connects, and runs state tasks on the
 * client's looper.
 */
public class ClientStateManager {

    /** Handler message that runs a {@link StateTask}. */
    private static final int MSG_RUN_TASK = 1;

    /** Handler message that rethrows a RuntimeException raised off the looper. */
    static final int MSG_THROW = 2;

    /** Receives the outcome of connecting. */
    public interface Callbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionFailed(ConnectionResult result);
    }

    /**
     * A task bound to one state: it runs only if that state is still the current one when it
     * comes up.
     */
    public abstract static class StateTask {
        private final ClientController state;

        protected StateTask(ClientController state) {
            this.state = state;
        }

        /** The work to do while the state is current; called with the lock held. */
        public abstract void execute();

        final void run(ClientStateManager manager) {
            manager.lock.lock();
            try {
                if (manager.state == state) {
                    execute();
                }
            } finally {
                manager.lock.unlock();
            }
        }
    }

    final Lock lock;
    final Condition stateCondition;
    final ApiClientImpl clientImpl;
    final Map<ApiDefinition.ClientKey, ApiDefinition.AnyClient> clients;
    final Map<ApiDefinition.ClientKey, ConnectionResult> failedConnections = new HashMap<>();
    final Callbacks connectionCallbacks;
    final Handler handler;

    /** The current state; null while disconnected. */
    volatile ClientController state;

    /** The priority of the failure that ended the last connection attempt. */
    int failurePriority;

    /** The failure that ended the last connection, or null. */
    ConnectionResult lastFailure;

    public ClientStateManager(ApiClientImpl clientImpl, Lock lock,
            Map<ApiDefinition.ClientKey, ApiDefinition.AnyClient> clients, Callbacks callbacks) {
        this.clientImpl = clientImpl;
        this.lock = lock;
        this.stateCondition = lock.newCondition();
        this.clients = clients;
        this.connectionCallbacks = callbacks;
        this.handler = new StateHandler(clientImpl.looper);
    }

    /** Posts the task to the client's looper; it runs only if its state is still current. */
    void runTask(StateTask task) {
        handler.sendMessage(handler.obtainMessage(MSG_RUN_TASK, task));
    }

    /** Leaves the current state, recording the failure (null for a plain disconnect). */
    void enterDisconnectedState(ConnectionResult result) {
        lock.lock();
        try {
            lastFailure = result;
            ClientController previous = state;
            state = null;
            if (previous != null) {
                previous.endState();
            }
            stateCondition.signalAll();
        } finally {
            lock.unlock();
        }
    }

    final class StateHandler extends Handler {
        StateHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RUN_TASK:
                    ((StateTask) msg.obj).run(ClientStateManager.this);
                    break;
                case MSG_THROW:
                    throw (RuntimeException) msg.obj;
                default:
                    break;
            }
        }
    }
}
