/*
 * Declares five click callbacks, with no default bodies, for implementing classes.
 */
package selvoza.core.graphics;

public interface JClickable
{
	void click();
	void noClick();
	void onClick();
	void endClick();
	void clickAction();

}
