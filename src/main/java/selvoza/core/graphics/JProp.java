package selvoza.core.graphics;

/**
 * The properties of an object; each NOT_ value negates its counterpart
 */
public enum JProp {
	/**
	 * The prop object doesn't support any physics :
	 * - x and y coordinates will be fixed
	 * - angle coordinate will be fixed
	 * - all speed fields will have no effect on the prop 
	 */
    STATIC,

	/** 
	 * The prop's object can take collisions , objects can't passes through the prop
	 */
    SOLID,

	/** 
	 * The prop's object can passe through other objects (without changing it's values), and objects can go through the prop
	 */
    GHOST,

	/** 
	 * The prop's object angle can be changed and is affected by motor forces and mass
	 */
    ROTATABLE,

	/** 
	 * The prop's object is visible
	 */
    VISIBLE,

	/** 
	 * The prop's object is active
	 */
    ACTIVE,

	/** 
	 * The prop's object is clickable
	 */
    CLICKABLE,

	/**
	 * The prop's object can be dragged by clicking
	 */
    MOUSE_INTERACTION,

	/** 
	 * The prop's object support collision physics
	 */
    PHYSICS,

    /**
     * SENSOR has no description here. The two halves list their eleven values in the same order,
     * so each NOT_ value's ordinal is its counterpart's plus 11.
     */
    SENSOR,

	/** 
	 * The sounds of the prop's object will not be played
	 */
    SILENT,

	/** 
	 * The prop's object support physics
	 */
    NOT_STATIC,

	/** 
	 * The prop's object can pass through other objects
	 */
    NOT_SOLID,

	/** 
	 * The prop's object can't pass through other objects
	 */
    NOT_GHOST,

	/** 
	 * The prop's object angle will be fixed
	 */
    NOT_ROTATABLE,

	/** 
	 * The prop's object is invisible
	 */
    NOT_VISIBLE,

	/** 
	 * The prop's object is inactive
	 */
    NOT_ACTIVE,

	/** 
	 * The prop's object is not clickable
	 *
	 * @see JProp#NOT_MOUSE_INTERACTION
	 */
    NOT_CLICKABLE,

	/**
	 * The prop's object cannot be dragged by clicking
	 *
	 * @see JProp#NOT_CLICKABLE
	 */
    NOT_MOUSE_INTERACTION,

	/** 
	 * The prop's object does not support collision physics
	 */
    NOT_PHYSICS,

    /**
     * A new property needs its NOT_ counterpart at the matching place in the second half to keep
     * that offset.
     */
    NOT_SENSOR,

	/** 
	 * The sounds of the prop's object will be played
	 */
    NOT_SILENT
}
