/*
 * Stand-in for the AppLovin SDK (no ads, no network): reward videos. preload() loads one; show() reports it
 * displayed, played to the end and hidden, to the listeners given.
 */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public class AppLovinIncentivizedInterstitial {
	private AppLovinAd ad;

	private AppLovinIncentivizedInterstitial() {
	}

	public static AppLovinIncentivizedInterstitial create(Context context) {
		return new AppLovinIncentivizedInterstitial();
	}

	public void preload(AppLovinAdLoadListener listener) {
		ad = new AppLovinAd() {
		};
		if (listener != null) listener.adReceived(ad);
	}

	public boolean isAdReadyToDisplay() {
		return ad != null;
	}

	public void show(Context context, AppLovinAdRewardListener rewardListener,
			AppLovinAdVideoPlaybackListener playbackListener, AppLovinAdDisplayListener displayListener) {
		AppLovinAd shown = ad;
		if (shown == null) return;
		ad = null;
		if (displayListener != null) displayListener.adDisplayed(shown);
		if (playbackListener != null) {
			playbackListener.videoPlaybackBegan(shown);
			playbackListener.videoPlaybackEnded(shown, 100, true);
		}
		if (displayListener != null) displayListener.adHidden(shown);
	}
}
