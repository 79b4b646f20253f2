package selvoza.android.monetize;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;

import selvoza.core.graphics.Selvoza;
import selvoza.core.variable.JVar;

import processing.core.PApplet;

public class JAd extends JVar {

	
	private boolean enabled;
	private JAdType type;
	private PApplet parent;
	private AppLovinSdk als;
	private AppLovinIncentivizedInterstitial myIncent;
	private JReward reward;
	
	public JAd(PApplet parent) {
		if(parent != null) {
			this.parent = parent;
			enable();
			als = AppLovinSdk.getInstance(parent.getActivity());
			asInterstitial();
		} else {
			Selvoza.warning("No parent found for JAd, try to write Selvoza.start(this) in your sketch setup()");
			disable();
		}
	}
	
	public JAd() {
		this(Selvoza.getParent());
	}
	
	public final void show() {
		if(isEnabled()) {
			if(type == JAdType.INTERSTITIAL)
				AppLovinInterstitialAd.show(getParent().getActivity());
			else {
				if(type == JAdType.REWARDVIDEO) {
					if(myIncent != null) {
						myIncent.show(getParent().getActivity(), null, new AppLovinAdVideoPlaybackListener() {
							@Override
							public void videoPlaybackBegan(AppLovinAd ad) {

							}

							@Override
							public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean full) {
								if(full) {
									if(reward != null)
										reward.getReward();
								}
							}
						}, new AppLovinAdDisplayListener() {
							@Override
					        public void adDisplayed(AppLovinAd ad) { } // Do nothing
					        @Override
					        public void adHidden(AppLovinAd ad) {
					            myIncent.preload(null); // Preload a new one when the current ad is closed
					        }
						});
					}
				}
			}
		}
	}
	
	public final boolean isReady() {
		if(isEnabled()) {
			if(type == JAdType.INTERSTITIAL)
				return AppLovinInterstitialAd.isAdReadyToDisplay(getParent().getActivity());
			else if(type == JAdType.REWARDVIDEO)
				if(myIncent != null)
					return myIncent.isAdReadyToDisplay();
		}
		return false;
	}
	
	private final JAd asBanner() {
		type = JAdType.BANNER;
		final AppLovinAdView adView = new AppLovinAdView(AppLovinAdSize.BANNER, getParent().getActivity());
        ((ViewGroup) getParent().getActivity().findViewById(android.R.id.content)).addView(adView);
        adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppLovinSdkUtils.dpToPx(getParent().getActivity(), AppLovinAdSize.BANNER.getHeight())));
        adView.loadNextAd();
        return this;
	}
	
	public final JAd asInterstitial() {
		type = JAdType.INTERSTITIAL;
		AppLovinInterstitialAd.create(als, getParent().getActivity());
		return this;
	}
	
	public final JAd asRewardVideo() {
		return asRewardVideo(null);
	}
	
	public final JAd asRewardVideo(JReward reward) {
		type = JAdType.REWARDVIDEO;
		this.reward = reward;
		myIncent = AppLovinIncentivizedInterstitial.create(getParent().getActivity());
		myIncent.preload(null);
		
		PApplet.println(myIncent, "ecco cosa e' successo");
		
		return this;
	}
	
	
	/**
	 * Enable the variable according to the value defined by b
	 * 
	 * @param b if true enable the variable else disable the variable
	 *
	 */
	public final void setEnable(boolean b) {
		enabled = b;
	}
	
	/**
	 * Enable the variable. 
	 * This method calls the method <b>setEnable(boolean b)</b>
	 *
	 */
	public final void enable() {
		setEnable(true);
	}
	
	/**
	 * Disable the variable.
	 * Read method <b>enable()</b> for more informations about enable and disable
	 *
	 */
	public final void disable() {
		setEnable(false);
	}
	
	/**
	 * Return the enabling status of the variable
	 * 
	 * If the method return true the variable is enable else is disable
	 *
	 * @return The enabling status of the variable.
	 */
	public final boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Return the parent of the variable
	 * 
	 * The default parent is Selvoza.getParent(). 
	 *
	 * @return The parent of the variable.
	 */
	public final PApplet getParent() {
		return parent;
	}
}
