/*
 * Shows interstitial ads over the activity: one is preloaded on each resume and shown on request,
 * either always or on a random, throttled basis. A request made before an ad has loaded starts a
 * load and leaves isNeedShow set, so the load callback shows the ad when it arrives.
 */
package com.nornedex.jubmoo;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

abstract public class LowLevelAdmob extends LowLevelMultiplayerActivity {
	private static final String ADS_ID = "ca-app-pub-0000000000000000/0000000000";
	private com.google.android.gms.ads.InterstitialAd interstitial;
	private boolean isNeedShow = false;
	private Random rand = new Random();

	/**
	 * Set at construction, so random shows are refused during the first 20 seconds of the object's
	 * life.
	 */
	private long oldTime = System.currentTimeMillis();

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(ADS_ID);

		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				LowLevelAdmob.this.runOnUiThread(new Runnable() {

					public void run() {
						if (interstitial.isLoaded() && isNeedShow) {
							interstitial.show();
							isNeedShow = false;
						}
					}
				});
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.e("", String.format("onAdFailedToLoad (%s)",
						getErrorReason(errorCode)));
			}

		});
	}

	public void interstitialVisibleAlwaysShow() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showAdmob();
			}
		});
	}

	public void interstitialVisibleRandom() {
		// One call in three passes the roll, and only then does the time check run, so a failed
		// roll leaves the 20-second window untouched.
		if (rand.nextInt(3) == 0 && isCalculateOldTimeIsOK()) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showAdmob();
				}
			});
		}
	}

	// Allows a show at most once every 20 seconds.
	private boolean isCalculateOldTimeIsOK() {
		long delta = 20 * 1000;

		long newTime = System.currentTimeMillis();
		boolean aRetVal = true;
		// Example: last show at 0 ms and a call at 15000 ms gives 15000 < 20000, returning false
		// with oldTime kept; a call at 21000 ms passes and moves oldTime to 21000.
		if (newTime - oldTime < delta) {
			aRetVal = false;
		} else {
			this.oldTime = newTime;
		}
		return aRetVal;
	}

	private void showAdmob() {
		isNeedShow = true;
		if (interstitial.isLoaded()) {
			interstitial.show();
		} else {
			interstitial.loadAd(new AdRequest.Builder().build());
		}
	}

	private void loadAdmob() {
		// Clears any pending request, so an ad loaded on resume waits for the next show call.
		isNeedShow = false;
		if (!interstitial.isLoaded()) {
			interstitial.loadAd(new AdRequest.Builder().build());
		}
	}

	private String getErrorReason(int errorCode) {
		String errorReason = "";
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errorReason = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errorReason = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errorReason = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errorReason = "No fill";
			break;
		}
		return errorReason;
	}

	@Override
	protected synchronized void onResume() {
		super.onResume();
		loadAdmob();
	}
}
