// Stand-in for the maker's istad.chs.quotes library.
package istad.chs.quotes;

import istad.chs.UserLogin;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.List;

/** A status a quote can have; CalculateAsWin 'Y' counts it as won, OnSubmittal 'Y' is the status of a quote sent as a submittal. */
public class CHSC_QUOTE_STATUS extends DBObject {
    public String getTableName() {
        return "CHSC_QUOTE_STATUS";
    }

    public String[] getSelectListColumnNames() {
        return new String[] {"QuoteStatusID", "Name", "CalculateAsWin", "OnSubmittal"};
    }

    protected String[] getKeyColumnNames() {
        return new String[] {"QuoteStatusID"};
    }

    /** Read through the logged-in user's connection, else a short one (a background job has no login). */
    private static CHSC_QUOTE_STATUS first(String strWhere, Object... params) throws SQLException {
        List<CHSC_QUOTE_STATUS> list;
        if (UserLogin.getContext() != null) list = select(UserLogin.getContext().getAnyConnection(), CHSC_QUOTE_STATUS::new, strWhere, params);
        else try (java.sql.Connection conn = istad.chs.DBLogin.open()) {
            list = select(conn, CHSC_QUOTE_STATUS::new, strWhere, params);
        }
        return list.isEmpty() ? null : list.get(0);
    }

    /** The "on submittal" status, null when the quote statuses have none. */
    public static CHSC_QUOTE_STATUS getOnSubmittal() throws SQLException {
        return first("WHERE OnSubmittal = 'Y' ORDER BY QuoteStatusID");
    }

    public static CHSC_QUOTE_STATUS getByCode(int nQuoteStatusID) throws SQLException {
        return first("WHERE QuoteStatusID = ?", nQuoteStatusID);
    }

    public int getQuoteStatusID() {
        return getInt("QuoteStatusID");
    }

    public String getName() {
        return getString("Name");
    }

    public boolean isCalculateAsWin() {
        return "Y".equals(getString("CalculateAsWin"));
    }
}
