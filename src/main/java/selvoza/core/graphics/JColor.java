package selvoza.core.graphics;

/**
 * La classe JColor contiene tutti i colori di base utilizzabili nel disegno
 * attraverso metodi come fill(), stroke(), ecc.
 */
public interface JColor
{
	/** Black */
	public final static int BLACK = -16777216;
	/** White */
	public final static int WHITE = -1;
	/** Red */
	public final static int RED = -3670016;
	/** Blue */
	public final static int BLUE = -16777016;
	/** Green */
	public final static int GREEN = -16726016;
	/** Gray */
	public final static int GRAY = -3618616;
	/** Light_Gray */
	public final static int LIGHT_GRAY = -2236963;
	/** Dark_Gray */
	public final static int DARK_GRAY = -10197916;
	/** Yellow */
	public final static int YELLOW = 0xffffff00;
	/** Magenta */
	public final static int MAGENTA = -392966;
	/** Cyan */
	public final static int CYAN = -16715536;
	/** Transparent */
	public final static int TRANSPARENT = 16777215;
	/** Purple */
	public final static int PURPLE = -8257406;
	/** Pink */
	public final static int PINK = -19276;
	/** Orange */
	public final static int ORANGE = -29696;
	/** Brown */
	public final static int BROWN = -6921166;
	/** Light_Blue */
	public final static int LIGHT_BLUE = -11482881;
	/** Dark_Blue */
	public final static int DARK_BLUE = -16777116;
	/** Light_Green */
	public final static int LIGHT_GREEN = -16056476;
	/** Dark_Green */
	public final static int DARK_GREEN = -16751616;
	/** Light_Red */
	public final static int LIGHT_RED = -62876;
	/** Dark_Red */
	public final static int DARK_RED = -10223616;
	
	/**
	 * TRANSPARENT is left out, so randomColor never returns it. These are ARGB ints as Processing
	 * uses them: the negative values have a full alpha byte, while TRANSPARENT is positive with
	 * zero alpha.
	 */
	public final static int[] COLORS = {WHITE,BLACK,GRAY,RED,GREEN,BLUE,YELLOW,PURPLE,PINK,ORANGE,BROWN,MAGENTA,CYAN,LIGHT_RED,LIGHT_GREEN,LIGHT_BLUE,LIGHT_GRAY,DARK_RED,DARK_GREEN,DARK_BLUE,DARK_GRAY};

	/**
	 * Returns a random color
	 */
	default public int randomColor()
	{
		// Math.random is always below 1, so the index stays between 0 and length minus 1.
		return COLORS[(int)(Math.random() * COLORS.length)];
	}

}
