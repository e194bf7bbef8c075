// Stand-in for the ad network SDK's native ad: loads an ad with empty content, no network.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

/** A native ad whose texts are empty and whose images are null. */
public class NativeAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;

    /** An ad image; the stand-in never has one. */
    public static class Image {
    }

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    /** Does nothing: there is nothing to download; a null image or view is allowed. */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }

    public String getAdTitle() {
        return "";
    }

    public String getAdBody() {
        return "";
    }

    public String getAdSocialContext() {
        return "";
    }

    public String getAdCallToAction() {
        return "";
    }

    public Image getAdIcon() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    /** Does nothing: the stand-in tracks no clicks or impressions. */
    public void registerViewForInteraction(View view) {
    }
}
