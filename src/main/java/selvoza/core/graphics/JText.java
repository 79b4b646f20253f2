package selvoza.core.graphics;

import selvoza.core.variable.JVar;

import java.util.WeakHashMap;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PGraphics;

/**
 * A <code>JText</code> object is a text drawer object
 */
public class JText extends JVar implements JConstants, JColor {


	/**
	 * Sentinel for size, leading and horizontal alignment: at AUTO, draw() leaves the canvas's own
	 * setting.
	 */
	public static final int AUTO = -1;
	public static final String DEFAULT_FONT_NAME = "Lucida Sans";

	/**
	 * Fonts are shared by name and size: an equal FontData finds the PFont created for another
	 * JText while that key is still referenced. Weak keys let unused entries be dropped.
	 */
	public static final WeakHashMap<FontData, PFont> FONT_DATA_CACHE = new WeakHashMap<>();




	// | = = Fields = = |
	private JVar text;

	private FontData fontData;
	private int alignX, alignY;
	private Integer color;
	private float textLeading;

	private PGraphics canvas;
	private PApplet parent;

	private float width, height;
	private float x, y;
	private float textSize;
	private boolean visible;




	//| = =  Constructor = = |
	//``````````````````````````````````````````````````````
	/**
	 * Creates a JText object for a specific sketch
	 *
	 * @param parent The sketch window
	 */
	public JText(PApplet parent) {
		// Text starts as an empty JVar rather than null.
		this.text = new JVar("");
		this.width = 0;
		this.height = 0;
		this.fontData = new FontData();
		this.parent = parent;
		this.setCanvas(parent.getGraphics());
		// init() runs last and resets visibility, size, alignment, leading, colour and position.
		init();
	}




	/**
	 * Creates a JText object for the default sketch
	 */
	public JText() {
		this(Selvoza.getParent());
	}





	/** Initialize the JText object */
	private void init() {
		setVisible(true);
		setTextSize(AUTO);
		setAlign(CENTER, CENTER);
		setTextLeading(AUTO);
		// A null colour leaves the canvas fill as it is.
		setColor(null);
		move(0, 0);
		setSize(0, 0);
	}




	//| = =  Getters / Value = = |
	//``````````````````````````````````````````````````````
	/**
	 * Gets the drawn text
	 *
	 * @return The text
	 */
	public String getText() {
		return text.getString();
	}





	/**
	 * Sets the text to be drawn
	 *
	 * @param text The text
	 */
	public JText setText(String text) {
		// A new JVar replaces the old one, so a variable attached with bind() stops being shown.
		this.text = new JVar(text);
		return this;
	}




	/**
	 * Assign a JVar to show the same value
	 *
	 * @param var The variable to bind
	 */
	public JText bind(JVar var) {
		if(this.text == null)
			this.text = new JVar(null);

		// The JVar itself is kept, so later changes to var appear in getText().
		this.text = var;
		return this;
	}





	//| = =  Getters / Coordinates = = |
	//``````````````````````````````````````````````````````
	/**
	 * Moves the text on the canvas
	 *
	 * @param x The X coordinate
	 * @param y The Y coordinate
	 * @return The {@code this} object (helpful for adding other attributes)
	 * @see #setX(float)
	 * @see #setY(float)
	 */
	public JText move(float x, float y) {
		setX(x);
		setY(y);
		return this;
	}




	/**
	 * Gets the X coordinate of the text
	 *
	 * @return The X coordinate
	 */
	public float getX() {
		return x;
	}





	/**
	 * Sets the X coordinate of the text
	 *
	 * @param x The new X coordinate
	 */
	public JText setX(float x) {
		this.x = x;
		return this;
	}




	/**
	 * Gets the Y coordinate of the text
	 *
	 * @return The Y coordinate
	 */
	public float getY() {
		return y;
	}





	/**
	 * Sets the Y coordinate of the text
	 *
	 * @param y The new Y coordinate
	 */
	public JText setY(float y) {
		this.y = y;
		return this;
	}




