package selvoza.core.graphics.physics;

import selvoza.llphysics.Contact;

/**
 * FContactListener can be implemented by a class to receive notifications of
 * contacts.
 * <p>
 * The first three methods are called when contacts start, persist, and end.
 * The fourth method receives the result of a contact.
 * <p>
 * See {@link FContactAdapter} for an empty implementation if you don't need to
 * make use of all the methods.
 */
public interface FContactListener {
	public void contactStarted(Contact c);

	public void contactPersisted(Contact c);

	public void contactEnded(Contact c);

	/**
	 * Unlike the three callbacks above, this one receives an FContactResult rather than a Contact.
	 */
	public void contactResult(FContactResult result);
}
