/*
 * Bridges the interapp submittal-editor entry points to the submittals2 editor and print renderer.
 * Each edit and new-submittal method hands its arguments to the static submittals2 editor. Any
 * exception becomes a message shown over the given component, so none reaches the caller. Both
 * printOneItem methods build a throwaway submittal with one row and scan it against the catalog.
 * They render each matched page through a CutSheet into a temporary PDF, then delete the submittal
 * and commit. scanFullCatalog fills page-less rows from the catalog and records the first scan's
 * counts on the submittal.
 */
package ingen.oasis.submittals2.interapp;

import ingen.oasis.submittals2.TransactionSet;
import ingen.oasis.submittals2.TransactionSetRow;
import ingen.oasis.submittals2.printrenderer.CutSheet;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.swing.PrinterJob;
import istad.swing.Message;

import java.awt.Component;
import java.io.File;
import java.util.Vector;

import norian.io.TempFile;
import norian.json.JObject;

/**
 * Raw Vector collections passed to the printer and CutSheet below are why rawtypes and unchecked
 * warnings are suppressed.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class SubmittalEditor extends ingen.oasis.interapp.submittals.SubmittalEditor {
public SubmittalEditor() {
    }

public void editSubmittal(Component cmp, UserContext context, CHSC_SUBMITTAL submittal) {
        try {
            // Only the submittal's DBID and ID are handed on, not the object itself.
            ingen.oasis.submittals2.SubmittalEditor.edit(cmp, context, submittal.getDBID(), submittal.getSubmittalID());
        } catch (Exception ex) {
            Message.msg(cmp, "Error opening submittal", ex);
        }
    }
 public void editSubmittal(Component cmp, UserContext context, String strDBID, int nSubmittalID) {
        try {
            ingen.oasis.submittals2.SubmittalEditor.edit(cmp, context, strDBID, nSubmittalID);
        } catch (Exception ex) {
            Message.msg(cmp, "Error starting submittal editor", ex);
        }
    }
 public void newSubmittal(Component cmp, UserContext context) {
        try {
            ingen.oasis.submittals2.SubmittalEditor.newSubmittal(cmp, context);
        } catch (Exception nae) {
            Message.msg(cmp, "Could not create new submittal", nae);
        }
    }

    public void newSubmittal(Component cmp, UserContext context, CHSC_QUOTE quote) {
        try {
            ingen.oasis.submittals2.SubmittalEditor.newSubmittal(cmp, context, quote);
        } catch (Exception nae) {
            Message.msg(cmp, "Could not create new submittal", nae);
        }
    }

    public void newSubmittal(Component cmp, UserContext context, CHSC_PO po) {
        try {
            ingen.oasis.submittals2.SubmittalEditor.newSubmittal(cmp, context, po);
        } catch (Exception nae) {
            Message.msg(cmp, "Could not create new submittal", nae);
        }
    }
 // Opens the editor on a new submittal built like the given one.
 public void newSubmittal(Component cmp, UserContext context, CHSC_SUBMITTAL submittal) {
        try {
            ingen.oasis.submittals2.SubmittalEditor.newLike(cmp, context, submittal);
        } catch (Exception ex) {
            Message.msg(cmp, "Error starting submittal editor", ex);
        }
    }

    // Builds a temporary submittal to print the spec sheet of a single item
    public void printOneItem(Component cmp, UserContext context, String strProjectName, String strManufacturerID, String strFixtureType, String strPartNumber, String strNote) {
        try {
            // The submittal exists only for this lookup and is deleted after either branch below.
            CHSC_SUBMITTAL sub = new CHSC_SUBMITTAL(context);
            sub.setProject(strProjectName);
            TransactionSet ts = new TransactionSet(sub);
            TransactionSetRow row = ts.addRow();
            row.setManufacturerID(strManufacturerID);
            row.setType(strFixtureType);
            row.setPartNumber(strPartNumber);
            row.setNotes(strNote);
            // The catalog scan attaches spec pages to matching rows; hasPages on the single row
            // then decides whether anything matched.
            ts.scanFromCatalog(context);
            if (row.hasPages()) {
                context.commit();

                // Okay. Try to print.

                Vector v = new Vector();
                File file = TempFile.createTempFile("SPEC", ".pdf");
                // Printer names of the form file:pdf2:<path> are used throughout these files to
                // send output to the given file.
                String strPrinter = "file:pdf2:" + file.getAbsolutePath();

                // Constructor order is image, highlights, customer logo, type cover page: images
                // and highlights on, no customer logo, no cover page.
                CutSheet cs = new CutSheet(context, true, true, false, false);

                // one document per page so each page keeps its own orientation
                for (CHSC_PAGE p : sub.getPageListCopy()) {
                    v.add(cs.getDocument(context, p));
                }

                PrinterJob.print(cmp, context, strPrinter, v, false);
            } else {
                Message.msg(cmp, "Spec not found", "Not able to find matching spec sheet for selected item: " + strPartNumber);
            }
            // Deletion runs after both branches, so the temporary submittal is removed whether or
            // not a spec matched; an exception earlier skips it and lands in the catch.
            sub.delete(context.getAnyConnection());
            context.commit();
        } catch (Exception ex) {
            Message.msg(cmp, "Error creating quick submittal", ex);
        }
    }

    // Scans every non-blank row, counting rows seen and rows the catalog updated; unlike the
    // methods above, failures propagate to the caller.
    public void scanFullCatalog(UserContext context, CHSC_SUBMITTAL submittal) throws Exception {
        TransactionSet submittalTS = new TransactionSet(submittal);
        int nCount = 0;
        int nUpdated = 0;
        for (TransactionSetRow r : submittalTS.getRows()) {
            if (!r.isBlank()) {
                nCount++;
                boolean bDidUpdate = conditionallyUpdateFromCatalog(context, r);
                if (bDidUpdate) {
                    nUpdated++;
                }
            }
        }
        // Counts are stored only while the initial count is zero or less, so later rescans keep
        // the first result: 8 non-blank rows with 5 catalog matches store 8 and 5, and a second
        // scan changes nothing.
        if (submittal.getIntialItemCount() <= 0) {
            submittal.setIntialItemCount(nCount);
            submittal.setIntialItemMatch(nUpdated);
        }
        // Rows are saved before the final commit; each scanned row was already committed inside
        // conditionallyUpdateFromCatalog.
        submittalTS.save();
        context.commit();
    }

    // Only part or CQ rows that have no pages yet are scanned, so rows with pages keep them;
    // skipped rows report false, scanned rows report whatever scanFromCatalog returns.
    private boolean conditionallyUpdateFromCatalog(UserContext context, TransactionSetRow bmr) throws Exception {
        boolean bDidUpdate = false;
        if ((bmr.isPart() || bmr.isCQ())
                && !bmr.hasPages()) {
            bDidUpdate = bmr.scanFromCatalog(context);
            context.commit();
        }
        return bDidUpdate;
    }


    // Same build, scan, render and delete sequence without a UI: exceptions propagate, and the
    // result is JSON with Message, FilePath and FileName keys. On success Message is empty; on no
    // match the path and name are empty.
    public JObject printOneItem(UserContext context, String strProjectName, String strManufacturerID, String strFixtureType, String strPartNumber, String strNote) throws Exception {
        JObject jResponse = new JObject();
        String strFilePath = "";
        String strFileName = "";
        String strError = "";

        CHSC_SUBMITTAL sub = new CHSC_SUBMITTAL(context);
        sub.setProject(strProjectName);
        TransactionSet ts = new TransactionSet(sub);
        TransactionSetRow row = ts.addRow();
        row.setManufacturerID(strManufacturerID);
        row.setType(strFixtureType);
        row.setPartNumber(strPartNumber);
        row.setNotes(strNote);
        ts.scanFromCatalog(context);
        if (row.hasPages()) {
            context.commit();
            Vector v = new Vector();
            File file = TempFile.createTempFile("QuickSpec", ".pdf");
            String strPrinter = "file:pdf2:" + file.getAbsolutePath();
            CutSheet cs = new CutSheet(context, true, true, false, false);

            // one document per page so each page keeps its own orientation
            for (CHSC_PAGE p : sub.getPageListCopy()) {
                v.add(cs.getDocument(context, p));
            }
            // Built with no component and set up like Document.print: single-sided, quiet and not
            // launched.
            PrinterJob job = new PrinterJob(context, null, strPrinter);
            job.setFrontAndBack(false);
			job.setQuiet(true);
			job.setLaunch(false);
            job.print(v);
            job.closePrinter();

            // The path and name are read only after closePrinter has ended the job.
            strFilePath = file.getAbsolutePath();
            strFileName = file.getName();
        } else {
            strError = "Spec not found. Not able to find matching spec sheet for selected item: " + strPartNumber;
        }
        sub.delete(context.getAnyConnection());
        context.commit();

        jResponse.set("Message", strError);
        jResponse.set("FilePath", strFilePath);
        jResponse.set("FileName", strFileName);

        return jResponse;
    }
}
