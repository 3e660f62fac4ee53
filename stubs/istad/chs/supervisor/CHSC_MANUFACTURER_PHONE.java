// Stand-in for the maker's istad.chs.supervisor library: a manufacturer's phone numbers and web links (table CHSC_MANUFACTURER_PHONE).
package istad.chs.supervisor;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

public class CHSC_MANUFACTURER_PHONE extends DBObject {
    public String getTableName() {
        return "CHSC_MANUFACTURER_PHONE";
    }

    public String[] getSelectListColumnNames() {
        return new String[] {"ManufacturerID", "Kind", "PhoneNumber"};
    }

    protected String[] getKeyColumnNames() {
        return new String[] {"ManufacturerID", "Kind"};
    }

    /** The manufacturer's entries whose kind is LIKE the pattern. */
    public static CHSC_MANUFACTURER_PHONE[] getManufacturerPhoneByKind(Connection conn, CHSC_MANUFACTURERS mfg, String strKind)
            throws SQLException {
        return select(conn, CHSC_MANUFACTURER_PHONE::new, "WHERE ManufacturerID = ? AND Kind LIKE ? ORDER BY Kind",
                mfg.getManufacturerID(), strKind).toArray(new CHSC_MANUFACTURER_PHONE[0]);
    }

    public String getKind() {
        return getString("Kind");
    }

    /** The number, or for the WWW kinds the address. */
    public String getPhoneNumber() {
        return getString("PhoneNumber");
    }
}
