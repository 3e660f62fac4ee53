// Stand-in for the maker's istad.chs.quotes library.
package istad.chs.quotes;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.List;

public class CHSC_QUOTE_Factory {
    private static final CHSC_QUOTE_Factory instance = new CHSC_QUOTE_Factory();

    public static CHSC_QUOTE_Factory getInstance() {
        return instance;
    }

    /** The quote with its lines, null when there is none. */
    public CHSC_QUOTE getQuote(UserContext context, String strDBID, int nQuoteID) throws SQLException {
        List<CHSC_QUOTE> list = DBObject.select(context.getAnyConnection(), CHSC_QUOTE::new, "WHERE DBID = ? AND QuoteID = ?",
            strDBID, nQuoteID);
        if (list.isEmpty()) return null;
        CHSC_QUOTE quote = list.get(0);
        quote.setContext(context);
        quote.loadLines(context.getAnyConnection());
        return quote;
    }
}
