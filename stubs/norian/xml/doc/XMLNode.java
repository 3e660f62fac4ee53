// Stand-in for the maker's norian.xml.doc library.
package norian.xml.doc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** An XML element in memory; toString() gives its XML text. */
public class XMLNode implements IXMLNode {
    String strName;
    String strValue;
    final Map<String, String> attributes = new LinkedHashMap<>();
    List<IXMLNode> children;

    public XMLNode() {
    }

    public XMLNode(String strName, String strValue) {
        this.strName = strName;
        this.strValue = strValue;
    }

    public String getNodeName() {
        return strName;
    }

    public void setNodeName(String strName) {
        this.strName = strName;
    }

    public String getNodeValue() {
        return strValue;
    }

    public void setNodeValue(String strValue) {
        this.strValue = strValue;
    }

    public List<IXMLNode> getChildren() {
        return children == null || children.isEmpty() ? null : children;
    }

    public IXMLNode getNodeAtPath(String strPath) {
        IXMLNode node = this;
        for (String strPart : strPath.split("/")) {
            if (strPart.isEmpty()) {
                continue;
            }
            IXMLNode found = null;
            if (node.getChildren() != null) {
                for (IXMLNode child : node.getChildren()) {
                    if (strPart.equals(child.getNodeName())) {
                        found = child;
                        break;
                    }
                }
            }
            if (found == null) {
                return null;
            }
            node = found;
        }
        return node;
    }

    public String getNodeValueAtPath(String strPath) {
        IXMLNode node = getNodeAtPath(strPath);
        return node == null ? null : node.getNodeValue();
    }

    public int getNodeIntValueAtPath(String strPath) {
        return (int) getNodeDoubleValueAtPath(strPath);
    }

    public double getNodeDoubleValueAtPath(String strPath) {
        String s = getNodeValueAtPath(strPath);
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    public IXMLNode addNew() {
        return add(new XMLNode());
    }

    public IXMLNode addNew(String strName, String strValue) {
        return add(new XMLNode(strName, strValue));
    }

    public IXMLNode addNew(String strName, int nValue) {
        return addNew(strName, Integer.toString(nValue));
    }

    IXMLNode add(IXMLNode node) {
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(node);
        return node;
    }

    public void remove(IXMLNode node) {
        if (children != null) {
            children.remove(node);
        }
    }

    public void removeAllChildren() {
        children = null;
    }

    public void setAttribute(String strName, String strValue) {
        attributes.put(strName, strValue);
    }

    public String getAttributeValue(String strName) {
        return attributes.get(strName);
    }

    public int getAttributeIntValue(String strName) {
        String s = attributes.get(strName);
        try {
            return s == null ? -1 : Integer.parseInt(s.trim());
        } catch (NumberFormatException ex) {
            return -1;
        }
    }

    Map<String, String> getAttributes() {
        return attributes;
    }

    @Override
    public String toString() {
        return DocWriter.getInstance().getString(this);
    }
}
