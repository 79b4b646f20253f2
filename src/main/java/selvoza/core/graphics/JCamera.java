package selvoza.core.graphics;

import selvoza.core.support.JVector;
import selvoza.core.time.JTimer;

import processing.core.PApplet;
import processing.core.PConstants;

/**
 * La classe JCamera permette di visualizzare meglio l’azione di gioco.
 */
public class JCamera extends JObj
{
	
	private float scale;
	private float zoomValue;
	private float rotationX, rotationY;
	
	private float cameraX, cameraY;
	private JTimer shakeTimer;
	
	private boolean enabled;
	
	private boolean locked;
	
	private JTimer zoomTimer;
	private boolean isZooming;
	private float zoomTarget;
	double zoomIncrement;
	double zoomSeconds;
	
	JVector lockTopLeft, lockBottomRight;
	static private final double MIN_ZOOM_DIFFERENCE = 0.0001; 

	public JCamera(JRoom room)
	{
		// The camera starts the size of the room and is centered in it below, at zoom 1.
		super(room.getWidth(), room.getHeight(), room);
		lockTopLeft = new JVector();
		lockBottomRight = new JVector();
		
		locked = false;
		
		initShake();
		initZoom();
		
		properties(PHYSICS, NOT_SOLID, STATIC, SILENT);
		
		
		move(room.getWidth()/2, room.getHeight()/2);
		
		enable();
		// zoomValue is 0 until here. Later zoom calls accept only positive values, so the
		// divisions in getFramedWidth and getFramedHeight stay defined.
		zoom(1);
		setMouseInteraction(false);
		
		updateScaling();
		
		set("JCamera");//setting TAG "JCamera" of this object		
	}

	

	
	
	void enable()
	{
		enabled = true;
	}
	
	

	void disable()
	{
		enabled = false;
	}
	
	
	
	
	boolean isEnabled()
	{
		return enabled;
	}

	
	
	
	
	/**************************************************************/
	/********************** SCALING SECTION ***********************/
	/**************************************************************/
	
	final void updateScaling()
	{
		// Fit scale, where the smaller ratio keeps the whole camera area inside the canvas.
		// Example: canvas 1280 x 720 and camera 640 x 480 give min(2, 1.5) = 1.5.
		scale = Math.min(getCanvas().width / getWidth(), getCanvas().height / getHeight());
	}
	
	public final float getScaling()
	{
		return scale;
	}
	

	
	
	
	/**************************************************************/
	/*********************** DRAWING SECTION **********************/
	/**************************************************************/
	
	public final void graphics()
	{
		cameraScript();
	}
	
	
	private void cameraScript()
	{
		if(enabled)
		{
			getCanvas().hint(PConstants.ENABLE_OPTIMIZED_STROKE);
			
			updateScaling();
			
			timerFrequencyManager();
			
			lockManager();
			
			coordinate();
			
			/* -----------------------------------------------------
			 * I need to calibrate this if because I expect to
			 * do operation (this if content) if and only if the camera is enble,
			 * because if camera is not enable, the scene (rooms) haven't to be drawed in the canvas.
			 * but for some reason I don't know, the camera with not calibrating matrix,
			 * peek out of the scene, in the rectangle ed in the translations and scaling
			 * of this if.
			 * SO CHECK ALL OF THIS CODE!
			 --------------------------------------------------------*/
			
			getCanvas().popMatrix();
			// These two pops pair with the two pushes at the end of this block, so two pushed
			// levels must be on the matrix stack whenever this runs.
			getCanvas().popMatrix();
			if(getCanvas().is3D())
			{
				// In 3D, camera() resets to Processing's default view before the transforms below
				// apply.
				getCanvas().beginCamera();
				getCanvas().camera();
			}
			
			// Move to the screen center plus the camera offset and rotate there, so the scene
			// turns about the screen center. Then shift back by half the scaled room, then zoom
			// and scale.
			getCanvas().translate(cameraX + getCanvas().width/2,cameraY + getCanvas().height/2);
			cameraRotation();
			getCanvas().translate(-scale * room.getWidth()/2, -scale * room.getHeight()/2);
			
			zoomManager();
			
			getCanvas().scale(getScaling() * getZoom());
			
			if(getCanvas().is3D()) getCanvas().endCamera();
			
			getCanvas().pushMatrix();
			getCanvas().pushMatrix();
		}
		else
		{
			// A disabled camera in a layer room reuses its parent room's camera. Any missing room,
			// parent or camera just returns.
			parentCameraScript();
		}
	}
	
	
	
