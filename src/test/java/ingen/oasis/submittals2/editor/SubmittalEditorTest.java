/*
 * GUI tests that open the submittal editor through CutSheetKit.edit, drive it and check the
 * results in the database through sql(). They drive it with button clicks, text set into cells and
 * header fields, and synthetic focus and mouse events, and they answer its dialogs. Tests run in
 * method-name order (e1 to e9) and share the static ctx and home set once in start, plus the BRITE
 * manufacturer and ACME web-site rows inserted there. Each test opens with open(), which waits for
 * a showing editor, and most end with close() or a reopen that checks what was saved. The
 * AfterEach hook disposes any window still showing except Main, so dialog() in a later test cannot
 * match a leftover one.
 */
package ingen.oasis.submittals2.editor;

import static ingen.oasis.CutSheetKit.drop;
import static ingen.oasis.CutSheetKit.edt;
import static ingen.oasis.CutSheetKit.later;
import static ingen.oasis.CutSheetKit.waitFor;
import static ingen.oasis.TestWeb.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.CutSheetKit;
import ingen.oasis.TestWeb;
import ingen.oasis.catalog2.dc.Catalog;
import ingen.oasis.catalog2.dc.catalog.Catalog_Attachment_PDF_Page;
import ingen.oasis.catalog2.dc.catalog.Catalog_Manufacturer;
import ingen.oasis.catalog2.dc.catalog.Catalog_Set;
import ingen.oasis.catalog2.dc.catalog.Catalog_Templates_BlankPage;
import ingen.oasis.core.BootSequence;
import ingen.oasis.core.taskbar.Link;
import ingen.oasis.submittals.awi.editor.EditorData;
import ingen.oasis.submittals2.editor.bom.preferences.Column;
import ingen.oasis.submittals2.editor.bom.tsv1.DropZone;
import ingen.oasis.submittals2.editor.bom.tsv1.LongTextCell;
import ingen.oasis.submittals2.editor.bom.tsv1.PageRenderer;
import ingen.oasis.submittals2.editor.bom.tsv1.Row;
import ingen.oasis.submittals2.editor.bom.tsv1.cell.LeadTime;
import ingen.oasis.submittals2.editor.bom.tsv1.cell.Manufacturer;
import ingen.oasis.submittals2.editor.bom.tsv1.cell.Notes;
import ingen.oasis.submittals2.editor.bom.tsv1.cell.PartNumber;
import ingen.oasis.submittals2.editor.bom.tsv1.cell.Quantity;
import ingen.oasis.submittals2.editor.bom.tsv1.cell.Type;

import istad.chs.DBLogin;
import istad.chs.Frame;
import istad.chs.UserContext;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.util.Preferences;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;


import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The submittal editor as submittals2.SubmittalEditor.edit opens it, driven under Xvfb. */
@TestMethodOrder(MethodOrderer.MethodName.class)
class SubmittalEditorTest {
    /**
     * Context returned by EditorData.start; its DBID goes into the quote, order and page rows the
     * tests insert and into the expected web URL of e9.
     */
    static UserContext ctx;
    /**
     * Temporary home directory; the PDFs that e3 builds are written here.
     */
    static File home;

    @BeforeAll
    static void start() throws Exception {
        // user.home is pointed at a fresh temporary directory before EditorData.start and the boot
        // sequence run, so whatever they resolve from user.home starts empty for this run.
        home = Files.createTempDirectory("home").toFile();
        System.setProperty("user.home", home.toString());
        ctx = EditorData.start("LED-1");
        new BootSequence().boot(DBLogin.getSetting("boot"));
        // BRITE is on no row at first: e3 types it into a row and waits for the catalog to list
        // it, and e9 gives a row this manufacturer to get a FolioScope URL.
        EditorData.exec("INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName, Active, IngenID) VALUES"
            + " ('BRITE', 'BRITE', 'Brite Lighting', 'Y', 'B-77')");
        // ACME's 'WWW' row: e9 expects the Website button on an ACME row to surf to exactly this
        // URL.
        EditorData.exec("INSERT INTO CHSC_MANUFACTURER_PHONE VALUES ('ACME', 'WWW', 'http://127.0.0.1/acme')");
    }

