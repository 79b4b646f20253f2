/*
 * Static helpers that derive an id not yet in a given list and split off an id's trailing
 * "_number" suffix.
 */
package selvoza.jlab.jml.utils;

import processing.core.PApplet;

public class IDs {
	public static final String getUniqueString(String originalID, String[] IDs, boolean add0atStart){
		String retID = add0atStart ? originalID+"_0" : originalID;
		int i=0;
		boolean ok;
		// Passes repeat until a full pass finds no match. For example, "a" checked against
		// ["a","a_0"] becomes "a_0" and then "a_1" within a single pass, and the next pass returns
		// "a_1".
		do{
			ok = true;
			for(String id : IDs){
				if(id.equals(retID)){
					String base = add0atStart ? removeID(retID) : originalID;
					retID = base+"_"+i;
					i++;
					ok=false;
				}
			}
		}while(!ok);
		return retID;
	}
	
	public static final String removeID(String id){
		return id.replaceFirst("[_][0-9]+$", "");
	}
	public static final String getID(String value){
		// Returns the trailing suffix with its underscore, so "wall_12" gives "_12", or an empty
		// string when there is no suffix.
		String[] match = PApplet.match(value, "[_][0-9]+$");
		String s = match != null ? match[0] : "";
		return s != null ? s : "";
	}

}
