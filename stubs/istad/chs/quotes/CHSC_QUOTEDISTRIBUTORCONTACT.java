// Stand-in for the maker's istad.chs.quotes library.
package istad.chs.quotes;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

/** A contact of one of the distributors bidding on a quote. */
public class CHSC_QUOTEDISTRIBUTORCONTACT extends DBObject {
    public String getTableName() {
        return "CHSC_QUOTEDISTRIBUTORCONTACT";
    }

    public String[] getSelectListColumnNames() {
        return new String[] {"DBID", "QuoteID", "DistributorID", "ContactDBID", "ContactID"};
    }

    protected String[] getKeyColumnNames() {
        return new String[] {"DBID", "QuoteID", "DistributorID", "ContactDBID", "ContactID"};
    }

    /** The quote's distributor contacts; of one distributor, or of all when strDistributorID is null. */
    public static CHSC_QUOTEDISTRIBUTORCONTACT[] getMatchingRows(Connection conn, String strDBID, int nQuoteID,
            String strDistributorID) throws SQLException {
        String strWhere = "WHERE DBID = ? AND QuoteID = ?" + (strDistributorID == null ? "" : " AND DistributorID = ?");
        Object[] params = strDistributorID == null ? new Object[] {strDBID, nQuoteID} : new Object[] {strDBID, nQuoteID, strDistributorID};
        return select(conn, CHSC_QUOTEDISTRIBUTORCONTACT::new, strWhere + " ORDER BY DistributorID, ContactID", params)
            .toArray(new CHSC_QUOTEDISTRIBUTORCONTACT[0]);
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