    @Test
    void e1_headerSaveClose() throws Exception {
        CHSC_SUBMITTAL sub = EditorData.submittal("Alpha", false, "1 A P-1");
        SubmittalEditor ed = open(sub, true);
        String key = "WHERE SubmittalID = " + sub.getSubmittalID();
        // sql returns a list of rows, so one row with one column prints as "[[admin]]"; opening
        // the editor has set the lock to the user.
        assertEquals("[[admin]]", sql("SELECT LockedBy FROM CHSC_SUBMITTAL " + key).toString());
        header(ed, "Project", "Beta");
        header(ed, "Location", "Reno");
        // The title follows the Project field once header() has left it with Enter.
        assertEquals("Submittal for Beta", ed.getTitle());
        click(ed, "Save");
        assertEquals("[[Beta, Reno]]", sql("SELECT Project, Location FROM CHSC_SUBMITTAL " + key).toString());
        // without 'Update' access the save is refused and nothing is written
        EditorData.exec("UPDATE CHSC_USERACCESS SET Bits = -5 WHERE UserID = 'admin' AND Area = 1024");
        header(ed, "Location", "Elko");
        click(ed, "Save");
        assertTrue(answer("No Access!", "OK").contains("does not have 'Update' access"));
        // The earlier access value is restored right after the refusal, otherwise every later Save
        // in this test would be refused too.
        EditorData.exec("UPDATE CHSC_USERACCESS SET Bits = -1 WHERE UserID = 'admin' AND Area = 1024");
        // a wrong date is named to the user, and Save and close then neither saves nor closes
        header(ed, "BidDate", "notadate");
        click(ed, "Save and close");
        assertTrue(answer("BidDate", "OK").contains("Not a date: notadate"));
        // edt runs the supplier on the event thread and hands back its result; the editor is still
        // displayable, so the failed save also stopped the close.
        assertTrue(edt(ed::isDisplayable));
        // closing asks about the unsaved change; "No" closes without it and releases the lock
        click(ed, "Close");
        answer("Closing Submittal editor.", "No");
        waitFor(() -> !ed.isDisplayable());
        // Location is still Reno, so neither Elko nor the bad date reached the database, and
        // LockedBy is cleared.
        assertEquals("[[Beta, Reno, null]]", sql("SELECT Project, Location, LockedBy FROM CHSC_SUBMITTAL " + key).toString());
        SubmittalEditor ed2 = open(sub, true);
        assertEquals("Beta Reno", edt(() -> field(ed2, "Project").getText() + " " + field(ed2, "Location").getText()));
        // This closes by a window-closing event instead of the button. No answer() follows it, so
        // with nothing changed the close must go through without a question, and the lock is still
        // released.
        later(() -> ed2.dispatchEvent(new WindowEvent(ed2, WindowEvent.WINDOW_CLOSING)));
        waitFor(() -> !ed2.isDisplayable());
        assertEquals("[[null]]", sql("SELECT LockedBy FROM CHSC_SUBMITTAL " + key).toString());
    }

