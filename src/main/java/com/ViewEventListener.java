/*
 * Callbacks for a view being hidden or shown, and for a view being attached.
 */
package com;

import android.view.View;

public interface ViewEventListener {

    void onHidden();

    void onShown();

    void onViewAttached(View view);
}
