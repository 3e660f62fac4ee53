/*
 * Holds the Document_data shared by the print renderers and copies it into print template
 * documents as named values. setData(context, doc) writes the date, user, submittal header fields,
 * attachment and purpose checkboxes, and numbered specifier entries. It also writes the quote,
 * territory branding and customer logo onto one template; CutSheet calls it for every page
 * document it creates. The print methods send one or several templates to a PrinterJob whose
 * printer name points at a file, so output lands in that PDF.
 */
package ingen.oasis.submittals2.printrenderer;

import ingen.oasis.documents.TerritoryAttachments;
import ingen.oasis.submittals2.TransactionSet;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTECONTACT;
import istad.chs.specialization.Specialization;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.swing.PrinterJob;
import istad.print.Styles;
import istad.sql.DBObject;

import java.awt.Component;
import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import norian.util.NString;

public class Document {
    private Document_data data;
    
    public Document(UserContext context, boolean bUseCustomerLogo) {
        data = new Document_data(context, bUseCustomerLogo);
    }

    /**
     * Stores the given data object by reference instead of building a new one from a context.
     */
    public Document(Document_data documentData) {
        this.data = documentData;
    }

    public Document_data getData() {
        return this.data;
    }

    public void setData(Document_data data) {
        this.data = data;
    }

    public CHSC_SUBMITTAL getSubmittal() {
        return data.getSubmittal();
    }

    public void setTransactionSet(TransactionSet set) throws SQLException {
        data.setTransactionSet(set);
    }

