package com;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

/**
 * Base of every screen: a swipe-to-close gesture that screens switch on through the scroller, and
 * the slide-out transition used when a screen changes.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * The scroller keeps this activity so it can finish it, so each screen gets its own helper;
     * the swipe stays off until enabled.
     */
    private final SlidingHelper slidingHelper = new SlidingHelper(new PageScroller(this));

    public final SlidingHelper getSlidingHelper() {
        return slidingHelper;
    }

    /**
     * Called right after startActivity or finish, so the transition applies to that change.
     */
    public void onScreenExit() {
        // The new screen slides in from the left while the old one slides out to the right.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A swipe that closes the screen is not handed on to the views.
        return slidingHelper.getScroller().onTouch(event) || super.dispatchTouchEvent(event);
    }

    public static final class SlidingHelper {
        private final PageScroller scroller;

        SlidingHelper(PageScroller scroller) {
            this.scroller = scroller;
        }

        public final PageScroller getScroller() {
            return scroller;
        }
    }
}