    @Test
    void e2_rows() throws Exception {
        CHSC_SUBMITTAL sub = EditorData.submittal("Rows", false, "1 A P-1", "2 B P-2", "3 C P-3");
        SubmittalEditor ed = open(sub, true);
        // the steps click by focus events of their own; a real focus, which the window system may hand the editor late,
        // would go to a row cell that an earlier step had asked for and select that row, so the editor takes none
        edt(() -> {
            ed.setFocusableWindowState(false);
            return null;
        });
        // a row moved at the top or bottom stays; with no row selected nothing moves
        click(ed, "Move Row Down");
        select(ed, 0);
        click(ed, "Move Row Up");
        select(ed, 3);
        click(ed, "Move Row Down");
        assertEquals("[A, B, C, ]", types(ed));
        assertEquals(4, ed.getTransactionSet().getRows().size());
        type(ed, 0, Type.class, "A1");
        type(ed, 0, Quantity.class, "5");
        // Trace: rows are [A1, B, C, ""]. Add Row with row 1 selected inserts before B, and typing
        // N gives [A1, N, B, C, ""]. Moving row 3 (C) up then swaps it with B.
        select(ed, 1);
        click(ed, "Add Row");
        type(ed, 1, Type.class, "N");
        select(ed, 3);
        click(ed, "Move Row Up");
        assertEquals("[A1, N, C, B, ]", types(ed));
        select(ed, 1);
        // Deleting row 1 (N) leaves [A1, C, B, ""]. The save numbers sets 1 to 3 in that order and
        // keeps each row's quantity, and the Type filter leaves out any row stored without a Type.
        click(ed, "Delete Row");
        click(ed, "Save");
        assertEquals("[[1, 5, A1], [2, 3, C], [3, 2, B]]", sql("SELECT SetNumber, Quantity, Type FROM CHSC_PAGE WHERE SubmittalID = ?"
            + " AND Type IS NOT NULL ORDER BY SetNumber", sub.getSubmittalID()).toString());
        close(ed);
        SubmittalEditor ed2 = open(sub, true);
        // The reopened editor shows the saved order, again followed by an empty row.
        assertEquals("[A1, C, B, ]", types(ed2));
        close(ed2);
    }

