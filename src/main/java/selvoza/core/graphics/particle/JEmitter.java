package selvoza.core.graphics.particle;

import selvoza.core.graphics.JObj;
import selvoza.core.graphics.JRoom;
import selvoza.core.support.WeakMethodRegister;

import java.util.ArrayList;

import processing.core.PApplet;

/**
 * La classe JEmitter permette di definire degli emettitori di particelle.<br>
 * Le particelle vengono create tramite {@link #createParticle()}, reimpostate tramite
 * {@link #resetParticle(JObj)} e riciclate quando escono dalla room di riferimento.
 */

public abstract class JEmitter {
	private static final int TRASH_SIZE = 100;
	private float frameSkip;
	private JRoom room;
	private final int trashSize;
	/**
	 * Holds every particle this emitter has built and forwards the applet's "pre" event to each
	 * one. It is registered through WeakMethodRegister when constructed.
	 */
	RegisteredMethodManager registeredMethodManager;
	JPool<JParticle> pool;
	
	public class RegisteredMethodManager {
		PApplet parent;
		private ArrayList<JParticle> allParticles;

		private RegisteredMethodManager(PApplet parent) {
			allParticles = new ArrayList<>();
			WeakMethodRegister.register(parent, "pre", this);
		}
		void add(JParticle particle) {
			allParticles.add(particle);
		}
		void remove(JParticle particle) {
			allParticles.remove(particle);
		}
		public final void pre() {
			// Walk backwards because a particle's pre() can remove it from this list (pool full
			// leads to kill). Going backwards keeps the unvisited indices valid.
			for (int i = allParticles.size() - 1; i >= 0; i--) {
				allParticles.get(i).pre();
			}
		}
	}

	public JEmitter(JRoom room) {
		this(room, TRASH_SIZE);
	}
	public JEmitter(JRoom room, int trashSize) {
		this.room = room;
		this.trashSize = trashSize;
		{
			// Must exist before any particle is built, because the JParticle constructor adds
			// itself here.
			registeredMethodManager = new RegisteredMethodManager(room.getParent());
			setFrameSkip(1);
		}
		{
			pool = new JPool<JParticle>(trashSize) {
				@Override
				public JParticle build() {
					return buildParticle();
				}
			};
		}
	}
	public final void prepare() {
		// Fills the pool to half capacity, e.g. 50 of the default 100. put() also calls remove()
		// on each, so pooled particles start outside the room.
		for(int i=0;i<trashSize/2;i++) {
			pool.put(buildParticle());
		}
	}
	/**
	 * Regola il numero di skip dei frame dell'applet Processing per la generazione di particelle
	 * */
	public final void setFrameSkip(float frameSkip) {
		this.frameSkip = frameSkip;
	}
	/**
	 * Ritorna il numero di skip dei frame dell'applet Processing per la generazione di particelle
	 * */
	public final float getFrameSkip() {
		return frameSkip;
	}

	/**
	 * Implementando questo metodo si può definire come generare la particella vera e propria
	 * */
	public abstract JObj createParticle();
	/**
	 * Implementando questo metodo si può definire come resetare la particella generata una prima volta
	 * */
	public abstract void resetParticle(JObj particle);

	/**
	 * Attivando questo metodo una particella verrà generata e aggiunta alla JRoom di riferimento
	 * 
	 * @return Restituisce il riferimento all'oggetto generato altrimenti null
	 * */
	public final JObj emit(float x,float y) {
		// On skipped frames nothing is taken from the pool and null is returned.
		if (!canEmit(getFrameSkip())) { return null; }
		
		// Whether recycled or freshly built, the particle has already passed through
		// resetParticle.
		JParticle particle = pool.create();
		particle.data.addTo(getRoom());
		particle.data.move(x, y);
		
		return particle.data;
	}
	
	@Deprecated
	public final void remove(){
		clear();
	}
	public final void clear(){
		pool.clear();
	}

	private final JParticle buildParticle() {
		return new JParticle(createParticle(),this);
	}
	
	/**
	 * @return Ritorna la room di riferimento dell'emettitore di particelle
	 * */
	public final JRoom getRoom() {
		return room;
	}
	/**
	 * @return Ritorna il riferimento all'applet Processing generatore
	 * */
	public final PApplet getParent() {
		return getRoom().getParent();
	}
	private boolean canEmit(float skip) {
		// Scales the skip by frameRate/60 and divides it by the room frequency. With skip 2, 60
		// fps and frequency 1 the divisor is 2, so every second frame emits. The int cast treats
		// any remainder below 1 as a hit, so a divisor under 1 emits every frame.
		float mod = getParent().frameRate / 60;
		// A frame rate of exactly 0 would make the divisor zero, so use 1 as the factor instead.
		mod = (mod == 0 ? 1 : mod);
		return (int) (getParent().frameCount % (skip * mod / getRoom().getFrequency())) == 0;
	}

}
