/*
 * Body with a custom outline, created from a JObj and given its points through vertex.
 */
package selvoza.llphysics;

import selvoza.core.graphics.JObj;

public interface Polygon extends Body {

	void create(JObj obj);

	void vertex(float x, float y);
}
