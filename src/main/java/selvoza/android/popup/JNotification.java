package selvoza.android.popup;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;

import selvoza.core.graphics.Selvoza;
import selvoza.core.variable.JVar;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import processing.core.PApplet;

/**
 * Builds and posts a status-bar notification, either at once through notification(...) or later
 * through showAfter/showLater. The later path hands every setting to JNotificationActivity as
 * Intent extras so the alarm can rebuild the notification.
 */
public class JNotification extends JVar{

	// PROPERTIES
	//notification
	private PApplet parent;
	
	//default notification properties
	/** Default library vibration pattern */
	static final long[] jVibratePattern = {0, 250, 250, 250, 250, 1000};
	/** Default library time between led blink, when LED is enabled*/
	private int ledTimeOn = 2000, ledTimeOff = 1000;
	/** notification count*/
	private  static int notificationNumber = 1001;
	
	private Context context;
	private Class<?> startClass;
	
	//current notification properties
	private boolean repeating;
	private boolean timeSetted;
	private int years;
	private int months;
	private int days;
	private int hours;
	private int minutes;
	private int seconds;
	/**
	 * The ID is taken from the static counter before the constructor increments it, so instances
	 * get 1001, 1002, … unless setID overrides it. Posting again with the same ID replaces the
	 * shown notification.
	 */
	private int ID = notificationNumber;
	private String title;
	private String text;
	private String icon;
	private boolean sound;
	private boolean vibrate;
	private boolean led;
	private long[] userVibrationPattern;
	private int colorLed;
	private long repeatInterval = 5000;
	private Bitmap iconBitmap;
	
	/**
	 * Creates a new JNotification
	 * @param parent
	 * 			The PApplet
	 * @param context
	 * 			The context
	 * @param generatedClass
	 * 			the name of Main class of the generated Activity
	 */
	JNotification(PApplet parent, Context context, String generatedClass){
		if(parent != null){
			this.parent = parent;
			this.context = context;
			//Get class where notification is thrown
			if(generatedClass == null) 
				startClass = parent.getContext().getClass();
			else 	
				try {
					// On ClassNotFoundException only the stack trace is printed, and startClass
					// keeps its previous value.
					startClass = Class.forName(generatedClass);
				} catch (ClassNotFoundException e) { e.printStackTrace(); }
		}else Selvoza.warning("no parent Sketch found, try to put Selvoza.start(this) in your setup()");
		
		// The increment runs after ID has read the old value, so the next instance gets the next
		// number.
		notificationNumber += 1;
		
		// Sound, vibration and LED start enabled. Callers switch them off through the setters.
		setSound(true);
		setVibration(true);
		setLED(true);
		colorLed = parent.color(200, 50, 0);
	}
	
	/**
	 * Creates a new JNotification
	 * @param parent
	 * 			The PApplet
	 */
	public JNotification(PApplet parent){
		// The sketch's activity is the context. With a null class name, startClass becomes the
		// sketch's context class, so tapping reopens the sketch.
		this(parent, parent.getActivity(), null);
	}
	
	/**
	 * Creates a new JNotification
	 * 
	 * @see Selvoza
	 */
	public JNotification(){
		this(Selvoza.getParent());
	}
	
	/**
	 * set ID for notification
	 * @param ID
	 */
	

	void setID(int ID){
		this.ID = ID;
	}
	
	/**
	 * 
	 * @param text
	 * 			the notification title
	 * @param title
	 * 			the notification text
	 * @param iconBitmap
	 * 			the large icon
	 */
	synchronized void notification(String text, String title, Bitmap iconBitmap){

		// The first argument is stored and shown as the title, the second as the text, in the same
		// order as setContentTitle and setContentText.
		setTitle(text);
    	setText(title);    	

    	int notificationIcon=getAppIconId();

        Notification.Builder builder =  new Notification.Builder(context)
        								.setLargeIcon(iconBitmap)
        								.setSmallIcon(notificationIcon)
        								.setContentTitle(text)
        								.setContentText(title);
        
        // Pattern values are in milliseconds: an initial delay, then alternating on and off times.
        // The default waits 0, vibrates 250, pauses 250, vibrates 250, pauses 250, then vibrates
        // 1000.
        if(vibrate) builder.setVibrate(getVibrationPattern());
        if(sound) builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        if(led) builder.setLights(colorLed, ledTimeOn, ledTimeOff);
		
		  // Tapping opens startClass on top of the parent stack declared for the context's class.
		  Intent intent = new Intent(context, startClass);
			// The stack builder object will contain an artificial back stack for the
			// started Activity. This ensures that navigating backward from the Activity
			// leads out of your app to the Home screen.
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
			// Adds the back stack for the Intent (but not the Intent itself)
			stackBuilder.addParentStack(context.getClass());
			// Adds the Intent that starts the Activity to the top of the stack
			stackBuilder.addNextIntent(intent);
			// Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse and update one
			// PendingIntent instead of creating a new one.
			PendingIntent resultPendingIntent =
			        stackBuilder.getPendingIntent(
			            0,
			            PendingIntent.FLAG_UPDATE_CURRENT
			        );
        
        builder.setContentIntent(resultPendingIntent);

        NotificationManager   manager=  (NotificationManager)context.getSystemService(
                                        Context.NOTIFICATION_SERVICE);

        Notification notification=builder.build();
       
        // Posting under an ID that is already shown replaces that notification.
        manager.notify(ID, notification);
        
	}
	

