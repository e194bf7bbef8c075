package com;

import android.content.Context;

/**
 * Receives the video the editor's range was chosen for, and a reset when the editor is left.
 */
public interface ActionHandler {
    void dispatch(Context context, String videoPath);

    void reset();
}
