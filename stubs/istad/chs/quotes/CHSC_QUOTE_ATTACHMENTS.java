// Stand-in for the maker's istad.chs.quotes library.
package istad.chs.quotes;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.AttachmentRow;
import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.ArrayList;

/** A file attached to a quote (parent type 1). */
public class CHSC_QUOTE_ATTACHMENTS extends AttachmentRow {
    public String getTableName() {
        return "CHSC_QUOTE_ATTACHMENTS";
    }

    protected String parent() {
        return "QuoteID";
    }

    public static ArrayList<IAttachment> getQuoteAttachments(UserContext context, String strDBID, int nQuoteID) throws SQLException {
        return all(context, CHSC_QUOTE_ATTACHMENTS::new, strDBID, nQuoteID);
    }

    /** One attachment of a quote, null when there is none. */
    public static IAttachment getAttachment(UserContext context, String strDBID, int nQuoteID, int nAttachmentID) throws SQLException {
        return one(context, CHSC_QUOTE_ATTACHMENTS::new, strDBID, nQuoteID, nAttachmentID);
    }

    public int getParentType() {
        return 1;
    }
}
