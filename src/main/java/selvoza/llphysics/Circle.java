/*
 * Round body; create builds it from a radius and a JObj.
 */
package selvoza.llphysics;

import selvoza.core.graphics.JObj;

public interface Circle extends Body {

	void create(float radius, JObj obj);

	void setSize(float radius);

}
