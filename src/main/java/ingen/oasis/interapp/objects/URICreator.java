/*
 * Builds the text name of a submittal, quote or purchase-order row: the kind, the database ID and
 * the row ID joined by colons. The kind names are the ones URIToObject matches when it reads the
 * name back. Any other object, or null, is rejected in the constructor, so every instance holds a
 * URI.
 */
package ingen.oasis.interapp.objects;

import istad.chs.orders.CHSC_PO;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.sql.DBObject;

/**
 * The URI naming one transaction row, "<kind>:<DBID>:<ID>", e.g. "submittal:OASIS001:12";
 * URIToObject reads it back.
 */
public class URICreator {
    private final String strURI;

    public URICreator(DBObject dbo) {
        if (dbo instanceof CHSC_SUBMITTAL) {
            CHSC_SUBMITTAL s = (CHSC_SUBMITTAL) dbo;
            strURI = URIToObject.SUBMITTAL + ":" + s.getDBID() + ":" + s.getSubmittalID();
        } else if (dbo instanceof CHSC_QUOTE) {
            CHSC_QUOTE q = (CHSC_QUOTE) dbo;
            strURI = URIToObject.QUOTE + ":" + q.getDBID() + ":" + q.getQuoteID();
        } else if (dbo instanceof CHSC_PO) {
            CHSC_PO po = (CHSC_PO) dbo;
            strURI = URIToObject.PO + ":" + po.getDBID() + ":" + po.getPOID();
        } else {
            throw new IllegalArgumentException("No URI for " + (dbo == null ? "null" : dbo.getClass().getName()));
        }
    }

    public String getURI() {
        return strURI;
    }
}
