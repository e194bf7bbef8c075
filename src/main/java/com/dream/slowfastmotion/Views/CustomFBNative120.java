/*
 * Requests a native ad for the fb_native placement as soon as the layout is constructed. Once the
 * ad loads, it renders it through the library's HEIGHT_120 template and appends the result as a
 * child. A failed request hides the whole layout, and nothing is added unless a load succeeds.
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
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

public class CustomFBNative120 extends LinearLayout {

	public CustomFBNative120(Context context) {
		super(context);
		loadNativeAd();
	}

	public CustomFBNative120(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadNativeAd();
	}

	public CustomFBNative120(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		loadNativeAd();
	}

	private void loadNativeAd() {

		final NativeAd nativeAd = new NativeAd(getContext(), getResources().getString(R.string.fb_native));
		nativeAd.setAdListener(new AdListener() {

			@Override
			public final void onError(Ad ad, AdError adError) {
				CustomFBNative120.this.setVisibility(View.GONE);
			}

			@Override
			public final void onLoggingImpression(Ad ad) {
			}

			@Override
			public final void onAdLoaded(Ad ad) {
				// Rendering waits for onAdLoaded because the template is filled from the loaded
				// ad. The view is built with the layout's own context, and each successful load
				// appends one more child.
				final View adView = NativeAdView.render(CustomFBNative120.this.getContext(), nativeAd,
						NativeAdView.Type.HEIGHT_120);
				CustomFBNative120.this.addView(adView);
			}

			@Override
			public final void onAdClicked(Ad ad) {
			}
		});
		nativeAd.loadAd();
	}
}
