/*
 * Draws a room's background either as a solid color or as an image rendered into an offscreen
 * buffer sized like the background. Four copies of the image are laid out in a 2x2 block. On each
 * draw they are painted into the buffer, shifted by the speed, and wrapped around once they leave
 * range. The buffer is then drawn onto the room canvas, centred at the position and stretched to
 * the canvas size. setSize must create the buffer before scaleImageToGraphics runs, because that
 * method reads the buffer's dimensions.
 */
package selvoza.core.graphics;

import selvoza.core.support.JVector;

import processing.core.PApplet;
import processing.core.PConstants;
import processing.core.PGraphics;
import processing.core.PImage;
import processing.javafx.PGraphicsFX2D;
import processing.opengl.PGraphicsOpenGL;

/** La classe JBackground permette di gestire lo sfondo di una stanza.
 * Un'immagine può essere ripetuta più volte e scalata secondo esigenze.
 */
public class JBackground implements JColor, PConstants
{
	/**
	 * speed is added to every copy's x and y once per draw call. position is where the buffer's
	 * centre lands on the canvas.
	 */
	private JVector speed, position;
	private PImage image;
	/**
	 * Four copies that share the same image. resetImagesPosition places them and
	 * BorderImage.update wraps them while scrolling.
	 */
	private BorderImage[] images;
	/**
	 * When image is null this color fills the canvas. Otherwise it tints the drawn buffer.
	 */
	private int color; //background color (usefull if no background image)
	
	private boolean isRepeated;
	
	//image properties:
	private float width, height;
	/**
	 * Size of the area one copy covers. In repeated mode this is the whole-tile count times the
	 * image size. Otherwise it is the image scaled to cover the buffer.
	 */
	private float imageWidth;
	private float imageHeight;
	/**
	 * Tiles per axis: 1 when not repeated, otherwise the ceiling of buffer size divided by image
	 * size.
	 */
	private float repeatX, repeatY;
	
	//graphics :
	private PGraphics graphics;
	
	/**
	 * Source of the canvas, the parent applet and the camera used when drawing.
	 */
	private JRoom room;
	
	/** crea un nuovo background. */
	public JBackground(PImage image, int color, float width, float height, JRoom room)
	{
		position = new JVector();
		speed = new JVector();
		
		this.room = room;
		
		this.image = image;
		setColor(color);

		// setSize runs before images exists; scaleImageToGraphics reads only image.
		setSize(width, height);
		
		images = new BorderImage[4];
		
		for(int i = 0; i < images.length; i++) images[i] = new BorderImage(image);
		
		resetImagesPosition();
		
		setX(0);
		setY(0);
		
	}
	
	public JBackground(PImage image, int color, JRoom room)
	{
		// The room's canvas must already exist, since it sets the background size.
		this(image, color, room.getCanvas().width, room.getCanvas().height, room);
	}
	
	public JBackground(int color, JRoom room)
	{
		this(null, color, room);
	}
	
	/** crea un nuovo background. */
	public JBackground(PImage image, JRoom room)
	{
		// -1 equals JColor.WHITE, so the later tint leaves the image colors unchanged.
		this(image, -1, room);
		if(image == null) Selvoza.warning("Attenzione. E' stata passata un PImage null come parametro per un JBackground.");
	}
	
	
	
	public final void setColor(int color)
	{
		this.color = color;
	}
	
	public final int getColor()
	{
		return color;
	}
	
	
	
	
	
	
	/**
	 * Rescaling comes before repositioning because resetImagesPosition reads imageWidth and
	 * imageHeight.
	 */
	public final void setImage(PImage image)
	{
		this.image = image;
		scaleImageToGraphics();
		for(int i = 0; i < images.length; i++) images[i].setImage(image);
		
		resetImagesPosition();
	}
	
	public final PImage getImage()
	{
		return image;
	}
	
	
	
	
	
	
	/**
	 * Acts only on a real change. It recomputes the tile counts, then the copy positions.
	 */
	public final void setRepeated(boolean isRepeated)
	{
		if(this.isRepeated != isRepeated)
		{
			this.isRepeated = isRepeated;
			scaleImageToGraphics();
			resetImagesPosition();
		}
	}
	
	public final boolean isRepeated()
	{
		return isRepeated;
	}
	
	
	
	
	
	
	
	
	public final void setSize(float width, float height)
	{
			this.width = width;
			this.height = height;
			
			// Builds a new buffer on every call, with sizes truncated to int and a renderer
			// matched to the canvas type.
			graphics = getParent().createGraphics((int)this.width, (int)this.height, getRenderer());
			scaleImageToGraphics();
	}
	
	
	
	
	
	public final float getWidth()
	{
		return width;
	}
	
	public final float getHeight()
	{
		return height;
	}
	
	
	
	
	/**
	 * Uses the camera's width when the room has a camera, otherwise the room's width.
	 */
	public final float getViewWidth()
	{
		if(getRoom().getCamera() != null) return getRoom().getCamera().getViewWidth();
		return getRoom().getWidth();
	}
	
