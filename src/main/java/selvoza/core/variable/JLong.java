/*
 * Long value kind for JVar: arithmetic uses the operand's long reading and wraps on overflow.
 */
package selvoza.core.variable;

class JLong extends JValue {
	long value;
	
	public JLong(long value) {
		set(value);
	}
	
	public void set(Object value) {
		this.value = (Long) value;
	}
	
	public Long get() {
		return value;
	}
	
	public void add(JVar op) {
		value += op.getLong();
	}
	
	public void sub(JVar op) {
		value -= op.getLong();
	}
	
	public void mult(JVar op) {
		value *= op.getLong();
	}
	
	public void div(JVar op) {
		value /= op.getLong();
	}
	
	public int getInt() {
		// Keeps only the low 32 bits, e.g. 4294967297 gives 1.
		return (int) value;
	}
	
	public float getFloat() {
		// Values beyond 2^24 may lose precision.
		return value;
	}
	
	public double getDouble() {
		return value;
	}
	
	public byte getByte() {
		return (byte) value;
	}
	
	public char getChar() {
		return (char) value;
	}
	
	public boolean getBoolean() {
		return value != 0;
	}
	
	public long getLong() {
		return value;
	}
	
	public JLong copy() {
		return new JLong(value);
	}
	
	
}
