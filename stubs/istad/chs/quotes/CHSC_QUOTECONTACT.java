// Stand-in for the maker's istad.chs.quotes library.
package istad.chs.quotes;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

/** A contact (or a distributor only, ContactID 0) named on a quote, with its role. */
public class CHSC_QUOTECONTACT extends DBObject {
    public String getTableName() {
        return "CHSC_QUOTECONTACT";
    }

    public String[] getSelectListColumnNames() {
        return new String[] {"DBID", "QuoteID", "LineNumber", "Role", "DistributorID", "ContactDBID", "ContactID"};
    }

    protected String[] getKeyColumnNames() {
        return new String[] {"DBID", "QuoteID", "LineNumber"};
    }

    public static CHSC_QUOTECONTACT[] getQuoteContacts(Connection conn, String strDBID, int nQuoteID) throws SQLException {
        return select(conn, CHSC_QUOTECONTACT::new, "WHERE DBID = ? AND QuoteID = ? ORDER BY LineNumber", strDBID, nQuoteID)
            .toArray(new CHSC_QUOTECONTACT[0]);
    }

    public String getRole() {
        return getString("Role");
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
