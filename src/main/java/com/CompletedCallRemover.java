/*
 * Removes a finished api call from the pending set once its status completes, so a later
 * cancelPendingResults no longer fails that call.
 */
package com;

final class CompletedCallRemover implements PendingResultBase.StatusListener {

    final PendingResults pendingResults;
    final PendingApiCall<?> apiCall;

    CompletedCallRemover(PendingResults pendingResults, PendingApiCall<?> apiCall) {
        this.pendingResults = pendingResults;
        this.apiCall = apiCall;
    }

    @Override
    public final void onComplete() {
        this.pendingResults.apiResults.remove(this.apiCall);
    }
}