    @Test
    void e3_dropAndPasteFromTheCatalog() throws Exception {
        // OLD-9's image is made inactive, so dropping its set later gives the archived-cut-sheet
        // warning.
        EditorData.exec("UPDATE CHSC_IMAGE SET Active = 'N' WHERE ImageID = ?", EditorData.image("OLD-9").getImageID());
        // A two-page PDF stored as attachment 1 of quote 7. The submittal's parent is then set to
        // that quote (ParentType 1, the type e8 pairs with Quotes), so its pages show under Quote
        // Attachments.
        File spec = CutSheetKit.pdf(new File(home, "spec.pdf"), "one", "two");
        EditorData.exec("INSERT INTO CHSC_QUOTE (DBID, QuoteID, Project) VALUES (?, 7, 'Q')", ctx.getDBID());
        EditorData.exec("INSERT INTO CHSC_QUOTE_ATTACHMENTS (DBID, QuoteID, AttachmentID, Description, FileName, Attachment)"
            + " VALUES (?, 7, 1, 'spec.pdf', 'spec.pdf', ?)", ctx.getDBID(), Files.readAllBytes(spec.toPath()));
        CHSC_SUBMITTAL sub = EditorData.submittal("Drops", false, "1 A X-1", "2 B X-2", "3 C X-3");
        EditorData.exec("UPDATE CHSC_SUBMITTAL SET ParentType = 1, ParentDBID = ?, ParentID = 7 WHERE SubmittalID = ?", ctx.getDBID(),
            sub.getSubmittalID());
        SubmittalEditor ed = open(sub, true);
        Catalog cat = ed.getControls().getCatalog();
        // the catalog lists the submittal's manufacturers, and one typed on a row joins them
        assertEquals(1, (int) edt(() -> all(cat, Catalog_Manufacturer.class).size()));
        assertTrue(cat.hasManufacturer("ACME"));
        type(ed, 2, Manufacturer.class, "BRITE");
        waitFor(() -> cat.hasManufacturer("BRITE"));
        // a set dropped on an empty row, a copied set pasted on another, an archived set dropped with a warning
        clickLabel(cat, "Acme Lighting");
        clickLabel(cat, "CAT");
        clickLabel(cat, "SEC");
        // The drop source is the Catalog_Set holding the label, not the label itself.
        drop(zone(ed, 0, 0), ancestor(label(cat, "LED-1"), Catalog_Set.class));
        waitFor(() -> all(rows(ed).get(0), PageRenderer.class).size() == 1);
        rightClick(label(cat, "LED-1"));
        popupItem("Copy");
        // The paste target is the first label inside row 1's drop zone, which the popup is opened
        // on.
        rightClick(edt(() -> all(zone(ed, 1, 0), JLabel.class).get(0)));
        popupItem("Paste");
        waitFor(() -> all(rows(ed).get(1), PageRenderer.class).size() == 1);
        drop(zone(ed, 2, 0), ancestor(label(cat, "OLD-9"), Catalog_Set.class));
        assertTrue(answer("ARCHIVED CUT SHEET!", "OK").contains("archived"));
        // the templates: a blank page on the spare row
        drop(zone(ed, 3, 0), ancestor(label(cat, "Blank Page"), Catalog_Templates_BlankPage.class));
        waitFor(() -> all(rows(ed).get(3), PageRenderer.class).size() == 1);
        // the attachments of the submittal (a file dropped on them is attached) and of its quote, whose page goes after a row's page
        clickLabel(cat, "Attachments");
        // Dropping a file on this label attaches it; the following label() call waits until the
        // new attachment is listed.
        drop(label(cat, "Submittal Attachments"), CutSheetKit.pdf(new File(home, "new.pdf"), "new"));
        label(cat, "new.pdf");
        clickLabel(cat, "Quote Attachments");
        clickLabel(cat, "spec.pdf");
        clickLabel(cat, "spec.pdf");
        // Row 1 already holds the pasted page, so zone 1 is the one after it and the quote's page
        // 2 is added as the row's second page.
        drop(zone(ed, 1, 1), ancestor(label(cat, "Page 2"), Catalog_Attachment_PDF_Page.class));
        waitFor(() -> all(rows(ed).get(1), PageRenderer.class).size() == 2);
        click(ed, "Save");
        close(ed);
        assertEquals("[[new.pdf]]", sql("SELECT FileName FROM CHSC_SUBMITTAL_ATTACHMENTS WHERE SubmittalID = ?", sub.getSubmittalID())
            .toString());
        // Set 2 holds the pasted catalog page first, then the quote attachment's page stored with
        // ImageID 0, AttachmentID 1 and AttachmentPage 2. Set 4 is the blank template (Template
        // Y), and set 5 is a row with no page.
        assertEquals("[[1, 1, 1, null, 0, 0], [2, 1, 1, null, 0, 0], [2, 2, 0, null, 1, 2], [3, 1, 2, null, 0, 0], [4, 1, 0, Y, 0, 0],"
            + " [5, 1, 0, null, 0, 0]]", sql("SELECT SetNumber, PageNumber, ImageID, Template, AttachmentID, AttachmentPage FROM CHSC_PAGE"
            + " WHERE SubmittalID = ? ORDER BY SetNumber, PageNumber", sub.getSubmittalID()).toString());
        SubmittalEditor ed2 = open(sub, false);
        // On reopening, the archived page left on C's row is reported at once.
        assertTrue(answer("Errors on submittal", "OK").contains("ARCHIVED PAGES FOR C  X-3"));
        // Pages per row after reopening, in row order: the second row keeps both of its pages and
        // the last row has none.
        assertEquals("[1, 2, 1, 1, 0]", edt(() -> rows(ed2).stream().map(r -> all(r, PageRenderer.class).size()).toList()).toString());
        close(ed2);
    }

    @Test
    void e4_columnLayout() throws Exception {
        Preferences.set("submittal.editor.Table", ""); // the layout of the configuration file
        CHSC_SUBMITTAL sub = EditorData.submittal("Layout", false, "1 A P-1");
        SubmittalEditor ed = open(sub, true);
        // Counts of LeadTime and Notes cells over the whole table, two of each with the default
        // layout.
        assertEquals("[2, 2]", cells(ed, LeadTime.class, Notes.class));
        click(ed, "Preferences");
        // A null title matches any showing dialog that has an Ok button.
        Dialog d = dialog(null, "Ok");
        // The checkboxes are changed on the event thread before Ok is pressed: the LeadTime
        // column's first checkbox and the "All line notes" box.
        later(() -> {
            for (Column c : all(d, Column.class))
                if (all(c, JLabel.class).get(0).getText().equals("LeadTime")) all(c, JCheckBox.class).get(0).setSelected(false);
            all(d, JCheckBox.class).stream().filter(b -> "All line notes".equals(b.getText())).findFirst().get().setSelected(false);
        });
        answer(null, "Ok");
        waitFor(() -> cells(ed, LeadTime.class, Notes.class).equals("[0, 0]"));
        // The new layout is stored as the preference: LeadTime is marked N, note=N, and the other
        // columns keep Y.
        assertEquals("QTY:60:Y,Type:60:Y,MFG:80:Y,Part:200:Y,Mark:20:Y,LeadTime:60:N;note=N;description=Y;inote=N",
            Preferences.get("submittal.editor.Table"));
        close(ed);
        SubmittalEditor ed2 = open(sub, true);
        // The hidden cells stay hidden after reopening, so the layout is read back from the
        // preference.
        assertEquals("[0, 0]", cells(ed2, LeadTime.class, Notes.class));
        close(ed2);
    }

