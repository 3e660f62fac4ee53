/*
 * Gathers the details of one submittal attachment through setters and then writes them in a single
 * step. submit builds an attachment record for the stored submittal, copies each collected value
 * into it and saves it on the context's connection. Every setter must run before submit, because
 * submit reads only the fields as they stand at that moment.
 */
package ingen.oasis.interapp.attachments;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_ATTACHMENTS;

import java.io.File;

/** Collects a file and its details, then stores it as an attachment of its submittal. */
public class SaverAttachmentData {
    private CHSC_SUBMITTAL submittal;
    private File file;
    private String strContactDBID;
    private int nContactID;
    private String strManufacturerID;
    private String strDistributorID;
    private String strDescription;
    private String strFileName;
    private String strSource;

    public SaverAttachmentData() {
    }

    /** The submittal the attachment belongs to. */
    public void setFactory(CHSC_SUBMITTAL submittal) {
        // submit passes this submittal to the attachment constructor, so it must be set before
        // submit is called.
        this.submittal = submittal;
    }

    public void setAttachment(File file) {
        this.file = file;
    }

    public void setContact(String strContactDBID, int nContactID) {
        this.strContactDBID = strContactDBID;
        this.nContactID = nContactID;
    }

    public void setManufacturerID(String strManufacturerID) {
        this.strManufacturerID = strManufacturerID;
    }

    public void setDistributorID(String strDistributorID) {
        this.strDistributorID = strDistributorID;
    }

    public void setDescription(String strDescription) {
        this.strDescription = strDescription;
    }

    public void setFileName(String strFileName) {
        this.strFileName = strFileName;
    }

    public void setSource(String strSource) {
        this.strSource = strSource;
    }

    /** Saves the attachment row; the caller commits. */
    public void submit(UserContext context) throws Exception {
        CHSC_SUBMITTAL_ATTACHMENTS att = new CHSC_SUBMITTAL_ATTACHMENTS(context, submittal);
        att.setAttachment(file);
        // The contact is copied only when a database ID was given; a contact number set with a
        // null ID is ignored and the record keeps its own contact values.
        if (strContactDBID != null) {
            att.setContactDBID(strContactDBID);
            att.setContactID(nContactID);
        }
        att.setManufacturerID(strManufacturerID);
        att.setDistributorID(strDistributorID);
        att.setDescription(strDescription);
        att.setFileName(strFileName);
        // The source has no dedicated setter on the record and is written under the value name
        // "Source".
        att.setValue("Source", strSource);
        // The row is saved on whatever connection the context hands out.
        att.save(context.getAnyConnection());
    }
}
