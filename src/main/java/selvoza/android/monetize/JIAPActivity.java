/*
 * Short-lived screen that binds to the Play Store billing service, performs the one action named
 * in its intent on a JIAP found by index, writes the results back into that object, and closes.
 * onCreate reads the action and index, then binds. Once connected, checkBilling runs first to
 * refresh price and ownership, and only an unowned BUY goes on to buy(), whose purchase screen
 * reports back through onActivityResult. onDestroy releases the binding.
 */
package selvoza.android.monetize;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import processing.core.PApplet;

public final class JIAPActivity extends Activity {
	
	private IInAppBillingService mservice;
	private ServiceConnection connection;
	private JIAP jiap;
	private JIAPAction action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		action = (JIAPAction) getIntent().getSerializableExtra("ACTION");
		final int jiapIndex = getIntent().getIntExtra("JIAP_INDEX", -1);
		// A missing index gives -1, and the activity closes before binding.
		if(jiapIndex == -1) {
			finish();
			return;
		}
		jiap = JIAP.all.get(jiapIndex);
		connection();
	}
	
	private final synchronized void connection() {
		connection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Losing the service ends the activity, since every later call needs mservice.
				mservice = null;
				finish();
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mservice = IInAppBillingService.Stub.asInterface(service);
				// Ownership is refreshed before buying, so a product already owned is not bought a
				// second time.
				checkBilling();
				if(!jiap.isPurchased() && action == JIAPAction.BUY)
					buy();
				else
					finish();
			}
		};
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// Setting the package limits the bind to the Play Store's own billing service.
		serviceIntent.setPackage("com.android.vending");
		int t =	Context.BIND_AUTO_CREATE;
		bindService(serviceIntent, connection, t);
	}
	
	private final synchronized void checkBilling() {
		ArrayList<String> skuList = new ArrayList<String>();
        skuList.add(jiap.getId());
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
		try {
			// With API version 3, this fetches details for this single product id and the list of
			// owned one-time products.
			Bundle skuDetails = mservice.getSkuDetails(3, getPackageName(), "inapp", querySkus);
			Bundle ownedItems = mservice.getPurchases(3, getPackageName(), "inapp", null);
			// Only a zero response code is processed; otherwise price and ownership keep their
			// earlier values.
			if(skuDetails.getInt("RESPONSE_CODE") == 0) {
				ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
				ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");

                Iterator<String> it = responseList.iterator();
                while (it.hasNext()){
                    JSONObject object = new JSONObject(it.next());
                    jiap.price = object.getString("price");
                }
                
                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");//your InApp purchased product detail list
                ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");//this parameter not useful for us
                String continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");//this parameter not useful for us

                // The purchase data, signature and owned id lists are read in step at the same
                // index i.
                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    @SuppressWarnings("unused")
					String purchaseData = purchaseDataList.get(i);
                    @SuppressWarnings("unused")
					String signature = signatureList.get(i);
                    @SuppressWarnings("unused")
					String sku = ownedSkus.get(i);
                    if (ownedSkus.get(i).equals(jiap.getId())) {
                    	if(action == JIAPAction.REMOVE) {
                    		// The consume token is built from the package and product id, for
                    		// example package com.ex and id coins give "inapp:com.ex:coins"; the
                    		// object is marked not purchased before the call.
                    		String inappId = "inapp" + ":" + getPackageName() + ":" + jiap.getId();
                    		jiap.purchased = false;
                    		mservice.consumePurchase(3, getPackageName(), inappId);
                    	} else
                    		jiap.purchased = true;
                    }
                }
                
                // Only a CHECK reports to the onCheck hook, after the loop has settled ownership.
                if(action == JIAPAction.CHECK) {
                	jiap.onCheck(jiap.isPurchased());
                }
            }
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// BUY keeps the activity open because the connection callback still has to call buy() or
		// finish().
		if(action != JIAPAction.BUY)
			finish();
	}
	
	final synchronized void buy() {
		ArrayList<String> skuList = new ArrayList<String>();
        skuList.add(jiap.getId());
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
		try {
			Bundle skuDetails = mservice.getSkuDetails(3, getPackageName(), "inapp", querySkus);
			Bundle ownedItems = mservice.getPurchases(3, getPackageName(), "inapp", null);
			if(skuDetails.getInt("RESPONSE_CODE") == 0) {
				ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");

                Iterator<String> it = responseList.iterator();
                while (it.hasNext()){
                    JSONObject object = new JSONObject(it.next());
                    String sku = object.getString("productId");
                    String price = object.getString("price");
                    // Only the entry matching this product gets a buy intent. Its PendingIntent is
                    // launched with request code 1001, which onActivityResult matches.
                    if(sku.equals(jiap.getId())) {
                    	Bundle buyIntentBundle = mservice.getBuyIntent(3, getPackageName(), sku, "inapp", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
                    	PendingIntent p = buyIntentBundle.getParcelable("BUY_INTENT");
                    	startIntentSenderForResult(p.getIntentSender(), 1001, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
                    }
                }
            }
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IntentSender.SendIntentException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected synchronized void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1001) {           
            @SuppressWarnings("unused")
			int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            @SuppressWarnings("unused")
			String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            // On RESULT_OK the purchase JSON is parsed, and only when it parses is the object
            // marked purchased and its consumePurchase hook called.
            if (resultCode == RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    jiap.purchased = true;
                    jiap.consumePurchase();
                }
                catch (JSONException e) {
                	PApplet.println("Billing failed.");
                    e.printStackTrace();
                }
            }
            finish();
		}else
			finish();
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// connection is still null when onCreate returned early, so there is no binding to
		// release.
		if (connection != null)
			 unbindService(connection);
	}
	
}
