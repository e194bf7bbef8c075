package com;

import android.content.Context;

/**
 * Handles a named action with a context and resets its own state.
 */
public interface ActionHandler {
    void dispatch(Context context, String action);

    void reset();
}
