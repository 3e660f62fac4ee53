package ingen.oasis.swing.attachments;

import istad.chs.UserContext;

/** A row that attachments can be added to (a submittal, a purchase order, a quote). */
public interface IAttachmentFactory {
    /**
     * Returns a new attachment of this row; the caller fills it in and saves it.
     */
    IAttachment newAttachment(UserContext context) throws Exception;
}
