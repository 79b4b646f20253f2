/*
 * Stand-in for the AppLovin SDK (no ads, no network): told when a video ad starts and ends.
 */
package com.applovin.sdk;

public interface AppLovinAdVideoPlaybackListener {
	void videoPlaybackBegan(AppLovinAd ad);

	void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched);
}
