/*
 * Declares two no-argument callbacks, onRefreshStart and onRefreshStop, for implementers to
 * handle.
 */
package com;

public interface RefreshListener {

    void onRefreshStart();

    void onRefreshStop();

}
