// Stand-in for the Play services delegating callbacks: only the delegate ConnectionApiClient sets.
package com;

/** Callbacks shared by clients, passed on to the newest connection set as delegate. */
public class DelegatingCallbacks {

    /** The connection the callbacks are passed on to, or null. */
    public ClientManager.ApiConnection<?> delegate;
}