    @Test
    void e5_catalogScan() throws Exception {
        int nOld = EditorData.image("OLD-2").getImageID();
        // Backdates OLD-2's image so the open-time check reports it as archived.
        EditorData.exec("UPDATE CHSC_IMAGE SET CreateDate = ? WHERE ImageID = ?", Timestamp.valueOf("2015-01-01 00:00:00"), nOld);
        CHSC_SUBMITTAL sub = EditorData.submittal("Scan", false, "1 A LED-1", "2 B OLD-2");
        // Row 2 is pointed at the backdated image; row 1 has no page yet.
        EditorData.exec("UPDATE CHSC_PAGE SET ImageDBID = ?, ImageID = ? WHERE SubmittalID = ? AND SetNumber = 2", ctx.getDBID(), nOld,
            sub.getSubmittalID());
        // on open the row without pages is filled from the catalog; the report names the out-of-date page
        SubmittalEditor ed = open(sub, false);
        assertTrue(answer("Errors on submittal", "OK").contains("ARCHIVED PAGES FOR B  OLD-2"));
        // The open-time scan gives row 0 the catalog page for its part.
        waitFor(() -> all(rows(ed).get(0), PageRenderer.class).size() == 1);
        // on demand: a row typed later
        type(ed, 2, Manufacturer.class, "ACME");
        type(ed, 2, PartNumber.class, "LED-1");
        click(ed, "ScanCatalog");
        waitFor(() -> all(rows(ed).get(2), PageRenderer.class).size() == 1);
        click(ed, "Save");
        close(ed);
        // The counts stay those of the two rows present at open; the later scan of the third row
        // does not raise them.
        assertEquals("[[2, 1]]", sql("SELECT IntialItemCount, IntialItemMatch FROM CHSC_SUBMITTAL WHERE SubmittalID = ?",
            sub.getSubmittalID()).toString());
        // LEFT JOIN keeps set 4, a row with no image, as a null PageID.
        assertEquals("[[1, LED-1], [2, OLD-2], [3, LED-1], [4, null]]", sql("SELECT p.SetNumber, i.PageID FROM CHSC_PAGE p LEFT JOIN"
            + " CHSC_IMAGE i ON i.ImageID = p.ImageID WHERE p.SubmittalID = ? ORDER BY 1", sub.getSubmittalID()).toString());
    }

    @Test
    void e6_learnAll() throws Exception {
        CHSC_SUBMITTAL sub = EditorData.submittal("Learn", true, "1 A NEW-7 LED-1");
        SubmittalEditor ed = open(sub, false);
        click(ed, "Learn All");
        assertTrue(answer("'Learn All' complete", "OK").contains("1 update(s) to the global catalog"));
        // The learned page joins the global catalog under ACME and catalog OASIS, with SectionID
        // equal to the name given to EditorData.submittal.
        assertEquals("[[ACME, OASIS, Learn, NEW-7]]", sql("SELECT ManufacturerID, CatalogID, SectionID, PageID FROM CHSC_HIMAGE"
            + " WHERE PageID = 'NEW-7'").toString());
        close(ed);
    }

