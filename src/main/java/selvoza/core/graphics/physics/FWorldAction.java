package selvoza.core.graphics.physics;

/**
 * A change to the world that waits until the world can take it, after a step.
 */
abstract class FWorldAction {
	protected abstract void apply(FWorld world);
}
