/*
 * Stand-in for the AppLovin SDK (no ads, no network): the type of a reward video's reward listener.
 */
package com.applovin.sdk;

public interface AppLovinAdRewardListener {
}
