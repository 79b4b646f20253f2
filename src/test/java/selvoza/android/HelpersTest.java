/*
 * Each test hosts a bare PApplet on a Robolectric activity, drives one Android helper through it
 * (notifications, pop-ups, sharing, a text field), and checks the result through the shadows of
 * the system services and the activity. The activity is built and set up per test instance, so
 * started intents, posted notifications and views never carry over between tests.
 */
package selvoza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import processing.core.PApplet;
import selvoza.android.popup.JNotification;
import selvoza.android.popup.JNotificationActivity;
import selvoza.android.popup.JPopUp;
import selvoza.android.share.JShare;
import selvoza.android.text.JTextArea;

/** H1 to H4: the Android helpers for a sketch hosted by an activity. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final PApplet sketch = new PApplet();
	{
		// Java runs field initializers and instance blocks in text order, so both fields exist
		// here; the sketch gets the activity in its first two arguments, which makes it the
		// context the helpers use.
		sketch.initSurface(activity, activity, null);
	}

	@Test
	public void notificationsArePostedNowOrByAnAlarm() {
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		JNotification now = new JNotification(sketch);
		now.notification("Title", "Text");
		// The manager starts empty, so index 0 is the notification that now.notification posted.
		Notification posted = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Title", shadowOf(posted).getContentTitle());
		assertEquals("Text", shadowOf(posted).getContentText());
		// With no icon set, the notification uses the host application's icon.
		assertEquals(activity.getApplicationInfo().icon, posted.getSmallIcon().getResId());
		assertNotNull(posted.vibrate);
		assertNotNull(posted.sound);
		// Tapping the notification opens the activity that hosts the sketch.
		Intent open = shadowOf(posted.contentIntent).getSavedIntents()[0];
		assertEquals(activity.getClass().getName(), open.getComponent().getClassName());

		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		JNotification later = new JNotification(sketch).setTitle("Later").setText("Soon").setRepeating(true);
		later.showAfter(60);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		// showAfter takes seconds: 60 seconds with repeating on gives an interval of 60 × 1000 =
		// 60000 ms.
		assertEquals(60000, alarm.interval);
		Intent fire = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(JNotificationActivity.class.getName(), fire.getComponent().getClassName());
		// Running the activity the alarm fires posts the delayed notification and then finishes,
		// which brings the count to 2.
		Activity fired = Robolectric.buildActivity(JNotificationActivity.class, fire).setup().get();
		assertTrue(fired.isFinishing());
		assertEquals(2, shadowOf(manager).getAllNotifications().size());
	}

	@Test
	public void popUpsToastAndAskWithTheirCallbacks() {
		JPopUp.toast("Saved", sketch);
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());

		final StringBuilder clicks = new StringBuilder();
		JPopUp popUp = new JPopUp(sketch) {
			@Override
			public void click() {
				clicks.append("ok ");
			}

			@Override
			public void yesClick() {
				clicks.append("yes ");
			}

			@Override
			public void noClick() {
				clicks.append("no ");
			}
		};
		popUp.popUp("Quit?", "Yes", "No");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quit?", shadowOf(dialog).getMessage());
		// The negative button calls noClick; the idle then runs the work posted to the main looper
		// before the next pop-up replaces the latest dialog.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A pop-up with one button label calls click() from its positive button, while the
		// two-label form calls yesClick() from it.
		popUp.popUp("Done", "OK");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		popUp.popUp("Quit?", "Yes", "No");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The order of the appended words proves each callback ran once, in the order the buttons
		// were pressed.
		assertEquals("no ok yes ", clicks.toString());
	}

	@Test
	public void sharingSendsItsMessagesAndIntents() {
		JShare share = new JShare(sketch);
		share.sendSms("5551234", "hello");
		ShadowSmsManager.TextSmsParams sms = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("5551234", sms.getDestinationAddress());
		assertEquals("hello", sms.getText());

		share.call("5551234");
		// getNextStartedActivity removes the intent it returns, so each share call is checked
		// against its own started intent.
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5551234", call.getDataString());

		share.shareText("look");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// shareText starts a chooser whose EXTRA_INTENT holds the send intent carrying the text.
		Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("look", text.getStringExtra(Intent.EXTRA_TEXT));

		share.shareFile("score.txt", "my score");
		Intent file = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		Uri uri = file.getParcelableExtra(Intent.EXTRA_STREAM);
		// shareFile writes the text to that name in the activity's files folder and shares the
		// file from there.
		assertEquals(new File(activity.getFilesDir(), "score.txt"), new File(uri.getPath()));
		assertEquals("any kind of file", "*/*", file.getType());
	}

	/**
	 * Depth-first search of the view tree; returns the first EditText found, or null when the tree
	 * holds none.
	 */
	private EditText findEditText(View view) {
		if (view instanceof EditText) return (EditText) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText found = findEditText(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		return null;
	}

	@Test
	public void aTextAreaIsAFieldOnTheSketchsActivity() {
		JTextArea area = new JTextArea(10.9f, 20, 200, 60, sketch);
		EditText field = findEditText(activity.findViewById(android.R.id.content));
		assertNotNull(field);
		assertTrue(field.isShown());
		area.setText("name");
		assertEquals("name", field.getText().toString());
		field.setText("typed");
		assertEquals("typed", area.getText());

		area.setPassword(true);
		// A password field combines the plain text class with the password variation.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, field.getInputType());
		area.move(30, 40);
		area.setSize(100, 50);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) field.getLayoutParams();
		assertEquals(30, params.leftMargin);
		assertEquals(40, params.topMargin);
		assertEquals(100, params.width);
		// A fractional position is cut down, not rounded: x of 10.9 reads back as 10.
		assertEquals(10, new JTextArea(10.9f, 0, 10, 10, sketch).getX(), 0);

		area.hide();
		assertFalse(field.isShown());
		area.show();
		assertTrue(field.isShown());
		area.release();
		// release takes the field out of the view tree, while hide only hides it.
		assertFalse(field.isAttachedToWindow());
	}
}
