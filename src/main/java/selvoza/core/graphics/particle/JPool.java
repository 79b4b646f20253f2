/*
 * Recycles items through a bounded stack of spares: create pops and resets a spare, or else builds
 * and resets a new one, while put calls remove and stores the item only while fewer than the max
 * are held, otherwise it kills it.
 */
package selvoza.core.graphics.particle;

abstract class JPool<E extends Recyclable> {
	private JPoolStack<E> trash;
	private final int MAX_SIZE;
	public JPool(int maxSize) {
		this.MAX_SIZE = maxSize;
		trash = new JPoolStack<E>(MAX_SIZE);
	}
	public final void put(E recyclable) {
		// With a max of 100 and 100 spares already held, the item is killed instead of being
		// stored.
		if (size() < MAX_SIZE) {
			recyclable.remove();
			trash.push(recyclable);
		}else{
			recyclable.kill();
		}
	}
	public final void clear() {
		// Pooled items are killed, so they leave the emitter's update list too.
		while (!isEmpty())
			trash.pop().kill();
		trash.clear();
	}
	public abstract E build();
	private final E recycle(){
		if (isEmpty()) { return null; }
		E recyclable=trash.pop();
		recyclable.reset();
		return recyclable;
	}
	public final E create(){
		E recyclable=recycle();
		if(recyclable==null){
			recyclable=build();
			recyclable.reset();
		}
		return recyclable;
	}
	public final int size() {
		return trash.size();
	}
	public final int getMaxSize() {
		return MAX_SIZE;
	}

	public final boolean isEmpty() {
		return trash.isEmpty();
	}
}