	private void parentCameraScript()
	{
		JRoom room = getRoom();
		if(room == null) return;
			if(room.isLayer())
			{
				JRoom parentRoom = room.getParentRoom();
				if(parentRoom == null) return;
					JCamera camera = parentRoom.getCamera();
					if(camera == null) return;
						camera.cameraScript();
			}
	}
	
	
	
	private final void coordinate()
	{
			// This offset brings the camera position to the screen center. Example: in a room 640
			// wide at zoom 1, x 320 gives 0 and x 400 gives -80 times scale.
			cameraX = -scale * (zoomValue * getX() - room.getWidth()/2);
			cameraY = -scale * (zoomValue * getY() - room.getHeight()/2);
	}
	
	private final void cameraRotation()
	{
		getCanvas().rotate(getAngle());
		if(getCanvas().is3D())getCanvas().rotateX(rotationX);//camera.rotateX doesn't work because graphics rotation is not in function because of graphics push/pop.
		if(getCanvas().is3D())getCanvas().rotateY(rotationY);
		
	}
	
	
	
	/**
	 * I need to set frequency because if the room has no frequency, the shaking time, will be disaligned from
	 * the same time inside the room, so everything will be disaligned.
	 */
	private void timerFrequencyManager()
	{
		shakeTimer.setFrequency(getRoom().getFrequency());
		zoomTimer.setFrequency(getRoom().getFrequency());
	}
	
	
	
	/* ***** SHAKE SECTION **************************** */
	/* ************************************************* */
	
	@Deprecated
	public void shake(float powerShake)
	{
		shakeTimer.restart();
	}
	
	@Deprecated
	private void initShake()
	{
		shakeTimer = new JTimer();
	}
	
	
	
	/* ***** ZOOM SECTION ***************************** */	
	/* ************************************************* */
	
	public final float getZoom()
	{
		return zoomValue;
	}
	
	
	
	public final void zoom(float zoom)
	{
		// Zero or negative values are ignored, and the zoom stays as it was.
		if(zoom > 0) zoomValue = zoom;
	}
	
	@Deprecated
	public final void setZoom(float zoom)
	{
		if(zoom > 0) zoomValue = zoom;
	}
	
	
	
	/** 
	 * Avvia uno zoom graduale verso il valore indicato, nel tempo indicato in secondi.
	 */
	public final void zoom(float zoom,float zoomSeconds)
	{
		this.isZooming = true;
		zoomTarget = zoom;
		// Stored in milliseconds.
		this.zoomSeconds = zoomSeconds * 1000;
		zoomTimer.restart();
	}
	
	
	private final void zoomManager()
	{
		if(!isZooming()) return; //logically not mandatory for performaces
		
		// With zoomSeconds of 0 or less nothing moves, and isZooming stays true until stopZoom.
		if(zoomSeconds > 0)
		{
			double difference = (zoomTarget - getZoom());
			
			// Each frame closes a fixed fraction of the remaining gap. Example: 1 second at 60 fps
			// gives 1000 / 60 = 16.7, so each step covers about 6% of what is left. The gap
			// shrinks geometrically, which is why the snap below is needed.
			double zoomFrameCounter = (zoomSeconds/getParent().frameRate);
			zoomIncrement =  difference / zoomFrameCounter;
			
			if(Math.abs(getZoom() - zoomTarget) < MIN_ZOOM_DIFFERENCE)
			{
				/* -----------------------------------------------------------------------------------
				 * if  getZoom is very very near to zoomTarget (difference), the increment
				 * adds nearly nothing new to the getZoom so it would remain
				 * stucked where it now is. so you get an approssimation that is acceptable:
				 * the zoom is set to the target and the current zoom is stopped.
				 ------------------------------------------------------------------------------------ */
				
				zoom(zoomTarget);
				stopZoom();
			}
			else
			{
				zoom((float) (getZoom() + zoomIncrement));
			}
		}
	}
	
	public final void stopZoom()
	{
		isZooming = false;
	}
	
	public final boolean isZooming()
	{
		return isZooming;
	}
	
	private final void initZoom()
	{
		zoomTimer = new JTimer();
	}
	
	
	
