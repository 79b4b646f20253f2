/*
 * Counts down, reporting time left before the target; set() takes remaining seconds.
 */
package selvoza.core.time;

public class JCountDownTimer extends JTimer {
	
	@Override
	protected final long getPrimitiveMillis() {
		return super.getTargetTime() - super.getPrimitiveMillis();
	}
	
	@Override
	void executeSet(float time) {
		super.executeSet(getTargetTime()/1000f - time);
	}
}
