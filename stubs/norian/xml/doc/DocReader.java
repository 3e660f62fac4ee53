// Stand-in for the maker's norian.xml.doc library.
package norian.xml.doc;

import java.io.Reader;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/** Reads XML text into XMLNode trees with the JDK's parser. */
public class DocReader {
    private static final DocReader instance = new DocReader();

    public static DocReader getInstance() {
        return instance;
    }

    /** With bQuiet a parse failure answers null; without it, it throws. */
    public IXMLNode parse(String strXML, boolean bQuiet) {
        return parse(new StringReader(strXML == null ? "" : strXML), bQuiet);
    }

    public IXMLNode parse(Reader reader) {
        return parse(reader, false);
    }

    public IXMLNode parse(Reader reader, boolean bQuiet) {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder db = dbf.newDocumentBuilder();
            db.setErrorHandler(new DefaultHandler());
            return convert(db.parse(new InputSource(reader)).getDocumentElement());
        } catch (Exception ex) {
            if (bQuiet) {
                return null;
            }
            throw new IllegalArgumentException("Cannot parse XML: " + ex.getMessage(), ex);
        }
    }

    /** Leaf text is kept as is ("" when empty); whitespace between child elements is dropped. */
    static XMLNode convert(Element e) {
        XMLNode node = new XMLNode();
        node.setNodeName(e.getTagName());
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            node.setAttribute(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
        }
        StringBuilder sb = new StringBuilder();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                node.add(convert((Element) n));
            } else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                sb.append(n.getNodeValue());
            }
        }
        String strText = sb.toString();
        if (node.children != null && strText.isBlank()) {
            strText = null;
        }
        node.setNodeValue(strText);
        return node;
    }
}
