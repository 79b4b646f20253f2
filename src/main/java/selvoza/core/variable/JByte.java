/*
 * Byte value kind for JVar: arithmetic uses the operand's byte reading and wraps in byte range,
 * e.g. 100 + 100 stores -56.
 */
package selvoza.core.variable;

class JByte extends JValue {
	byte value;
	
	public JByte(byte value) {
		set(value);
	}
	
	public void set(Object value) {
		this.value = (Byte) value;
	}
	
	public Byte get() {
		return value;
	}
	
	public void add(JVar op) {
		value += op.getByte();
	}
	
	public void sub(JVar op) {
		value -= op.getByte();
	}
	
	public void mult(JVar op) {
		value *= op.getByte();
	}
	
	public void div(JVar op) {
		// An operand reading as byte 0 throws ArithmeticException.
		value /= op.getByte();
	}
	
	public int getInt() {
		return value;
	}
	
	public float getFloat() {
		return value;
	}
	
	public double getDouble() {
		return value;
	}
	
	public byte getByte() {
		return value;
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
	
	public JByte copy() {
		return new JByte(value);
	}
	
	
}
