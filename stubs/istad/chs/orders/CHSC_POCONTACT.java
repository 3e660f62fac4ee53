// Stand-in for the maker's istad.chs.orders library.
package istad.chs.orders;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

/** A contact (or a distributor only, ContactID 0) named on a purchase order. */
public class CHSC_POCONTACT extends DBObject {
    public String getTableName() {
        return "CHSC_POCONTACT";
    }

    public String[] getSelectListColumnNames() {
        return new String[] {"DBID", "POID", "LineNumber", "DistributorID", "ContactDBID", "ContactID"};
    }

    protected String[] getKeyColumnNames() {
        return new String[] {"DBID", "POID", "LineNumber"};
    }

    public static CHSC_POCONTACT[] getPOContacts(Connection conn, String strDBID, int nPOID) throws SQLException {
        return select(conn, CHSC_POCONTACT::new, "WHERE DBID = ? AND POID = ? ORDER BY LineNumber", strDBID, nPOID)
            .toArray(new CHSC_POCONTACT[0]);
    }

    public String getDistributorID() {
        return getString("DistributorID");
    }

    public String getContactDBID() {
        return getString("ContactDBID");
    }

    public int getContactID() {
        return getInt("ContactID");
    }
}
