package selvoza.tile;

import selvoza.core.time.JTimer;

import java.util.ArrayList;

/**
 * Represents a sequence of tiles taken from a {@link JTileset}, each shown for a given duration.
 */
public class JTileAnimation {
	/** Tileset to search current tile */
	private JTileset tileset;
	/** Sum of durations */
	private int totalDuration = 0;
	/** Current frames */
	private ArrayList<Frame> frames = new ArrayList<JTileAnimation.Frame>();
	/** Default timer to measure animation time */
	JTimer timer = new JTimer();

	void setTileset(JTileset ts) {
		this.tileset = ts;
	}

	public JTileset getTileset() {
		return this.tileset;
	}

	/**
	 * Durations are in milliseconds because getCurrentTileId compares their running sum with the
	 * timer's milliseconds.
	 */
	public void addFrame(int tileId, int duration) {
		this.frames.add(new Frame(tileId, duration));
		this.totalDuration += duration;
	}

	public void start() {
		// The total is passed in seconds. Example: frames of 100 and 200 ms give 0.3.
		timer.restart(totalDuration / 1000f);
		// Looping is always turned on here, so a setLoop(false) made before start() is overridden.
		timer.setLoop(true);
	}
	
	public void setLoop(boolean looping) {
		timer.setLoop(looping);
	}

	public void restart() {
		timer.restart();
	}

	public void stop() {
		timer.stop();
	}

	public void resume() {
		timer.start();
	}

	/**
	 * Returns the first frame whose cumulative end is at or after the current time. Example: with
	 * durations 100 and 100, time 100 gives the first frame and time 150 gives the second. Past
	 * the total, the first frame is returned. With no frames, get(0) throws
	 * IndexOutOfBoundsException.
	 */
	public int getCurrentTileId() {
		long currentTime = this.getCurrentTime();
		int timeCounter = 0;
		for (Frame frame : this.frames) {
			timeCounter += frame.getDuration();
			if (currentTime <= timeCounter) {
				// Proper frame found
				return frame.getTileId();
			}
		}
		return frames.get(0).getTileId();
	}
	
	public long getCurrentTime(){
		return this.timer.getAbsoluteMillis();
	}

	private class Frame {
		int tileId, duration;

		public Frame(int tileId, int duration) {
			super();
			this.tileId = tileId;
			this.duration = duration;
		}

		public int getTileId() {
			return tileId;
		}

		public int getDuration() {
			return duration;
		}

	}

}
