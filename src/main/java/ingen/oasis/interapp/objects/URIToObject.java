package ingen.oasis.interapp.objects;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;
import istad.sql.DBObject;

import java.sql.SQLException;

/**
 * Reads a URI made by URICreator back into its row. Text around the URI is skipped, so a page
 * prefix ("SubmittalEditorItems:submittal:DB:1") or a size suffix (":64") does no harm.
 */
public class URIToObject {
    static final String SUBMITTAL = "submittal";
    static final String QUOTE = "quote";
    static final String PO = "po";

    private String strKind;
    private String strDBID;
    private int nID;

    public URIToObject(String strURI) {
        String[] astr = strURI == null ? new String[0] : strURI.split(":");
        // Takes the first kind word that is followed by two more parts, the second of them
        // numeric. For example, "x:submittal:DB:12:64" gives DBID "DB" and ID 12.
        for (int i = 0; i + 2 < astr.length && strKind == null; i++) {
            // Kind words match in any case, while the DBID keeps its case.
            String s = astr[i].trim().toLowerCase();
            if (s.equals(SUBMITTAL) || s.equals(QUOTE) || s.equals(PO)) {
                try {
                    // The ID is parsed before any field is set, so a bad number leaves nothing
                    // half-set and the scan moves on.
                    nID = Integer.parseInt(astr[i + 2].trim());
                    strDBID = astr[i + 1].trim();
                    strKind = s;
                } catch (NumberFormatException ex) {
                    // not a URI at this position
                }
            }
        }
    }

    /** The row the URI names, or null when it names none or the row is gone. */
    public DBObject getFirstTransactionDBO(UserContext context) throws SQLException {
        if (SUBMITTAL.equals(strKind)) {
            return CHSC_SUBMITTAL_Factory.getInstance().getSubmittal(context, strDBID, nID);
        }
        if (QUOTE.equals(strKind)) {
            return CHSC_QUOTE_Factory.getInstance().getQuote(context, strDBID, nID);
        }
        if (PO.equals(strKind)) {
            return CHSC_PO_Factory.getInstance().getPO(context, strDBID, nID);
        }
        // Also null for a null URI or one in which no kind word was found.
        return null;
    }
}
