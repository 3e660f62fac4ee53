// Stand-in for the maker's istad.chs.submittals library: a file attached to a submittal.
package istad.chs.submittals;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.AttachmentRow;
import istad.chs.UserContext;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * A file attached to a submittal (DBID, SubmittalID, AttachmentID): its bytes, name and
 * description, who it went to, its kind (Specialization, e.g. "Photo.Project") and whether it
 * shows on the web.
 */
public class CHSC_SUBMITTAL_ATTACHMENTS extends AttachmentRow {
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

    protected String parent() {
        return "SubmittalID";
    }

    public String[] getSelectListColumnNames() {
        return new String[] {"DBID", "SubmittalID", "AttachmentID", "Description", "FileName", "Attachment", "ContactDBID", "ContactID",
            "ManufacturerID", "DistributorID", "Source", "Specialization", "ShowOnWeb", "UpdateDate", "UpdateUserID"};
    }

    public static IAttachment getAttachment(UserContext context, String strDBID, int nSubmittalID, int nAttachmentID)
            throws SQLException {
        return one(context, CHSC_SUBMITTAL_ATTACHMENTS::new, strDBID, nSubmittalID, nAttachmentID);
    }

    /** The newest attachment of the submittal whose specialization is like the pattern, null when none. */
    public static IAttachment getSpecializationAttachment(UserContext context, String strDBID, int nSubmittalID, String strLike)
            throws SQLException {
        List<CHSC_SUBMITTAL_ATTACHMENTS> list = find(context, CHSC_SUBMITTAL_ATTACHMENTS::new, "WHERE DBID = ? AND SubmittalID = ?"
            + " AND Specialization LIKE ? ORDER BY AttachmentID DESC", strDBID, nSubmittalID, strLike);
        return list.isEmpty() ? null : list.get(0);
    }

    public static ArrayList<IAttachment> getSubmittalAttachments(UserContext context, String strDBID, int nSubmittalID)
            throws SQLException {
        return all(context, CHSC_SUBMITTAL_ATTACHMENTS::new, strDBID, nSubmittalID);
    }

    public int getParentType() {
        return 3;
    }

    public void setAttachment(File file) throws IOException {
        setAttachment(Files.readAllBytes(file.toPath()));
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

    /** Numbers a new attachment and stamps the update. */
    @Override
    public void save(Connection conn) throws SQLException {
        if (getAttachmentID() == 0) number(conn);
        setValue("UpdateDate", getDBTime(conn));
        if (context != null) setValue("UpdateUserID", context.getUserID());
        super.save(conn);
    }
}
