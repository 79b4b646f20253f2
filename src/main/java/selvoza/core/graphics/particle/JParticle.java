package selvoza.core.graphics.particle;

import selvoza.core.graphics.JObj;
import selvoza.core.graphics.JRoom;

import processing.core.PApplet;

/**
 * JParticle è una classe che implementa i metodi per la gestione di particelle singole
 * */
public final class JParticle implements Recyclable{

	
	/**
	 * Oggetto seguito dal sistema di particelle
	 * */
	JObj data;
	private PApplet parent;
	private JEmitter emitter;
	/**
	 * True while the particle sits in the pool or has been sent there. pre() then skips the room
	 * check.
	 */
	private boolean cestinato;


	/**
	 * Costrutture della classe JParticle a partire da un oggetto istanza
	 * della classe {@link JObj}
	 * 
	 * @see JObj
	 * */
	JParticle(JObj data,JEmitter emitter) {
		this.data = data;
		this.parent=data.getParent();
		this.emitter=emitter;
		cestinato = false;
		// Every particle stays on the emitter's update list from construction until kill().
		emitter.registeredMethodManager.add(this);

	}
	@Override
	public void reset() {
		emitter.resetParticle(getObj());
		cestinato = false;
	}
	@Override
	public void remove() {
		cestinato = true;
		// Flag first, then force the object out of the room.
		getObj().forcedRemove();
	}

	@Override
	public void kill() {
		emitter.registeredMethodManager.remove(this);
	}

	/**
	 * @return Ritorna l'oggetto particella vero e proprio
	 * */
	public final JObj getObj() {
		return data;
	}
	/**
	 * @return Ritorna l'oggetto room di riferimento
	 * @see JRoom
	 * */
	public final JRoom getRoom() {
		return data.getRoom();
	}
	/**
	 * @return Ritorna l'oggetto PApplet di riferimento
	 * @see PApplet
	 * */
	public final PApplet getParent() {
		return parent;
	}

	final void pre() {
		if (!cestinato) {
			update();
		}
	}
	
	private final void update(){
		// A null room means the object has left it, so send the particle back to the pool. The
		// flag stops it from being pooled again on later frames.
		if (data.getRoom() == null) {
			cestinato = true;
			emitter.pool.put(this);
		}
	}

}
