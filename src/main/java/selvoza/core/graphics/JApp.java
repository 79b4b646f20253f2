package selvoza.core.graphics;

import processing.core.PApplet;

/** La classe JApp permette di inizializzare un programma 
 *  seguendo il Model-View-Controller grazie alla classe JRoom.
 */

public class JApp extends PApplet implements JColor, JScriptable, JDrawable
{

	private String renderer = JAVA2D;
	/**
	 * These are static and read back by settings(), which Processing calls after the constructor
	 * has stored them.
	 */
	private static int w,h;
	private boolean fullScreen = false;
	
	/** Crea un' applicazione con una stanza vuota da programmare.
	 * 
	 *  {@link JApp()}*/
	public JApp()
	{
		this(-1,-1,JAVA2D);
	}
	
	/** Crea un' applicazione con una stanza vuota da programmare.
	 * 
	 *  {@link JApp(String)} */
	public JApp(String renderer)
	{
		this(-1,-1,renderer);
	}
	
	/** Crea un' applicazione con una stanza vuota da programmare.
	 * 
	 *  {@link JApp(int,int)} */
	public JApp(int w, int h)
	{
		this(w,h,JAVA2D);
	}
	
	/** Crea un' applicazione con una stanza vuota da programmare.
	 * 
	 *  {@link JApp(int,int,String)} */
	public JApp(int w, int h, String renderer)
	{
		JTestRoom.instance(w, h, this);
		Selvoza.start(this);
		init(w,h,renderer);
	}
	
	
	/** Crea un' applicazione passando una stanza, di cui verrà gestito il ciclo di vita e la finestra di gioco.
	 * 
	 *  {@link JApp(int,int,JRoom,String)}
	 *  {@link JRoom}*/
	public JApp(int w, int h, JRoom room, String r)
	{
		JTestRoom.instance(w,h, this);
		Selvoza.start(this);
		init(w,h,room,r);
	}
	
	public final void init(int w, int h, JRoom room, String r)
	{
		JApp.w = w;
		JApp.h = h;
		
		// Both sizes at -1 mean full screen. The flag is never cleared once set.
		if(w == -1 && h == -1) fullScreen = true;
		
		renderer = r;
		
		// A null room stops here, before runSketch, so no window opens.
		if(room == null)
		{
			Selvoza.exception("Error, no JRoom for JApp");
			return;
		}
		else
		{
			Selvoza.startRoom(room);
		}

		// This starts the Processing sketch, and settings() then reads w, h, renderer and
		// fullScreen.
		runSketch();
	}
	
	public final void init(JRoom room, String r)
	{
		// Default size of 640 x 360 when only a room is given.
		init(640,360,room,r);
	}
	
	public final void init(int w, int h, JRoom room)
	{
		init(w, h, room, renderer);
	}
	
	public final void init(JRoom room)
	{
		init(room, renderer);
	}
	
	public final void init(int w, int h, String renderer)
	{
		init(w,h,Selvoza.getTestRoom(),renderer);
	}
	
	public final void init(int w, int h)
	{
		init(w,h,Selvoza.getTestRoom(),renderer);
	}
	
	public final void init(String renderer)
	{
		init(-1,-1,Selvoza.getTestRoom(),renderer);
	}
	
	public final void init()
	{
		init(-1,-1,Selvoza.getTestRoom(),renderer);
	}
	

	
	
	
	
	/**
	 * Ignorare il metodo. E' necessario per problemi di sistema.
	 */
	public final void settings()
	{
		if(!fullScreen) size(w,h,renderer);
		else fullScreen(renderer);
	
	}
	
	/**
	 * Ignorare il metodo. E' necessario per problemi di sistema.
	 */
	public void setup()
	{
		
	}
	
	/*
	 * Ignorare il metodo. E' necessario per problemi di sistema.
	 */
	public final void draw()
	{
		// The order sets the layering: script first, then the background from graphics(), then the
		// rooms through Selvoza.draw, then aboveGraphics on top.
		stepScript();
		graphics();
		Selvoza.draw();
		aboveGraphics();
	}

	
	/**
	 * Script precedente al disegno
	 */
	public void stepScript()
	{
		
	}
	
	/**
	 * Grafiche di base del disegno, da disegnarsi per prima.
	 */
	public void graphics()
	{
		// Clears the frame on every draw. An override that leaves this out keeps earlier frames
		// visible.
		background(BLACK);
	}
	
	/**
	 * Grafiche al di sopra di tutti gli elementi, anche della GUI.
	 */
	public void aboveGraphics()
	{
		
	}
	
	

	


}
