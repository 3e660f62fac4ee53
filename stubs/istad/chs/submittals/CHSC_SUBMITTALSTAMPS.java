// Stand-in for the maker's istad.chs.submittals library: a saved highlight ("quick clip") for pages.
package istad.chs.submittals;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/** A named highlight style and text (Stamp, unique) that the page editor stamps onto pages. */
public class CHSC_SUBMITTALSTAMPS extends DBObject {
    /** A new stamp: yellow fill, black 10-point text, no border. */
    public CHSC_SUBMITTALSTAMPS() {
        for (String c : new String[] {"ColorR", "ColorG", "ColorB", "ColorA", "Border", "BorderColorR", "BorderColorG", "BorderColorB",
            "BorderColorA", "FontStyle", "FontSize", "FontColorR", "FontColorG", "FontColorB", "HJustification", "VJustification"})
            setValue(c, 0);
        setColorR(255);
        setColorG(255);
        setColorA(100);
        setBorderColorA(255);
        setFont("sansserif");
        setFontSize(10);
    }

    public String getTableName() {
        return "CHSC_SUBMITTALSTAMPS";
    }

    public String[] getSelectListColumnNames() {
        return new String[] {"Stamp", "StampData", "TextValue", "ColorR", "ColorG", "ColorB", "ColorA", "Border", "BorderColorR",
            "BorderColorG", "BorderColorB", "BorderColorA", "Font", "FontStyle", "FontSize", "FontColorR", "FontColorG", "FontColorB",
            "HJustification", "VJustification"};
    }

    protected String[] getKeyColumnNames() {
        return new String[] {"Stamp"};
    }

    public static CHSC_SUBMITTALSTAMPS[] getAll(Connection conn) throws SQLException {
        return select(conn, CHSC_SUBMITTALSTAMPS::new, "ORDER BY Stamp").toArray(new CHSC_SUBMITTALSTAMPS[0]);
    }

    /** The stamp of that name, null when there is none. */
    public static CHSC_SUBMITTALSTAMPS getStamp(Connection conn, String strStamp) throws SQLException {
        List<CHSC_SUBMITTALSTAMPS> list = select(conn, CHSC_SUBMITTALSTAMPS::new, "WHERE Stamp = ?", strStamp);
        return list.isEmpty() ? null : list.get(0);
    }

    public String getStamp() {
        return getString("Stamp");
    }

    public void setStamp(String s) {
        setValue("Stamp", s);
    }

    public String getStampData() {
        return getString("StampData");
    }

    public void setStampData(String s) {
        setValue("StampData", s);
    }

    public String getTextValue() {
        return getString("TextValue");
    }

    public void setTextValue(String s) {
        setValue("TextValue", s);
    }

    public int getColorR() {
        return getInt("ColorR");
    }

    public void setColorR(int n) {
        setValue("ColorR", n);
    }

    public int getColorG() {
        return getInt("ColorG");
    }

    public void setColorG(int n) {
        setValue("ColorG", n);
    }

    public int getColorB() {
        return getInt("ColorB");
    }

    public void setColorB(int n) {
        setValue("ColorB", n);
    }

    public int getColorA() {
        return getInt("ColorA");
    }

    public void setColorA(int n) {
        setValue("ColorA", n);
    }

    public int getBorder() {
        return getInt("Border");
    }

    public void setBorder(int n) {
        setValue("Border", n);
    }

    public int getBorderColorR() {
        return getInt("BorderColorR");
    }

    public void setBorderColorR(int n) {
        setValue("BorderColorR", n);
    }

    public int getBorderColorG() {
        return getInt("BorderColorG");
    }

    public void setBorderColorG(int n) {
        setValue("BorderColorG", n);
    }

    public int getBorderColorB() {
        return getInt("BorderColorB");
    }

    public void setBorderColorB(int n) {
        setValue("BorderColorB", n);
    }

    public void setBorderColorA(int n) {
        setValue("BorderColorA", n);
    }

    public String getFont() {
        return getString("Font");
    }

    public void setFont(String s) {
        setValue("Font", s);
    }

    public int getFontStyle() {
        return getInt("FontStyle");
    }

    public void setFontStyle(int n) {
        setValue("FontStyle", n);
    }

    public int getFontSize() {
        return getInt("FontSize");
    }

    public void setFontSize(int n) {
        setValue("FontSize", n);
    }

    public int getFontColorR() {
        return getInt("FontColorR");
    }

    public void setFontColorR(int n) {
        setValue("FontColorR", n);
    }

    public int getFontColorG() {
        return getInt("FontColorG");
    }

    public void setFontColorG(int n) {
        setValue("FontColorG", n);
    }

    public int getFontColorB() {
        return getInt("FontColorB");
    }

    public void setFontColorB(int n) {
        setValue("FontColorB", n);
    }

    public int getHJustification() {
        return getInt("HJustification");
    }

    public void setHJustification(int n) {
        setValue("HJustification", n);
    }

    public int getVJustification() {
        return getInt("VJustification");
    }

    public void setVJustification(int n) {
        setValue("VJustification", n);
    }
}
