/*
 * Measures elapsed time scaled by a frequency, optionally up to a target after which it stops or
 * wraps round. Elapsed millis live in time and advance lazily: each clock reading runs update(),
 * which adds wall time since uiTime times the frequency, then checkTarget(), which enforces the
 * target. While running, the inherited JVar value holds the wall-clock start; after stop it holds
 * the elapsed millis. Subclasses reshape readings by overriding getPrimitiveMillis and executeSet.
 */
package selvoza.core.time;

import selvoza.core.variable.JVar;

public class JTimer extends JVar implements Cloneable {
	/**
	 * Multiplies wall time as it is added, e.g. 2 runs twice as fast and 0 pauses without
	 * stopping.
	 */
	private float	frequency	= 1;
	private long	iTime;
	private boolean	isActive;
	private boolean	isLooping;
	private long	targetTime;
	private long	time;
	private long	uiTime = 0, ufTime = 0;
	
	public JTimer(){
		reset();
		super.set("JTimer");
	}
	
	public void start(){
		// Elapsed time is kept, so start after stop resumes from the frozen value.
		super.set(iTime = uiTime = System.currentTimeMillis());
		isActive = true;
	}
	
	public final void start(float secs){
		if (secs > 0) {
			// Places the target secs past the current reading, e.g. 2000 ms and secs 3 give 5000
			// ms; secs of 0 or less do nothing.
			setTarget(getPrimitiveMillis() / 1000f + secs);
			start();
		}
	}
	
	public void stop(){
		super.set(time);
		isActive = false;
	}
	
	public final JTimer reset(){
		iTime = time = uiTime = 0;
		setTarget(0f);
		super.set(0);
		isActive = false;
		return this;
	}
	
	public final void restart(){
		reset();
		start();
	}
	
	public final void restart(float secs){
		reset();
		start(secs);
	}
	
	public final void set(float secs){
		executeSet(secs);
	}
	
	void executeSet(float secs){
		time = (long) (secs * 1000);
	}
	
	public final void setLoop(boolean b){
		isLooping = b;
	}
	
	public final boolean isLooping(){
		return isLooping;
	}
	
	public final long getMillis(){
		// Splits one reading, e.g. 3725042 ms gives 1 hour, 2 minutes, 5 seconds, 42 millis; each
		// part reads the clock anew.
		return getAbsoluteMillis() - getAbsoluteSeconds() * 1000;
	}
	
	public final long getSeconds(){
		return getAbsoluteSeconds() - getAbsoluteMinutes() * 60;
	}
	
	public final long getMinutes(){
		return getAbsoluteMinutes() - getHours() * 60;
	}
	
	public final long getHours(){
		return getAbsoluteHours();
	}
	
	protected long getTargetTime(){
		return targetTime;
	}
	
	protected long getPrimitiveMillis(){
		update();
		
		// Past a target without looping, the reading is clamped to the target.
		return checkTarget() ? time : targetTime;
	}
	
	public final long getAbsoluteMillis(){
		return getPrimitiveMillis();
	}
	
	public final long getAbsoluteSeconds(){
		return getAbsoluteMillis() / 1000;
	}
	
	public final long getAbsoluteMinutes(){
		return getAbsoluteMillis() / (1000 * 60);
	}
	
	public final long getAbsoluteHours(){
		return getAbsoluteMillis() / (1000 * 60 * 60);
	}
	
	public final float getTime(){
		return getAbsoluteMillis() / 1000f;
	}
	
	public final float getProgress(){
		if (getTargetTime() == 0) return 0f;
		
		// For example 2500 of 5000 ms gives 0.5.
		return (float) ((double) getAbsoluteMillis() / (double) getTargetTime());
	}
	
	public final String getTimeString(){
		return getHours() + ":" + getMinutes() + ":" + getSeconds();
	}
	
	public final String getTimeMillisString(){
		return getHours() + ":" + getMinutes() + ":" + getSeconds() + ":" + getMillis();
	}
	
	public final void setFrequency(float f){
		frequency = f;
	}
	
	public float getFrequency(){
		return frequency;
	}
	
	public final boolean isOn(){
		// Checks the target first so an expired, non-looping timer reports off.
		checkTarget();
		return isActive;
	}
	
	@Deprecated
	public final void invertState(){
		toggle();
	}
	
	public final void toggle(){
		if (isOn()) stop();
		else start();
	}
	
	private final void update(){
		if (isActive) {
			ufTime = System.currentTimeMillis() - uiTime;
			time += ufTime * getFrequency();
			// Moving uiTime forward keeps the same span from being counted twice.
			uiTime = System.currentTimeMillis();
		}
	}
	
	private final boolean checkTarget(){
		// A targetTime of 0 means no target.
		boolean b = (targetTime > 0 && getRealAbsoluteMillis() <= targetTime) || targetTime == 0;
		if (!b) {
			if (isLooping()) {
				// The overshoot is elapsed time, so it is stored as it is: set() would read it as a
				// countdown's remaining time.
				time = getRealAbsoluteMillis() - targetTime;
				b = true;
			}
			else
				stop();
		}
		return b;
	}
	
	private final void setTarget(float secs){
		targetTime = (long) (secs * 1000);
	}
	
	private final long getRealAbsoluteMillis(){
		update();
		return time;
	}
	
	@Override
	public JTimer copy(){
		JTimer clone = null;
		try {
			// Object.clone copies the fields, so the copy keeps the timing state and then runs on
			// its own.
			clone = (JTimer) this.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return clone;
	}
	
}
