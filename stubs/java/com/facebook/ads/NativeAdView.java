// Stand-in for the ad network SDK's native ad templates: renders an empty plain view, no network.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** Builds the view for a loaded native ad from a fixed-height template. */
public final class NativeAdView {

    /** Template heights, in dp. */
    public enum Type {
        HEIGHT_120(120),
        HEIGHT_300(300);

        private final int heightDp;

        Type(int heightDp) {
            this.heightDp = heightDp;
        }
    }

    private NativeAdView() {
    }

    /** Returns an empty full-width layout of the template's height. */
    public static View render(Context context, NativeAd nativeAd, Type type) {
        // nativeAd is ignored; the real SDK draws its content.
        LinearLayout view = new LinearLayout(context);
        int heightPx = Math.round(type.heightDp * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        return view;
    }
}
