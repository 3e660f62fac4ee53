// Stand-in for the maker's istad.print.templates library: one element of a template page.
package istad.print.templates;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A text, image, canvas, line, box or table of a page, at x, y, w, h in points. Text holds
 * {key} or {key.Property} fields; "if" names a key that must be set (or key=value, !key).
 * When a table runs over, its page is printed again without the elements marked once="Y",
 * the table starting at y2.
 */
public class Element {
    final String strTag;
    final Map<String, String> attrs = new HashMap<>();
    String strText = "";
    final List<Element> columns = new ArrayList<>();
    int nLastX, nLastY, nLastWidth, nLastHeight;
    int nNextRow;

    Element(String strTag) {
        this.strTag = strTag;
    }

    public String getName() {
        return attrs.get("name");
    }

    public int getLastX() {
        return nLastX;
    }

    public int getLastY() {
        return nLastY;
    }

    public int getLastWidth() {
        return nLastWidth;
    }

    public int getLastHeight() {
        return nLastHeight;
    }

    String attr(String strKey, String strDefault) {
        String s = attrs.get(strKey);
        return s == null ? strDefault : s;
    }

    int num(String strKey, int nDefault) {
        String s = attrs.get(strKey);
        return s == null || s.isBlank() ? nDefault : (int) Double.parseDouble(s.trim());
    }

    Font font() {
        String s = attr("style", "").toLowerCase();
        int nStyle = (s.contains("bold") ? Font.BOLD : 0) | (s.contains("italic") ? Font.ITALIC : 0);
        return new Font(attr("font", "SansSerif"), nStyle, 10).deriveFont((float) num("size", 10));
    }

    /** Draws this element; true when a table has rows left for another page. */
    boolean print(Printer printer, Document doc, List<Map<String, ?>> scope, boolean bCont) {
        if (!doc.test(attrs.get("if"), scope) || (bCont && attr("once", "N").equals("Y"))) return false;
        int x = num("x", 0), y = num(bCont ? "y2" : "y", num("y", 0)), w = num("w", 0), h = num("h", 0);
        nLastX = x;
        nLastY = y;
        nLastWidth = w;
        nLastHeight = h;
        Graphics2D g = printer.getGraphics();
        g.setPaintMode();
        g.setColor(Color.black);
        g.setStroke(new BasicStroke(num("border", 1) / 2f));
        switch (strTag) {
            case "text":
                drawText(printer, g, doc.fill(strText, scope), x, y, w, h, doc.fill(attr("link", ""), scope));
                break;
            case "line":
                g.drawLine(x, y, x + w, y + h);
                break;
            case "box":
                g.drawRect(x, y, w, h);
                break;
            case "image":
                Object o = doc.resolve(attr("data", ""), scope);
                if (o instanceof byte[]) {
                    // image data, else text
                    if (!printer.placeImage((byte[]) o, x, y, w, h)) {
                        drawText(printer, printer.getGraphics(), new String((byte[]) o, StandardCharsets.UTF_8), x, y, w, h, "");
                    }
                } else if (o instanceof java.awt.Image) {
                    g.drawImage((java.awt.Image) o, x, y, w, h, null);
                } else if (o != null) {
                    drawText(printer, g, Document.format(o), x, y, w, h, "");
                }
                break;
            case "canvas":
                Object ui = doc.resolve(attr("data", "canvas"), scope);
                if (attrs.containsKey("border")) g.drawRect(x, y, w, h);
                if (ui instanceof UserImage) {
                    printer.flush();
                    printer.setArea(x, y, w, h);
                    ((UserImage) ui).printImage(printer, x, y, h, w, num("rotate", 0));
                    printer.setArea(0, 0, 0, 0);
                    printer.flush();
                }
                break;
            case "table":
                return printTable(printer, doc, scope, x, y, w);
            default:
                throw new IllegalStateException("Unknown template element " + strTag);
        }
        return false;
    }

