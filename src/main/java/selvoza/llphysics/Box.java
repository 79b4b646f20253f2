/*
 * Rectangular body; create builds it from a width, a height and a JObj.
 */
package selvoza.llphysics;

import selvoza.core.graphics.JObj;

public interface Box extends Body {
	void create(float width, float height, JObj obj);

	void setSize(float w, float h);

}
