package selvoza.core.graphics.ai;

import selvoza.core.graphics.JObj;
import selvoza.core.graphics.JRoom;
import selvoza.core.graphics.Selvoza;
import selvoza.core.support.JVector;
import selvoza.core.variable.JVar;

import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PVector;

/**
 * A JPath is a sequence of ordered vertices that a JObj can follow,
 * you can move and scale this JPath by methods move(x,y); and scale(factor)
 * **/
public class JPath extends JVar {

	//===========================================
	//ATTRIBUTI
	//===========================================
	
	private ArrayList<JVector> vertex = new ArrayList<JVector>();
	private boolean loop;
	private JRoom room;

	
	//===========================================
	//OPERAZIONI SUL LOOPING
	//===========================================

	public final void setLoop(final boolean doLoop) {
		this.loop = doLoop;
	}

	public final void loop() {
		this.loop = true;
	}

	public final void noLoop() {
		this.loop = false;
	}

	public final boolean isLoop() {
		return this.loop;
	}
	
	
	//=================================================
    //OPERAZIONI SU VERTICI DEL PATH
    //=================================================
	
	public final JPath addVertex(final float x, final float y) {
		this.vertex.add(new JVector(x,y));
		return this;
	}

	/**
	 * Returns the vertex at the given index
	 * **/
	public final PVector getVertex(final int index) {
		// Returns a fresh PVector, so editing it leaves the path unchanged.
		return new PVector(this.vertex.get(index).x, this.vertex.get(index).y);
	}
	
	/**
	 * Returns the number of vertices in this path
	 * **/
	public final int getVertexCount() {
		return this.vertex.size();
	}
	
	/** This function allow to create a chain of paths, like-> onePath.addPath(anotherPath); 
	 * @return this path
	 */
	public final JPath addPath(final JPath tail) {
		for (final JVector vertex : tail.vertex) {
			// Coordinates are copied into new vectors, so later changes to tail do not affect this
			// path.
			this.addVertex(vertex.x, vertex.y);
		}
		return this;
	}
	
	public final JPath reverse() {
		final ArrayList<JVector> reversed = new ArrayList<JVector>();
		for(final JVector vertex : this.vertex) {
			reversed.add(0,vertex);
		}
		this.vertex = reversed;
		return this;
	}
	
	/**
	 * Return a copy of this path
	 * **/
	@Override
	public final JPath copy() {
		final JPath path = new JPath();
		// The vertices are copied into new vectors, so move() or scale() on one path leaves the
		// other as it is. The room is not copied.
		path.addPath(this);
		path.setLoop(this.loop);
		return path;
	}
	
	public final void deletePath() {
		this.vertex = new ArrayList<JVector>();
	}
	
	/**
	 * Evaluates the path and move the JObj by this path changing directions according the path
	 * **/
	public final int parsePath(final JObj obj, final int index) {
		// Returns the index of the vertex to head for next. An index past the end returns 0.
		if(this.vertex.size() <= index) return 0;
		if(!obj.isStatic()){
			// Moving objects are steered by force at a fifth of their path speed. Static ones have
			// their speed set directly.
			obj.setForce(obj.getPathSpeed()/5f, this.vertex.get(index).x, this.vertex.get(index).y);
			obj.rotateTo(this.vertex.get(index).x, this.vertex.get(index).y, obj.getSpeed()/2.5f);
		}
		else{
		    obj.setSpeed(obj.getPathSpeed(),this.vertex.get(index).x, this.vertex.get(index).y);
		}
		// A vertex counts as reached within the object's radius. On the last vertex a looping path
		// returns 0, otherwise the path is disabled and the same index is returned: with 3
		// vertices, index 2 stays 2.
		if(PApplet.dist(obj.getX(),obj.getY(),this.vertex.get(index).x,this.vertex.get(index).y) < obj.getRadius()) {
			if(index < this.vertex.size()-1) {
				obj.stopFollowing();
				obj.stopRotateTo();
				return index+1;
			}
			else if(this.loop) return 0;
			else obj.disablePath();
		}
		return index;
	}
	
	/**
	 * Gets initial x of this path
	 * **/
	public final float getX() {
		// -1 marks an empty path and cannot be told apart from a first vertex at -1.
		if(this.vertex.size() == 0) return -1f;
		return this.vertex.get(0).x;
	}
	
	/**
	 * Gets initial y of this path
	 * **/
	public final float getY() {
		if(this.vertex.size() == 0) return -1f;
		return this.vertex.get(0).y;
	}
	
	/**
	 * Move this path using initial point as origin
	 * **/
	public final void move(final float x, final float y) {
		if(this.vertex.size() == 0) return;
		// offset taken once, since the first vertex moves inside the loop
		final float dx = x - this.getX();
		final float dy = y - this.getY();
		for (final JVector vertex : this.vertex) {
			vertex.set(vertex.x + dx, vertex.y + dy);
		}
	}
	
	/**
	 * scale the path using initial point as pivot
	 * **/
	public final void scale(final float percent) {
		final float pivotX = this.getX();
		final float pivotY = this.getY();
		if(this.vertex.size() == 0) return;
		for (final JVector vertex : this.vertex) {
			// Vertices are made relative to the pivot before multiplying, and the first one
			// becomes (0,0). move() then adds the pivot back. Example: pivot (10,10), vertex
			// (20,30), factor 2 gives (10,20), then (20,40), then (30,50).
			vertex.set(vertex.x - pivotX, vertex.y - pivotY);
			vertex.mult(percent);
		}
		this.move(pivotX,pivotY);
	}
	
	/*
	 * This method draws this path as lines between consecutive vertices
	**/
	public final void drawPath() {
		if(Selvoza.getParent() == null){			
        	Selvoza.warning("Cannot find yuor sketch for JPath.drawPath(), try to write Selvoza.start(this); in your setup() method");
        	return;
		}
		// At least two vertices are needed for a segment. The last vertex is not joined to the
		// first even when the path loops.
		if(this.vertex.size() <= 1) return;
		Selvoza.getParent().pushMatrix();
		for(int x = 0; x < this.vertex.size()-1; x++) {
			Selvoza.getParent().line(  this.vertex.get(x).x, this.vertex.get(x).y, this.vertex.get(x+1).x, this.vertex.get(x+1).y);
		}
		Selvoza.getParent().popMatrix();
	}
}
