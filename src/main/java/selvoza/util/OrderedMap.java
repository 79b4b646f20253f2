package selvoza.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A HashMap whose values() and get(int) follow the order in which keys were first put. The
 * LinkedHashMap keeps that order through every way of adding, replacing and removing.
 */
public class OrderedMap<K, V> extends LinkedHashMap<K, V> {

	private static final long serialVersionUID = 1L;
	
	public V get(int index){
		return new ArrayList<V>(values()).get(index);
	}

}
