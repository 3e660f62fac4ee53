package ingen.oasis.core.awi.publicservice;

import ingen.oasis.interapp.web.URLMaker;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;

import norian.util.Internet;

/**
 * Download addresses of attachments on the program's web host (setting "web.url"):
 * /Attachment?ParentType=&DBID=&ParentID=&AttachmentID=.
 */
public class AttachmentService {

    /** The link to download the attachment; the caller's -1 (no size or limit) adds nothing here. */
    public static String createAttachmentURL(UserContext context, IAttachment att, int nOption) {
        // Only DBID is URL-encoded; parent type, parent and attachment IDs go in as their plain
        // string form.
        return URLMaker.getInstance().getBaseURL(context) + "/Attachment?ParentType=" + att.getParentType()
            + "&DBID=" + Internet.url_encode(att.getDBID()) + "&ParentID=" + att.getParentID()
            + "&AttachmentID=" + att.getAttachmentID();
    }
}
