package ingen.oasis.swing.attachments;

import istad.chs.UserContext;

import java.util.Date;

/**
 * One file attached to a quote (parent type 1), a purchase order (2) or a submittal (3).
 * Implemented by the CHSC_*_ATTACHMENTS rows.
 */
public interface IAttachment {
    /**
     * Parent type 1, 2 or 3, as listed above.
     */
    int getParentType();

    String getDBID();

    int getParentID();

    int getAttachmentID();

    /** The file's bytes as loaded with the row. */
    byte[] getAttachment();

    /** The file's bytes, read through the context when not loaded yet. */
    byte[] getAttachment(UserContext context) throws Exception;

    /**
     * validate refuses null or empty bytes.
     */
    void setAttachment(byte[] bytes);

    String getDescription();

    void setDescription(String strDescription);

    String getFileName();

    void setFileName(String strFileName);

    Date getUpdateDate();

    String getUpdateUserID();
}
