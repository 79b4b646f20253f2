/*
 * Tests the ad and in-app purchase helpers on a sketch hosted by a Robolectric activity. Purchases
 * go through JIAPActivity: the tests answer the billing bind with an UnpaidStore, start the
 * activity the helper asked for by hand as Android would, and check the callbacks and state that
 * come back.
 */
package selvoza.android.monetize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.UnpaidStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import processing.core.PApplet;

/** H5 ads and H6 in-app purchase, with the ad and billing stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MonetizeTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final PApplet sketch = new PApplet();
	{
		sketch.initSurface(activity, activity, null);
	}

	@Test
	public void aRewardVideoPaysItsRewardAndAnInterstitialShows() {
		JAd interstitial = new JAd(sketch);
		assertTrue(interstitial.isReady());
		interstitial.show();

		final int[] rewards = new int[1];
		// The reward callback counts its calls in an array slot, since a lambda can only change
		// captured state through a final reference.
		JAd video = new JAd(sketch).asRewardVideo(() -> rewards[0]++);
		assertTrue(video.isReady());
		video.show();
		assertEquals(1, rewards[0]);
		assertTrue("the next video is loaded", video.isReady());

		// Without a sketch the ad is disabled; show must return without effect and leave it not
		// ready.
		JAd none = new JAd(null);
		assertFalse(none.isEnabled());
		none.show();
		assertFalse(none.isReady());
	}

	/**
	 * Routes the app's bind of the billing intent, with this action and package, to the given
	 * binder, so the helper talks to that store.
	 */
	private static void bindStore(IBinder store) {
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "BillingService"), store);
	}

	/** Starts the purchase activity that the app asked for, as Android does. */
	private JIAPActivity startRequested() {
		// Takes the activity the host started, removing it from the queue, and runs it through
		// setup.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return Robolectric.buildActivity(JIAPActivity.class, intent).setup().get();
	}

	@Test
	public void theCheckAndThePurchaseStayUnpaidWithTheStore() {
		bindStore(new UnpaidStore(activity));
		final Boolean[] checked = new Boolean[1];
		JIAP full = new JIAP("full_version", sketch) {
			@Override
			public void onCheck(boolean purchased) {
				checked[0] = purchased;
			}
		};
		// Creating the JIAP already asks for a check; running that activity calls onCheck with
		// false from the unpaid store and fills the price.
		JIAPActivity check = startRequested();
		assertEquals(Boolean.FALSE, checked[0]);
		assertEquals(UnpaidStore.PRICE, full.getPrice());
		assertTrue(check.isFinishing());

		full.buy();
		JIAPActivity buying = startRequested();
		ShadowActivity.IntentSenderRequest screen = shadowOf(buying).getLastIntentSenderRequest();
		// The purchase screen is started for result with request code 1001; its result is handed
		// back to the same activity.
		assertEquals(1001, screen.requestCode);
		// the device shows the store's purchase screen and hands its result back
		Activity store = Robolectric.buildActivity(UnpaidStore.PurchaseScreen.class).setup().get();
		shadowOf(buying).callOnActivityResult(screen.requestCode, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
		assertFalse(full.isPurchased());
		assertTrue(buying.isFinishing());
	}

	@Test
	public void aStoreThatOwnsTheItemChecksPaid() throws Exception {
		final String owned = new JSONObject().put("productId", "full_version").toString();
		bindStore(new UnpaidStore(activity) {
			@Override
			public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
				Bundle purchases = super.getPurchases(apiVersion, packageName, type, token);
				// The three lists are parallel, so the item, its JSON data and its signature are
				// added at the same index.
				purchases.getStringArrayList("INAPP_PURCHASE_ITEM_LIST").add("full_version");
				purchases.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add(owned);
				purchases.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add("signature");
				return purchases;
			}
		});
		final Boolean[] checked = new Boolean[1];
		JIAP full = new JIAP("full_version", sketch) {
			@Override
			public void onCheck(boolean purchased) {
				checked[0] = purchased;
			}
		};
		startRequested();
		assertEquals(Boolean.TRUE, checked[0]);
		assertTrue(full.isPurchased());
	}

	@Test
	public void thePurchaseActivityWithoutItsItemJustCloses() {
		// An intent with an action but no item name: the activity finishes at once.
		Intent missing = new Intent(activity, JIAPActivity.class).putExtra("ACTION", JIAPAction.CHECK);
		JIAPActivity lonely = Robolectric.buildActivity(JIAPActivity.class, missing).setup().get();
		assertTrue(lonely.isFinishing());
	}
}
