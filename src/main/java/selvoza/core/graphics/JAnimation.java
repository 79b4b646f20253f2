/*
 * Holds the playback settings of an animation (a timer, a loop flag and a total duration that
 * starts at zero) and declares an abstract step type whose subclasses advance a JObj using a
 * frequency value.
 */
package selvoza.core.graphics;

import selvoza.core.time.JTimer;

class JAnimation
{
	private JTimer timer;
	
	private boolean loop;
	private float totalDuration;
	
	JAnimation()
	{
		timer = new JTimer();
		
		totalDuration = 0;
		loop = false;
	}
	
	public final void setLoop(boolean loop)
	{
		this.loop = loop;
	}
	
	public final boolean isLooping()
	{
		return loop;
	}
	
	public final float getDuration()
	{
		return totalDuration;
	}
	
	
	private abstract class Animation
	{
		float duration;
		
		Animation(float duration)
		{
			this.duration = duration;
		}
		
		float getDuration()
		{
			return duration;
		}
		
		abstract void progress(JObj object, float frequency);
		
	}

	
}
