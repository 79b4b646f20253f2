/*
 * Stores a key's character, code and type, which never change after construction. The character is
 * lowercased first, so 'A' and 'a' make equal keys, and equals and hashCode both use all three
 * values.
 */
package selvoza.core.controller;

abstract class AbstractKey implements Key {

	private char key;
	private int keyCode;
	private KeyType type;

	protected AbstractKey(final char key, final int keyCode, final KeyType type) {
		this.key = Character.toLowerCase(key);
		this.keyCode = keyCode;
		this.type = type;
	}

	@Override
	public final char getKey() {
		return key;
	}

	@Override
	public final int getKeyCode() {
		return keyCode;
	}

	@Override
	public final KeyType getKeyType() {
		return type;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + key;
		result = prime * result + keyCode;
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison means keys of two different subclasses are never equal, even with
		// identical values.
		if (getClass() != obj.getClass())
			return false;
		AbstractKey other = (AbstractKey) obj;
		if (key != other.key)
			return false;
		if (keyCode != other.keyCode)
			return false;
		if (type != other.type)
			return false;
		return true;
	}

}
