/*
 * Stand-in for the AppLovin SDK (no ads, no network): the SDK instance, one per application.
 */
package com.applovin.sdk;

import android.content.Context;

import java.util.WeakHashMap;

public class AppLovinSdk {
	private static final WeakHashMap<Context, AppLovinSdk> instances = new WeakHashMap<>();

	private AppLovinSdk() {
	}

	public static synchronized AppLovinSdk getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		AppLovinSdk sdk = instances.get(app);
		if (sdk == null) instances.put(app, sdk = new AppLovinSdk());
		return sdk;
	}
}