	/* ***** 3D SECTION ****************************** */
	/* ************************************************ */
	
	
	/*
	 * Serve per settare lo z a posizione zero per una scena 3D. nelle scene 2D z non è utilizzato.
	 */
	public final void setZ(float z)
	{
		position.z = z;
	}
	
	public final float getZ()
	{
		return position.z;
	}
	
	
	
	
	
	/*
	 * Serve per ruotare la scena sull'asse z. Equivale alla rotazione strettamente in due D.
	 */
	public final void setAngleZ(float angle)
	{
		setAngle(angle);
	}
	
	public final float getAngleZ()
	{
		return getAngle();
	}
	
	
	
	
	
	/*
	 * Serve per ruotare la scena sull'asse y. 
	 */
	public final void setAngleY(float y)
	{
		rotationY = y;
	}
	
	public final float getAngleY()
	{
		return rotationY;
	}
	
	
	
	
	
	/*
	 * Serve per ruotare la scena sull'asse x. 
	 */
	public final void setAngleX(float x)
	{
		rotationX = x;
	}
	
	public final float getAngleX()
	{
		return rotationX;
	}
	
	
	@Override
	@Deprecated
	public final JCamera copy()
	{
		JCamera camera = (JCamera) super.copy();
		//shake
		camera.shakeTimer = this.shakeTimer.copy();
		camera.zoomTimer = this.zoomTimer.copy();
		
		return camera;
	}
	

	
	@Override
	synchronized void executeMove(float x, float y)
	{
		if(getRoom() == null) return;
		
		if(!isLocked())
		{
			super.executeMove(x, y);
			return;
		}
		// Clamps the center so the framed area stays inside the room. Example: a room 1000 wide
		// and a camera 640 wide at zoom 2 frame 320, so x stays in 160..840. If the framed width
		// exceeds the room, the upper bound wins.
		if(x < getFramedWidth()/2) x = getFramedWidth() / 2;
		if(y < getFramedHeight()/2) y = getFramedHeight() / 2;
		
		super.executeMove(
		x > getRoom().getWidth() - getFramedWidth() / 2 ? getRoom().getWidth() - getFramedWidth() / 2 : x,
		y > getRoom().getHeight() - getFramedHeight() / 2 ? getRoom().getHeight() - getFramedHeight() / 2 : y);
		
		
	}


	public final boolean isLocked()
	{
		return locked;
	}
	
	public final void setLocked(boolean locked)
	{
		this.locked = locked;
	}
	
	
	public final void lock()
	{
		setLocked(true);		
	}
	
	
	public final void unlock()
	{
		setLocked(false);		
	}
	
	public final void lockManager()
	{
		// Runs every frame from cameraScript before coordinate, so the offset is built from the
		// clamped position.
		if(!isLocked())return;

		//parte per aggiustare lo zoom rispetto lo schermo
		if(getFramedWidth() > getRoom().getWidth() || getFramedHeight() > getRoom().getHeight())
		{
			// Because scale is the smaller canvas ratio, this value is at least 1. Example: canvas
			// 1280 x 720, camera 640 x 480 and scale 1.5 give max(1.33, 1) = 1.33.
			zoom(PApplet.max((getCanvas().width / (getWidth() * getScaling())),(getCanvas().height / (getHeight() * getScaling()))));
		}
		
		//parte per bloccare la camera rispetto allo zoom settato sulla stanza
		if(getX() < (getFramedWidth()) / 2) setX(getFramedWidth() / 2);
		if(getX() > getRoom().getWidth() - (getFramedWidth()) / 2) setX(getRoom().getWidth() - getFramedWidth() / 2);
		if(getY() < (getFramedHeight()) / 2) setY(getFramedHeight() / 2);
		if(getY() > getRoom().getHeight() - (getFramedHeight()) / 2) setY(getRoom().getHeight() - getFramedHeight() / 2);
		
	}
	
	
	/** returns the zoomed width of camera.
	 * 
	 * @return the zoomed width of camera
	 */
	public final float getFramedWidth()
	{
		// The area seen at the current zoom, so zoom 2 halves it.
		return getWidth() / getZoom();
	}
	
	/** returns the zoomed height of camera.
	 * 
	 * @return the zoomed height of camera
	 */
	public final float getFramedHeight()
	{
		return getHeight() / getZoom();
	}
	
	
	
	public final float getViewWidth()
	{
		// The unzoomed size, unlike getFramedWidth.
		return getWidth();
	}
	
	public final float getViewHeight()
	{
		return getHeight();
	}
	
	
}
