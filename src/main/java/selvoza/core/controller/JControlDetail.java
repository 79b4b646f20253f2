/*
 * Describes which event and key a control responds to; MOUSE and KEY events are marked continuous.
 */
package selvoza.core.controller;

class JControlDetail {

	public boolean caseSensitive, continuous = false;
	boolean any;
	public JControllerEvent event;
	public Key key;

	public JControlDetail(final JControllerEvent evt, final Key key, final boolean any) {
		this.any = any;
		event = evt;
		this.key = key;
		if(event==JControllerEvent.MOUSE || event==JControllerEvent.KEY) {
			this.continuous = true;
		}
	}

	public String getEvent() {
		return event.toString();
	}

	public Key getKey() {
		// Returns null when any is set, because then no single key applies.
		return !any ? key : null;
	}

	public boolean isCaseSensitive() {
		return caseSensitive;
	}
	
}
