package selvoza.android.popup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import selvoza.core.graphics.Selvoza;
import selvoza.core.variable.JVar;

import processing.core.PApplet;

/**
 * Shows toasts and alert dialogs for a sketch. Subclass it and override click, yesClick and
 * noClick to react to the buttons.
 */
public class JPopUp extends JVar{

	PApplet parent;
	
	public JPopUp(PApplet parent){
		if(parent != null) this.parent = parent;
		else Selvoza.warning("no parent Sketch found, try to put Selvoza.start(this) in your setup()");
	}
	
	public JPopUp(){
		this(Selvoza.getParent());
	}
	
	/**
	 * 
	 * Popup toast.
	 * 
	 * This is the same of p.println() but througt message-toast instead console. Runs on the UiThread.
	 * 
	 * @param message
	 * 			the message to show
	 * @param parent
	 * 			the parent Sketch
	 */
	public static final void toast(final String message, final PApplet parent){
		
		// Toasts must be created on the UI thread, while sketch code may run on another thread.
		parent.getActivity().runOnUiThread(
				
				new Runnable() {
				   @Override
				   public void run(){

					Toast.makeText(parent.getActivity(), message, Toast.LENGTH_SHORT).show();

				   }
				 }

			);

	}

	
	/**
	 * Popup toast.
	 * 
	 * This is the same of p.println() but througt message-toast instead of console. Runs on the UiThread.
	 * @param message
	 * 			the message to show
	 */
	public static final void toast(final String message){
		toast(message, Selvoza.getParent());
	}
	
	/**
	 * Pop an alert message
	 * @param message
	 * 			the message to show
	 */
	public final void popUp(final String message){
		
		popUp(message, null, null);
		
	}
	
	/**
	 * Pop an alert message
	 * @param message
	 * 			the message to show
	 * @param yes
	 * 			the yes option
	 */
	public final void popUp(final String message, final String yes){
		
		popUp(message, yes, null);
		
	}

	/**
	 * Pop an alert message
	 * @param message
	 * 			the message to show
	 * @param yes
	 * 			the yes option
	 * @param no
	 * 			the no option
	 */
	public final void popUp(final String message, final String yes, final String no){
		
		// The dialog is built and shown on the UI thread for the same reason.
		parent.getActivity().runOnUiThread(
				
				new Runnable() {
					@Override
					public void run(){
								
						AlertDialog.Builder builder = new AlertDialog.Builder(parent.getActivity());
						builder.setMessage(message);
						// Back or an outside tap closes the dialog without calling any hook.
						builder.setCancelable(true);
		
						// With no yes text there is no positive button. With neither text the
						// dialog shows only the message.
						if(yes != null)
						builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
		
								// With a single button the positive choice calls click(). With two
								// buttons it calls yesClick().
								if(no!=null) yesClick();
								else click();
								dialog.cancel();
							}
						});
		
						// The negative button appears whenever no is set, even when yes is null.
						if(no != null)
							builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								noClick();
								dialog.cancel();
							}
						});
		
						AlertDialog alert11 = builder.create();
		
						alert11.show();
					}
					
				}

			);
	}
	
	/**
	 * Pop an alert message
	 * @param parent
	 * 			the parent Sketch
	 * @param message
	 * 			the message to show
	 * @param yes
	 * 			the yes option
	 */
	public final static void popUp(PApplet parent, String message, String yes){
		
		new JPopUp(parent).popUp(message, yes);
		
	}
	
	/**
	 * Empty hook for subclasses. It is called by the positive button when there is no negative
	 * button.
	 */
	public void click(){
		
	}
	
	public void noClick(){
		
	}
	
	public void yesClick(){
		
	}

}
