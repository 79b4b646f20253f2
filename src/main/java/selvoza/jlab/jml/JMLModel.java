/*
 * Base model holding named JVar attributes next to their default values, with XML load and save. A
 * lookup falls back to the default when no explicit value is stored. createXML writes only
 * attributes that have a registered default and whose text differs from it, so the output omits
 * defaults and fromXML restores the rest from the defaults.
 */
package selvoza.jlab.jml;

import selvoza.core.variable.JVar;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import processing.data.XML;

public class JMLModel implements JMLTags {

	public HashMap<String, JVar> attributes;
	public HashMap<String, JVar> defaultValues;

	public JMLModel() {
		attributes = new HashMap<>();
		defaultValues = new HashMap<>();
		// Every model starts with keep_after_merge, stored both as its value and as its default.
		setDefaultAttribute("keep_after_merge", true);
	}

	public void setAttribute(String key, Object value) {
		JVar var = new JVar(value);
		if (var.isInt())
			var.asInt();
		attributes.put(key, var);
	}

	public JVar getAttribute(String key) {
		JVar var = attributes.get(key);
		return (var != null) ? var : getDefaultAttribute(key);
	}

	public void deleteAttribute(String key) {
		attributes.remove(key);
	}

	/**
	 * Sets the current value and the default as two separate JVar instances.
	 */
	public void setDefaultAttribute(String key, Object def) {
		attributes.put(key, new JVar(def));
		defaultValues.put(key, new JVar(def));
	}

	public JVar getDefaultAttribute(String key) {
		return defaultValues.get(key);
	}

	/**
	 * getAttribute falls back to the default, so this is true only when the value's text differs
	 * from the default or there is no default; for example, id "Base Layer" against the default
	 * "Base Layer" gives false.
	 */
	public final boolean isInstanceAttribute(String key) {
		JVar var = getAttribute(key), def = getDefaultAttribute(key);
		if (var != null)
			return def == null || !var.toString().equals(def.toString());
		return false;
	}

	/**
	 * Each XML attribute is stored as its string value; existing attributes and defaults absent
	 * from the XML stay as they are.
	 */
	public synchronized void fromXML(XML xml) {
		if (xml.getAttributeCount() <= 0)
			return;

		for (String nome : xml.listAttributes()) {
			String val = xml.getString(nome);
			setAttribute(nome, val);
		}
	}

	public synchronized XML createXML(String name) {
		XML xml = new XML(name);
		try {
			for (Map.Entry<String, JVar> e : attributes.entrySet()) {
				String key = e.getKey();
				JVar var = e.getValue();
				// Keys without a default are never written, and neither are values whose text
				// equals the default.
				if (defaultValues.get(key) != null)
					if (!defaultValues.get(key).toString().equals(var.toString())) {
						xml.setString(key, var.getString());
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return xml;
	}

	public <T extends JMLModel> void copyIn(T model) {
		copyAttributesIn(model);
	}

	/**
	 * Replaces both maps of the target: defaults are duplicated with JVar.copy, while values go
	 * through setAttribute, which wraps each one in a new JVar.
	 */
	public final void copyAttributesIn(JMLModel model) {
		model.defaultValues = new HashMap<>();
		for (Map.Entry<String, JVar> e : defaultValues.entrySet()) {
			String key = e.getKey();
			model.defaultValues.put(key, e.getValue().copy());
		}
		model.attributes = new HashMap<>();
		for (Map.Entry<String, JVar> e : attributes.entrySet()) {
			String key = e.getKey();
			model.setAttribute(key, e.getValue());
		}
	}

	@Override
	public final boolean equals(Object other) {
		if (!(other instanceof JMLModel))
			return false;

		// Equality depends on toString, so each subclass's toString decides it; two layers with
		// the same id compare equal.
		return toString().equals(other.toString());
	}

	@SuppressWarnings("unchecked")
	public <E> E newInstance(String strClass) {
		Class<?> c;
		try {
			c = Class.forName(strClass);
			Constructor<?>[] cons = c.getConstructors();
			E instance = (E) cons[0].newInstance();
			return instance;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
