/*
 * Stand-in for the AppLovin SDK (no ads, no network): an ad.
 */
package com.applovin.sdk;

public interface AppLovinAd {
}
