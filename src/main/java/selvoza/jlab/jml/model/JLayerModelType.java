/*
 * Layer kinds, whose names are stored as the text of a layer's type attribute.
 */
package selvoza.jlab.jml.model;

public enum JLayerModelType {
	OBJECT, TILE;
}
