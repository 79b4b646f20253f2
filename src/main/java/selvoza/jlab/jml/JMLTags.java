/*
 * Tag names of the JML format and its version string, available as constants to every model that
 * implements the interface.
 */
package selvoza.jlab.jml;

public interface JMLTags {
	String PROJECT = "project";
	String JML = "jml";
	String JML_VERSION = "0.0.3";
	String GAME = "game";
	String MODEL = "model";
	String ROOM = "room";
	String LAYER = "layer";
	String TILE_MAP = "tilemap";
	String SPRITE = "sprite";
	String OBJ = "obj";
	String TEXT = "text";
}
