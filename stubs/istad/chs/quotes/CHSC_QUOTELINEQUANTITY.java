// Stand-in for the maker's istad.chs.quotes library.
package istad.chs.quotes;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/** A distributor's (or distributor and supplier's) own quantity for a quote line; LineNumber holds the line's LineUID. */
public class CHSC_QUOTELINEQUANTITY extends DBObject {
    public String getTableName() {
        return "CHSC_QUOTELINEQUANTITY";
    }

    public String[] getSelectListColumnNames() {
        return new String[] {"DBID", "QuoteID", "DistributorID1", "DistributorID2", "LineNumber", "Quantity"};
    }

    protected String[] getKeyColumnNames() {
        return new String[] {"DBID", "QuoteID", "DistributorID1", "DistributorID2", "LineNumber"};
    }

    /** The quantities of a distributor (with no supplier when strDistributorID2 is null); null when there are none. */
    public static CHSC_QUOTELINEQUANTITY[] getQuoteQuantities(Connection conn, String strDBID, int nQuoteID,
            String strDistributorID1, String strDistributorID2) throws SQLException {
        List<CHSC_QUOTELINEQUANTITY> list = strDistributorID2 == null
            ? select(conn, CHSC_QUOTELINEQUANTITY::new, "WHERE DBID = ? AND QuoteID = ? AND DistributorID1 = ? AND DistributorID2 IS NULL",
                strDBID, nQuoteID, strDistributorID1)
            : select(conn, CHSC_QUOTELINEQUANTITY::new, "WHERE DBID = ? AND QuoteID = ? AND DistributorID1 = ? AND DistributorID2 = ?",
                strDBID, nQuoteID, strDistributorID1, strDistributorID2);
        return list.isEmpty() ? null : list.toArray(new CHSC_QUOTELINEQUANTITY[0]);
    }

    public int getLineNumber() {
        return getInt("LineNumber");
    }

    public BigDecimal getQuantity() {
        return getBigDecimal("Quantity");
    }
}
