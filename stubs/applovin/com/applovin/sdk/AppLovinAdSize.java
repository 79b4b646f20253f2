/*
 * Stand-in for the AppLovin SDK (no ads, no network): ad sizes.
 */
package com.applovin.sdk;

public class AppLovinAdSize {
	public static final AppLovinAdSize BANNER = new AppLovinAdSize(50);

	private final int height;

	private AppLovinAdSize(int height) {
		this.height = height;
	}

	/** The height in dp. */
	public int getHeight() {
		return height;
	}
}
