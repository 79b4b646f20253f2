/*
 * Double value kind for JVar: arithmetic reads the operand as double, and narrower reads truncate
 * toward zero, e.g. 2.9 gives 2 and -2.9 gives -2.
 */
package selvoza.core.variable;

class JDouble extends JValue {
	double value;
	
	public JDouble(double value) {
		set(value);
	}
	
	public void set(Object value) {
		this.value = (Double) value;
	}
	
	public Double get() {
		return value;
	}
	
	public void add(JVar op) {
		value += op.getDouble();
	}
	
	public void sub(JVar op) {
		value -= op.getDouble();
	}
	
	public void mult(JVar op) {
		value *= op.getDouble();
	}
	
	public void div(JVar op) {
		value /= op.getDouble();
	}
	
	public int getInt() {
		return (int) value;
	}
	
	public float getFloat() {
		return (float) value;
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
		// Any nonzero value, NaN included, reads as true.
		return value != 0;
	}
	
	public long getLong() {
		return (long) value;
	}
	
	public JDouble copy() {
		return new JDouble(value);
	}
	
}
