/*
 * Represents one in-app product and hands every request to a separate billing activity. Each
 * constructed instance adds itself to a shared static list, and its position there travels in the
 * intent so the activity can find the same object and write the price and purchased state back
 * into it. Construction starts an ownership check at once, buy() starts a purchase, and reset()
 * starts a consume request.
 */
package selvoza.android.monetize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import selvoza.core.graphics.Selvoza;
import selvoza.core.variable.JVar;

import java.io.Serializable;
import java.util.ArrayList;

import processing.core.PApplet;

public class JIAP extends JVar implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final String TEST_ID = "android.test.purchased";
	/**
	 * Registry the billing activity reads by index; this class only appends to it, so a stored
	 * index keeps pointing at its instance.
	 */
	static final ArrayList<JIAP> all = new ArrayList<JIAP>();
	String price;
	boolean purchased, test;
	private String inappid, originalInappid;
	private transient Context context;
	int index;
	
	public JIAP(String inappid, PApplet margs) {
		if(margs == null)
			Selvoza.exception("Null parent in JIAP");
		context = margs.getContext();
		if(context != null) {
			this.inappid = inappid;
			this.originalInappid = inappid;
			// The reserved test product id turns test mode on, while originalInappid keeps the id
			// that disableTest restores.
			if (getId().equals(TEST_ID))
				enableTest();
			synchronized (all) {
				// Taken under the lock, the index equals the position the following add gives this
				// object.
				index = all.size();
				all.add(this);
			}
			startActivity(this, JIAPAction.CHECK);
			
		}else
			Selvoza.warning("No sketch found for JIAP, tray to write: Selvoza.start(this) in your setup()");
	}
		
	public JIAP() {
		this(TEST_ID, Selvoza.getParent());
	}
	public JIAP(String inappid) {
		this(inappid, Selvoza.getParent());
	}
	public JIAP(PApplet margs) {
		this(TEST_ID, margs);
	}
	
	
	public final void enableTest() {
		test = true;
		inappid = TEST_ID;
	}
	
	public final void disableTest() {
		test = false;
		inappid = originalInappid;
	}
	
	public final void setTest(boolean t) {
		if (t)
			enableTest();
		else
			disableTest();
	}
	
	public final boolean isTest() {
		return test;
	}
	
	public final String getId() {
		return inappid;
	}
	
	public final boolean isPurchased() {
		return purchased;
	}
	
	public final void buy() {
		// An already owned product only logs a warning, so no purchase screen opens.
		if(!isPurchased())
			startActivity(this, JIAPAction.BUY);
		else
			Selvoza.warning("Articolo gia' acquistato");
	}
	
	public final void remove() {
		reset();
	}
	
	public final void reset() {
		// Local state is cleared before the consume request, and the activity then consumes the
		// owned purchase with the store.
		purchased = false;
		startActivity(this, JIAPAction.REMOVE);
	}
	
	private final void startActivity(JIAP jiap, JIAPAction action) {
		Intent i = new Intent(context, JIAPActivity.class).putExtra("ACTION", action).putExtra("JIAP_INDEX", index);
		// Starting an activity from a context that is not an Activity requires the new-task flag.
		if (!(this.getContext() instanceof Activity))
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
	
	public void onCheck(boolean r) {}
	
	public void consumePurchase() {}
	
	public final String getPrice() {
		return price;
	}
	
	public final Context getContext() {
		return context;
	}
	
	public String toString() {
		return "JIAP: " + getId();
	}
}
