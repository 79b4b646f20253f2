package selvoza.core.graphics.physics;

import selvoza.core.graphics.JObj;

import org.jbox2d.collision.shapes.CircleDef;
import org.jbox2d.collision.shapes.ShapeDef;

import processing.core.PGraphics;

/**
 * This class is a subclass of FBody. FCircle creates a circular body.
 * <p>
 * See {@link FBody} for detailed documentation.
 */
public class FCircle extends FBody {
	
	/**
	 * Diameter in world units. getSize() converts it back to screen units.
	 */
	protected float m_size;
	
	@Override
	protected ShapeDef getShapeDef() {
		CircleDef cd = new CircleDef();
		// The JBox2D circle definition takes a radius, so the stored diameter is halved.
		cd.radius = m_size/2;
		cd.density = m_density;
		cd.friction = m_friction;
		cd.restitution = m_restitution;
		cd.isSensor = m_sensor;
		return cd;
	}
	
	@Override
	protected ShapeDef getTransformedShapeDef() {
		CircleDef cd = (CircleDef) getShapeDef();
		// Same definition as getShapeDef, but offset by this body's position as the shape's local
		// position.
		cd.localPosition.set(m_position);
		return cd;
	}
	
	/**
	 * Creates an FCircle object. Please see the documentation in {@link FBody}.
	 * 
	 * @param size (float) the diameter of the circle;
	 * @param obj (JObj) the selvoza obj that is associated with this body.
	 * @see FBody
	 */
	public FCircle(float size, JObj obj) {		
		setObj(obj);
		m_size = Fisica.screenToWorld(size);
	}
	
	/**
	 * Returns the diameter of this FCircle.
	 * 
	 * @return float
	 */
	public float getSize() {
		return Fisica.worldToScreen(m_size);
	}
	
	/**
	 * Sets the diameter of this FCircle. The FCircle is re-created with the new
	 * size.
	 * @param size (float) the new diameter of the circle.
	 */
	public void setSize(float size) {
		m_size = Fisica.screenToWorld(size);
		// The shape definition is fixed once built, so a new size requires re-creating the body in
		// the world.
		recreateInWorld();
	}	
	
	/**
	 * Draws this shape.
	 */
	@Override
	public void draw(PGraphics canvas) {
		preDraw(canvas);
		if (m_image != null) {
			drawImage(canvas);
		} else {
			// Drawn centred on the origin at full diameter; placement comes from the canvas state
			// set up in preDraw.
			canvas.ellipse(0, 0, getSize(), getSize());
		}
	    postDraw(canvas);		
	}	
	
	@Override
	public void drawDebug(PGraphics canvas) {
		preDrawDebug(canvas);
		canvas.ellipse(0, 0, getSize(), getSize());
		// Radius line from the centre makes the body's rotation visible in debug drawing.
		canvas.line(0, 0, getSize()/2, 0);
		postDrawDebug(canvas);
	}
}
