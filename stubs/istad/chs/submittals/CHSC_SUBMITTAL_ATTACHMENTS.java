// Stand-in for the maker's istad.chs.submittals library: a file attached to a submittal.
package istad.chs.submittals;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A file attached to a submittal (DBID, SubmittalID, AttachmentID): its bytes, name and
 * description, who it went to, its kind (Specialization, e.g. "Photo.Project") and whether it
 * shows on the web.
 */
public class CHSC_SUBMITTAL_ATTACHMENTS extends DBObject implements IAttachment {
    UserContext context;

    public CHSC_SUBMITTAL_ATTACHMENTS() {
    }

    /** A new attachment of the submittal, numbered when saved. */
    public CHSC_SUBMITTAL_ATTACHMENTS(UserContext context, CHSC_SUBMITTAL submittal) {
        this.context = context;
        setValue("DBID", submittal.getDBID());
        setValue("SubmittalID", submittal.getSubmittalID());
        setValue("AttachmentID", 0);
        setValue("ContactID", 0);
        setValue("ShowOnWeb", "N");
    }

    public String getTableName() {
        return "CHSC_SUBMITTAL_ATTACHMENTS";
    }

    public String[] getSelectListColumnNames() {
        return new String[] {"DBID", "SubmittalID", "AttachmentID", "Description", "FileName", "Attachment", "ContactDBID", "ContactID",
            "ManufacturerID", "DistributorID", "Source", "Specialization", "ShowOnWeb", "UpdateDate", "UpdateUserID"};
    }

    protected String[] getKeyColumnNames() {
        return new String[] {"DBID", "SubmittalID", "AttachmentID"};
    }

    static List<CHSC_SUBMITTAL_ATTACHMENTS> find(UserContext context, String strWhere, Object... params) throws SQLException {
        List<CHSC_SUBMITTAL_ATTACHMENTS> list = select(context.getAnyConnection(), CHSC_SUBMITTAL_ATTACHMENTS::new, strWhere, params);
        for (CHSC_SUBMITTAL_ATTACHMENTS a : list) a.context = context;
        return list;
    }

    public static IAttachment getAttachment(UserContext context, String strDBID, int nSubmittalID, int nAttachmentID)
            throws SQLException {
        List<CHSC_SUBMITTAL_ATTACHMENTS> list = find(context, "WHERE DBID = ? AND SubmittalID = ? AND AttachmentID = ?", strDBID,
            nSubmittalID, nAttachmentID);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The newest attachment of the submittal whose specialization is like the pattern, null when none. */
    public static IAttachment getSpecializationAttachment(UserContext context, String strDBID, int nSubmittalID, String strLike)
            throws SQLException {
        List<CHSC_SUBMITTAL_ATTACHMENTS> list = find(context, "WHERE DBID = ? AND SubmittalID = ? AND Specialization LIKE ?"
            + " ORDER BY AttachmentID DESC", strDBID, nSubmittalID, strLike);
        return list.isEmpty() ? null : list.get(0);
    }

    public static ArrayList<IAttachment> getSubmittalAttachments(UserContext context, String strDBID, int nSubmittalID)
            throws SQLException {
        return new ArrayList<>(find(context, "WHERE DBID = ? AND SubmittalID = ? ORDER BY AttachmentID", strDBID, nSubmittalID));
    }

    public int getParentType() {
        return 3;
    }

    public String getDBID() {
        return getString("DBID");
    }

    public int getParentID() {
        return getInt("SubmittalID");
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

    public void setAttachment(File file) throws IOException {
        setAttachment(Files.readAllBytes(file.toPath()));
    }

    public String getDescription() {
        return getString("Description");
    }

    public void setDescription(String s) {
        setValue("Description", s);
    }

    public String getFileName() {
        return getString("FileName");
    }

    public void setFileName(String s) {
        setValue("FileName", s);
    }

    public void setContactDBID(String s) {
        setValue("ContactDBID", s);
    }

    public void setContactID(int n) {
        setValue("ContactID", n);
    }

    public void setManufacturerID(String s) {
        setValue("ManufacturerID", s);
    }

    public void setDistributorID(String s) {
        setValue("DistributorID", s);
    }

    public Date getUpdateDate() {
        return getDate("UpdateDate");
    }

    public String getUpdateUserID() {
        return getString("UpdateUserID");
    }

    /** Numbers a new attachment and stamps the update. */
    @Override
    public void save(Connection conn) throws SQLException {
        if (getAttachmentID() == 0)
            setValue("AttachmentID", nextID(conn, getTableName(), "AttachmentID", "WHERE DBID = ? AND SubmittalID = ?", getDBID(), getParentID()));
        setValue("UpdateDate", getDBTime(conn));
        if (context != null) setValue("UpdateUserID", context.getUserID());
        super.save(conn);
    }
}
