/*
 * Stand-in for Google Mobile Ads' AdListener: not the ads SDK. Only the callbacks the game
 * overrides; the stand-in InterstitialAd calls onAdFailedToLoad for every load.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
