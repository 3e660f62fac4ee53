// Stand-in for the maker's istad.chs.submittals library: a saved highlight ("quick clip") for pages.
package istad.chs.submittals;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/** A named highlight style and text (Stamp, unique) that the page editor stamps onto pages. */
public class CHSC_SUBMITTALSTAMPS extends StyleRow {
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

    public void setBorderColorA(int n) {
        setValue("BorderColorA", n);
    }
}
