// Stand-in for the maker's istad.chs.submittals library: one highlight of a submittal page.
package istad.chs.submittals;

import java.awt.Color;
import java.awt.Font;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A highlight row of a submittal page (keyed by the page's LineUID and its sequence). The drawing
 * columns are shared with CHSC_HIMAGEHIGHLIGHT.
 */
public class CHSC_HIGHLIGHT extends StyleRow implements IDVHighlight {
    static final String[] STYLE = {"ObjectID", "PosX", "PosY", "Width", "Height", "ColorR", "ColorG", "ColorB", "ColorA",
        "Border", "BorderColorR", "BorderColorG", "BorderColorB", "TextValue", "Font", "FontStyle", "FontSize",
        "FontColorR", "FontColorG", "FontColorB", "HJustification", "VJustification"};
    static final String[] KEYS = {"DBID", "SubmittalID", "LineUID", "HighlightSequence"};
    static final String[] OWNER = {"DBID", "SubmittalID", "LineUID"};

    public CHSC_HIGHLIGHT() {
    }

    public String getTableName() {
        return "CHSC_HIGHLIGHT";
    }

    public String[] getSelectListColumnNames() {
        return concat(getKeyColumnNames(), STYLE);
    }

    protected String[] getKeyColumnNames() {
        return KEYS;
    }

    static String[] concat(String[] a, String... b) {
        String[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /** Takes position, size, colours, font and text of another highlight. */
    void copyFrom(IDVHighlight h) {
        setObjectID(h.getObjectID());
        setValue("PosX", h.getPosX());
        setValue("PosY", h.getPosY());
        setWidth(h.getWidth());
        setHeight(h.getHeight());
        setColorR(h.getColorR());
        setColorG(h.getColorG());
        setColorB(h.getColorB());
        setColorA(h.getColorA());
        setBorder(h.getBorder());
        setBorderColorR(h.getBorderColorR());
        setBorderColorG(h.getBorderColorG());
        setBorderColorB(h.getBorderColorB());
        setTextValue(h.getTextValue());
        setFont(h.getFont());
        setFontStyle(h.getFontStyle());
        setFontSize(h.getFontSize());
        setFontColorR(h.getFontColorR());
        setFontColorG(h.getFontColorG());
        setFontColorB(h.getFontColorB());
        setHJustification(h.getHJustification());
        setVJustification(h.getVJustification());
    }

    /** A new highlight of the list at a position, numbered after the others. */
    static <T extends CHSC_HIGHLIGHT> T add(List<IDVHighlight> list, T h, int x, int y) {
        for (String c : STYLE) if (!c.equals("TextValue") && !c.equals("Font")) h.setValue(c, 0);
        h.setValue("PosX", x);
        h.setValue("PosY", y);
        h.setFont("sansserif");
        h.setFontSize(10);
        h.setColorA(255);
        h.setHighlightSequence(list.size() + 1);
        list.add(h);
        return h;
    }

    /** True when a highlight of the list is new or changed. */
    static boolean changed(List<IDVHighlight> list) {
        for (IDVHighlight h : list) if (((CHSC_HIGHLIGHT) h).isNew() || ((CHSC_HIGHLIGHT) h).bDirty) return true;
        return false;
    }

    /** "WHERE A = ? AND B = ?" for the columns. */
    static String where(String[] astrKeys) {
        return "WHERE " + String.join(" = ? AND ", astrKeys) + " = ?";
    }

    /** Deletes the stored highlights of the owner (its key columns and values) and writes the list, numbered in order. */
    static void replaceAll(Connection conn, String strTable, String[] astrKeys, Object[] keys, List<IDVHighlight> list)
            throws SQLException {
        execute(conn, "DELETE FROM " + strTable + " " + where(astrKeys), keys);
        int nSequence = 1;
        for (IDVHighlight o : list) {
            CHSC_HIGHLIGHT h = (CHSC_HIGHLIGHT) o;
            for (int i = 0; i < astrKeys.length; i++) h.setValue(astrKeys[i], keys[i]);
            h.setHighlightSequence(nSequence++);
            h.insert(conn);
            h.bDirty = false;
        }
    }

    static List<IDVHighlight> load(Connection conn, java.util.function.Supplier<? extends CHSC_HIGHLIGHT> make, String strWhere,
            Object... params) throws SQLException {
        return new ArrayList<>(select(conn, make, strWhere + " ORDER BY HighlightSequence", params));
    }

    public String getDBID() {
        return getString("DBID");
    }

    public int getHighlightSequence() {
        return getInt("HighlightSequence");
    }

    public void setHighlightSequence(int n) {
        setValue("HighlightSequence", n);
    }

    public int getObjectID() {
        return getInt("ObjectID");
    }

    public void setObjectID(int n) {
        setValue("ObjectID", n);
    }

    public int getPosX() {
        return getInt("PosX");
    }

    public int getPosY() {
        return getInt("PosY");
    }

    public int getWidth() {
        return getInt("Width");
    }

    public void setWidth(int n) {
        setValue("Width", n);
    }

    public int getHeight() {
        return getInt("Height");
    }

    public void setHeight(int n) {
        setValue("Height", n);
    }

    public Color getColor() {
        return new Color(getColorR(), getColorG(), getColorB(), getColorA());
    }

    public void setColor(Color c) {
        if (c == null) return;
        setColorR(c.getRed());
        setColorG(c.getGreen());
        setColorB(c.getBlue());
        setColorA(c.getAlpha());
    }

    public Color getBorderColor() {
        return new Color(getBorderColorR(), getBorderColorG(), getBorderColorB());
    }

    public void setBorderColor(Color c) {
        if (c == null) return;
        setBorderColorR(c.getRed());
        setBorderColorG(c.getGreen());
        setBorderColorB(c.getBlue());
    }

    public Color getFontColor() {
        return new Color(getFontColorR(), getFontColorG(), getFontColorB());
    }

    public void setFontColor(Color c) {
        if (c == null) return;
        setFontColorR(c.getRed());
        setFontColorG(c.getGreen());
        setFontColorB(c.getBlue());
    }

    public Font getFontObject(double nDensity) {
        return new Font(getFont(), getFontStyle(), 1).deriveFont((float) (getFontSize() * nDensity));
    }

    public void setFontObject(Font font) {
        if (font == null) return;
        setFont(font.getFamily());
        setFontStyle(font.getStyle());
        setFontSize(font.getSize());
    }
}
