/*
 * Runs a Processing sketch as an Android wallpaper that draws a background image under an
 * ArkanoidGame, passing it the latest accelerometer x reading each frame. When MainService is
 * already running and no stored purchase flag exists, setup waits for a JIAP callback, which may
 * store the flag, before restarting. In all other cases it restarts at once. restart rebuilds the
 * game and, for purchased users, reloads up to four user images, which each resume steps through.
 * The sensor listener is registered in setup and onResume and unregistered in onPause and onStop.
 */
package selvoza.arcadegamewallpaper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import selvoza.android.monetize.JIAP;
import selvoza.core.data.JData;

import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;

public class ArcadeGameWallpaper extends PApplet {
	
	public final static String FULL_APP_ID = "selvoza.theplayablewallpaper.full"; 
	
	// Google in-app purchase
	boolean performBillingCheck = true;  
	/**
	 * Stays null when the purchase check is skipped, so restart then relies only on the stored
	 * flag.
	 */
	JIAP fullApp;
	
	static final int MAX_IMAGES = 4;
	public static final Object LOADING_LOCK = new Object();
	
	private JData gameData;
	
	// Accellerometer stuff
	Context context;
	SensorManager manager;
	Sensor sensor;
	AccelerometerListener listener;
	/**
	 * Latest x-axis acceleration, written by the sensor callback and read on each frame.
	 */
	float ax;
	
	ArrayList<PImage> images = new ArrayList<PImage>();
	PImage defaultBackground;
	/**
	 * Index into images, kept below images.size() by loadImages and nextImage.
	 */
	int currentImage = 0;
	
	PFont font;
	ArkanoidGame room;
	
    public void settings() {
    	size(400, 400, P2D);
    	fullScreen(P2D);
    	noSmooth();
    }
	
	public void setup(){
		orientation(PORTRAIT);

		gameData = new JData(this, "data");
		
		defaultBackground = loadImage("background.png");
		
		println("Performo il check billing? ", performBillingCheck);			
		// Fallo controllare solamente all'applicazione non full
		
		if(MainService.isAlreadyRunning(getContext())
				&& !gameData.flashLoad("purchased").getBoolean()) {
			fullApp = new JIAP(FULL_APP_ID, this){
				@Override
				public void onCheck(boolean purchased){
					if(purchased){
						gameData.flashSave("purchased", true);
					}
					checkLicense();
				}
			};
		}
		else
			checkLicense();
		background(0);
		
		frameRate(60);
		
		// accelerometro
		setSensors();
	}
	
	
	public void draw(){
		try{
			background(0);
			
			// Remains null until restart runs, which on the purchase path happens only after the
			// JIAP callback.
			if(room != null){
				drawImages();
				
				room.setAccelerometerX(ax);
				room.draw();
			}
		} catch(Throwable e){
			// Any error during a frame reruns all of setup, which redoes the purchase check,
			// rebuilds the game and re-registers the sensor listener.
			setup();
		}
	}
	
	public void setSensors(){
		// IMPORTANTE INIZIALIZZARLO SEMPRE ALL'INTERNO DELLA FUNZIONE SETUP QUANDO SI VUOLE USARE GETCONTEXT
		context = getContext();
		// A rerun of setup replaces the listener, so the old one is unregistered first.
		if(manager != null)
			manager.unregisterListener(listener);
		manager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		listener = new AccelerometerListener();
		manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
	}
	
	// questo è il listener dell'accelerometro
	class AccelerometerListener implements SensorEventListener {
	
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			// Nulla per ora
		}
	
		public void onSensorChanged(SensorEvent event) {
			ax = event.values[0];
		}
	
	}
	
	public void onResume() {
		super.onResume();
		if(manager != null) {
			manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME);
			nextImage();
		}
	}
	
	public void onPause() {
		super.onPause();
		if(manager != null) {
			manager.unregisterListener(listener);
		}
	}
	
	public void onStop() {
		super.onStop();
		if(manager != null) {
			manager.unregisterListener(listener);
		}
	}
	
	public void restart() {
		if(room != null)
			room.remove();
		// User images are loaded only for a purchase, so unpurchased users always see the default
		// background.
		if((fullApp != null && fullApp.isPurchased()) || gameData.flashLoad("purchased").getBoolean())
			loadImages();
		room = new ArkanoidGame(this);
	}
	
	public synchronized void loadImages() {
		images.clear();
		PImage img;
		for(int i=0; i<MAX_IMAGES; i++) {
			img = null;
			// Slots without a file are skipped, so images may hold fewer than four entries, packed
			// without gaps.
			if(ArcadeGameWallpaperLauncher.getImageFile(i) != null)
				img = loadImage(ArcadeGameWallpaperLauncher.getImagePath(i), "png");
			
			if(img != null)
				images.add(img);
			
		}
		// l'indice corrente potrebbe superare il nuovo numero di immagini
		if(currentImage >= images.size())
			currentImage = 0;
	}
	
	public void drawImages() {
		if(images.size() != 0)
			drawImage(images.get(currentImage));
		else
			drawImage(defaultBackground);
	}
	
	public void nextImage() {
		if(images.size() != 0)
			currentImage = (currentImage + 1) % images.size();
	}
	
	public void drawImage(PImage img) {
		// The push/pop pair confines tint(255), so the image draws untinted and the game's style
		// is left unchanged.
		pushStyle();
			tint(255);
			if(img != null)
				image(img, 0, 0, displayWidth, displayHeight);
		popStyle();
	}
	
	public Context getContext() {
		return context;
	}
	
	public void onDestroy() {
		super.onDestroy();
	}
	
	private void checkLicense() {
		restart();

	}
}
