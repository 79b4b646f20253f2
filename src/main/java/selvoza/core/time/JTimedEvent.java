package selvoza.core.time;

import selvoza.core.graphics.Selvoza;

public class JTimedEvent {
	volatile boolean	on	= false;
	private JTimedEvent(){}
	
	public final boolean isOn(){
		return on;
	}
	
	/**
	 * Returns at once. A new thread sleeps for secs, then a further thread runs Selvoza.call on
	 * obj, so the call never blocks the caller.
	 */
	public static final JTimedEvent runLater(float secs, Object obj, String method, Object ... params){
		JTimedEvent event = new JTimedEvent();
		event.on = true;
		new TimedThread(event){
			
			public void run() {
				getEvent().on = true;
				try {
					sleep((long) (secs * 1000));
					
					new Thread() {
						
						public synchronized void run() {
							Selvoza.call(obj, method, params);
						}
						
					}.start();
					
					getEvent().on = false;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
		}.start();
		
		return event;
	}
	
	static class TimedThread extends Thread {
		
		private JTimedEvent	event;
		
		TimedThread(JTimedEvent event) {
			this.event = event;
		}
		
		final JTimedEvent getEvent() {
			return event;
		}
		
	}
	
}
