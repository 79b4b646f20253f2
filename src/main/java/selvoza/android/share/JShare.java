package selvoza.android.share;

import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;

import selvoza.android.files.JFileChooser;
import selvoza.core.graphics.Selvoza;
import selvoza.core.variable.JVar;

import processing.core.PApplet;

public class JShare extends JVar {
	PApplet parent;

	/**
	 * A null parent only triggers a warning here, but call, shareFile and shareText then throw
	 * NullPointerException when they start an activity.
	 */
	public JShare(PApplet p) {
		this.parent = p;
		if (p == null) {
			Selvoza.warning("no parent sketch found for JShare, " +
					"try to put Selvoza.start(this) in you setup()");
		}
	}
	
	public JShare() {
		this(Selvoza.getParent());
	}

	/**
	 * Sends SMS to specified phone number.
	 * 
	 * @param to
	 *            Receiver phone number
	 * @param content
	 *            Message body
	 */
	public final void sendSms(String to, String content) {
		SmsManager sm = SmsManager.getDefault();
		// The null sent and delivery intents mean no callback reports whether the message went out
		// or arrived.
		sm.sendTextMessage(to, "", content, null, null);
	}

	/**
	 * Calls specified phone number
	 * 
	 * @param to
	 *            Receiver phone number
	 */
	public final void call(String to) {
		String uri = "tel:" + to;
		Intent callIntent =
				new Intent(Intent.ACTION_CALL, Uri.parse(uri)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		parent.startActivity(callIntent);
	}

	/**
	 * Shares a given file to default share intent.
	 * 
	 * @param file
	 *            Uri pointing to file
	 */
	public final void shareFile(Uri file) {
		shareFile(file, null);
	}

	/**
	 * Shares a given file to default share intent, with additonal text
	 * 
	 * @param file
	 *            Uri pointing to file
	 * @param text
	 *            additional text
	 */
	public final void shareFile(Uri file, String text) {
		Intent share = new Intent();
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		share.setAction(Intent.ACTION_SEND);
		if (text != null) {
			share.putExtra(Intent.EXTRA_TEXT, text);
		}
		if (file != null) {
			share.putExtra(Intent.EXTRA_STREAM, file);
		}
		if (file == null) share.setType("text/plain");
		else share.setType("*/*");
		parent.startActivity(Intent.createChooser(share, "Share with..."));

	}

	/**
	 * Shares a given file to default share intent, with additonal text
	 * 
	 * @param file
	 *            Path of file
	 * @param text
	 *            additional text
	 */
	public final void shareFile(String file, String text) {
		shareFile(JFileChooser.uriFromPath(file, getParent()), text);
	}

	/**
	 * Shares a given String to default share intent.
	 * 
	 * @param text
	 *            Text to share
	 */
	public final void shareText(String text) {
		// The cast selects the Uri overload; a bare null would match both shareFile(Uri, String)
		// and shareFile(String, String).
		shareFile((Uri) null, text);
	}

	public final PApplet getParent() {
		return parent;
	}

}
