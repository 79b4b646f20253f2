/*
 * Stand-in for Processing (processing.data.XML): an XML element on the JDK's DOM. Its children
 * include the text between elements (named "#text"), getContent() gives the raw text, and
 * toString() writes the element on one line.
 */
package processing.data;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public class XML {
	protected Node node;

	protected XML(Node node) {
		this.node = node;
	}

	/** A new element with that name, the root of its own document. */
	public XML(String name) {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			node = document.createElement(name);
			document.appendChild(node);
		} catch (ParserConfigurationException e) {
			throw new RuntimeException(e);
		}
	}

	public XML(InputStream input) throws IOException, ParserConfigurationException, SAXException {
		this(new InputSource(input));
	}

	private XML(InputSource source) throws IOException, ParserConfigurationException, SAXException {
		if (source.getByteStream() == null && source.getCharacterStream() == null) throw new IOException("No input");
		node = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source).getDocumentElement();
	}

	public static XML parse(String text) throws IOException, ParserConfigurationException, SAXException {
		return new XML(new InputSource(new StringReader(text)));
	}

	public String getName() {
		return node.getNodeName();
	}

	// ---------------------------------------------------------------- children

	public int getChildCount() {
		return node.getChildNodes().getLength();
	}

	/**
	 * An index out of range gives null here, since NodeList.item returns null, whereas Processing
	 * indexes its own child array and throws.
	 */
	public XML getChild(int index) {
		Node child = node.getChildNodes().item(index);
		// Each call wraps the node anew, so two calls for the same child give different objects,
		// unlike Processing, which keeps one cached wrapper per child.
		return child == null ? null : new XML(child);
	}

	public XML[] getChildren() {
		NodeList nodes = node.getChildNodes();
		XML[] children = new XML[nodes.getLength()];
		for (int i = 0; i < children.length; i++) children[i] = new XML(nodes.item(i));
		return children;
	}

	/** The children with that name; a path "a/b" goes down through the children named a. */
	public XML[] getChildren(String path) {
		List<XML> found = new ArrayList<>();
		collect(path.split("/"), 0, found);
		return found.toArray(new XML[0]);
	}

	private void collect(String[] names, int depth, List<XML> found) {
		for (XML child : getChildren()) {
			if (!child.getName().equals(names[depth])) continue;
			if (depth == names.length - 1) found.add(child);
			else child.collect(names, depth + 1, found);
		}
	}

	public XML getChild(String path) {
		XML[] children = getChildren(path);
		return children.length == 0 ? null : children[0];
	}

	public XML addChild(XML child) {
		Node copy = node.getOwnerDocument().importNode(child.node, true);
		node.appendChild(copy);
		return new XML(copy);
	}

	public XML addChild(String name) {
		Node child = node.getOwnerDocument().createElement(name);
		node.appendChild(child);
		return new XML(child);
	}

	// ---------------------------------------------------------------- content and attributes

	public String getContent() {
		return node.getTextContent();
	}

	public int getAttributeCount() {
		NamedNodeMap attributes = node.getAttributes();
		return attributes == null ? 0 : attributes.getLength();
	}

	public String[] listAttributes() {
		String[] names = new String[getAttributeCount()];
		for (int i = 0; i < names.length; i++) names[i] = node.getAttributes().item(i).getNodeName();
		return names;
	}

	public boolean hasAttribute(String name) {
		return node instanceof Element && ((Element) node).hasAttribute(name);
	}

	public String getString(String name) {
		return getString(name, null);
	}

	public String getString(String name, String defaultValue) {
		return hasAttribute(name) ? ((Element) node).getAttribute(name) : defaultValue;
	}

	public int getInt(String name) {
		return getInt(name, 0);
	}

	public int getInt(String name, int defaultValue) {
		String value = getString(name);
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}

	public float getFloat(String name) {
		return getFloat(name, 0);
	}

	public float getFloat(String name, float defaultValue) {
		String value = getString(name);
		return value == null ? defaultValue : Float.parseFloat(value.trim());
	}

	public void setString(String name, String value) {
		((Element) node).setAttribute(name, value);
	}

	// ---------------------------------------------------------------- writing

	/** The element on one line: the text between elements that is only white space is left out. */
	@Override
	public String toString() {
		Node copy = node.cloneNode(true);
		dropBlankText(copy);
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.setOutputProperty(OutputKeys.INDENT, "no");
			StringWriter out = new StringWriter();
			transformer.transform(new DOMSource(copy), new StreamResult(out));
			return out.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void dropBlankText(Node node) {
		NodeList children = node.getChildNodes();
		for (int i = children.getLength() - 1; i >= 0; i--) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.TEXT_NODE && child.getTextContent().trim().isEmpty()) node.removeChild(child);
			else dropBlankText(child);
		}
	}
}
