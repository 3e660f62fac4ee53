// Stand-in for the maker's istad.chs.orders library.
package istad.chs.orders;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A file attached to a purchase order (parent type 2). */
public class CHSC_PO_ATTACHMENTS extends DBObject implements IAttachment {
    public String getTableName() {
        return "CHSC_PO_ATTACHMENTS";
    }

    public String[] getSelectListColumnNames() {
        return new String[] {"DBID", "POID", "AttachmentID", "Description", "FileName", "Attachment", "UpdateDate", "UpdateUserID"};
    }

    protected String[] getKeyColumnNames() {
        return new String[] {"DBID", "POID", "AttachmentID"};
    }

    /** A new attachment of the order, numbered, stamped with the user and the database time. */
    static CHSC_PO_ATTACHMENTS newAttachment(UserContext context, CHSC_PO po) throws SQLException {
        CHSC_PO_ATTACHMENTS att = new CHSC_PO_ATTACHMENTS();
        att.setValue("DBID", po.getDBID());
        att.setValue("POID", po.getPOID());
        att.setValue("AttachmentID", nextID(context.getAnyConnection(), "CHSC_PO_ATTACHMENTS", "AttachmentID",
            "WHERE DBID = ? AND POID = ?", po.getDBID(), po.getPOID()));
        att.setValue("UpdateDate", context.getDBTime());
        att.setValue("UpdateUserID", context.getUserID());
        return att;
    }

    public static ArrayList<IAttachment> getPOAttachments(UserContext context, String strDBID, int nPOID) throws SQLException {
        return new ArrayList<>(select(context.getAnyConnection(), CHSC_PO_ATTACHMENTS::new,
            "WHERE DBID = ? AND POID = ? ORDER BY AttachmentID", strDBID, nPOID));
    }

    /** One attachment of an order, null when there is none. */
    public static IAttachment getAttachment(UserContext context, String strDBID, int nPOID, int nAttachmentID) throws SQLException {
        List<CHSC_PO_ATTACHMENTS> list = select(context.getAnyConnection(), CHSC_PO_ATTACHMENTS::new,
            "WHERE DBID = ? AND POID = ? AND AttachmentID = ?", strDBID, nPOID, nAttachmentID);
        return list.isEmpty() ? null : list.get(0);
    }

    public int getParentType() {
        return 2;
    }

    public String getDBID() {
        return getString("DBID");
    }

    public int getParentID() {
        return getInt("POID");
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
