/*
 * Lists the three kinds of ad an ad object can be switched between.
 */
package selvoza.android.monetize;

public enum JAdType {

	INTERSTITIAL,
	BANNER,
	REWARDVIDEO;
	
}