    @Test
    void e7_removeHighlights() throws Exception {
        CHSC_SUBMITTAL sub = EditorData.submittal("Marks", true, "1 A P-7 LED-1");
        String q = "SELECT COUNT(*) FROM CHSC_HIGHLIGHT WHERE SubmittalID = " + sub.getSubmittalID();
        // One highlight is copied from each CHSC_PAGE row of the submittal; the count of 1 shows
        // there is one page.
        EditorData.exec("INSERT INTO CHSC_HIGHLIGHT (DBID, SubmittalID, LineUID, HighlightSequence, ObjectID, PosX, PosY, Width, Height)"
            + " SELECT DBID, SubmittalID, LineUID, 1, 0, 5, 5, 20, 20 FROM CHSC_PAGE WHERE SubmittalID = ?", sub.getSubmittalID());
        assertEquals("[[1]]", sql(q).toString());
        SubmittalEditor ed = open(sub, false);
        click(ed, "Remove Highlights");
        answer("Clear all highlights?", "Remove");
        click(ed, "Close");
        answer("Closing Submittal editor.", "Yes");
        waitFor(() -> !ed.isDisplayable());
        // The count is checked only after closing with Yes, so it covers the removal together with
        // the save on close.
        assertEquals("[[0]]", sql(q).toString());
    }

    @Test
    void e8_sourceQuoteOrOrder() throws Exception {
        // Order 9 for the Orders case. The Quotes case points at quote 7, inserted in e3.
        EditorData.exec("INSERT INTO CHSC_PO (DBID, POID, Project) VALUES (?, 9, 'P')", ctx.getDBID());
        // Each entry is a ParentType, a ParentID and the title of the message expected for that
        // kind of parent.
        for (String[] a : new String[][] {{"1", "7", "Quotes"}, {"2", "9", "Orders"}}) {
            CHSC_SUBMITTAL sub = EditorData.submittal("Source", false, "1 A P-1");
            EditorData.exec("UPDATE CHSC_SUBMITTAL SET ParentType = ?, ParentDBID = ?, ParentID = ? WHERE SubmittalID = ?", a[0],
                ctx.getDBID(), a[1], sub.getSubmittalID());
            SubmittalEditor ed = open(sub, true);
            click(ed, "Edit Quote");
            answer("Closing Submittal editor.", "Yes"); // the scan on open noted the initial item count
            assertTrue(answer(a[2], "OK").contains("module is not installed"));
            // The editor closed, wrote the item count of its one row and released the lock before
            // the message appeared.
            assertEquals("[[1, null]]", sql("SELECT IntialItemCount, LockedBy FROM CHSC_SUBMITTAL WHERE SubmittalID = ?",
                sub.getSubmittalID()).toString());
            assertFalse(ed.isDisplayable());
        }
    }

    @Test
    void e9_webSitesViewAndScope() throws Exception {
        CHSC_SUBMITTAL sub = EditorData.submittal("Web", false, "1 A P-1", "2 B P-2");
        EditorData.exec("UPDATE CHSC_PAGE SET ManufacturerID = 'BRITE' WHERE SubmittalID = ? AND SetNumber = 2", sub.getSubmittalID());
        SubmittalEditor ed = open(sub, true);
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // surfURL lines are printed to System.err, so it is captured here. The finally block
        // restores it even when an answer times out.
        System.setErr(new PrintStream(log, true));
        try {
            // Row 0 is ACME and row 1 BRITE. Website and Web view give the first two URLs, and
            // scope on row 0 gives the message instead of a URL. Scope on row 1 gives the
            // FolioScope URL.
            select(ed, 0);
            click(ed, "Website");
            click(ed, "Web view");
            click(ed, "scope");
            assertEquals("Brand is not mapped to Folio.", answer("Message", "OK"));
            select(ed, 1);
            click(ed, "scope");
        } finally {
            System.setErr(err);
        }
        String base = DBLogin.getSetting("web.url");
        // 9 is the length of "surfURL: ", so each entry is the rest of the line after it.
        List<String> urls = log.toString().lines().filter(l -> l.contains("surfURL: ")).map(l -> l.substring(l.indexOf("surfURL: ") + 9))
            .toList();
        assertEquals(List.of("http://127.0.0.1/acme", base + "/UI?PageID=SubmittalEditorGeneral:submittal:" + ctx.getDBID() + ":"
            + sub.getSubmittalID(), base + "/UI?PageID=FolioScope&ManufacturerID=BRITE&CatalogNumber=P-2"), urls);
        // The path after the configured base is fetched from the test web host.
        assertEquals(200, TestWeb.fetch(urls.get(1).substring(base.length())).statusCode()); // the web host opens the page
        close(ed);
    }

