// Stand-in for the maker's istad.chs.quotes library.
package istad.chs.quotes;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.List;

/** A distributor bidding on a quote; Selected 'Y' marks the one chosen. */
public class CHSC_QUOTEDISTRIBUTOR extends DBObject {
    public String getTableName() {
        return "CHSC_QUOTEDISTRIBUTOR";
    }

    public String[] getSelectListColumnNames() {
        return new String[] {"DBID", "QuoteID", "DistributorID", "Selected"};
    }

    protected String[] getKeyColumnNames() {
        return new String[] {"DBID", "QuoteID", "DistributorID"};
    }

    /** The quote's selected distributor, null when none is selected. */
    public static CHSC_QUOTEDISTRIBUTOR getSelectedQuoteDistributor(UserContext context, CHSC_QUOTE quote) throws SQLException {
        List<CHSC_QUOTEDISTRIBUTOR> list = select(context.getAnyConnection(), CHSC_QUOTEDISTRIBUTOR::new,
            "WHERE DBID = ? AND QuoteID = ? AND Selected = 'Y' ORDER BY DistributorID", quote.getDBID(), quote.getQuoteID());
        return list.isEmpty() ? null : list.get(0);
    }

    public String getDistributorID() {
        return getString("DistributorID");
    }
}
