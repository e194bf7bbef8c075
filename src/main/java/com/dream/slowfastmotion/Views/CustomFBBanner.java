/*
 * Wraps a banner ad from the com.facebook.ads library, at its BANNER_HEIGHT_50 size, in a
 * LinearLayout. Every constructor starts the request straight away. The layout hides itself when
 * the request fails and shows itself when an ad arrives.
 */
package com.dream.slowfastmotion.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dream.slowfastmotion.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class CustomFBBanner extends LinearLayout {

	public CustomFBBanner(Context context) {
		super(context);
		loadBannerAd();
	}

	public CustomFBBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadBannerAd();
	}

	public CustomFBBanner(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		loadBannerAd();
	}

	private void loadBannerAd() {

		// The placement id comes from the fb_banner string resource, so each instance makes its
		// own request for the same placement.
		final AdView adView = new AdView(getContext(), getResources().getString(R.string.fb_banner),
				AdSize.BANNER_HEIGHT_50);
		adView.setAdListener(new AdListener() {

			@Override
			public final void onError(Ad ad, AdError adError) {
				setVisibility(View.GONE);
			}

			@Override
			public final void onLoggingImpression(Ad ad) {
			}

			@Override
			public final void onAdLoaded(Ad ad) {
				setVisibility(View.VISIBLE);
			}

			@Override
			public final void onAdClicked(Ad ad) {
			}
		});
		// The ad view is attached before loading, and only the layout's visibility changes with
		// the result.
		addView(adView);
		adView.loadAd();
	}
}