	//| = =  Getters / Size = = |
	//``````````````````````````````````````````````````````
	/**
	 * Sets the maximum size of the displayed text. A size that is not above zero draws the text without a box.
	 *
	 * @param width  The maximum width
	 * @param height The maximum height
	 * @return The {@code this} object (helpful for adding other attributes)
	 */
	public JText setSize(float width, float height) {
		setWidth(width);
		setHeight(height);
		return this;
	}




	/**
	 * Resets the size to the default value of the drawer's engine
	 */
	public void resetSize() {
		setSize(AUTO, AUTO);
	}




	/**
	 * Gets the maximum width of the string's text
	 *
	 * @return The maximum width
	 */
	public float getWidth() {
		return width;
	}




	/**
	 * Sets the maximum width of the JText object. Negative values other than {@code AUTO} become {@code 0}.
	 *
	 * @param width The new maximum width
	 */
	public JText setWidth(float width) {
		// AUTO passes through; any other negative becomes 0, so -5 gives 0 and -1 stays -1.
		this.width = width < 0 && width != AUTO ? 0 : width;
		return this;
	}




	/**
	 * Gets the maximum height of the string's text
	 *
	 * @return The maximum height
	 */
	public float getHeight() {
		return height;
	}




	/**
	 * Sets the maximum height of the JText object. Negative values other than {@code AUTO} become {@code 0}.
	 *
	 * @param height The new maximum height
	 */
	public JText setHeight(float height) {
		this.height = height < 0 && height != AUTO ? 0 : height;
		return this;
	}




	/**
	 * Gets the text size
	 *
	 * @return The text size
	 */
	public float getTextSize() {
		return textSize;
	}




	/**
	 * Sets the text size
	 *
	 * @param size The text size
	 */
	public JText setTextSize(float size) {
		// Zero or negative, except AUTO, becomes 0, which draw() still passes to textSize().
		this.textSize = size <= 0 && size != AUTO ? 0 : size;
		return this;
	}




	//| = =  Getters / Style = = |
	//``````````````````````````````````````````````````````
	/**
	 * Gets the text leading
	 *
	 * @return The text leading
	 */
	public float getTextLeading() {
		return textLeading;
	}





	/**
	 * Sets the text leading
	 *
	 * @param leading The text leading
	 */
	public JText setTextLeading(float leading) {
		this.textLeading = leading;
		return this;
	}




	//| = =  Getters / Alignment = = |
	//``````````````````````````````````````````````````````
	/**
	 * Sets the alignment of the text
	 *
	 * @param alignX The horizontal alignment, either <code>JText.LEFT</code>, <code>JText.RIGHT</code>, or <code>JText.CENTER</code>
	 * @param alignY The vertical alignment, either <code>JText.CENTER</code>, <code>JText.TOP</code>, <code>JText.BOTTOM</code>, or <code>JText.BASELINE</code>
	 * @return The {@code this} object
	 */
	public JText setAlign(int alignX, int alignY) {
		setAlignX(alignX);
		setAlignY(alignY);
		return this;
	}




	/**
	 * Sets the horizontal alignment of the text and resets the vertical alignment to {@code BASELINE}
	 *
	 * @param alignX The horizontal alignment, either <code>JText.LEFT</code>, <code>JText.RIGHT</code>, or <code>JText.CENTER</code>
	 * @return The {@code this} object
	 */
	public JText setAlign(int alignX) {
		setAlignX(alignX);
		// Vertical alignment is reset to BASELINE here, not kept.
		setAlignY(BASELINE);
		return this;
	}




	/**
	 * Gets the horizontal alignment of the text
	 *
	 * @return The horizontal alignment, either <code>JText.LEFT</code>, <code>JText.RIGHT</code>, or <code>JText.CENTER</code>
	 */
	public int getAlignX() {
		return alignX;
	}




	/**
	 * Sets the horizontal alignment of the text
	 *
	 * @param alignX The horizontal alignment, either <code>JText.LEFT</code>, <code>JText.RIGHT</code>, or <code>JText.CENTER</code>
	 * @return The {@code this} object
	 */
	public JText setAlignX(int alignX) {
		this.alignX = alignX;
		return this;
	}




	/**
	 * Gets the vertical alignment of the text
	 *
	 * @return The vertical alignment, either <code>JText.CENTER</code>, <code>JText.TOP</code>, <code>JText.BOTTOM</code>, or <code>JText.BASELINE</code>
	 */
	public int getAlignY() {
		return alignY;
	}




