/*
 * Unchecked exception whose getMessage returns the text given to the constructor, or an empty
 * string when it was built without one.
 */
package selvoza.exception;

public class SelvozaException extends RuntimeException{
	
	private static final long serialVersionUID = 1L;
	private String msg="";

	public SelvozaException() {
		super();
	}

	public SelvozaException(String err) {
		super(err);
		msg = err;
	}

	public String getMessage() {
		return msg;
	}
	
}
