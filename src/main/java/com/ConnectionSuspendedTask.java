/*
 * A StateTask tied to the given state. When executed, it reports a suspension with cause 1 to the
 * connected controller.
 */
package com;

/**
 * Reports a suspended connection to the {@link ConnectedController}.
 */
final class ConnectionSuspendedTask extends ClientStateManager.StateTask {

    final ConnectedController controller;

    ConnectionSuspendedTask(ConnectedController controller, ClientController state) {
        super(state);
        this.controller = controller;
    }

    @Override
    public final void execute() {
        this.controller.onConnectionSuspended(1);
    }
}