    /** Wraps the text into w (when set) and draws it from the top of the box; returns its height. */
    int drawText(Printer printer, Graphics2D g, String strText, int x, int y, int w, int h, String strLink) {
        Font f = font();
        g.setFont(f);
        FontMetrics fm = g.getFontMetrics(f);
        List<String> lines = wrap(g, fm, strText, w);
        String strAlign = attr("align", "left");
        int nLine = fm.getHeight();
        int yy = y + fm.getAscent();
        int nWide = 0;
        for (String s : lines) {
            s = JPDFPrinter.mapUnprintableToSpace(g, s);
            int nW = fm.stringWidth(s);
            nWide = Math.max(nWide, nW);
            int xx = x;
            if (w > 0 && strAlign.equals("center")) xx = x + (w - nW) / 2;
            if (w > 0 && strAlign.equals("right")) xx = x + w - nW;
            if (!s.isEmpty()) g.drawString(s, xx, yy);
            yy += nLine;
        }
        int nHeight = lines.size() * nLine;
        if (!strLink.isBlank()) {
            printer.addLink(strLink.trim(), x, y, w > 0 ? w : nWide, Math.max(h, nHeight));
        }
        return nHeight;
    }

    static List<String> wrap(Graphics2D g, FontMetrics fm, String strText, int w) {
        List<String> lines = new ArrayList<>();
        for (String strPara : strText.replace("\r", "").split("\n", -1)) {
            if (w <= 0 || fm.stringWidth(strPara) <= w) {
                lines.add(strPara);
                continue;
            }
            StringBuilder sb = new StringBuilder();
            for (String strWord : strPara.split(" ")) {
                String strTry = sb.length() == 0 ? strWord : sb + " " + strWord;
                if (sb.length() > 0 && fm.stringWidth(strTry) > w) {
                    lines.add(sb.toString());
                    sb.setLength(0);
                    sb.append(strWord);
                } else {
                    sb.setLength(0);
                    sb.append(strTry);
                }
            }
            lines.add(sb.toString());
        }
        // a trailing empty line adds no height
        while (lines.size() > 1 && lines.get(lines.size() - 1).isEmpty()) lines.remove(lines.size() - 1);
        return lines;
    }

    /**
     * Prints the header and the rows from nNextRow down to "bottom"; each row is as tall as its
     * tallest wrapped cell. At least one row goes on each page.
     */
    boolean printTable(Printer printer, Document doc, List<Map<String, ?>> scope, int x, int y, int w) {
        Object o = doc.resolve(attr("data", ""), scope);
        DynamicTable dt = o instanceof DynamicTable ? (DynamicTable) o : null;
        int nBottom = num("bottom", 756);
        int nMinRow = num("rowheight", 0);
        boolean bGrid = attr("grid", "N").equals("Y");
        Graphics2D g = printer.getGraphics();
        int yy = y;
        if (!attr("header", "Y").equals("N")) {
            int nH = 0, xx = x;
            for (Element c : columns) {
                int cw = c.num("w", 50);
                g.setColor(Color.black);
                nH = Math.max(nH, c.drawText(printer, g, doc.fill(c.attr("title", ""), scope), xx, yy, cw - 4,
                        0, ""));
                xx += cw;
            }
            yy += nH + 2;
            g.drawLine(x, yy, w > 0 ? x + w : xx, yy);
            yy += 3;
        }
        int nRows = dt == null ? 0 : dt.getRowCount();
        boolean bFirst = true;
        while (nNextRow < nRows) {
            List<Map<String, ?>> rowScope = new ArrayList<>();
            rowScope.add(dt.getRow(nNextRow));
            rowScope.addAll(scope);
            // measure the row first
            int nH = nMinRow;
            List<String> texts = new ArrayList<>();
            for (Element c : columns) {
                String s = doc.test(c.attrs.get("if"), rowScope) ? doc.fill(c.strText, rowScope) : "";
                texts.add(s);
                g.setFont(c.font());
                FontMetrics fm = g.getFontMetrics(c.font());
                nH = Math.max(nH, wrap(g, fm, s, c.num("w", 50) - 4).size() * fm.getHeight());
            }
            if (!bFirst && yy + nH > nBottom) break;
            bFirst = false;
            int xx = x;
            for (int n = 0; n < columns.size(); n++) {
                Element c = columns.get(n);
                int cw = c.num("w", 50);
                g.setColor(Color.black);
                c.drawText(printer, g, texts.get(n), xx, yy, cw - 4, nH, doc.fill(c.attr("link", ""), rowScope));
                if (bGrid) g.drawRect(xx - 2, yy - 1, cw, nH + 2);
                xx += cw;
            }
            yy += nH + num("gap", bGrid ? 2 : 1);
            nNextRow++;
        }
        nLastHeight = yy - y;
        return nNextRow < nRows;
    }
}