    public void setData(UserContext context, istad.print.templates.Document doc)
            throws SQLException {
        // Both stay null unless a quote or a submittal is present; trty falls back to the assigned
        // territory further down.
        CHSC_USERS quoter = null;
        CHSC_TERRITORY trty = null;

        doc.setData("today",
                Styles.getInstance().DFormat(DBObject.getDBTime(null)));
        doc.setData("user", context.getUser());
        doc.setData("SubmittedBy", data.getSubmitter());
        doc.setData("toc", "toc");
        if (data.getQuote() != null) {
            quoter = CHSC_USERS.getUser(data.getContext(), data.getQuote().getQuoterUserID());
            doc.setData("Quoter", quoter);
        }
        doc.setData("submittal", data.getSubmittal());
        if (data.getSubmittal() != null) {
            CHSC_SUBMITTAL submittal = data.getSubmittal();
            doc.setData("Project", submittal.getProject());
            doc.setData("Location", submittal.getLocation());
            doc.setData("LocationState", submittal.getLocationState());
            doc.setData("BidDate",
                    Styles.getInstance().DFormat(submittal.getBidDate()));
            doc.setData("SubmitedOn",
                    Styles.getInstance().DFormat(submittal.getSubmitedOn()));

            // Checkbox fields become X when the stored flag is Y and null otherwise, through ifY.
            doc.setData("AttachedDrawings", ifY(submittal.getAttachedDrawings()));
            doc.setData("AttachedPrints", ifY(submittal.getAttachedPrints()));
            doc.setData("AttachedPlans", ifY(submittal.getAttachedPlans()));
            doc.setData("AttachedSpecifications", ifY(submittal.getAttachedSpecifications()));
            doc.setData("AttachedInformation", ifY(submittal.getAttachedInformation()));
            doc.setData("AttachedSubmittals", ifY(submittal.getAttachedSubmittals()));
            // The Other entries are copied as free text, not converted to checkboxes.
            doc.setData("AttachedOther", submittal.getAttachedOther());

            doc.setData("ForPriorApproval", ifY(submittal.getForPriorApproval()));
            doc.setData("ForApproval", ifY(submittal.getForApproval()));
            doc.setData("ForApprovalAsSubmitted", ifY(submittal.getForApprovalAsSubmitted()));
            doc.setData("ForApprovalAsNoted", ifY(submittal.getForApprovalAsNoted()));
            doc.setData("ForResubmittalForApproval", ifY(submittal.getForResubmittalForApproval()));
            doc.setData("ForCorrections", ifY(submittal.getForCorrections()));
            doc.setData("ForYourUse", ifY(submittal.getForYourUse()));
            doc.setData("ForReviewAndComment", ifY(submittal.getForReviewAndComment()));
            doc.setData("ForRecord", ifY(submittal.getForRecord()));
            doc.setData("ForOther", submittal.getForOther());
            // Bids due on shows the bid date, and only when its flag is Y; otherwise the key is
            // never set.
            if (submittal.getForBidsDueOn() != null
                    && submittal.getForBidsDueOn().equals("Y")) {
                doc.setData("ForBidsDueOn",
                        Styles.getInstance().DFormat(submittal.getBidDate()));
            }

            // Slots 1 and 2 always hold the submittal's two specifiers. Quote contacts in the
            // indirect-customer role follow, then those in the configured direct-customer role,
            // each in the order getQuoteContacts returns them.
            List<SpecifierData> alSpecifier = new ArrayList<SpecifierData>();
            alSpecifier.add(new SpecifierData(
                    submittal.getSpecifier1Role(),
                    submittal.getSpecifier1DistributorID(),
                    submittal.getSpecifier1ContactDBID(),
                    submittal.getSpecifier1ContactID()));

            alSpecifier.add(new SpecifierData(
                    submittal.getSpecifier2Role(),
                    submittal.getSpecifier2DistributorID(),
                    submittal.getSpecifier2ContactDBID(),
                    submittal.getSpecifier2ContactID()));

            if (data.getQuote() != null) {
                CHSC_QUOTECONTACT[] qcs = CHSC_QUOTECONTACT.getQuoteContacts(context.getAnyConnection(), data.getQuote().getDBID(), data.getQuote().getQuoteID());
                String strContractorRole = Specialization.getApplication().getIndirectCustomer();
                for (CHSC_QUOTECONTACT qc : qcs) {
                    if (NString.equals(qc.getRole(), strContractorRole)) {
                        alSpecifier.add(new SpecifierData(strContractorRole,
                                qc.getDistributorID(),
                                qc.getContactDBID(),
                                qc.getContactID()));
                    }
                }

                String strDistributorRole = Specialization.getApplication().getDirectCustomerConfigured();
                for (CHSC_QUOTECONTACT qc : qcs) {
                    if (NString.equals(qc.getRole(), strDistributorRole)) {
                        alSpecifier.add(new SpecifierData(strDistributorRole,
                                qc.getDistributorID(),
                                qc.getContactDBID(),
                                qc.getContactID()));
                    }
                }
            }
            // Keys are numbered by list position, so entries without a customer leave gaps: if
            // specifier 1 has none, only Role2 and Specifier2 onward are set.
            for (int nSpecifier = 0; nSpecifier < alSpecifier.size(); nSpecifier++) {
                SpecifierData sd = alSpecifier.get(nSpecifier);
                if (sd.hasCustomer(context)) {
                    int n1 = nSpecifier + 1;
                    doc.setData("Role" + n1, sd.getRole() + ":");
                    doc.setData("Specifier" + n1, sd.getCustomer(context));
                    if (sd.hasContact(context)) {
                        // The contact line is first name, a space and last name, and is added only
                        // when the specifier has a contact.
                        doc.setData("Specifier" + n1 + "Contact", sd.getFirstName(context) + " " + sd.getLastName(context));
                    }
                }
            }
            // The submittal's creating territory is used; if this gives null, or there is no
            // submittal, the user's assigned territory is used instead.
            trty = CHSC_TERRITORY.getTerritory(data.getContext(), submittal.getCreateTerritoryID());
        }
        doc.setData("contact", data.getContact());
        doc.setData("quote", data.getQuote());
        if (data.getQuote() != null) {
            doc.setData("FullQuoteNumber", data.getQuote().getFullQuoteNumber());
        }
        if (trty == null) {
            trty = context.getAssignedTerritory();
        }
        doc.setData("territory", trty);
        if (trty != null) {
            doc.setData("OutputFooter", trty.getOutputFooter());
            doc.setData("OutputHeader", trty.getOutputHeader());
            doc.setData("WebLogo", trty.getWebLogo());
            doc.setData("Logo", trty.getOutputFooter());

            doc.setData("WorkgroupAttachments",
                    new TerritoryAttachments(data.getContext(), trty));
        }
        if (data.getCustomer() != null) {
            doc.setData("customer", data.getCustomer());
            doc.setData("CustomerLogo", data.getCustomer().getLogo());
            // The customer's logo replaces Logo only when customer logos are enabled and the logo
            // array has more than 10 elements; CustomerLogo is set regardless.
            if (data.isUseCustomerLogo() && data.getCustomer().getLogo() != null && data.getCustomer().getLogo().length > 10) {
                doc.setData("Logo", data.getCustomer().getLogo());
            }
        }
    }
    
    /**
     * Maps Y to X for checkbox fields; any other value, null included, gives null.
     */
    static String ifY(String value) {
        if (value != null && value.equals("Y")) {
            return "X";
        } else {
            return null;
        }
    }

    /**
     * Prints a single template straight to the file under the stored data context, with launch off
     * and quiet on.
     */
    void print(Component cmp, File file, istad.print.templates.Document doc, boolean bFrontAndBack) throws Exception {
        PrinterJob job = new PrinterJob(
                getData().getContext(), cmp, "file:pdf2:" + file.getAbsolutePath());
        job.setFrontAndBack(bFrontAndBack);
		job.setLaunch(false);
		job.setQuiet(true);
        job.print(doc);
        job.closePrinter();
    }

    void print(Component cmp, File file, Vector vDocs, boolean bFrontAndBack) throws Exception {
        // print inside its own transaction, which is closed when done
        try (UserContext context = getData().getContext().startTransaction()) {
            // The job runs on the new transaction context rather than the stored one, unlike the
            // single-template print above.
            PrinterJob job = new PrinterJob(context, cmp, "file:pdf2:" + file.getAbsolutePath());
            job.setFrontAndBack(bFrontAndBack);
			job.setLaunch(false);
			job.setQuiet(true);
            job.print(vDocs);
            job.closePrinter();
        }
    }

}
