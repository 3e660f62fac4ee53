package ingen.oasis.core.attachments;

import istad.sql.DBObject;

/**
 * Flags of an attachment row, kept in its own columns and saved with the row.
 */
public class AttachmentAttributes {
    private final DBObject attachment;

    public AttachmentAttributes(DBObject attachment) {
        this.attachment = attachment;
    }

    /** Whether the attachment may be downloaded through the web (column ShowOnWeb, Y/N). */
    public void setShowOnWeb(boolean bShow) {
        // Only the row's value changes here; it reaches the database when the caller saves the
        // row.
        attachment.setValue("ShowOnWeb", bShow ? "Y" : "N");
    }
}
