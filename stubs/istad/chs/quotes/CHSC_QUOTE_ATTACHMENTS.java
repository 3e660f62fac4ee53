// Stand-in for the maker's istad.chs.quotes library.
package istad.chs.quotes;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A file attached to a quote (parent type 1). */
public class CHSC_QUOTE_ATTACHMENTS extends DBObject implements IAttachment {
    public String getTableName() {
        return "CHSC_QUOTE_ATTACHMENTS";
    }

    public String[] getSelectListColumnNames() {
        return new String[] {"DBID", "QuoteID", "AttachmentID", "Description", "FileName", "Attachment", "UpdateDate", "UpdateUserID"};
    }

    protected String[] getKeyColumnNames() {
        return new String[] {"DBID", "QuoteID", "AttachmentID"};
    }

    /** A new attachment of the quote, numbered, stamped with the user and the database time. */
    static CHSC_QUOTE_ATTACHMENTS newAttachment(UserContext context, CHSC_QUOTE quote) throws SQLException {
        CHSC_QUOTE_ATTACHMENTS att = new CHSC_QUOTE_ATTACHMENTS();
        att.setValue("DBID", quote.getDBID());
        att.setValue("QuoteID", quote.getQuoteID());
        att.setValue("AttachmentID", nextID(context.getAnyConnection(), "CHSC_QUOTE_ATTACHMENTS", "AttachmentID",
            "WHERE DBID = ? AND QuoteID = ?", quote.getDBID(), quote.getQuoteID()));
        att.setValue("UpdateDate", context.getDBTime());
        att.setValue("UpdateUserID", context.getUserID());
        return att;
    }

    public static ArrayList<IAttachment> getQuoteAttachments(UserContext context, String strDBID, int nQuoteID) throws SQLException {
        return new ArrayList<>(select(context.getAnyConnection(), CHSC_QUOTE_ATTACHMENTS::new,
            "WHERE DBID = ? AND QuoteID = ? ORDER BY AttachmentID", strDBID, nQuoteID));
    }

    /** One attachment of a quote, null when there is none. */
    public static IAttachment getAttachment(UserContext context, String strDBID, int nQuoteID, int nAttachmentID) throws SQLException {
        List<CHSC_QUOTE_ATTACHMENTS> list = select(context.getAnyConnection(), CHSC_QUOTE_ATTACHMENTS::new,
            "WHERE DBID = ? AND QuoteID = ? AND AttachmentID = ?", strDBID, nQuoteID, nAttachmentID);
        return list.isEmpty() ? null : list.get(0);
    }

    public int getParentType() {
        return 1;
    }

    public String getDBID() {
        return getString("DBID");
    }

    public int getParentID() {
        return getInt("QuoteID");
    }

    public int getAttachmentID() {
        return getInt("AttachmentID");
    }

    public byte[] getAttachment() {
        return getBytes("Attachment");
    }

    public byte[] getAttachment(UserContext context) {
        return getAttachment();
    }

    public void setAttachment(byte[] bytes) {
        setValue("Attachment", bytes);
    }

    public String getDescription() {
        return getString("Description");
    }

    public void setDescription(String strDescription) {
        setValue("Description", strDescription);
    }

    public String getFileName() {
        return getString("FileName");
    }

    public void setFileName(String strFileName) {
        setValue("FileName", strFileName);
    }

    public Date getUpdateDate() {
        return getDate("UpdateDate");
    }

    public String getUpdateUserID() {
        return getString("UpdateUserID");
    }
}
