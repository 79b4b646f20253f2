/*
 * Boolean value kind for JVar: add acts as OR, mult and div as AND, sub as NAND, and numeric reads
 * give 1 or 0.
 */
package selvoza.core.variable;

class JBool extends JValue {
	boolean value;
	
	public JBool(boolean value) {
		set(value);
	}
	
	public void set(Object value) {
		this.value = (Boolean) value;
	}
	
	public Boolean get() {
		return value;
	}
	
	public void add(JVar op) {
		this.value = value || op.getBoolean();
	}
	
	public void sub(JVar op) {
		// For example true minus true gives false, while any false side gives true.
		this.value = !value || !op.getBoolean();
	}
	
	public void mult(JVar op) {
		this.value = value && op.getBoolean();
	}
	
	public void div(JVar op) {
		this.value = value && op.getBoolean();
	}
	
	public boolean and(JVar op){
		return value && op.getBoolean();
	}
	
	@Override
	public boolean or(JVar op) {
		return value || op.getBoolean();
	}
	
	@Override
	public boolean not() {
		return !value;
	}
	
	public int getInt() {
		return value ? 1 : 0;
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
		// Gives the digit character '1' or '0', not code points 1 or 0.
		return (char) (getInt() + '0');
	}
	
	public boolean getBoolean() {
		return value;
	}
	
	public long getLong() {
		return getInt();
	}
	
	public JBool copy() {
		return new JBool(value);
	}
	
}
