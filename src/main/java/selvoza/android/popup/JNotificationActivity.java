/*
 * An Activity started by the alarm that JNotification.showAfter schedules. It reads the extras
 * written there, rebuilds a JNotification from them, posts it at once and then finishes. The extra
 * keys must match those in showAfter, since a missing key falls back to the defaults given here.
 */
package selvoza.android.popup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import processing.core.PApplet;

public class JNotificationActivity extends Activity{
	
	/**
	 * Set by JNotification.showAfter before the alarm is scheduled; this class never reads it.
	 */
	static PApplet parent;
	
	Bitmap icon;
	
	String title, text;
	
	private int ledTimeOn = 2000, ledTimeOff = 1000;
	
	private boolean repeating;
	private boolean timeSetted;
	private int years;
	private int months;
	private int days;
	private int hours;
	private int minutes;
	private int seconds;
	private int ID;
	private boolean sound;
	private boolean vibrate;
	private boolean led;
	private long userVibrationPattern[];
	private int colorLed;
	
	@Override
	public synchronized void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.ID = getIntent().getIntExtra("ID", 0);
		title = getIntent().getStringExtra("TITLE");
		text = getIntent().getStringExtra("TEXT");
		icon = (Bitmap) getIntent().getParcelableExtra("ICON");
		vibrate = getIntent().getBooleanExtra("VIBRATE", false);
		userVibrationPattern = getIntent().getLongArrayExtra("VIBRATE_PATTERN");
		sound = getIntent().getBooleanExtra("SOUND", false);
		led = getIntent().getBooleanExtra("LED", false);
		colorLed = getIntent().getIntExtra("LED_COLOR", 0);
		ledTimeOn =  getIntent().getIntExtra("LED_TIME_ON", 0);
		ledTimeOff = getIntent().getIntExtra("LED_TIME_OFF", 0);
	
		repeating = getIntent().getBooleanExtra("REPEATING", false);
		timeSetted = getIntent().getBooleanExtra("TIME_SETTED", false);

		// CLASS names the Activity opened when the notification is tapped; the constructor loads
		// it with Class.forName.
		JNotification   notification = new JNotification(new PApplet(), this, getIntent().getStringExtra("CLASS"));
		
		if(timeSetted){
			//if time is set load it from intent, otherwise set to now ...
			years = getIntent().getIntExtra("YEARS", 0);
			months = getIntent().getIntExtra("MONTHS", 0);
			days =  getIntent().getIntExtra("DAYS", 0);
			hours = getIntent().getIntExtra("HOURS", 0);
			minutes = getIntent().getIntExtra("MINUTES", 0);
			seconds = getIntent().getIntExtra("SECONDS", 0);
			
			notification.setTime(years, months, days, hours, minutes, seconds);
		}

		notification.setID(ID);
		notification.setRepeating(repeating);
		if(led)notification.setLED(colorLed, ledTimeOn/1000.0f, ledTimeOff/1000.0f);
		notification.setSound(sound);
		notification.setVibration(vibrate);
		// If the pattern extra is null, getVibrationPattern falls back to the default pattern.
		if(vibrate)notification.setVibrationPattern(userVibrationPattern);
		notification.notification(title, text, icon);
		
		// Finishing right after posting means this Activity never shows any screen of its own.
		finish();
		
	}
}
