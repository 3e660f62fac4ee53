/*
 * Opens, creates and copies submittals and hands each one to the editor window. The ID-based entry
 * point checks access and the record lock before opening a stored submittal. The PO and quote
 * paths save and commit first, then reopen through that ID-based edit so the lock handling
 * applies. The blank and copy paths build a submittal in memory and go straight to the
 * package-private edit. That private edit is the one place that opens a transaction, takes the
 * lock and shows the editor.
 */
package ingen.oasis.submittals2;

import ingen.oasis.submittals2.feature.create.FromQuote_dialog;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.submittals.CHSC_HIGHLIGHT;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.swing.Message;
import istad.swing.Question;

import java.awt.Component;

public class SubmittalEditor {


    /**
     * Read access is checked before any database read; without it the user only sees a message and
     * nothing opens.
     */
    public static void edit(Component cmp, UserContext context, String strDBID, int nSubmittalID) throws Exception {

        if (!context.hasAccess(1024, 2)) {
            Message.msg(cmp, "No access to submittals", "User does not have 'read' access to submittals");
        } else {

            CHSC_SUBMITTAL submittal = CHSC_SUBMITTAL_Factory.getInstance().getSubmittal(context, strDBID, nSubmittalID);

            if (submittal != null) {
                // A locked submittal is reported by the full name of the locking user. Users
                // passing the 1024/32 check may choose to open it anyway; all others are refused.
                if (submittal.isLocked()) {
                    String lockedByDisplayName = CHSC_USERS.getUserFullName(context, submittal.getLockedBy().trim());
                    if (context.hasAccess(1024, 32)) {
                        int nReturn = Question.question(cmp,
                                "Submittal appears to be opened by '" + lockedByDisplayName + "'.",
                                "Open Submittal anyway? Last save will be kept by the system.)",
                                6);
                        // A reply of 4 clears the submittal, so the call below opens nothing.
                        if (nReturn == 4) {
                            submittal = null;
                        }
                    } else {
                        Message.msg(cmp, "Submittal open by another user",
                                "Submittal appears to be opened by '" + lockedByDisplayName + "'."
                        );
                        submittal = null;
                    }
                }
            }

            // Called even when the submittal is null; the overload below ignores null, so a
            // missing or refused submittal simply opens no window.
            edit(context, submittal);
        }
    }

    /**
     * Runs inside a transaction closed by try-with-resources. The lock is set before the values
     * are loaded, so the editor starts from a locked record.
     */
    static void edit(UserContext contextP, CHSC_SUBMITTAL submittal) throws Exception {
        if (submittal != null) {
            try (UserContext context = contextP.startTransaction()) {
                ingen.oasis.submittals2.editor.SubmittalEditor ed = new ingen.oasis.submittals2.editor.SubmittalEditor(context);
                submittal.setLock(context, true);
                ed.setValues(context, submittal);
                ed.setVisibleIfUnique();
            }
        }
    }

    public static void newSubmittal(Component cmp, UserContext context) throws Exception {

        CHSC_SUBMITTAL submittal = new CHSC_SUBMITTAL(context);
        submittal.setSubmittalFooter(context.getSubmittalTag());
        submittal.setProject("New Submittal");
        // Commits pending context work, then opens the in-memory submittal directly. This bypasses
        // the access and lock checks of the ID-based edit.
        context.commit();
        edit(context, submittal);
    }

    public static void newSubmittal(Component cmp, UserContext context, CHSC_PO po) throws Exception {

        CHSC_SUBMITTAL submittal = new CHSC_SUBMITTAL(context);
        submittal.setSubmittalFooter(context.getSubmittalTag());
        submittal.setProject(po.getProject());
        // Parent type 2 marks a PO parent; the list table model reads it back to show the PO
        // number.
        submittal.setParentType(2);
        submittal.setParentDBID(po.getDBID());
        submittal.setParentID(po.getPOID());
        submittal.setCreateTerritoryID(po.getCreateTerritoryID());
        for (int nIndex = 0; nIndex < po.getRowCount(); nIndex++) {
            CHSC_POLINE line = po.getLine(nIndex);
            if (!line.isBlank()
                    && !line.isCancelled()
                    && line.isPart()) {
                CHSC_PAGE pg = submittal.newPage(nIndex + 1, 1);
                pg.setQuantity(line.getQuantity());
                pg.setType(line.getFixtureType());
                pg.setManufacturerID(line.getManufacturerID());
                pg.setPartNumber(line.getPartNumber());
                pg.setDescription(line.getDescription());
                pg.setNotes(line.getLineNote());
            }
        }
        submittal.save(context.getAnyConnection());
        context.commit();

        // Reopened by ID after saving, so the editor sees the stored record and the normal lock
        // handling applies.
        edit(cmp, context, submittal.getDBID(), submittal.getSubmittalID());
    }


    public static void newSubmittal(Component cmp, UserContext context, CHSC_QUOTE quote) throws Exception {
        // A null result from the dialog means nothing is saved or opened.
        CHSC_SUBMITTAL submittal = FromQuote_dialog.activate(cmp, context, quote);
        if (submittal != null) {
            submittal.save(context.getAnyConnection());
            context.commit();

            edit(cmp, context, submittal.getDBID(), submittal.getSubmittalID());
        }
    }

    public static void newLike(Component cmp, UserContext context, CHSC_SUBMITTAL submittalOld) throws Exception {
        if (context.hasAccess(1024, 1)) {
            // Builds from the old submittal, then copies every page field by field onto new pages
            // with the same set and page numbers, including image placement and highlights.
            CHSC_SUBMITTAL submittal = new CHSC_SUBMITTAL(context, submittalOld);
            if (submittal != null) {
                for (CHSC_PAGE pg : submittalOld.getPageListCopy()) {
                    CHSC_PAGE pgNew = submittal.newPage(pg.getSetNumber(), pg.getPageNumber());
                    pgNew.setImageDBID(pg.getImageDBID());
                    pgNew.setImageID(pg.getImageID());
                    pgNew.setImageX(pg.getImageX());
                    pgNew.setImageY(pg.getImageY());
                    pgNew.setImageScale(pg.getImageScale());
                    pgNew.setQuantity(pg.getQuantity());
                    pgNew.setType(pg.getType());
                    pgNew.setManufacturerID(pg.getManufacturerID());
                    pgNew.setPartNumber(pg.getPartNumber());
                    pgNew.setDescription(pg.getDescription());
                    pgNew.setNotes(pg.getNotes());
                    pgNew.setLeadTime(pg.getLeadTime());
                    pgNew.setActionCode(pg.getActionCode());
                    pgNew.setVoltage(pg.getVoltage());
                    pgNew.setFinish(pg.getFinish());
                    pgNew.setWLamp(pg.getWLamp());
                    pgNew.setSpecifierStatus(pg.getSpecifierStatus());
                    pgNew.getHighlightCount();
                    for (int nIndex = 0; nIndex < pg.getHighlightCount(); nIndex++) {
                        CHSC_HIGHLIGHT h = pg.getHighlight(nIndex);
                        // Each highlight of the old page is passed to the new page, which creates
                        // its own highlight from it.
                        pgNew.getNewHighlight(h);
                    }
                }
                edit(context, submittal);
            }
        } else {
            Message.msg(cmp, "No access to submittals", "User does not have 'create' access to submittals");
        }
    }
}
