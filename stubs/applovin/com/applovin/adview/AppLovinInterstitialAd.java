/*
 * Stand-in for the AppLovin SDK (no ads, no network): full-screen ads. One is ready once made; showing it
 * displays nothing, and the next one is ready.
 */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
	private static AppLovinSdk loaded;

	public static void create(AppLovinSdk sdk, Context context) {
		loaded = sdk;
	}

	public static boolean isAdReadyToDisplay(Context context) {
		return loaded == AppLovinSdk.getInstance(context);
	}

	public static void show(Context context) {
		// no ad content: showing leaves the next ad ready
	}
}
