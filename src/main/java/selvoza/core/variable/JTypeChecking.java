/*
 * Static type tests shared by the variable kinds; each accepts the boxed Java type or its J
 * wrapper, and isNumber also accepts anything whose text parses as a number.
 */
package selvoza.core.variable;

class JTypeChecking {
	static boolean isInt(Object obj){
		return obj instanceof Integer || obj instanceof JInt;
	}
	
	static boolean isFloat(Object obj){
		return obj instanceof Float || obj instanceof JFloat;
	}
	
	static boolean isBoolean(Object obj){
		return obj instanceof Boolean || obj instanceof JBool;
	}
	
	static boolean isString(Object obj){
		return obj instanceof String || obj instanceof StringBuilder || obj instanceof StringBuffer || obj instanceof JString;
	}
	
	static boolean isChar(Object obj){
		return obj instanceof Character || obj instanceof JChar;
	}
	
	static boolean isLong(Object obj){
		return obj instanceof Long || obj instanceof JLong;
	}
	
	static boolean isByte(Object obj){
		return obj instanceof Byte || obj instanceof JByte;
	}
	
	static boolean isDouble(Object obj){
		return obj instanceof Double || obj instanceof JDouble;
	}
	
	static boolean isNull(Object obj){
		return obj == null || obj instanceof JNull;
	}
	
	static boolean isJVar(Object obj){
		return obj instanceof JVar;
	}
	
	static boolean isJValue(Object obj){
		return obj instanceof JValue;
	}
	
	static boolean isAscii(JVar op){
		// A char or one-long value always counts; otherwise the int reading must lie in 0 to 255.
		return op.isChar() || op.length() == 1 ? true : op.getInt() >= 0 && op.getInt() <= 255;
	}
	
	static boolean isNumber(Object obj) {
		// Null, booleans and "true" or "false" in any case count as numbers; anything else counts
		// if its text parses as a double, so Character '5' does but 'a' does not.
		return 
			  obj == null ? true
			: isFloat(obj) == true ? true
			: isInt(obj) == true ? true
			: isDouble(obj) == true ? true
			: isLong(obj) == true ? true
			: isByte(obj) == true ? true
			: isBoolean(obj) == true ? true
			: obj.toString().toLowerCase().equals("true") == true ? true
			: obj.toString().toLowerCase().equals("false") == true ? true
			: isNumber(obj.toString());
	}
	
	private static boolean isNumber(String str){
		try {
			// Accepts forms such as "1e3" and "NaN".
			Double.parseDouble(str);
		} catch (Exception ex) {
			return false;
		}
		return true;
	}
	
	static boolean isDoubleInt(double d) {
		// True for whole values such as 3.0 but not 3.5; NaN and infinities give false.
		return d % 1 == .0;
	}
}
