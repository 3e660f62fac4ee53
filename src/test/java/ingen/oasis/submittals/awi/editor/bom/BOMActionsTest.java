/*
 * Builds the desktop bill-of-material grid (BOMManager) on the event thread for a saved submittal
 * with two rows. It then drives BOMActions by selecting cells and naming an action, reading back
 * the grid or the database after each step. The steps are: move down, add a row, copy, paste into
 * cells, remove after a confirmation, learn an item, and paste rows. column and run find a column
 * by its header name and touch the grid only inside invokeAndWait. press and find click a button
 * on a showing window from a thread of their own.
 */
package ingen.oasis.submittals.awi.editor.bom;

import static ingen.oasis.TestWeb.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ingen.oasis.TestDB;
import ingen.oasis.core.awi.tsview.swing.BOMManager;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.CHSC_SUBMITTAL;

import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The desktop grid of the bill of material, its actions changing the submittal through the handler. */
class BOMActionsTest {
    /**
     * Set once the grid is built; actions is handed to the grid and is also what run calls.
     */
    BOMManager bom;
    BOMActions actions = new BOMActions();

    /** The texts of the column down the grid (blank rows left out). */
    List<String> column(String strColumn) throws Exception {
        List<String> l = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            int c = 0;
            while (!strColumn.equals(bom.getColumnName(c))) c++;
            // Rows are read until getCellAt returns null; blank texts are skipped so empty rows
            // leave no entry.
            for (int r = 0; bom.getCellAt(r, c) != null; r++) {
                if (!bom.getCellAt(r, c).getText().isEmpty()) l.add(bom.getCellAt(r, c).getText());
            }
        });
        return l;
    }

    /** Selects the cells of the column from row to row (the last one the lead) and runs the action. */
    void run(String strAction, String strColumn, int nFrom, int nTo) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTable t = bom.getTable();
            int c = 0;
            while (!strColumn.equals(bom.getColumnName(c))) c++;
            // The first call selects only nFrom; the second extends the selection to nTo, which
            // becomes the lead.
            t.changeSelection(nFrom, c, false, false);
            t.changeSelection(nTo, c, false, true);
            // The action runs on the event thread, right after the selection it works on.
            actions.doAction(strAction);
        });
    }

    @Test
    void gridActionsChangeTheSubmittal() throws Exception {
        UserContext ctx = TestDB.login();
        sql("INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName, Active) VALUES ('ACME', 'ACME', 'Acme', 'Y')");
        // Image X/1 of ACME; the first page points at it, so its row carries ImageID 1.
        sql("INSERT INTO CHSC_IMAGE (DBID, ImageID, ManufacturerID, CatalogID, SectionID, PageID, PageNumber, Active)"
            + " VALUES ('X', 1, 'ACME', 'IN', 'DOWN', 'LX-SERIES', 1, 'Y')");
        CHSC_SUBMITTAL s = new CHSC_SUBMITTAL(ctx);
        s.setProject("Harbor Tower");
        CHSC_PAGE pg = s.newPage(1, 1);
        pg.setPartNumber("LX-100");
        pg.setManufacturerID("ACME");
        pg.setImageDBID("X");
        pg.setImageID(1);
        s.newPage(2, 1).setPartNumber("DL-6");
        s.save(ctx.getAnyConnection());
        ctx.commit();
        // The grid is built on the event thread; the checked exception is wrapped because a
        // Runnable cannot throw it.
        SwingUtilities.invokeAndWait(() -> {
            try {
                bom = new BOMManager(ctx, s.getDBID(), s.getSubmittalID(), actions);
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        assertEquals(List.of("LX-100", "DL-6"), column("Catalog"));

        // LX-100 at row 0 moves down, so the order becomes DL-6, LX-100.
        run("moveSelectedRowDown", "Catalog", 0, 0);
        assertEquals(List.of("DL-6", "LX-100"), column("Catalog"));
        // addRow at row 1 puts ADD between the two.
        run("addRow", "Catalog", 1, 1);
        assertEquals(List.of("DL-6", "ADD", "LX-100"), column("Catalog"));

        // Copying rows 0 to 1 of Catalog puts their texts on the clipboard, one per line.
        run("copySelected", "Catalog", 0, 1);
        assertEquals("DL-6\nADD", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        // Two tab-separated cells; pasted at Quantity row 1, T9 lands in Type and the Catalog
        // column is unchanged.
        SwingUtilities.invokeAndWait(() -> Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("7\tT9"), null));
        run("paste", "Quantity", 1, 1);
        assertEquals(List.of("DL-6", "ADD", "LX-100"), column("Catalog"));
        assertEquals(List.of("T9"), column("Type"));

        // Remove asks first: the answer Remove goes on
        Thread t = new Thread(() -> press("Remove"));
        // The presser is started first because run does not return until the action, and the
        // question it asks, is done.
        t.start();
        run("removeRow", "Catalog", 1, 1);
        t.join();
        assertEquals(List.of("DL-6", "LX-100"), column("Catalog"));
        // The removal also reached the database: two named pages, in SetNumber order.
        assertEquals(List.of(List.of("DL-6"), List.of("LX-100")),
            sql("SELECT PartNumber FROM CHSC_PAGE WHERE PartNumber IS NOT NULL AND PartNumber <> '' ORDER BY SetNumber"));

        // Learning row 1 (LX-100) stores ACME's page for it in CHSC_HIMAGE.
        run("learnItem", "Catalog", 1, 1);
        assertEquals(List.of(List.of("ACME", "LX-100")), sql("SELECT ManufacturerID, PageID FROM CHSC_HIMAGE"));

        run("copySelected", "Catalog", 1, 1);
        // The copied LX-100 is inserted at row 0, and the copy keeps ImageID 1, so two pages now
        // carry it.
        run("pasteRows", "Catalog", 0, 0);
        assertEquals(List.of("LX-100", "DL-6", "LX-100"), column("Catalog"));
        assertEquals(List.of(List.of("1"), List.of("1")), sql("SELECT ImageID FROM CHSC_PAGE WHERE ImageID > 0 ORDER BY SetNumber"));
    }

    /** Waits for a window with the button and presses it. */
    static void press(String strButton) {
        // Tries up to 100 times, 100 ms apart, about ten seconds in all, and returns without a
        // click if no button shows up.
        for (int n = 0; n < 100; n++) {
            for (Window w : Window.getWindows()) {
                AbstractButton b = w.isShowing() ? find(w, strButton) : null;
                if (b != null) {
                    // The click is queued on the event thread, and press returns at once.
                    SwingUtilities.invokeLater(b::doClick);
                    return;
                }
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                return;
            }
        }
    }

    /**
     * A depth-first search of the container tree for a button with exactly this text; null when
     * there is none.
     */
    static AbstractButton find(Container c, String strText) {
        for (java.awt.Component cmp : c.getComponents()) {
            if (cmp instanceof AbstractButton && strText.equals(((AbstractButton) cmp).getText())) return (AbstractButton) cmp;
            if (cmp instanceof Container) {
                AbstractButton b = find((Container) cmp, strText);
                if (b != null) return b;
            }
        }
        return null;
    }
}
