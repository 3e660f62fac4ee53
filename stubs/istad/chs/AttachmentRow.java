// Stand-in for the maker's istad.chs library: what the attachment rows of quotes, orders and submittals share.
package istad.chs;

import ingen.oasis.swing.attachments.IAttachment;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Supplier;

/** A file attached to a parent (DBID, the parent's ID column, AttachmentID): its bytes, name and description. */
public abstract class AttachmentRow extends DBObject implements IAttachment {
    protected UserContext context;

    /** The column of the parent's ID. */
    protected abstract String parent();

    public String[] getSelectListColumnNames() {
        return new String[] {"DBID", parent(), "AttachmentID", "Description", "FileName", "Attachment", "UpdateDate", "UpdateUserID"};
    }

    protected String[] getKeyColumnNames() {
        return new String[] {"DBID", parent(), "AttachmentID"};
    }

    /** A new attachment of a parent, numbered now, stamped with the user and the database time. */
    public static <T extends AttachmentRow> T newRow(UserContext context, T att, String strDBID, int nParentID) throws SQLException {
        att.setValue("DBID", strDBID);
        att.setValue(att.parent(), nParentID);
        att.number(context.getAnyConnection());
        att.setValue("UpdateDate", context.getDBTime());
        att.setValue("UpdateUserID", context.getUserID());
        return att;
    }

    /** Gives the row the parent's next AttachmentID. */
    protected void number(Connection conn) throws SQLException {
        setValue("AttachmentID", nextID(conn, getTableName(), "AttachmentID", "WHERE DBID = ? AND " + parent() + " = ?", getDBID(),
            getParentID()));
    }

    /** The rows of a where clause, each keeping the context. */
    protected static <T extends AttachmentRow> List<T> find(UserContext context, Supplier<T> make, String strWhere, Object... params)
            throws SQLException {
        List<T> list = select(context.getAnyConnection(), make, strWhere, params);
        for (T a : list) a.context = context;
        return list;
    }

    /** The attachments of a parent in order. */
    protected static ArrayList<IAttachment> all(UserContext context, Supplier<? extends AttachmentRow> make, String strDBID,
            int nParentID) throws SQLException {
        return new ArrayList<>(find(context, make, "WHERE DBID = ? AND " + make.get().parent() + " = ? ORDER BY AttachmentID", strDBID,
            nParentID));
    }

    /** One attachment of a parent, null when there is none. */
    protected static IAttachment one(UserContext context, Supplier<? extends AttachmentRow> make, String strDBID, int nParentID,
            int nAttachmentID) throws SQLException {
        List<? extends AttachmentRow> list = find(context, make, "WHERE DBID = ? AND " + make.get().parent() + " = ? AND AttachmentID = ?",
            strDBID, nParentID, nAttachmentID);
        return list.isEmpty() ? null : list.get(0);
    }

    public String getDBID() {
        return getString("DBID");
    }

    public int getParentID() {
        return getInt(parent());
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