	/**
	 * Sets the vertical alignment of the text
	 *
	 * @param alignY The vertical alignment, either <code>JText.CENTER</code>, <code>JText.TOP</code>, <code>JText.BOTTOM</code>, or <code>JText.BASELINE</code>
	 * @return The {@code this} object
	 */
	public JText setAlignY(int alignY) {
		this.alignY = alignY;
		return this;
	}




	//| = =  Getters / Color = = |
	//````````````````````````````````````````````````````````
	/**
	 * Gets the text's color
	 *
	 * @return The text's color
	 */
	public Integer getColor() {
		return color;
	}




	/**
	 * Sets the text's color
	 *
	 * @param color The color
	 */
	public JText setColor(Integer color) {
		this.color = color;
		return this;
	}




	//| = =  Getters / Visibility = = |
	//````````````````````````````````````````````````````````
	/** Sets the visibility of the JText object
	 * @param toggle {@code true} = visible, {@code false} = invisible
	 * @return The {@code this} object (helpful for adding other attributes)
	 * @see #setColor(Integer) */
	public final JText setVisible(boolean toggle) {
		visible = toggle;
		return this;
	}





	/**
	 * Checks the visibility of the JText object
	 *
	 * @return {@code true} if the JText object is visible
	 * @see #setVisible(boolean) */
	public final boolean isVisible() {
		return visible;
	}




	//| = =  Getters / Font = = |
	//``````````````````````````````````````````````````````
	/**
	 * Sets the font of the text
	 *
	 * @param font The new font
	 * @return The {@code this} object (helpful for adding other attributes)
	 * @see #setFont(String, float)
	 */
	public final JText setFont(PFont font) {
		fontData.setFont(font);
		return this;
	}




	/**
	 * Sets the font of the text
	 *
	 * @param fontName The new font name
	 * @param fontSize The new font size
	 * @return The {@code this} object (helpful for adding other attributes)
	 * @see #setFont(PFont)
	 */
	public final JText setFont(String fontName, float fontSize) {
		String name;
		// Names ending in .ttf or .otf, in any case, are used as given; others are matched against
		// installed fonts.
		if(!fontName.toLowerCase().endsWith(".ttf") && !fontName.toLowerCase().endsWith(".otf"))
			name = detectMostSimilarFontName(fontName);
		else
			name = fontName;

		// The warning fires whenever the chosen name differs, even only in letter case.
		if(!name.equals(fontName))
			Selvoza.warning("The font '" + fontName + "' was not detected, so the font '" + name + "' is used instead");

		// A size of zero or less becomes 1 inside FontData.init().
		this.fontData.init(name, fontSize);
		return this;
	}




	/**
	 * Detects automatically the most similar name of the given parameter
	 *
	 * @param fontName The name to detect
	 * @return The most similar name
	 * @see #setFont(String, float)
	 */
	private final String detectMostSimilarFontName(String fontName) {
		JVar name = new JVar(fontName);
		String[] fonts = PFont.list();
		// The default name is kept only if no installed font scores above 0; on a tie the first
		// font listed wins.
		String mostSimilar = DEFAULT_FONT_NAME;
		double similar = 0d;
		for(String font : fonts) {
			double val = name.similarity(font);
			if(val > similar) {
				similar = val;
				mostSimilar = font;
			}
		}

		return mostSimilar;
	}




	//| = =  Draw Methods = = |
	//``````````````````````````````````````````````````````
	/**
	 * Draws the text on his actual location with the actual size
	 */
	public void draw() {
		draw(getX(), getY());
	}




	/**
	 * Draws the text on the given location with the actual size
	 *
	 * @param x The X location of the text
	 * @param y The Y location of the text
	 */
	public void draw(float x, float y) {
		draw(x, y, getWidth(), getHeight());
	}




	/**
	 * Draws the text on the given location with the given size
	 *
	 * @param x      The X location of the text
	 * @param y      The Y location of the text
	 * @param width  The width of the text box
	 * @param height The height of the text box
	 */
	public void draw(float x, float y, float width, float height) {
		draw(getText(), x, y, width, height);
	}




