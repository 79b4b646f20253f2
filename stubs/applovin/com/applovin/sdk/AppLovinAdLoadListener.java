/*
 * Stand-in for the AppLovin SDK (no ads, no network): told when an ad has loaded.
 */
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
	void adReceived(AppLovinAd ad);
}
