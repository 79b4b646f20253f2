/*
 * Contract for models that load their state from an XML element and write it back as one.
 */
package selvoza.jlab.jml;

import processing.data.XML;

public interface XMLModel {

	public void fromXML(XML xml);
	
	public XML toXML();
	
}
