/*
 * Stand-in for Google Mobile Ads' InterstitialAd: not the ads SDK and no ad server. There is
 * never an ad to show: every load ends, on the main thread, in onAdFailedToLoad with
 * ERROR_CODE_NO_FILL.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	/**
	 * Ignored here; the SDK throws on setting it twice.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean isLoaded() {
		return false;
	}

	/**
	 * Nothing is loaded, so there is nothing to show.
	 */
	public void show() {
	}

	public void loadAd(AdRequest request) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			}
		});
	}
}
