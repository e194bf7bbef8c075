// Stand-in for the ad network SDK's full-screen interstitial: a plain full-screen dialog, no network.
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * loadAd() reports a loaded ad on the main looper; isAdLoaded() is then true until destroy().
 * show() covers the screen with a plain dialog and reports onInterstitialDisplayed; closing the
 * dialog reports onInterstitialDismissed.
 */
public class InterstitialAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (destroyed) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Shows even with no ad loaded or after destroy(), unlike the real SDK, which shows only a
     * loaded ad.
     */
    public void show() {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
        }
    }

    /** Drops the loaded ad and any load still pending; a destroyed ad loads no more. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        loaded = false;
        destroyed = true;
    }
}