	/**
	 * 
	 * @param text
	 * 			the notification title
	 * @param title
	 * 			the notification text
	 * @param icon
	 * 			the path of the image to display as icon
	 */
	public void notification(String text, String title, String icon){
		// A null or empty path keeps the previously decoded bitmap.
		setIcon(icon);
		notification(text, title, iconBitmap);
	}
	
	/**
	 * 
	 * @param text
	 * 			the notification title
	 * @param title
	 * 			the notification text
	 */
	public final void notification(String text, String title){
		// The stored path is reused. setIcon decodes the image again on each call when the path is
		// set.
		notification(text, title, getIconPath());
	}
	
	public final void notification(){
		notification(getTitle(), getText(), getIconPath());
	}
	
	/**
	 * Set whether this notification will be repeated until closed
	 * @param a
	 * @return this
	 */
	public final JNotification setRepeating(boolean a){
		this.repeating = a;
		
		return this;
	}
	
	/**
	 * @return true if notification will be repeated until closed
	 */
	public final boolean isRepeating(){
		return repeating;
	}
	
	/**
	 * Set time when a scheduled notification will be showed
	 * @param y
	 * 			the year
	 * @param m
	 * 			the month
	 * @param d
	 * 			the day
	 * @param h
	 * 			the hours
	 * @param min
	 * 			the minutes
	 * @param sec
	 * 			the seconds
	 * @return this
	 */
	public final JNotification setTime(int y, int m, int d, int h, int min, int sec){
		this.years = y;
		this.months = m;
		this.days = d;
		this.hours = h;
		this.minutes = min;
		this.seconds = sec;
		
		// This flag makes showAfter count from this absolute moment instead of from now.
		timeSetted = true;
		
		return this;
	}
	
	/**
	 * set time fields if not setted
	 */
	private void getNow(){
		// The current clock is copied only when setTime was never called.
		if(!timeSetted){
			years = PApplet.year();
			months = PApplet.month();
			days = PApplet.day();
			hours = PApplet.hour();
			minutes = PApplet.minute();
			seconds = PApplet.second();
		}
	}
	
	/**
	 * Throws notification
	 * 
	 * @param s
	 * 			the delay from now in seconds 
	 */
	public final synchronized void showAfter(float s){

		// The system starts JNotificationActivity without constructor arguments, so the sketch is
		// handed over through this static field.
		JNotificationActivity.parent = parent;
		
		getNow();
		
		// These keys must match the ones JNotificationActivity reads. The bitmap travels as a
		// Parcelable extra.
		Intent i = new Intent(context, JNotificationActivity.class)
		.putExtra("REPEATING", repeating)
		.putExtra("TIME_SETTED", timeSetted)
		.putExtra("YEARS", years)
		.putExtra("MONTHS", months)
		.putExtra("DAYS", days)
		.putExtra("HOURS", hours)
		.putExtra("MINUTES", minutes)
		.putExtra("SECONDS", seconds)
		.putExtra("ID", ID)
		.putExtra("CLASS", startClass.getName())
		.putExtra("TITLE", title)
		.putExtra("TEXT", text)
		.putExtra("LED", led)
		.putExtra("LED_COLOR", colorLed)
		.putExtra("LED_TIME_ON", ledTimeOn)
		.putExtra("LED_TIME_OFF", ledTimeOff)
		.putExtra("VIBRATE", vibrate)
		.putExtra("VIBRATE_PATTERN", getVibrationPattern())
		.putExtra("SOUND", sound)
		.putExtra("ICON", iconBitmap);
		// Request code 0 with FLAG_UPDATE_CURRENT yields an equal PendingIntent on every call, so
		// a new schedule replaces the alarm still pending from this context.
		PendingIntent pie = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, years);
		// Calendar months are zero-based, while setTime and PApplet.month() use 1–12. March is 3
		// here and 2 in Calendar.
		cal.set(Calendar.MONTH, months-1);
		cal.set(Calendar.DATE, days);
		cal.set(Calendar.HOUR_OF_DAY, hours);
		cal.set(Calendar.MINUTE, minutes);
		cal.set(Calendar.SECOND, seconds);
		
		long time;
		
		// Only the setTime moment is used as a base. Values filled by getNow do not change the
		// firing time.
		if(timeSetted)time = cal.getTimeInMillis();
		
		else time = System.currentTimeMillis();
		
