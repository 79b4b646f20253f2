/*
 * Empty class with a no-argument constructor and no state.
 */
package selvoza.core.controller;

class GamePad {

	public GamePad() {
		//none
	}
	
}
