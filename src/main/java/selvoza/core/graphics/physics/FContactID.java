package selvoza.core.graphics.physics;

import org.jbox2d.collision.ContactID;

/**
 * This class holds info about who is touching who, identified by the two
 * bodies and the JBox2D contact features.
 */
class FContactID {

	protected ContactID m_id;

	protected FBody m_b1;

	protected FBody m_b2;

	/**
	 * Multiplier for folding each field into the hash. Overflow simply wraps in int arithmetic.
	 */
	private static final int HASH_PRIME = 1000003;

	public FContactID(ContactID id, FBody body1, FBody body2) {
		m_id = id;
		m_b1 = body1;
		m_b2 = body2;
	}

	public FContactID(FContactID fid) {
		// Copies the ContactID so later changes to the source features do not alter this copy. The
		// bodies are shared, not copied.
		m_id = new ContactID(fid.m_id);
		m_b1 = fid.m_b1;
		m_b2 = fid.m_b2;
	}

	@Override
	public int hashCode() {
		int result = 0;

		int h1 = m_b1.hashCode();
		int h2 = m_b2.hashCode();

		// order the two body hashes so that the result does not depend on body order
		if (h1 < h2) {
			result = HASH_PRIME * result + h1;
			result = HASH_PRIME * result + h2;
		} else {
			result = HASH_PRIME * result + h2;
			result = HASH_PRIME * result + h1;
		}

		// Contact features are folded in after the ordered body hashes.
		result = HASH_PRIME * result + m_id.features.flip;
		result = HASH_PRIME * result + m_id.features.incidentVertex;
		result = HASH_PRIME * result + m_id.features.referenceEdge;
		result = HASH_PRIME * result + m_id.features.incidentEdge;
		return result;
	}

	@Override
	public String toString() {
		return m_id.features.toString();
	}

	@Override
	public boolean equals(Object obj) {

		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FContactID o = (FContactID) obj;
		// The same two bodies, in either order, as hashCode takes them.
		return m_id.isEqual(o.m_id) && ((m_b1 == o.m_b1 && m_b2 == o.m_b2) || (m_b1 == o.m_b2 && m_b2 == o.m_b1));
	}
}
