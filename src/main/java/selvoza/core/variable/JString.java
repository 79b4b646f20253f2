/*
 * Text value kind for JVar, held in a StringBuilder so arithmetic edits it in place. Numeric reads
 * treat a one-char text as one digit and longer text as a parsed double, with "true" as 1 and
 * other unparsable text as 0.
 */
package selvoza.core.variable;

class JString extends JValue {
	StringBuilder value;
	
	public JString(String value) {
		set(value);
	}
	
	public void set(Object value) {
		// A null value throws NullPointerException here.
		this.value = new StringBuilder(value.toString());
	}
	
	public String get() {
		return value.toString();
	}
	
	public void add(JVar op) {
		value.append(op.getString());
	}
	
	public void sub(JVar op) {
		// Text or char operands remove their first occurrence. A number trims that many chars from
		// the end, e.g. "hello" - 2 gives "hel", and a negative count or one beyond the length
		// leaves the text unchanged.
		if (!op.isNumber() || op.isChar()) {
			int indexOfString = value.indexOf(op.getString());
			if (indexOfString != -1) value.delete(indexOfString, op.getString().length() + indexOfString);
		}
		else if (op.getInt() >= 0 && value.length() >= op.getInt()) value.setLength(value.length() - op.getInt());
	}
	
	public void mult(JVar op) {
		// A negative count reverses first, then the text appears |n| times in all, e.g. "ab" * 3
		// gives "ababab" and "ab" * -2 gives "baba"; 0 or 1 leaves it as is.
		if (op.isNumber()) {
			if (op.getFloat() < 0) value.reverse();
			StringBuilder clone = new StringBuilder(value);
			for (int i = 0; i < Math.abs(op.getInt()) - 1; i++)
				value.append(clone);
		}
		else {
			// Inserts the operand after each original char, stepping past the insert, e.g. "abc" *
			// "-" gives "a-b-c-".
			for (int i = 0; i < value.length(); i += op.length() + 1)
				value.insert(i + 1, op.getString());
		}
		
	}
	
	public void div(JVar op) {
		if (!op.isNumber() || op.isChar()) {
			int indexOfString = value.indexOf(op.getString());
			// Rescans from the start after each deletion, so joins that form a new match go too,
			// e.g. "aabb" / "ab" gives empty.
			while (indexOfString != -1) {
				value.delete(indexOfString, op.getString().length() + indexOfString);
				indexOfString = value.indexOf(op.getString());
			}
		}
		else if (op.getInt() >= 1) value.setLength((int) (value.length() / op.getFloat()));
	}
	
	public String getString() {
		return value.toString();
	}
	
	public int getInt() {
		// One char gives Character.getNumericValue, e.g. "7" gives 7 and "?" gives -1.
		return value.length() == 1 ? Character.getNumericValue(value.charAt(0)) : (int) getDouble();
	}
	
	public float getFloat() {
		return value.length() == 1 ? getInt() : (float) getDouble();
	}
	
	public double getDouble() {
		if (value.length() == 1) return getInt();
		
		double d;
		
		try {
			d = Double.parseDouble(value.toString());
		} catch (Exception e) {
			// Unparsable text is 1 only for "true", in any case.
			d = value.toString().equalsIgnoreCase("true") ? 1 : 0;
		}
		
		return d;
	}
	
	
	public byte getByte() {
		return (byte) (value.length() == 1 ? getInt() : (int) getDouble());
	}
	
	public char getChar() {
		// "true" gives '1', text reading false gives '0', anything else its first char.
		return value.toString().equalsIgnoreCase("true") ? '1' : !getBoolean() ? '0' : value.charAt(0);
	}
	
	public boolean getBoolean() {
		// Empty, "false", "null" in any case, and text parsing to zero such as "0.0" read false;
		// other text, e.g. "abc", reads true.
		if ((value.toString().equals(""))) return false;
		if ((value.toString().equalsIgnoreCase("false"))) return false;
		if ((value.toString().equalsIgnoreCase("null"))) return false;
		
		try {
			if (Double.parseDouble(value.toString()) == 0) return false;
		} catch (Exception e) {
		}
		
		return true;
	}
	
	public long getLong() {
		return value.length() == 1 ? getInt() : (long) getDouble();
	}
	
	public String toString() {
		return value.toString();
	}
	
	@Override
	public int compareTo(Object o) {
		setOperand(o);
		
		// Non-numeric text sorts after numbers and lexically among itself; numeric text compares
		// by value, e.g. "10" against 9 gives 1.
		if (!JTypeChecking.isNumber(getString())) {
			return !operand.isNumber() ? value.toString().compareTo(operand.toString()) : 1;
		}
		else {
			return !JTypeChecking.isNumber(operand) ? -1 : sign(getFloat() - operand.getFloat());
		}
	}
	
	public JString copy() {
		return new JString(value.toString());
	}
	
	
}
