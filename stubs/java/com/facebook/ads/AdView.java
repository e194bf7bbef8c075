// Stand-in for the ad network SDK's banner view: a plain view, no network.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** An empty banner; loadAd() reports a loaded ad on the main looper. */
public class AdView extends FrameLayout implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded(AdView.this);
                }
            }
        });
    }
}
