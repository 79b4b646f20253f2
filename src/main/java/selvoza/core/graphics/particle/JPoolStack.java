/*
 * Fixed-capacity array stack of pooled items, where pointer indexes the top slot and -1 means
 * empty.
 */
package selvoza.core.graphics.particle;

class JPoolStack<E extends Recyclable> {

	private final int MAX_SIZE;
	private final Object[] data;
	private int pointer = -1;
	public JPoolStack(int maxSize) {
		this.MAX_SIZE = maxSize;
		data = new Object[MAX_SIZE];
	}
	public boolean push(E recyclable) {
		// When full, push returns false and drops the item; JPool checks its own size before
		// pushing.
		if (pointer == MAX_SIZE - 1) { return false; }
		data[++pointer] = recyclable;
		return true;
	}
	@SuppressWarnings("unchecked")
	public E pop() {
		if (pointer < 0) { return null; }
		E object = (E) data[pointer];
		// Clearing the popped slot drops the stack's reference to the item.
		data[pointer] = null;
		pointer--;
		return object;
	}
	public void clear() {
		for (int i = 0; i < size(); i++) {
			data[i] = null;
		}
		pointer = -1;
	}
	public boolean isEmpty() {
		return pointer == -1;
	}
	public boolean contains(E object) {
		for (Object instance : data) {
			if (instance == object) { return true; }
		}
		return false;
	}
	public int size() {
		return pointer + 1;
	}
	public int getMaxSize() {
		return MAX_SIZE;
	}
}
