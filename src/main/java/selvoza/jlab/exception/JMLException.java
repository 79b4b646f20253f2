/*
 * Unchecked exception thrown when a model cannot be built, such as a room class that cannot be
 * found.
 */
package selvoza.jlab.exception;

public class JMLException extends RuntimeException{

	private static final long serialVersionUID = 8845264971522877552L;
	
	public JMLException(String msg) {
		super(msg);
	}

}
