/*
 * Implements AppEventService.AppEventStub around an AdEventListener given at construction;
 * onAppEvent takes an event name and its data.
 */
package com;

import android.support.annotation.Keep;

@Keep
public final class AppEventForwarder extends AppEventService.AppEventStub {
    private final AdEventListener listener;

    public AppEventForwarder(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onAppEvent(String eventName, String eventData) {
    }
}
