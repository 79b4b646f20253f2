package selvoza.core.graphics.physics;

/**
 * The result of a contact, handed to FContactListener.contactResult.
 */
public class FContactResult {
}
