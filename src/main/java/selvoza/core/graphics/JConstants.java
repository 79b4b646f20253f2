package selvoza.core.graphics;

/**
 * La interface JConstants raggruppa tutte le costanti utilizzabili dalla libreria.
 */
public interface JConstants
{
	/** Il valore di Pi greco */
	public final static float PI = 3.1415927f;
	
	/**
	 * 37 to 40 are the Java AWT key codes for the arrow keys, which Processing reports in keyCode.
	 * Processing's PConstants declares the same names for PI, the arrows, CENTER, TOP, BOTTOM,
	 * JAVA2D, P2D and P3D. A class inheriting both interfaces must qualify these names, because
	 * Java treats the unqualified ones as ambiguous. The renderer strings are the class names that
	 * Processing's size() and createGraphics accept.
	 */
	public final static int LEFT = 37;
	public final static int RIGHT = 39;
	public final static int UP = 38;
	public final static int DOWN = 40;
	
	/** PHYSICS (Property) -> Lo JObj abilita la fisica. Alcune proprieta saranno obbligatorie per il corretto funzionamento della fisica e altre di default per tutti i corpi fisici.
	 *  @see JProp#PHYSICS*/
	public final static JProp PHYSICS = JProp.PHYSICS;
	/** SOLID (Property) -> Lo JObj abilita la fisica e le sue collisioni. Alcune proprieta saranno obbligatorie per il corretto funzionamento della fisica e altre di default per tutti i corpi fisici.
	 *  @see JProp#SOLID*/
	public final static JProp SOLID = JProp.SOLID;
	/** GHOST (Property) -> Lo JObj abilita la fisica ma non collide. Alcune proprieta saranno obbligatorie per il corretto funzionamento della fisica e altre di default per tutti i corpi fisici.
	 *  @see JProp#GHOST*/
	public final static JProp GHOST = JProp.GHOST;
	/** STATIC (Property) -> Lo JObj abilita la fisica rendendolo statico. Alcune proprieta saranno obbligatorie per il corretto funzionamento della fisica e altre di default per tutti i corpi fisici.
	 *  @see JProp#STATIC*/
	public final static JProp STATIC = JProp.STATIC;
	/** SILENT (Property) -> Rende lo JObj indifferente a tutti gli altri corpi, e viceversa. 
	 * @see JProp#SILENT */
	public final static JProp SILENT = JProp.SILENT;
	/** SENSOR (Property) -> Rende lo JObj indifferente a tutti gli altri corpi, e viceversa ma esegue un comando quando viene toccato. 
	 * @see JProp#SENSOR */
	public final static JProp SENSOR = JProp.SENSOR;
	/** ROTATABLE (Property) -> Rende lo JObj in grado di ruotare: se puo ruotare allora si muove, amplia il movimento sia lineare che angolare. */
	public final static JProp ROTATABLE = JProp.ROTATABLE;
	/** VISIBLE (Property) -> Rende lo JObj visibile componendo la sua immagine nella stanza. */
	public final static JProp VISIBLE = JProp.VISIBLE;
	/** ACTIVE (Property) -> Rende lo JObj mobile e i suoi eventi vengono eseguiti dalla stanza a cui va ad appartenere.*/
	public final static JProp ACTIVE = JProp.ACTIVE;
	/** MOUSE_INTERACTION (Property) */
	public final static JProp MOUSE_INTERACTION = JProp.MOUSE_INTERACTION;
	/** NOT MOUSE_INTERACTION (Property) -> Rende lo JObj indifferente al mouse sia per eventi che per disegno. */
	public final static JProp NOT_MOUSE_INTERACTION = JProp.NOT_MOUSE_INTERACTION;
	/** CLICKABLE (Property) */
	public final static JProp CLICKABLE = JProp.CLICKABLE;
	/** NOT CLICKABLE (Property) -> Rende lo JObj invisibile al mouse. I suoi eventi non vengono eseguiti.*/
	public final static JProp NOT_CLICKABLE = JProp.NOT_CLICKABLE;
	/** NOT PHYSICS (Property) -> Rende lo JObj indipendente dalle leggi fisiche di gravita, accelerazione, ecc..*/
	public final static JProp NOT_PHYSICS = JProp.NOT_PHYSICS;
	/** NOT STATIC (Property) */
	public final static JProp NOT_STATIC = JProp.NOT_STATIC;
	/** NOT GHOST (Property) */
	public final static JProp NOT_GHOST = JProp.NOT_GHOST;
	/** NOT SOLID (Property) */
	public final static JProp NOT_SOLID = JProp.NOT_SOLID;
	/** NOT SENSOR (Property) */
	public final static JProp NOT_SENSOR = JProp.NOT_SENSOR;
	/** NOT SILENT (Property) */
	public final static JProp NOT_SILENT = JProp.NOT_SILENT;
	/** NOT ROTATABLE (Property) */
	public final static JProp NOT_ROTATABLE = JProp.NOT_ROTATABLE;
	/** NOT VISIBLE (Property) */
	public final static JProp NOT_VISIBLE = JProp.NOT_VISIBLE;
	/** NOT ACTIVE (Property) -> Rende lo JObj inattivo; a questo punto non muovera e i suoi eventi non vengono eseguiti.*/
	public final static JProp NOT_ACTIVE = JProp.NOT_ACTIVE;
	
	
	/** JAVA2D (RENDERER) -> Il renderer utilizzato e il JAVA2D.*/
	public final static String JAVA2D = "processing.awt.PGraphicsJava2D";
	/** P2D (RENDERER) -> Il renderer utilizzato e il P2D.*/
	public final static String P2D = "processing.opengl.PGraphics2D";
	/** P3D (RENDERER) -> Il renderer utilizzato e il P3D.*/
	public final static String P3D = "processing.opengl.PGraphics3D";
	
	//SHAPE TYPE
	/** 31 */ public static final int ELLIPSE = processing.core.PConstants.ELLIPSE;
	/** 30 */ static final int RECT = ELLIPSE - 1;
	
	//GEO e MATH
	/**  0 */ public static final int CORNER = processing.core.PApplet.CORNER;
	/**  3 */ public static final int CENTER = processing.core.PApplet.CENTER;
	
	//VERTICAL ALIGN TEXT
	/**   0 */ public static final int BASELINE = processing.core.PApplet.BASELINE;
	/** 101 */ public static final int TOP = processing.core.PApplet.TOP;
	/** 102 */ public static final int BOTTOM = processing.core.PApplet.BOTTOM;
	
	////UNDEFINED
	
	/** -1 */ public static final int UNDEFINED = -1;
	
	////SHAPE TYPE (IF UNDEFINED)
	public static final JShapeType RECTANGLE = JShapeType.RECTANGLE;
	/**
	 * Enum aliases, so implementers can write RECTANGLE, CIRCLE or POLYGON unqualified, like the
	 * JProp aliases above. RECT above is derived as ELLIPSE - 1, so it equals 30 only while
	 * Processing's ELLIPSE is 31. Unlike the other constants it is package-private.
	 */
	public static final JShapeType CIRCLE = JShapeType.CIRCLE;
	public static final JShapeType POLYGON = JShapeType.POLYGON;
	
}
