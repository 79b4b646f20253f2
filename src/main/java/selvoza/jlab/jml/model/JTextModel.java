/*
 * Describes a text label as named attributes with defaults, saved as a <text> XML element through
 * the base model, and turns them into a JText on the sketch returned by Selvoza.getParent(). A
 * static map keeps built JText instances by id so other code can look them up. Unlike the sprite
 * registry, replacing an entry here does not clear the old one. NO_TEXT is a placeholder whose id
 * is "NO TEXT".
 */
package selvoza.jlab.jml.model;

import selvoza.core.graphics.JConstants;
import selvoza.core.graphics.JText;
import selvoza.core.graphics.Selvoza;
import selvoza.core.variable.JVar;
import selvoza.jlab.jml.JMLModel;
import selvoza.jlab.jml.XMLModel;
import selvoza.util.OrderedMap;

import processing.data.XML;

public class JTextModel extends JMLModel implements XMLModel, JConstants {
	public static final JTextModel NO_TEXT = createNoText();
	
	public static final OrderedMap<String, JText> globalTexts = new OrderedMap<String, JText>();
	public static final JText getGlobalText(String id){
		return globalTexts.get(id);
	}
	public static final void substituteGlobalText(String id, JText text){
		globalTexts.put(id, text);
	}
	public static final void removeGlobalText(String id){
		globalTexts.remove(id);
	}
	
	private static final JTextModel createNoText(){
		JTextModel textModel = new JTextModel(){
			@Override
			public String toString() {
				return "None";
			}
		};
		textModel.setAttribute("id", "NO TEXT");
		return textModel;
	}
	
	public JTextModel(){
		super();
		this.setDefaultAttribute("id", new JVar("NewText"));
		this.setDefaultAttribute("text", new JVar("Hello!"));
		this.setDefaultAttribute("visible", new JVar(true));
		this.setDefaultAttribute("position_x", new JVar(0));
	    this.setDefaultAttribute("position_y", new JVar(0));
	    this.setDefaultAttribute("width", new JVar(0));
	    this.setDefaultAttribute("height", new JVar(0));
	    this.setDefaultAttribute("fill", new JVar(0xff000000));
	    this.setDefaultAttribute("text_size", new JVar(12));
	    this.setDefaultAttribute("text_leading", new JVar(-1));
	    this.setDefaultAttribute("align_x", new JVar("CENTER"));
	    this.setDefaultAttribute("align_y", new JVar("CENTER"));
	    this.setDefaultAttribute("font", new JVar("Lucida Sans"));
	    this.setDefaultAttribute("font_size", new JVar(20));
		this.setDefaultAttribute("comment", new JVar(""));
    }
	
	public JText create(){
		JText text = new JText(Selvoza.getParent());
		text.set(this.getAttribute("id"));
		text.setText(getAttribute("text").toString());
		text.move(getAttribute("position_x").getFloat(), getAttribute("position_y").getFloat());
		text.setSize(getAttribute("width").getFloat(), getAttribute("height").getFloat());
		text.setTextSize(getAttribute("text_size").getFloat());
		text.setTextLeading(getAttribute("text_leading").getFloat());
		text.setAlignX(getAlign(getAttribute("align_x").getString()));
		text.setAlignY(getAlign(getAttribute("align_y").getString()));
		text.setColor(this.getAttribute("fill").getInt());  
		// A font ending in .ttf or .otf, in any letter case, is treated as a file and resolved
		// through JSpriteModel.getAbsolutePath, so it shares the sprite assets folder; any other
		// value is passed on as a font name unchanged.
		String fontPath = getAttribute("font").toString();
		if(fontPath.toLowerCase().endsWith(".ttf") || fontPath.toLowerCase().endsWith(".otf")){
			fontPath = JSpriteModel.getAbsolutePath(fontPath);
		}
		// If resolution yields the UNDEFINED marker, the raw attribute is passed instead of the
		// resolved path.
		text.setFont(fontPath.equals(JSpriteModel.UNDEFINED) ? getAttribute("font").toString() : fontPath, 
				getAttribute("font_size").getFloat());
		text.setVisible(getAttribute("visible").getBoolean());
		return text;
	}
	
	// Maps an alignment name to its numeric alignment code
	public static final int getAlign(String alignString){
		// Matching is exact and case-sensitive, so "center" or any other unknown name falls
		// through to the same code as "CENTER".
		if(alignString.equals("CENTER")){
			return 3;
		}else if(alignString.equals("LEFT")){
			return 37;
		}else if(alignString.equals("RIGHT")){
			return 39;	
		}else if(alignString.equals("TOP")){
			return 101;	
		}else if(alignString.equals("BOTTOM")){
			return 102;	
		}else if(alignString.equals("BASELINE")){
			return 0;	
		}else{
			return 3;
		}
	}
	
	@Override
	public XML toXML() {
		return super.createXML("text");
	}

	@Override
	public void fromXML(XML xml) {
		super.fromXML(xml);
		
	}
	
	@Override
	public String toString(){
		String id = getAttribute("id").toString();
		String t = getAttribute("text").toString();
		// The NO TEXT id is shown bare. Any other model prints its id and quoted text: id "title"
		// with text "Hi" gives Text: title ("Hi"). NO_TEXT itself overrides this method and prints
		// None.
		if(id.equals("NO TEXT")){
			return id;
		}
		return "Text: "+id+" (\""+t+"\")";
	}

}
