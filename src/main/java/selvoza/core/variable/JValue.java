package selvoza.core.variable;

/**
 * {@code JValue} is the internal class for the vars.
 * It is only like an arbitrary class to provide every needed var-type.
 */
public abstract class JValue implements Comparable<Object> {
	/**
	 * Shared by all instances and threads; every setOperand call overwrites it.
	 */
	static JVar operand;
	
	public abstract void set(Object value);
	
	public abstract <Any> Any get();
	
	public String getString(){
		Object value = get();
		// A null value renders as the text "null".
		return value != null ? value.toString() : "null";
	}
	
	public abstract int getInt();
	
	public abstract float getFloat();
	
	public abstract double getDouble();
	
	public abstract long getLong();
	
	public abstract boolean getBoolean();
	
	public abstract byte getByte();
	
	public abstract char getChar();
	
	public abstract void add(JVar op);
	
	public abstract void sub(JVar op);
	
	public abstract void mult(JVar op);
	
	public abstract void div(JVar op);
	
	public boolean and(JVar op){
		return op.getBoolean() && getBoolean();
	}
	
	public boolean or(JVar op){
		return op.getBoolean() || getBoolean();
	}
	
	public boolean not(){
		// Negates through a temporary JVar converted with asBoolean.
		JVar op = new JVar(get());
		op.asBoolean();
		return op.not();
	}
	
	public abstract JValue copy();
	
	public int compareTo(Object o){
		setOperand(o);
		// This value sorts before any non-numeric operand.
		return operand.isNumber() ? sign(getDouble() - operand.getDouble()) : -1;
	}
	
	public String toString(){
		return getString();
	}
	
	// Reuses one shared operand instance instead of allocating a new JVar per operation
	protected static JVar setOperand(Object o){
		if (operand == null) operand = new JVar(o);
		else operand.set(o);
		return operand;
	}
	
	/**
	 * Maps a difference to -1, 0 or 1; NaN gives 0.
	 */
	public int sign(double d) {
		if (d < 0)
			return -1;
		else if (d > 0)
			return 1;
		else
			return 0;

	}
}
