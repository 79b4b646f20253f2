/*
 * Float value kind for JVar: arithmetic reads the operand as float, so dividing by zero gives
 * infinity or NaN instead of throwing.
 */
package selvoza.core.variable;

class JFloat extends JValue {
	float value;
	
	public JFloat(float value) {
		set(value);
	}
	
	public void set(Object value) {
		this.value = (Float) value;
	}
	
	public Float get() {
		return value;
	}
	
	public void add(JVar op) {
		value += op.getFloat();
	}
	
	public void sub(JVar op) {
		value -= op.getFloat();
	}
	
	public void mult(JVar op) {
		value *= op.getFloat();
	}
	
	public void div(JVar op) {
		value /= op.getFloat();
	}
	
	public int getInt() {
		return (int) value;
	}
	
	public float getFloat() {
		return value;
	}
	
	public double getDouble() {
		return value;
	}
	
	public byte getByte() {
		// The cast passes through int, so 300.5f gives 44.
		return (byte) value;
	}
	
	public char getChar() {
		return (char) value;
	}
	
	public boolean getBoolean() {
		return value != 0;
	}
	
	public long getLong() {
		return (long) value;
	}
	
	public JFloat copy() {
		return new JFloat(value);
	}
	
}
