package com;

import android.view.MotionEvent;

/**
 * Swipe-to-close gesture of a screen, off until enabled: a swipe that starts at the left edge and
 * moves right by a third of the screen width finishes the screen.
 */
public final class PageScroller {
    private final BaseActivity activity;
    private boolean enabled = false;
    /**
     * -1 means no gesture is under way; it is reset after every up.
     */
    private float downX = -1;
    private float downY;

    PageScroller(BaseActivity activity) {
        this.activity = activity;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns true when the event closed the screen.
     */
    final boolean onTouch(MotionEvent event) {
        if (!enabled) {
            return false;
        }
        // Example: at density 2 the left edge zone is 48px wide.
        float density = activity.getResources().getDisplayMetrics().density;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch within 24dp of the left edge starts the gesture.
                downX = event.getX() <= 24 * density ? event.getX() : -1;
                downY = event.getY();
                return false;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                // Example: on a 1080px wide screen the finger must end more than 360px right of
                // the down point, and move further right than up or down.
                boolean close = downX >= 0 && dx > activity.getResources().getDisplayMetrics().widthPixels / 3f
                        && dx > Math.abs(event.getY() - downY);
                downX = -1;
                if (close) {
                    activity.finish();
                    activity.onScreenExit();
                }
                return close;
            default:
                return false;
        }
    }
}
