/*
 * Constraint between bodies that can be added to and removed from a World.
 */
package selvoza.llphysics;

public interface Joint {

	void addToWorld(World world);

	void removeFromWorld();

	Object getNative();
}
