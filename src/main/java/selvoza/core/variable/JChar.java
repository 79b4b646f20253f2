/*
 * Char value kind for JVar: arithmetic works on char codes and wraps in the unsigned 16-bit range.
 */
package selvoza.core.variable;

class JChar extends JValue{
	char value;
	
	public JChar(char value){
		set(value);
	}
	
	public void set(Object value){
		this.value = (Character)value;
	}
	
	public Character get(){
		return value;
	}
	
	public void add(JVar op){
		value += op.getChar();
	}
	
	public void sub(JVar op){
		value -= op.getChar();
	}
	
	public void mult(JVar op){
		value *= op.getChar();
	}
	
	public void div(JVar op){
		value /= op.getChar();
	}	
	
	public int getInt(){
		// Digits and letters give Character.getNumericValue, e.g. '7' gives 7 and 'a' gives 10;
		// other chars give their code.
		int gnv = Character.getNumericValue(value);
		return gnv != -1 ? gnv : value;
	}
	
	public float getFloat(){
		return getInt();
	}
	
	public double getDouble(){
		return getInt();
	}
	
	public byte getByte(){
		return (byte) value;
	}
	
	public char getChar(){
		return value;
	}
	
	public boolean getBoolean(){
		// Both NUL and the digit '0' read as false.
		return value != '\0' && value != '0';
	}
	
	public long getLong(){
		return getInt();
	}
	
	public JChar copy(){
		return new JChar(value);
	}
	
	@Override
	public int compareTo(Object o) {
		setOperand(o);
		
		// Compares numerically against a number operand, otherwise by string order.
		return operand.isNumber() ? sign(getFloat() - operand.getFloat()) : getString().compareTo(operand.getString());
	}
	
}