    @AfterEach
    void closeDialogs() throws Exception {
        edt(() -> {
            // Main is kept; every other showing window, such as a dialog left open by a failing
            // test, is disposed.
            for (Window w : Window.getWindows()) if (w.isShowing() && !(w instanceof ingen.oasis.core.Main)) w.dispose();
            return null;
        });
    }

    // ---- driving the editor

    /** Opens the submittal as the listing does; bNoImages: answers the scan's "no images" notice. */
    static SubmittalEditor open(CHSC_SUBMITTAL sub, boolean bNoImages) throws Exception {
        // waitFor polls until a showing SubmittalEditor exists. Earlier editors were disposed, so
        // the first one found is the new one.
        CutSheetKit.edit(ctx, sub);
        SubmittalEditor ed = waitFor(() -> {
            for (Window w : Window.getWindows()) if (w instanceof SubmittalEditor && w.isShowing()) return (SubmittalEditor) w;
            return null;
        });
        // Only opens whose scan finds rows without images expect this notice, so callers say
        // whether to answer it.
        if (bNoImages) answer("New submittal information", "OK");
        return ed;
    }

    static void close(SubmittalEditor ed) throws Exception {
        click(ed, "Save and close");
        // Waits for the dispose, so the next open() cannot find this editor.
        waitFor(() -> !ed.isDisplayable());
    }

    /** Types into a header field and leaves it with Enter. */
    static void header(SubmittalEditor ed, String name, String text) throws Exception {
        // later queues the work on the event thread without waiting. postActionEvent fires the
        // field's action listeners as Enter would.
        later(() -> {
            JTextField f = field(ed, name);
            f.setText(text);
            f.postActionEvent();
        });
    }

    static JTextField field(SubmittalEditor ed, String name) {
        // The control's first JTextField is the editable field inside it.
        return all((Component) ed.getControls().getControl(name), JTextField.class).get(0);
    }

    static List<Row> rows(SubmittalEditor ed) {
        return all(ed, Row.class);
    }

    /** How many cells of each kind the rows have. */
    @SafeVarargs
    static String cells(SubmittalEditor ed, Class<? extends LongTextCell>... kinds) throws Exception {
        // Cells of each kind are counted over the whole table, in the order of kinds.
        return edt(() -> Arrays.stream(kinds).map(k -> all(ed.getControls().getBOM(), k).size()).toList().toString());
    }

    /** The Type cells of the rows. */
    static String types(SubmittalEditor ed) throws Exception {
        return edt(() -> rows(ed).stream().map(r -> all(r, Type.class).get(0).getField().getText()).toList().toString());
    }

    /** Enters a row's cell as a person clicking into it: the row becomes the selected one. */
    static void select(SubmittalEditor ed, int nRow) throws Exception {
        edt(() -> {
            JTextField f = all(rows(ed).get(nRow), Type.class).get(0).getField();
            // The listeners are called directly instead of asking for real focus; e2 explains why.
            for (FocusListener l : f.getFocusListeners()) l.focusGained(new FocusEvent(f, FocusEvent.FOCUS_GAINED));
            return null;
        });
    }

    /** Types into a row's cell and leaves it. */
    static void type(SubmittalEditor ed, int nRow, Class<? extends LongTextCell> cls, String text) throws Exception {
        edt(() -> {
            JTextField f = all(rows(ed).get(nRow), cls).get(0).getField();
            f.setText(text);
            // Leaving the cell through its focus-lost listeners is what makes the editor take up
            // the typed text.
            for (FocusListener l : f.getFocusListeners()) l.focusLost(new FocusEvent(f, FocusEvent.FOCUS_LOST));
            return null;
        });
    }