	public final float getViewHeight()
	{
		if(getRoom().getCamera() != null) return getRoom().getCamera().getViewHeight();
		return getRoom().getHeight();
	}

	
	public final void move(float dx, float dy)
	{
		setX(dx);
		setY(dy);
	}
	

	public final void setX(float x)
	{
		position.x = x;
	}
	
	public final float getX()
	{
		return position.x;
	}
	
	public final void setY(float y)
	{
		position.y = y;
	}
	
	public final float getY()
	{
		return position.y;
	}
	
	
	/**
	 * Adds the offset to every copy. Copies pushed out of range are wrapped on later draws only
	 * while the matching speed is non-zero.
	 */
	public final void setShiftX(float x)
	{
		for(int i = 0; i < images.length; i++)
		{
			images[i].setX(images[i].getX() + x);
		}
	}
	
	public final void setShiftY(float y)
	{
		for(int i = 0; i < images.length; i++)
		{
			images[i].setY(images[i].getY() + y);
		}
	}
	
	
	

	/**
	 * Both values are added to the copies on each draw call, so the scroll rate follows how often
	 * draw runs.
	 */
	public final void setSpeed(float dx_per_s, float dy_per_s)
	{
		speed.set(dx_per_s,dy_per_s);
	}
	
	public final float getSpeedX()
	{
		return speed.x;
	}
	
	public final float getSpeedY()
	{
		return speed.y;
	}
	
	
	
	/**
	 * Example with a 640x360 buffer and a 200x100 image. Repeated: repeatX = ceil(3.2) = 4 and
	 * repeatY = ceil(3.6) = 4, giving 800x400. Not repeated: scale = max(3.2, 3.6) = 3.6, giving
	 * 720x360, which covers the buffer and crops the width.
	 */
	private void scaleImageToGraphics()
	{
		
		// With no image the earlier sizes and tile counts are kept.
		if(image == null) return;
		
		if(!isRepeated())
		{
			repeatX = 1;
			repeatY = 1;
		}
		else
		{
			repeatX = (float) graphics.width / image.width;
			repeatY = (float) graphics.height / image.height;
			
			repeatX = PApplet.ceil(repeatX);
			repeatY = PApplet.ceil(repeatY);
		}
		
		
		if(!isRepeated())
		{

			float scale = PApplet.max((float) graphics.width / image.width, (float) graphics.height / image.height);
			imageWidth = image.width * scale;
			imageHeight = image.height * scale;
			
		}
		else
		{
			imageWidth = repeatX * image.width; 
			imageHeight = repeatY * image.height; 
		}
	}
	
	
	/**
	 * Copy 0 sits at the origin, copy 1 one width to the right, copy 2 one height above, and copy
	 * 3 above-right.
	 */
	private void resetImagesPosition()
	{
		
		if(image == null) return;
		
		images[0].setX(0);
		images[0].setY(0);
		
		images[1].setX(imageWidth);
		images[1].setY(0);
		
		images[2].setX(0);
		images[2].setY(-imageHeight);
		
		images[3].setX(imageWidth);
		images[3].setY(-imageHeight);
		
	}
	
	public void draw()
	{
		// The matrix push and pop keep the camera compensation below out of later room drawing.
		getCanvas().pushMatrix();
		displayBackground();
		getCanvas().popMatrix();
	}
	
	
	private void displayBackground() //aggiungere ricalcolo rispetto zoom
	{
		getCanvas().pushStyle();
		
		// The color-only path pops the style it pushed so the style stack stays balanced.
		if(image == null)
		{
			getCanvas().background(getColor());
			getCanvas().popStyle();
			return;
		}
		
		updateGraphics();
		
		getCanvas().tint(getColor());
		getCanvas().pushStyle();
		
		/* -------------------------------------------
		 *  graphics are translated scaled and drawn :
		 * ------------------------------------------- */
		
		//graphics in 2d are drawed in the topleft of the room and graphcs in 3d are drawed 
		//in the center of the room because, the center of the canvas, has z = 0;
		//so need to be in the center:
		
		getCanvas().imageMode(CENTER);
		
		
		

		
		// Shifts to the camera position and divides out its zoom and scaling. This keeps the
		// buffer, drawn next, at canvas size rather than enlarged by the camera's own scale.
		if(room.getCamera() != null)
		{
			getCanvas().translate(room.getCamera().getX(),room.getCamera().getY());
			getCanvas().scale(1/room.getCamera().getZoom());
			getCanvas().scale(1/room.getCamera().getScaling());
		}
		
		
		// With imageMode CENTER, getX/getY give the centre, and the buffer is stretched to the
		// canvas size whatever its own size is.
		getCanvas().image(graphics, getX(), getY(), getCanvas().width, getCanvas().height);
		
		getCanvas().popStyle();

		getCanvas().popStyle();
	}
	
	
	private void updateGraphics()
	{
		graphics.beginDraw();
		if(image == null)graphics.background(getColor());
		else graphics.clear();
		
		for(int i = 0; i < images.length; i++)
		{
			drawImage(images[i]); //translate after drawImage and not before because when camera has zoom background need to be update first
		}
		

		
		graphics.endDraw();
		
	}
	
	
	
