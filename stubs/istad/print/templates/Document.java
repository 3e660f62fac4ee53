// Stand-in for the maker's istad.print.templates library: a print template with its data.
package istad.print.templates;

import istad.sql.DBObject;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A template read from XML:
 * {@code <document><page width="612" height="792" rotate="0" repeat="key">elements</page></document>}
 * with the elements {@code text, image, canvas, line, box, table (of column)}. A page with
 * "repeat" is printed once for each DynamicTable of the collection under that key, whose data
 * keys come before the document's.
 */
public class Document {
    final List<Page> pages = new ArrayList<>();
    final Map<String, Object> data = new HashMap<>();

    public static Document read(InputStream in) throws Exception {
        org.w3c.dom.Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        Document doc = new Document();
        NodeList nl = xml.getDocumentElement().getElementsByTagName("page");
        for (int n = 0; n < nl.getLength(); n++) {
            org.w3c.dom.Element ep = (org.w3c.dom.Element) nl.item(n);
            Page p = new Page();
            Element attrs = read(ep);
            p.nWidth = attrs.num("width", 612);
            p.nHeight = attrs.num("height", 792);
            p.nRotate = attrs.num("rotate", 0);
            p.strRepeat = attrs.attrs.get("repeat");
            for (Node c = ep.getFirstChild(); c != null; c = c.getNextSibling()) {
                if (c instanceof org.w3c.dom.Element) {
                    Element e = read((org.w3c.dom.Element) c);
                    for (Node cc = c.getFirstChild(); cc != null; cc = cc.getNextSibling()) {
                        if (cc instanceof org.w3c.dom.Element) e.columns.add(read((org.w3c.dom.Element) cc));
                    }
                    p.elements.add(e);
                }
            }
            doc.pages.add(p);
        }
        return doc;
    }

    static Element read(org.w3c.dom.Element x) {
        Element e = new Element(x.getTagName());
        for (int n = 0; n < x.getAttributes().getLength(); n++) {
            Node a = x.getAttributes().item(n);
            e.attrs.put(a.getNodeName(), a.getNodeValue());
        }
        StringBuilder sb = new StringBuilder();
        for (Node c = x.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c.getNodeType() == Node.TEXT_NODE || c.getNodeType() == Node.CDATA_SECTION_NODE) {
                sb.append(c.getNodeValue());
            }
        }
        // lines of the element's text keep their breaks but lose the XML indentation
        e.strText = sb.toString().trim().replaceAll("[ \t]*\n[ \t]*", "\n");
        return e;
    }

    public void setData(String strKey, Object value) {
        if (value == null) data.remove(strKey);
        else data.put(strKey, value);
    }

    public Object getData(String strKey) {
        return data.get(strKey);
    }

    public Page getPage(int n) {
        return pages.get(n);
    }

    /** The first element of that name on any page (its last printed place is kept). */
    public Element getElementByName(String strName) {
        for (Page p : pages) {
            for (Element e : p.elements) {
                if (strName.equals(e.getName())) return e;
            }
        }
        return null;
    }

    /** Prints every page onto the printer; front and back printing ends on an even page. */
    public void print(Printer printer) throws Exception {
        int nFirst = printer.getPageCount();
        for (Page p : pages) {
            List<Map<String, ?>> scopes = new ArrayList<>();
            if (p.strRepeat == null) {
                scopes.add(new HashMap<String, Object>());
            } else if (data.get(p.strRepeat) instanceof Collection) {
                for (Object o : (Collection<?>) data.get(p.strRepeat)) {
                    if (o instanceof DynamicTable) scopes.add(((DynamicTable) o).getDataMap());
                    else if (o instanceof Map) scopes.add((Map<String, ?>) o);
                }
            }
            for (Map<String, ?> s : scopes) {
                List<Map<String, ?>> scope = new ArrayList<>();
                scope.add(s);
                for (Element e : p.elements) e.nNextRow = 0;
                boolean bMore, bCont = false;
                do {
                    printer.startPage(p.nWidth, p.nHeight, p.nRotate);
                    bMore = false;
                    for (Element e : p.elements) bMore |= e.print(printer, this, scope, bCont);
                    printer.endPage();
                    bCont = true;
                } while (bMore);
            }
        }
        printer.endDocument(nFirst);
    }

    static final Pattern FIELD = Pattern.compile("\\{([^{}]+)\\}");

    /** Replaces each {path} of the text by its value. */
    String fill(String strText, List<Map<String, ?>> scope) {
        if (strText == null || strText.indexOf('{') < 0) return strText == null ? "" : strText;
        Matcher m = FIELD.matcher(strText);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(format(resolve(m.group(1).trim(), scope))));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** key=value, !key, or key (set, not blank and not "N"); none is true. */
    boolean test(String strCond, List<Map<String, ?>> scope) {
        if (strCond == null || strCond.isBlank()) return true;
        strCond = strCond.trim();
        if (strCond.startsWith("!")) return !test(strCond.substring(1), scope);
        int n = strCond.indexOf('=');
        if (n > 0) return format(resolve(strCond.substring(0, n).trim(), scope)).equals(strCond.substring(n + 1).trim());
        String s = format(resolve(strCond, scope));
        return !s.isBlank() && !s.equals("N");
    }

    /** key.Property.Property: the key from the scopes then the data; properties by getter or column. */
    Object resolve(String strPath, List<Map<String, ?>> scope) {
        if (strPath == null || strPath.isEmpty()) return null;
        String[] parts = strPath.split("\\.");
        Object o = null;
        boolean bFound = false;
        for (Map<String, ?> m : scope) {
            if (m.containsKey(parts[0])) {
                o = m.get(parts[0]);
                bFound = true;
                break;
            }
        }
        if (!bFound) o = data.get(parts[0]);
        for (int n = 1; n < parts.length && o != null; n++) {
            o = property(o, parts[n]);
        }
        return o;
    }

    static Object property(Object o, String strName) {
        if (o instanceof DynamicTable) return ((DynamicTable) o).getData(strName);
        if (o instanceof Map) return ((Map<?, ?>) o).get(strName);
        for (String strPrefix : new String[] {"get", "is", ""}) {
            try {
                Method m = o.getClass().getMethod(strPrefix + strName);
                return m.invoke(o);
            } catch (NoSuchMethodException ex) {
                // try the next form
            } catch (Exception ex) {
                return null;
            }
        }
        if (o instanceof DBObject) return ((DBObject) o).getValue(strName);
        return null;
    }

    static String format(Object o) {
        if (o == null) return "";
        if (o instanceof java.util.Date) return new SimpleDateFormat("MM/dd/yyyy").format((java.util.Date) o);
        if (o instanceof BigDecimal) return ((BigDecimal) o).stripTrailingZeros().toPlainString();
        if (o instanceof byte[]) return "";
        return o.toString();
    }
}
