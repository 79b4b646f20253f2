/*
 * Declares two drawing hooks, aboveGraphics and graphics, for implementers.
 */
package selvoza.core.graphics;

public interface JDrawable {
	void aboveGraphics();
	
	void graphics();	
}
