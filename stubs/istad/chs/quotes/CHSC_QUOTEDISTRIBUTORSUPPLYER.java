// Stand-in for the maker's istad.chs.quotes library.
package istad.chs.quotes;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/** A distributor (DistributorID1) and its supplier (DistributorID2) bidding on a quote; Selected 'Y' marks the chosen pair. */
public class CHSC_QUOTEDISTRIBUTORSUPPLYER extends DBObject {
    public String getTableName() {
        return "CHSC_QUOTEDISTRIBUTORSUPPLYER";
    }

    public String[] getSelectListColumnNames() {
        return new String[] {"DBID", "QuoteID", "DistributorID1", "DistributorID2", "Selected"};
    }

    protected String[] getKeyColumnNames() {
        return new String[] {"DBID", "QuoteID", "DistributorID1", "DistributorID2"};
    }

    /** The quote's selected pair, null when none is selected. */
    public static CHSC_QUOTEDISTRIBUTORSUPPLYER getSelectedQuoteDistributor(Connection conn, String strDBID, int nQuoteID)
            throws SQLException {
        List<CHSC_QUOTEDISTRIBUTORSUPPLYER> list = select(conn, CHSC_QUOTEDISTRIBUTORSUPPLYER::new,
            "WHERE DBID = ? AND QuoteID = ? AND Selected = 'Y' ORDER BY DistributorID1, DistributorID2", strDBID, nQuoteID);
        return list.isEmpty() ? null : list.get(0);
    }

    public String getDistributorID1() {
        return getString("DistributorID1");
    }

    public String getDistributorID2() {
        return getString("DistributorID2");
    }
}
