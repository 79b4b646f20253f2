package selvoza.core.graphics.physics;

// World action that adds a body to the world when applied.
class FAddBodyAction extends FWorldAction {
	protected FBody m_body;
	/**
	 * Construction only stores the body; no world changes until apply.
	 */
	FAddBodyAction(FBody b) {
		m_body = b;
	}
	
	@Override
	protected void apply(FWorld world) {
		world.addBody(m_body);	
	}
}
