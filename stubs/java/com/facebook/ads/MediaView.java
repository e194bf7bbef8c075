// Stand-in for the ad network SDK's ad media view: a plain view, no network.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** An empty media area; can be placed in XML layouts. */
public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Does nothing: the stand-in ad has no media. */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
