// Stand-in for the maker's istad.chs.supervisor library: a manufacturer the agency sells (table CHSC_MANUFACTURERS).
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** Ordered by ManufacturerID. */
public class CHSC_MANUFACTURERS extends DBObject implements Comparable<CHSC_MANUFACTURERS> {
    static final String[] COLUMNS = {"ManufacturerID", "DisplayID", "ManufacturerName", "MailCity", "MailState", "MailZip",
        "Active", "IngenID", "CutSheetArchive", "CutSheetWarning", "WWW", "ParentManufacturerID"};
    private UserContext context;

    public String getTableName() {
        return "CHSC_MANUFACTURERS";
    }

    public String[] getSelectListColumnNames() {
        return COLUMNS;
    }

    protected String[] getKeyColumnNames() {
        return new String[] {"ManufacturerID"};
    }

    /** All columns as a select list. */
    public static String getSelectListS() {
        return String.join(", ", COLUMNS);
    }

    public void setContext(UserContext context) {
        this.context = context;
    }

    /** True when the manufacturer is represented in the territory (CHSC_MANUFACTURER_REPED_AT), through the context set. */
    public boolean isRepped(String strTerritoryID) throws SQLException {
        try (PreparedStatement ps = prepare(context.getAnyConnection(),
                "SELECT COUNT(*) FROM CHSC_MANUFACTURER_REPED_AT WHERE ManufacturerID = ? AND TerritoryID = ?",
                getManufacturerID(), strTerritoryID);
             ResultSet res = ps.executeQuery()) {
            return res.next() && res.getInt(1) > 0;
        }
    }

    public int compareTo(CHSC_MANUFACTURERS o) {
        return String.valueOf(getManufacturerID()).compareTo(String.valueOf(o.getManufacturerID()));
    }

    public boolean equals(Object o) {
        return o instanceof CHSC_MANUFACTURERS && compareTo((CHSC_MANUFACTURERS) o) == 0;
    }

    public int hashCode() {
        return String.valueOf(getManufacturerID()).hashCode();
    }

    public String getManufacturerID() {
        return getString("ManufacturerID");
    }

    public String getDisplayID() {
        return getString("DisplayID");
    }

    public String getManufacturerName() {
        return getString("ManufacturerName");
    }

    public String getMailCity() {
        return getString("MailCity");
    }

    public String getMailState() {
        return getString("MailState");
    }

    public String getMailZip() {
        return getString("MailZip");
    }

    /** 'Y' active, 'S' active (special), 'N' inactive. */
    public String getActive() {
        return getString("Active");
    }

    /** The manufacturer's ID at the catalog service (Folio). */
    public String getIngenID() {
        return getString("IngenID");
    }

    public void setIngenID(String s) {
        setValue("IngenID", s);
    }

    /** Months after which cut sheets count as archived. */
    public int getCutSheetArchive() {
        return getInt("CutSheetArchive");
    }

    /** Months after which cut sheets are flagged as old. */
    public int getCutSheetWarning() {
        return getInt("CutSheetWarning");
    }

    public String getWWW() {
        return getString("WWW");
    }

    public String getParentManufacturerID() {
        return getString("ParentManufacturerID");
    }
}