		// When repeating, s is the interval and not a delay. The first alarm fires at time, then
		// every s seconds: s = 60 gives 60000 ms. With s = 0 a single alarm is set instead.
		if(isRepeating() && s != 0){
		
			long repeatInterval = (long) (s * 1000);
		
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			am.setRepeating(AlarmManager.RTC_WAKEUP, time, repeatInterval, pie);
		
		}else{
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// This is a one-shot alarm at time + s seconds. RTC does not wake the device, so it
			// fires at the next wake-up after that moment.
			am.set(AlarmManager.RTC, time + (long)(s * 1000), pie);
		}
	}
	
	/**
	 * Throws after notification after the time setted whit setTime()
	 */
	public final void showLater(){
		// Fires at the setTime moment, or at once when setTime was never called.
		showAfter(0);
	}
	
	/**
	 * Set the notification title
	 * @param t
	 * @return this
	 */
	public final JNotification setTitle(String t){
		this.title = t;
		
		return this;
	}
	
	/**
	 * @return the notification title
	 */
	public final String getTitle(){
		return title;
	}
	
	/**
	 *  Set the notification text
	 * @param t
	 * @return this
	 */
	public final JNotification setText(String t){
		this.text = t;
		
		return this;
	}
	
	/**
	 * @return the notification text
	 */
	public final String getText(){
		return text;
	}
	
	/**
	 * 
	 * Set icon to show in notification. A null or empty path leaves the icon unchanged.
	 * 
	 * @param icon
	 * 			the path of the image to display as icon
	 * 
	 * @return this
	 */
	public final JNotification setIcon(String icon){
		
		if((icon != null) && !icon.equals("")){
			this.icon = icon;
			// The bitmap is decoded once here and reused by every later notification call.
			try (InputStream input = parent.createInput(icon)) {
				iconBitmap = BitmapFactory.decodeStream(input);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return this;
	}
	
	/**
	 * @return the icon path
	 */
	public final String getIconPath(){
		return icon;
	}
	
	/**
	 * Set whether there is sound with the notification
	 * @param a
	 * 			true / false
	 * @return this
	 */
	public final JNotification setSound(boolean a){
		sound = a;
		return this;
	}
	
	/**
	 * Enable led blink with the notification
	 * @param a
	 * 			true / false
	 * @return this
	 */
	public final JNotification setLED(boolean a){
		led = a;
		return this;
	}
	
	/**
	 * Enable led blink with the notification and set color
	 * @param color
	 * 			the led color
	 * @return this
	 */
	public final JNotification setLED(int color){
		setLED(true);
		colorLed = color;
		return this;
	}
	
	/**
	 * Enable led blink with the notification, set color and set blink speed
	 * @param color
	 * 			the led color
	 * @param timeOn
	 * 			the led ON time (in seconds)
	 * @param timeOff
	 * 			the led OFF time (in seconds)
	 * @return this
	 */
	public final JNotification setLED(int color, float timeOn, float timeOff){
		// Seconds become milliseconds, truncated. For example, 0.25 s gives 250 ms.
		ledTimeOn = (int) (timeOn*1000);
		ledTimeOff = (int) (timeOff*1000);
		// This also switches the LED on.
		return setLED(color);
	}
	
	/**
	 * @return if LED is enabled
	 */
	public final boolean isLEDEnabled(){
		return led;
	}
	
	/**
	 * @return the LED color
	 */
	public final int getLEDColor(){
		return colorLed;
	}
	
	/**
	 * Set notification with vibration.
	 * @param a
	 * 			true / false
	 * @return this
	 */
	public final JNotification setVibration(boolean a){
		vibrate = a;
		return this;
	}
	
	/**
	 * Set vibration time.
	 * @param a
	 * 			the vibration time in seconds
	 * @return this
	 */
	public final JNotification setVibration(float a){
		 // No delay, then a single buzz. For example, 1.5 s gives {0, 1500}.
		 long[] pattern = {0, (long) (a*1000)};
		 userVibrationPattern = pattern;
		 setVibration(true);
		 
		return this;
	}
	
	/**
	 * 
	 * Set the custom notification vibration pattern
	 * 
	 * @param v
	 * 			the vibration pattern customized by The user
	 * @return this
	 */
	public final JNotification setVibrationPattern(long v[]){
		// This does not enable vibration. A null pattern falls back to the default.
		userVibrationPattern = v;
		return this;
	}
	
	/**
	 * @return the vibration pattern actualy in use
	 */
	public final long[] getVibrationPattern(){
		//return the user custom vibration pattern
		if(userVibrationPattern != null) return userVibrationPattern;
		
		//return the default vibration pattern
		return jVibratePattern;
	}

	/**
	 * Returns the app's launcher icon resource, or sym_def_app_icon when the app's resources
	 * cannot be loaded.
	 */
	private final int getAppIconId(){
	    String packageName = context.getPackageName();
	    PackageManager packageManager = context.getPackageManager();
	    ApplicationInfo applicationInfo=null;
	    try {
	           applicationInfo=packageManager.getApplicationInfo(packageName,PackageManager.GET_META_DATA);
	    } catch (PackageManager.NameNotFoundException e){e.printStackTrace(); }
	           try {
	                  packageManager.getResourcesForApplication(applicationInfo);
	           } catch (PackageManager.NameNotFoundException e){
	        	   	e.printStackTrace(); 
	        	   	return android.R.drawable.sym_def_app_icon; 
	           }
	    	return applicationInfo.icon;
	    }
	
	
}
