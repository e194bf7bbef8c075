/*
 * A ConnectionClient whose connect, disconnect, dump and callback-registration methods each throw
 * the same UnsupportedOperationException, built from the usage message.
 */
package com;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * An implementation of {@link ConnectionClient} which simply throws
 * an {@link UnsupportedOperationException} in response to any attempt to use it.
 */
public class UnsupportedGoogleApiClient extends ConnectionClient {

    private final UnsupportedOperationException error;

    public UnsupportedGoogleApiClient(String usageMessage) {
        // The exception is created once, so its stack trace points at this constructor rather than
        // at the failing call, and every throw reuses the same object.
        error = new UnsupportedOperationException(usageMessage);
    }

    @Override
    public final void connect() {
        throw error;
    }

    @Override
    public final void disconnect() {
        throw error;
    }

    @Override
    public final void dump(
            String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        throw error;
    }

    @Override
    public final void registerConnectionCallbacks(ConnectionClient.FailureListener listener) {
        throw error;
    }

    @Override
    public final void unregisterConnectionCallbacks(ConnectionClient.FailureListener listener) {
        throw error;
    }
}
