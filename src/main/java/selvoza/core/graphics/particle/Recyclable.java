package selvoza.core.graphics.particle;

/**
 * Contract used by JPool: reset on reuse, remove when pooled, kill when the pool is full.
 */
interface Recyclable {
	void reset();
	void remove();
	void kill();
}