    /** Clicks the toolbar button or menu item of that text, else the taskbar link. */
    static void click(SubmittalEditor ed, String text) throws Exception {
        later(() -> {
            // all() also descends into JMenus, so menu items are found here along with toolbar
            // buttons.
            for (AbstractButton b : all(ed, AbstractButton.class)) {
                if (text.equals(b.getText())) {
                    b.doClick();
                    return;
                }
            }
            // Taskbar links are matched by their first label's text.
            all(ed, Link.class).stream().filter(l -> text.equals(all(l, JLabel.class).get(0).getText())).findFirst().get().doClick();
        });
    }

    /** A drop zone of a row: the first is before its pages (or the only one of an empty row), the second after them. */
    static DropZone zone(SubmittalEditor ed, int nRow, int n) throws Exception {
        return edt(() -> all(rows(ed).get(nRow), DropZone.class).get(n));
    }

    /** The label of that text inside the container (waits for it). */
    static JLabel label(Container in, String text) throws Exception {
        // trim lets labels padded with spaces match, and waitFor retries until the label exists.
        return waitFor(() -> all(in, JLabel.class).stream().filter(l -> text.equals(l.getText().trim())).findFirst().orElse(null));
    }

    static void clickLabel(Container in, String text) throws Exception {
        JLabel l = label(in, text);
        // A single left click (click count 1, not a popup trigger) at 2,2 within the label.
        later(() -> l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1)));
    }

    static void rightClick(Component c) throws Exception {
        // Marked as a popup trigger with button 3, so the component's popup handling opens its
        // menu.
        later(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, true, MouseEvent.BUTTON3)));
    }

    /** Chooses the item of the popup menu being shown. */
    static void popupItem(String text) throws Exception {
        // Every window's tree is searched, so the item is found whichever window holds the popup;
        // isShowing skips menus that are closed.
        JMenuItem mi = waitFor(() -> Arrays.stream(Window.getWindows()).flatMap(w -> all(w, JMenuItem.class).stream())
            .filter(m -> m.isShowing() && text.equals(m.getText())).findFirst().orElse(null));
        later(mi::doClick);
    }

    static <T> T ancestor(Component c, Class<T> cls) {
        // Returns null when c has no ancestor of that class.
        return cls.cast(SwingUtilities.getAncestorOfClass(cls, c));
    }

    /** A shown dialog of that title (any title when null) that has the button. */
    static Dialog dialog(String title, String button) throws Exception {
        return waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing() && (title == null || title.equals(((Dialog) w).getTitle()))
                    && all(w, AbstractButton.class).stream().anyMatch(b -> button.equals(b.getText()))) return (Dialog) w;
            return null;
        });
    }

    /** Waits for the dialog; answers its text after pressing the button. */
    static String answer(String title, String button) throws Exception {
        Dialog d = dialog(title, button);
        // The texts of labels and text components are read before the button is pressed, since
        // pressing it may dispose the dialog. They are joined with spaces in tree order.
        String s = edt(() -> String.join(" ", all(d, JComponent.class).stream().map(c -> c instanceof JLabel ? ((JLabel) c).getText()
            : c instanceof JTextComponent ? ((JTextComponent) c).getText() : null).filter(t -> t != null).toList()));
        later(() -> all(d, AbstractButton.class).stream().filter(b -> button.equals(b.getText())).findFirst().get().doClick());
        return s;
    }

    static <T> List<T> all(Component c, Class<T> cls) {
        List<T> l = new ArrayList<>();
        if (cls.isInstance(c)) l.add(cls.cast(c));
        // A JMenu's items sit in its popup, not among its children, so they are walked apart from
        // its own components.
        if (c instanceof JMenu) for (Component x : ((JMenu) c).getMenuComponents()) l.addAll(all(x, cls));
        if (c instanceof Container) for (Component x : ((Container) c).getComponents()) l.addAll(all(x, cls));
        return l;
    }
}
