/*
 * Wraps any reference for JVar as a presence flag: arithmetic does nothing and numeric reads give
 * 1 when non-null, 0 for null.
 */
package selvoza.core.variable;

class JObject extends JValue {
	Object value;
	
	public JObject(Object value) {
		set(value);
	}
	
	public void set(Object value) {
		this.value = value;
	}
	
	public Object get() {
		return value;
	}
	
	public void add(JVar op) {
		
	}
	
	public void sub(JVar op) {
	
	}
	
	public void mult(JVar op) {
	
	}
	
	public void div(JVar op) {
	
	}
	
	public int getInt() {
		return value == null ? 0 : 1;
	}
	
	public float getFloat() {
		return getInt();
	}
	
	public double getDouble() {
		return getInt();
	}
	
	public byte getByte() {
		return (byte) getInt();
	}
	
	public char getChar() {
		// Gives char code 0 or 1, not the digits.
		return (char) getInt();
	}
	
	public boolean getBoolean() {
		return value != null;
	}
	
	public long getLong() {
		return getInt();
	}
	
	public JObject copy() {
		return new JObject(value);
	}
	
	
}
