// Stand-in for the ad network SDK's AdChoices badge: a plain empty view, no network.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** An empty badge view for a native ad. */
public class AdChoicesView extends FrameLayout {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
