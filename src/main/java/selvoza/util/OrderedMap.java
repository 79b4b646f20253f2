package selvoza.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * A HashMap whose values() and get(int) follow the order in which values were put.
 */
public class OrderedMap<K, V> extends HashMap<K, V> {

	private static final long serialVersionUID = 1L;
	
	private ArrayList<V> values;
	
	public OrderedMap(){
		values = new ArrayList<V>();
	}
	
	@Override
	public V put(K key, V value) {
		// A replaced key keeps its place in the order.
		if (containsKey(key))
			values.set(values.indexOf(get(key)), value);
		else
			values.add(value);
		return super.put(key, value);
	}

	@Override
	public V remove(Object key) {
		V value = get(key);
		// Removes the first list entry equal to the value.
		values.remove(value);
		return super.remove(key);
	}
	
	public V get(int index){
		return values.get(index);
	}

	@Override
	public Collection<V> values() {
		return values;
	}

	@Override
	public void clear() {
		values.clear();
		super.clear();
	}

}
