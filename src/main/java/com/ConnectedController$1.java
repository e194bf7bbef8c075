package com;

/**
 * Reports a suspended connection to the {@link ConnectedController}.
 */
final class ConnectedController$1 extends ClientStateManager.StateTask {

    final ConnectedController controller;

    ConnectedController$1(ConnectedController controller, ClientController state) {
        super(state);
        this.controller = controller;
    }

    @Override
    public final void execute() {
        // Cause 1 is passed on unchanged to the controller.
        this.controller.onConnectionSuspended(1);
    }
}
