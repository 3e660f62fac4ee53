// Stand-in for the maker's istad.chs.orders library.
package istad.chs.orders;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.AttachmentRow;
import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.ArrayList;

/** A file attached to a purchase order (parent type 2). */
public class CHSC_PO_ATTACHMENTS extends AttachmentRow {
    public String getTableName() {
        return "CHSC_PO_ATTACHMENTS";
    }

    protected String parent() {
        return "POID";
    }

    public static ArrayList<IAttachment> getPOAttachments(UserContext context, String strDBID, int nPOID) throws SQLException {
        return all(context, CHSC_PO_ATTACHMENTS::new, strDBID, nPOID);
    }

    /** One attachment of an order, null when there is none. */
    public static IAttachment getAttachment(UserContext context, String strDBID, int nPOID, int nAttachmentID) throws SQLException {
        return one(context, CHSC_PO_ATTACHMENTS::new, strDBID, nPOID, nAttachmentID);
    }

    public int getParentType() {
        return 2;
    }
}
