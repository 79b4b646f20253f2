/*
 * Int value kind for JVar: arithmetic uses the operand's int reading, wrapping on overflow, and
 * division truncates, e.g. 7 / 2 stores 3.
 */
package selvoza.core.variable;

class JInt extends JValue {
	int		value;
	
	public JInt(int value) {
		set(value);
	}
	
	public void set(Object value) {
		this.value = (Integer) value;
	}
	
	public Integer get() {
		return this.value;
	}
	
	public void add(JVar op) {
		this.value += op.getInt();
	}
	
	public void sub(JVar op) {
		this.value -= op.getInt();
	}
	
	public void mult(JVar op) {
		this.value *= op.getInt();
	}
	
	public void div(JVar op) {
		// An operand reading as int 0 throws ArithmeticException.
		this.value /= op.getInt();
	}
	
	public int getInt() {
		return this.value;
	}
	
	public float getFloat() {
		return this.value;
	}
	
	public double getDouble() {
		return this.value;
	}
	
	public byte getByte() {
		return (byte) this.value;
	}
	
	public char getChar() {
		return (char) this.value;
	}
	
	public boolean getBoolean() {
		return this.value != 0;
	}
	
	public long getLong() {
		return value;
	}
	
	public JInt copy() {
		return new JInt(value);
	}
	
}
