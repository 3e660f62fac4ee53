// Stand-in for the maker's norian.xml.doc library.
package norian.xml.doc;

import java.util.List;

/** An XML element: name, attributes, text value and child elements. */
public interface IXMLNode {
    String getNodeName();

    void setNodeName(String strName);

    /** The element's text (null for an element with children and no text). */
    String getNodeValue();

    void setNodeValue(String strValue);

    /** The child elements, null when there are none. */
    List<IXMLNode> getChildren();

    /** The first element down the '/'-separated path of child names, or null. */
    IXMLNode getNodeAtPath(String strPath);

    String getNodeValueAtPath(String strPath);

    /** 0 when the node is missing or its value is not a number. */
    int getNodeIntValueAtPath(String strPath);

    double getNodeDoubleValueAtPath(String strPath);

    /** Adds an empty child element and answers it. */
    IXMLNode addNew();

    IXMLNode addNew(String strName, String strValue);

    void remove(IXMLNode node);

    void removeAllChildren();

    void setAttribute(String strName, String strValue);

    String getAttributeValue(String strName);

    /** -1 when the attribute is unset or not a number. */
    int getAttributeIntValue(String strName);
}
