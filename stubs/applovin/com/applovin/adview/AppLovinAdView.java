/*
 * Stand-in for the AppLovin SDK (no ads, no network): a banner view, which stays empty.
 */
package com.applovin.adview;

import android.content.Context;
import android.view.View;

import com.applovin.sdk.AppLovinAdSize;

public class AppLovinAdView extends View {
	public AppLovinAdView(AppLovinAdSize size, Context context) {
		super(context);
	}

	public void loadNextAd() {
	}
}
