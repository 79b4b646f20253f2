/*
 * Callback that a rewarded video ad runs when playback finishes in full.
 */
package selvoza.android.monetize;

public interface JReward {

	public abstract void getReward();
}