	/**
	 * A copy out of range is not painted but still moves and wraps, so it can reappear on a later
	 * draw.
	 */
	private void drawImage(BorderImage image)
	{
		if(!image.isOutOfGraphics())
		{
			if(isRepeated()) drawImageWithRepetition(image);
			else drawImageWithoutRepetition(image);
		}
		
		image.setX(image.getX() + getSpeedX());
		image.setY(image.getY() + getSpeedY());
		
		// Runs after the move so wrapping sees the updated position.
		image.update(getSpeedX(), getSpeedY());
	}
	
	
	
	
	
	/**
	 * Paints repeatY rows by repeatX columns of the tile at native size, each offset from the
	 * copy's position by whole tile widths and heights.
	 */
	private final void drawImageWithRepetition(BorderImage image)
	{
		for(int row = 0; row < repeatY; row++)
		{
			for(int col = 0; col < repeatX; col++)
			{
					float h = 1;
					float w = 1;
					
					//the last column/row is drawn only for its fractional part
					if(col > repeatX - 1) w = getDecimal(repeatX);
					if(row > repeatY - 1) h = getDecimal(repeatY);
					
					float srcw =  image.getImage().width;
					float srch =  image.getImage().height;
			
					float scaledWidth;
					float scaledHeight;
					scaledWidth = srcw;
					scaledHeight = srch;
					
			
					float dstw = srcw;
					float dsth = srch;
					float dstx = image.getImage().width * col;
					float dsty = image.getImage().height * row;
			
					graphics.image(image.getImage(),
							image.getX() + dstx,
							image.getY() + dsty,
							dstw,
							dsth,
							0, 0, (int) (w * scaledWidth), (int) (h * scaledHeight));
			}
		}
	}
	
	/**
	 * A single draw, stretched to the cover size computed in scaleImageToGraphics.
	 */
	private final void drawImageWithoutRepetition(BorderImage image)
	{
		graphics.image(image.getImage(), image.getX(),image.getY(), imageWidth, imageHeight);
	}
	

	
	
	/**
	 * Position and image of one copy. Its range checks use the outer imageWidth and imageHeight.
	 */
	private class BorderImage
	{
		PImage img;
		float x,y;
		
		BorderImage(PImage image)
		{
			setImage(image);
		}
		
		public void setX(float x){this.x = x;}
		public void setY(float y){this.y = y;}
		public void setImage(PImage img) {this.img = img;}
		
		public float getX(){return x;}
		public float getY(){return y;}
		public PImage getImage(){return img;}
		
		
		public boolean isOutOfGraphics()
		{
			return (isOutOfGraphicsX() || isOutOfGraphicsY());
		}
		
		private boolean isOutOfGraphicsX()
		{
			if(x > imageWidth || x < -imageWidth) return true;
			return false;
		}
		
		private boolean isOutOfGraphicsY()
		{
			if(y > imageHeight || y < -imageHeight) return true;
			return false;
		}
		
		
		
		
		/**
		 * Moves a copy that is out of range by twice the cover size, against the scroll direction.
		 * Example: imageWidth 800 and dx 2, with x at 802, gives 802 - 1600 = -798. An axis whose
		 * speed is zero is never wrapped.
		 */
		void update(float dx, float dy)
		{
			if(isOutOfGraphicsX() && dx != 0)
			{
				int directionX = -1;
				if(dx > 0) directionX = -1;
				else directionX = 1;
				x = x + directionX * (imageWidth * 2);  
			}
			
			if(isOutOfGraphicsY() && dy != 0)
			{
				int directionY = -1;
				if(dy > 0) directionY = -1;
				else directionY = 1;
				y = y + directionY * (imageHeight * 2);
			}
			

		}

	}
	
	
	
	
	
	
	
	public final JRoom getRoom()
	{
		return room;
	}
	
	public final PApplet getParent()
	{
		return getRoom().getParent();
	}
	
	private final PGraphics getCanvas()
	{
		return getRoom().getCanvas();
	}
	

	
	
	
	
	
	
	
	
	/**
	 * Returns P2D for a 3D or OpenGL canvas and JAVA2D in every other case, so the buffer from
	 * createGraphics suits the canvas.
	 */
	private final String getRenderer()
	{
		if(getCanvas().is3D() || getCanvas() instanceof PGraphicsOpenGL) return P2D;
		else if(getCanvas() instanceof PGraphicsFX2D)
		{
			return JAVA2D;
		}
		return JAVA2D;
	}
	
	
	/**
	 * Fractional part via truncation toward zero: 3.25 gives 0.25, and -3.25 gives -0.25.
	 */
	private final static float getDecimal(float number)
	{
		return number - (int) number;
	}
	
}