	/**
	 * Draws the given text on the given location with the given size
	 *
	 * @param text   The text to draw
	 * @param x      The X location of the text
	 * @param y      The Y location of the text
	 * @param width  The width of the text box
	 * @param height The height of the text box
	 */
	public final void draw(String text, float x, float y, float width, float height) {
		// An invisible text returns before touching the canvas, so nothing is pushed.
		if(!isVisible())
			return;

		// Matrix and style are pushed and popped so font, alignment, size and fill do not leak
		// into later drawing.
		getCanvas().pushMatrix();
		getCanvas().pushStyle();

		getCanvas().rectMode(CENTER);
		if(fontData.getFont() != null)
			getCanvas().textFont(fontData.getFont());

		// Only alignX is checked against AUTO; alignY is passed as it is.
		if(getAlignX() != AUTO)
			getCanvas().textAlign(getAlignX(), getAlignY());

		if(getTextSize() != AUTO)
			getCanvas().textSize(getTextSize());

		if(getTextLeading() != AUTO)
			getCanvas().textLeading(getTextLeading());

		if(getColor() != null)
			getCanvas().fill(getColor());

		// The box form wraps text; it needs both sides above 0, so AUTO or 0 in either draws at a
		// point.
		if(width > 0 && height > 0)
			getCanvas().text(text, x, y, width, height);
		else
			getCanvas().text(text, x, y);

		getCanvas().popStyle();
		getCanvas().popMatrix();
	}




	//| = =  Others methods = = |
	//``````````````````````````````````````````````````````
	/**
	 * Sets the canvas used to draw
	 *
	 * @param p5 The canvas
	 */
	public final JText setCanvas(PGraphics p5) {
		this.canvas = p5;
		return this;
	}




	/**
	 * Gets the canvas used to draw
	 *
	 * @return The canvas
	 */
	public final PGraphics getCanvas() {
		return canvas;
	}




	/**
	 * Gets the parent sketch
	 *
	 * @return the sketch parent
	 */
	public final PApplet getParent() {
		return parent;
	}





	// | = = Overrode methods = = |
	/**
	 * Gets the text of this JText object
	 *
	 * @return The text
	 */
	@Override
	public String toString() {
		return getText();
	}






	// | = = Inner classes = = |
	private class FontData {
		/**
		 * Inner class, so getParent() below is the owning JText's sketch.
		 */
		PFont font;
		String name;
		float size;





		FontData() {
		}





		public void init(String name, float size) {
			this.name = name;
			this.size = size;
			if(size <= 0)
				this.size = 1;

			// An empty name clears the font, so draw() keeps the canvas's current font.
			if(this.name.equals("")) {
				this.font = null;
				return;
			}

			PFont f = FONT_DATA_CACHE.get(this);
			if(f == null) {
				f = getParent().createFont(this.name, this.size);
				// The entry is removed before putting so the map holds this instance as the key.
				FONT_DATA_CACHE.remove(this);
				FONT_DATA_CACHE.put(this, f);
			}

			this.font = f;
		}




		/**
		 * Only the font changes; name and size keep their last values.
		 */
		public void setFont(PFont font) {
			this.font = font;
		}




		public PFont getFont() {
			return font;
		}




		public String getName() {
			return name;
		}




		public float getSize() {
			return size;
		}





		@Override
		public int hashCode() {
			// Only name and size take part, matching equals(); the PFont is excluded so cache
			// lookups ignore it.
			final int prime = 31;
			int result = 1;
			result = prime * result + ((name == null) ? 0 : name.hashCode());
			result = prime * result + Float.floatToIntBits(size);
			return result;
		}




		@Override
		public boolean equals(Object obj) {
			if(this == obj)
				return true;
			if(obj == null)
				return false;
			if(getClass() != obj.getClass())
				return false;
			FontData other = (FontData) obj;
			if(getName() == null) {
				if(other.getName() != null)
					return false;
			} else if(!getName().equals(other.getName()))
				return false;
			if(Float.floatToIntBits(getSize()) != Float.floatToIntBits(other.getSize()))
				return false;
			return true;
		}
	}
}
