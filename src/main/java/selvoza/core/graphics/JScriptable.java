package selvoza.core.graphics;

/**
 * A <code>JScriptable</code> object is supported by the scripting system
 */
public interface JScriptable {
    /**
     * Setups the JScriptable object, it initializes all values
     */
    void setup();




    /**
     * Runs one step of the object's script
     */
    void stepScript();
}
