/*
 * Joint that pulls one grabbed body toward a movable target point; the grabbed body and its target
 * can be replaced or released.
 */
package selvoza.llphysics;

public interface MouseJoint extends Joint {

	void create(Body body, float x, float y);

	void setTarget(float x, float y);

	void setAnchor(float x, float y);

	float getAnchorX();

	float getAnchorY();

	void releaseGrabbedBody();

	void setGrabbedBodyAndTarget(Body body, float x, float y);

}
