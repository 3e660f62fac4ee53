// Stand-in for the maker's norian.xml.doc library.
package norian.xml.doc;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/** Writes XMLNode trees as XML text, one element per line. */
public class DocWriter {
    private static final DocWriter instance = new DocWriter();

    public static DocWriter getInstance() {
        return instance;
    }

    public String getString(IXMLNode node) {
        StringBuilder sb = new StringBuilder();
        append(sb, node, 0);
        return sb.toString();
    }

    public void write(Writer w, IXMLNode node) throws IOException {
        w.write(getString(node));
        w.flush();
    }

    void append(StringBuilder sb, IXMLNode node, int nDepth) {
        String strName = node.getNodeName() == null ? "node" : node.getNodeName();
        sb.append("  ".repeat(nDepth)).append('<').append(strName);
        if (node instanceof XMLNode) {
            for (Map.Entry<String, String> e : ((XMLNode) node).getAttributes().entrySet()) {
                sb.append(' ').append(e.getKey()).append("=\"");
                escape(sb, e.getValue() == null ? "" : e.getValue(), true);
                sb.append('"');
            }
        }
        String strValue = node.getNodeValue();
        if (node.getChildren() == null && (strValue == null || strValue.isEmpty())) {
            sb.append("/>\n");
            return;
        }
        sb.append('>');
        if (strValue != null) {
            escape(sb, strValue, false);
        }
        if (node.getChildren() != null) {
            sb.append('\n');
            for (IXMLNode child : node.getChildren()) {
                append(sb, child, nDepth + 1);
            }
            sb.append("  ".repeat(nDepth));
        }
        sb.append("</").append(strName).append(">\n");
    }

    static void escape(StringBuilder sb, String s, boolean bAttribute) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append(bAttribute ? "&quot;" : "\""); break;
                case '\r': sb.append("&#13;"); break;
                case '\n': sb.append(bAttribute ? "&#10;" : "\n"); break;
                case '\t': sb.append(bAttribute ? "&#9;" : "\t"); break;
                default:
                    if (c >= 0x20 || c == '\t') {
                        sb.append(c);
                    }
            }
        }
    }
}
