package selvoza.core.variable;

/**
 * The value of a var that holds null: numbers 0, boolean false, string "null".
 */
class JNull extends JObject {

	public JNull() {
		super(null);
	}

	@Override
	public JNull copy() {
		return new JNull();
	}
}
