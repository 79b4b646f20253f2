package selvoza.core.graphics.physics;

import selvoza.llphysics.Contact;

/**
 * This is an adapter class for FContactListener. You can subclass this class
 * and override only the methods you need, saving yourself implementing all
 * the others.
 * <p>
 * See {@link FContactListener} for implementation a listener.
 * 
 * @see FContactListener
 */

public class FContactAdapter implements FContactListener {

	/**
	 * All four callbacks are empty. An event is ignored unless a subclass overrides its method.
	 */
	@Override
	public void contactStarted(Contact contact) {
	}

	@Override
	public void contactPersisted(Contact contact) {
	}

	@Override
	public void contactEnded(Contact contact) {
	}

	@Override
	public void contactResult(FContactResult result) {
	}
}
