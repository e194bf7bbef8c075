/*
 * Shows a full-screen interstitial ad from the Facebook ads library inside an activity that closes
 * itself on back or home. onCreate builds the ad from the id in resources, attaches a listener and
 * starts loading. showAdIfLoaded shows the ad only once loading has finished. The listener
 * destroys the ad on error, and after each dismissal swaps in a new ad that reuses the same
 * listener and loads again.
 */
package com;

import android.os.Bundle;
import android.view.MenuItem;

import com.dream.slowfastmotion.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class InterstitialAdActivity
        extends BaseActivity
{
    private InterstitialAd interstitialAd;

    /**
     * Does nothing while the current ad has not finished loading, and the caller gets no sign of
     * it.
     */
    public final void showAdIfLoaded()
    {
        if (interstitialAd.isAdLoaded())
        {
            interstitialAd.show();
        }
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interestial_id));
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public final void onAdClicked(Ad ad)
            {
            }

            @Override
            public final void onAdLoaded(Ad ad)
            {
            }

            @Override
            public final void onError(Ad ad, AdError adError)
            {
                // The ad is destroyed but not replaced, and no code here loads another one.
                if (interstitialAd != null)
                {
                    interstitialAd.destroy();
                }
            }

            @Override
            public final void onInterstitialDismissed(Ad ad)
            {
                // A new ad is requested right after dismissal, so a later showAdIfLoaded has
                // something to show. A destroyed ad loads no more, so a fresh one takes its place.
                if (interstitialAd != null)
                {
                    interstitialAd.destroy();
                }
                interstitialAd = new InterstitialAd(InterstitialAdActivity.this, getResources().getString(R.string.fb_interestial_id));
                // Passing this reuses the same anonymous listener, so every later dismissal
                // repeats the reload.
                interstitialAd.setAdListener(this);
                interstitialAd.loadAd();
            }

            @Override
            public final void onInterstitialDisplayed(Ad ad)
            {
            }

            @Override
            public final void onLoggingImpression(Ad ad)
            {
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Releases whichever ad is current, which may be a replacement created after a dismissal.
        if (interstitialAd != null)
        {
            interstitialAd.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Any item other than home is reported as handled without doing anything.
        if (item.getItemId() != android.R.id.home)
        {
            return true;
        }
        finish();
        return true;
    }
}
