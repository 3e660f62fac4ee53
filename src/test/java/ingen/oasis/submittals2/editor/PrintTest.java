/*
 * Drives the submittal print paths of the running program end to end under Xvfb, and checks the
 * PDFs, mails and database rows they produce. A one-time setup seeds one quote with its contact
 * and one submittal of three sets (a highlighted two-page type A, a text-only option, a large type
 * B), then boots the program and filters its listing to today's single submittal. The tests run in
 * method-name order and share this static state, so the later tests rely on the rows and files
 * earlier ones leave behind. Work on the Swing thread is queued with later() or run with edt(),
 * and results are awaited by polling.
 */
package ingen.oasis.submittals2.editor;

import static ingen.oasis.CutSheetKit.boot;
import static ingen.oasis.CutSheetKit.edt;
import static ingen.oasis.CutSheetKit.field;
import static ingen.oasis.CutSheetKit.find;
import static ingen.oasis.CutSheetKit.menu;
import static ingen.oasis.CutSheetKit.preferences;
import static ingen.oasis.CutSheetKit.press;
import static ingen.oasis.CutSheetKit.until;
import static ingen.oasis.CutSheetKit.window;
import static ingen.oasis.TestWeb.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.CutSheetKit;
import ingen.oasis.TestDB;
import ingen.oasis.core.Main;
import ingen.oasis.core.taskbar.Link;
import ingen.oasis.submittals2.SubmittalListPanel;
import ingen.oasis.submittals2.Submittals_Application;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_IMAGE;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;

import java.awt.Color;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The submittal print dialog and quick report from the listing, and PrintIDV, under Xvfb. */
@TestMethodOrder(MethodOrderer.MethodName.class)
class PrintTest {
    static UserContext ctx;
    /**
     * PDFs printed to disk are chosen and read back from the parent of the "folder.temp"
     * directory.
     */
    static Path dir;
    /**
     * Filled in by boot's callback and used to reach the menu bar.
     */
    static Main main;
    static SubmittalListPanel pnl;
    static CHSC_SUBMITTAL sub;
    /**
     * Read when the class initialises, before start() replaces it, so stop() can put it back.
     */
    static String home = System.getProperty("user.home");

    @BeforeAll
    static void start() throws Exception {
        // the dialogs' remembered choices go to a home of this class's own
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        preferences();
        ctx = TestDB.login();
        // Parent of the temp folder; the print tests save their PDFs here.
        dir = Path.of(System.getProperty("folder.temp")).getParent();
        String db = ctx.getDBID();
        sql("INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName, Active) VALUES ('ACME', 'ACME', 'Acme Lighting', 'Y')");
        sql("INSERT INTO CHSC_DISTRIBUTORS (DistributorID, DistributorName) VALUES ('GC', 'Gamma Contractors')");
        // Contact 1, Ann Lee of GC, is the addressee whose name ends up in the output file name
        // and the mail's To header.
        sql("INSERT INTO CHSC_CONTACTS (DBID, ContactID, FirstName, LastName, EMail, DistributorID) VALUES (?, 1, 'Ann', 'Lee', 'ann@gc.test', 'GC')", db);
        // Status 2 is the one flagged OnSubmittal; test a expects the quote to move to it after
        // confirming the status change.
        sql("INSERT INTO CHSC_QUOTE_STATUS (QuoteStatusID, Name, CalculateAsWin, OnSubmittal) VALUES (1, 'Open', 'N', 'N'), (2, 'On submittal', 'N', 'Y')");
        sql("INSERT INTO CHSC_PROJECTBIDPACKAGE (DBID, ProjectID, BidPackageID) VALUES (?, 5, 1)", db);
        // Quote 7 hangs under project 5, bid package 1, the pair whose follow-up row test a checks
        // after printing.
        sql("INSERT INTO CHSC_QUOTE (DBID, QuoteID, QuoteNumber, Project, Status, DistributorID, ATTContactDBID, ATTContactID, ParentDBID,"
            + " ParentID, ParentSubID) VALUES (?, 7, 'Q-7', 'Tower', 1, 'GC', ?, 1, ?, 5, 1)", db, db, db);
        // type A: two catalog pages, the first highlighted; an option; type B: one page of 2.8 MB
        sub = new CHSC_SUBMITTAL(ctx);
        sub.setProject("Tower");
        sub.setParentType(1);
        sub.setParentDBID(db);
        // Parent ID 7 ties the submittal to quote Q-7 inserted above.
        sub.setParentID(7);
        page(1, 1, "A", "LX-100", image("LX-100", "LX-100 LED downlight", 0));
        page(1, 2, "A", "LX-100", image("LX-100-P", "LX-100 photometrics", 0));
        // A page with no image; it prints as its own OPTION page carrying this description.
        CHSC_PAGE opt = page(2, 1, "", "ALT 1", null);
        opt.setActionCode(-1);
        opt.setDescription("Brushed nickel trim");
        // A 1000 by 1000 noise picture makes this page big enough to overflow the 1 MB cap used in
        // test b.
        page(3, 1, "B", "LX-200", image("LX-200", "LX-200 wall pack", 1000));
        sub.save(ctx.getAnyConnection());
        ctx.commit();
        // The highlight sits on the LineUID of the first stored page (set 1, page 1), so only that
        // cut sheet shows its text.
        sql("INSERT INTO CHSC_HIGHLIGHT (DBID, SubmittalID, LineUID, HighlightSequence, ObjectID, PosX, PosY, Width, Height, ColorR, ColorG,"
            + " ColorB, ColorA, Border, BorderColorR, BorderColorG, BorderColorB, TextValue, Font, FontStyle, FontSize, FontColorR, FontColorG,"
            + " FontColorB, HJustification, VJustification) VALUES (?, ?, ?, 1, 5, 60, 100, 220, 40, 255, 255, 0, 128, 2, 255, 0, 0,"
            + " 'APPROVED AS NOTED', 'SansSerif', 1, 14, 200, 0, 0, 0, 0)", db, sub.getSubmittalID(), sub.getPageListCopy().get(0).getLineUID());
        // the program's start, the Submittals application, today's submittals
        pnl = boot(ctx, Submittals_Application.class, m -> main = m);
        // Clicking the "Today" link filters the listing; the wait below holds until exactly the
        // one seeded submittal is shown.
        later(() -> ((Link) find(pnl, JLabel.class, l -> "Today".equals(l.getText())).getParent()).doClick());
        until(() -> pnl.getTable().getRowCount() == 1, "today's submittals");
    }

    @AfterAll
    static void stop() throws Exception {
        edt(() -> {
            // Every window still open, the main frame included, is disposed on the Swing thread
            // before the home folder is restored.
            for (Window w : Window.getWindows()) w.dispose();
            return null;
        });
        System.setProperty("user.home", home);
        preferences();
    }

    @Test
    void a_s5_pdfWithCoverLetterBomOptionAndCutSheets() throws Exception {
        Print dlg = open("rbPDF", "none");
        press(dlg, "Print");
        // Chosen as Tower.pdf, but the file read back is named with the contact appended, "Tower
        // Ann Lee.pdf".
        choose(new File(dir.toFile(), "Tower.pdf"));
        // Answering Yes is what moves the quote to status 2 and writes the follow-up row checked
        // at the end.
        press(window("Change quote status?"), "Yes");
        until(() -> !dlg.isDisplayable(), "the print");
        try (PDDocument d = Loader.loadPDF(new File(dir.toFile(), "Tower Ann Lee.pdf"))) {
            // Six pages: cover letter, bill of material, the two type A pages, the option and the
            // type B page.
            assertEquals(6, d.getNumberOfPages());
            assertTrue(text(d, 1).contains("Re: Tower"), text(d, 1));
            assertTrue(text(d, 2).matches("(?s).*Bill of Material.*LX-100.*ALT 1.*LX-200.*"), text(d, 2));
            // the catalog page under its highlight and the item's line
            assertTrue(text(d, 3).matches("(?s).*LX-100 LED downlight.*APPROVED AS NOTED.*Type A +Acme Lighting +LX-100.*"), text(d, 3));
            assertTrue(text(d, 4).contains("LX-100 photometrics") && !text(d, 4).contains("APPROVED"), text(d, 4));
            assertTrue(text(d, 5).matches("(?s).*OPTION.*ALT 1.*Brushed nickel trim.*"), text(d, 5));
            assertTrue(text(d, 6).contains("LX-200 wall pack"), text(d, 6));
            // the outline, and the links: part numbers of the BOM to their cut sheets, cut sheets back to the BOM
            List<String> titles = new ArrayList<>();
            PDOutlineItem root = d.getDocumentCatalog().getDocumentOutline().getFirstChild();
            root.children().forEach(i -> titles.add(i.getTitle()));
            // LineUIDs of the first page of type A (index 0) and of type B (index 3) appear in
            // their outline titles.
            int a = sub.getPageListCopy().get(0).getLineUID(), b = sub.getPageListCopy().get(3).getLineUID();
            assertEquals("Submittal " + List.of("Cover Letter", "Bill of Material", "A - LX-100 - " + a, "ALT 1", "B - LX-200 - " + b),
                root.getTitle() + " " + titles);
            // Bill of material links reach only pages 3 and 6, the first cut sheet of each typed
            // set; the option gets none.
            assertEquals("[3, 6]", links(d, 2));
            // Every page after the bill of material links back to page 2.
            assertEquals("[2] [2] [2] [2]", links(d, 3) + " " + links(d, 4) + " " + links(d, 5) + " " + links(d, 6));
        }
        assertEquals(List.of(List.of("2")), sql("SELECT Status FROM CHSC_QUOTE"));
        assertEquals(List.of(List.of("GC", "1", "TRUE")), sql("SELECT DistributorID, SubmittedToContactID, SubmittedOn IS NOT NULL"
            + " FROM CHSC_PROJECTBIDFOLLOWUP WHERE ProjectID = 5 AND BidPackageID = 1"));
        assertEquals(List.of(List.of("Y", "N")), sql("SELECT ForApproval, ForRecord FROM CHSC_SUBMITTAL"));
    }

    @Test
    void b_e10_emailInSizeCappedPartsAndAsLink() throws Exception {
        // a cap of 1 MB: the 2.8 MB cut sheet starts part 2
        Print dlg = open("rbSendMessage", "1");
        press(dlg, "Print");
        until(() -> !dlg.isDisplayable(), "the mail");
        assertEquals(2, mails("").size());
        for (int n = 1; n <= 2; n++) {
            String m = mails("Subject: Submittals for Tower Part " + n + " of 2").get(0);
            assertTrue(m.contains("To: \"Ann Lee\" <ann@gc.test>") && m.contains("filename=\"Tower_part_" + n + ".pdf\""), m);
            try (PDDocument d = attachment(m)) {
                assertEquals(n == 1 ? 5 : 1, d.getNumberOfPages());
                assertTrue(text(d, d.getNumberOfPages()).contains(n == 1 ? "Brushed nickel trim" : "LX-200 wall pack"));
                // links to a page of the other part stay addresses
                String strB = "spage:B - LX-200 - " + sub.getPageListCopy().get(3).getLineUID();
                // Part 1's bill of material keeps a "spage:" address for LX-200, whose page is in
                // part 2, while part 2's only link stays "toc".
                assertEquals(n == 1 ? "[" + strB + ", 3]" : "[toc]", links(d, n == 1 ? 2 : 1));
            }
        }
        // as a link: shown with the preference, the package is stored on the file server
        sql("INSERT INTO CHSC_PREFERENCES (VarName, VarValue) VALUES ('SUBMITTALS_SEND_LINK', 'Y')");
        Print dlg2 = open("rbSendMessageAsLink", "none");
        boolean bShown = edt(() -> CutSheetKit.<AbstractButton>field(dlg2, "rbSendMessageAsLink").isVisible());
        assertTrue(bShown);
        press(dlg2, "Print");
        until(() -> !dlg2.isDisplayable(), "the mail");
        String m = mails("Download link").get(0);
        // Takes the first run of non-space text after "Download link: " as the stored package's
        // URL.
        String url = m.replaceAll("(?s).*Download link: (\\S+).*", "$1");
        // No base64 body means the PDF went as a link, not an attachment.
        assertTrue(m.contains("Subject: Submittals for Tower Part 1 of 1") && !m.contains("base64") && url.startsWith("file:"), m);
        try (PDDocument d = Loader.loadPDF(new File(new java.net.URI(url)))) {
            assertEquals(6, d.getNumberOfPages());
        }
        // three prints left the rows as they were (the spare entry row is stored blank at the end)
        assertEquals("[[1, LX-100], [1, LX-100], [2, ALT 1], [3, LX-200], [4, null]]",
            sql("SELECT SetNumber, PartNumber FROM CHSC_PAGE ORDER BY SetNumber, PageNumber").toString());
    }

    @Test
    void c_s6_quickReportOfTheListing() throws Exception {
        // Queued so the report action runs on the Swing thread; the empty edt() call after it
        // returns only once that queued click has run.
        later(() -> menu(main.getJMenuBar().getSubElements(), "Print Quick Report").doClick());
        edt(() -> null);
        // The report is found by its name prefix in the temp folder, not by a path the test
        // chooses.
        File f = Arrays.stream(new File(System.getProperty("folder.temp")).listFiles()).filter(x -> x.getName().startsWith("Print_QuickPrint"))
            .findFirst().get();
        try (PDDocument d = Loader.loadPDF(f)) {
            // "1 rows" matches the single submittal the listing shows.
            assertTrue(text(d, 1).matches("(?s)Manufacturer Quick Print\\s+1 rows.*Tower.*Q-7\\s+\\d.*"), text(d, 1));
        }
    }

    @Test
    void d_e13_cutSheetPagesByMail() throws Exception {
        JFrame frm = edt(JFrame::new);
        // The first two stored pages, the two type A cut sheets, with the second passed as the
        // current page.
        List<CHSC_PAGE> pages = CHSC_SUBMITTAL_Factory.getInstance().getSubmittal(ctx, sub.getDBID(), sub.getSubmittalID()).getPageListCopy()
            .subList(0, 2);
        later(() -> PrintIDV.activate(frm, ctx, pages.toArray(), pages.get(1)));
        Window dlg = window("Print Cut Sheet.");
        edt(() -> {
            CutSheetKit.<AbstractButton>field(dlg, "rbSendMessage").setSelected(true);
            // Print-all makes both pages print, not only the current one, so the attachment has
            // two pages.
            CutSheetKit.<AbstractButton>field(dlg, "cbPrintAll").setSelected(true);
            return null;
        });
        press(dlg, "Print");
        until(() -> !dlg.isDisplayable(), "the mail");
        String m = mails("Subject: Cut Sheet").get(0);
        assertTrue(m.contains("X-OASIS-Source: Cut-Sheet-Print"), m);
        try (PDDocument d = attachment(m)) {
            assertEquals(2, d.getNumberOfPages());
            assertTrue(text(d, 1).matches("(?s).*LX-100 LED downlight.*APPROVED AS NOTED.*") && text(d, 2).contains("LX-100 photometrics"),
                text(d, 1));
        }
    }

    @Test
    void e_e10_transmittalNamesTheSpecifierTypedInTheEditor() throws Exception {
        // A second company with the Engineer role and its contact 2, typed into the editor's
        // Specifier1 control below.
        sql("INSERT INTO CHSC_DISTRIBUTORS (DistributorID, DistributorName, Role) VALUES ('SE', 'Spec Engineers', 'Engineer')");
        sql("INSERT INTO CHSC_CONTACTS (DBID, ContactID, FirstName, LastName, DistributorID) VALUES (?, 2, 'Bo', 'Park', 'SE')", ctx.getDBID());
        later(() -> {
            pnl.getTable().setRowSelectionInterval(0, 0);
            pnl.CMDOpen();
        });
        SubmittalEditor ed = (SubmittalEditor) window("Submittal for Tower");
        // Edits wait until the editor's scan on opening has counted the items, so they are not
        // overwritten by it.
        until(() -> ed.getSubmittal().getIntialItemCount() > 0, "the catalog scan on opening");
        edt(() -> {
            Object c = ed.getControls().getControl("Specifier1");
            CutSheetKit.<JTextField>field(c, "tf").setText("SE");
            CutSheetKit.<JTextField>field(c, "tfContact").setText("2");
            return null;
        });
        later(() -> ((Link) find(ed, JLabel.class, l -> "Save and close".equals(l.getText())).getParent()).doClick());
        until(() -> !ed.isDisplayable(), "the editor");
        Print dlg = open("rbPDF", "none");
        press(dlg, "Print");
        choose(new File(dir.toFile(), "Tower.pdf"));
        until(() -> !dlg.isDisplayable(), "the print");
        try (PDDocument d = Loader.loadPDF(new File(dir.toFile(), "Tower Ann Lee.pdf"))) {
            // The transmittal on page 2 names the specifier by role, company and contact as saved
            // by the editor.
            assertTrue(text(d, 2).contains("Engineer: Spec Engineers Bo Park"), text(d, 2));
        }
    }

    // ---- data

    /** A catalog page of ACME: a letter page with the text, and a noise picture of n by n pixels when n > 0. */
    static CHSC_IMAGE image(String part, String text, int n) throws Exception {
        // Catalog "CAT", section "SEC" under ACME; the page ID is the part number.
        CHSC_IMAGE image = new CHSC_IMAGE(ctx, "ACME", "CAT", "SEC");
        image.setPageID(part);
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDPage page = new PDPage(PDRectangle.LETTER);
            doc.addPage(page);
            try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                if (n > 0) {
                    BufferedImage bi = new BufferedImage(n, n, BufferedImage.TYPE_INT_RGB);
                    // A fixed seed keeps the noise picture the same on every run.
                    Random r = new Random(1);
                    // Pixel i goes to column i % n and row i / n; OR-ing with gray sets each
                    // channel's top bit, so every channel lies in 128 to 255 and the noise keeps
                    // the lossless image large.
                    for (int i = 0; i < n * n; i++) bi.setRGB(i % n, i / n, r.nextInt() | Color.GRAY.getRGB());
                    // Scaled into a 468-point square one inch from the page's lower left corner.
                    cs.drawImage(LosslessFactory.createFromImage(doc, bi), 72, 72, 468, 468);
                }
                cs.beginText();
                cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD), 24);
                // 680 points up from the bottom of the 792-point letter page, so the text sits
                // near the top.
                cs.newLineAtOffset(72, 680);
                cs.showText(text);
                cs.endText();
            }
            doc.save(out);
            image.setFullImage(out.toByteArray());
        }
        image.maxVertically(521, 691); // as the import places it
        image.save(ctx.getAnyConnection());
        return image;
    }

    static CHSC_PAGE page(int set, int page, String type, String part, CHSC_IMAGE image) throws Exception {
        // With no image the page is built from the submittal and position alone, as for the option
        // row.
        CHSC_PAGE pg = image == null ? new CHSC_PAGE(sub, set, page) : new CHSC_PAGE(sub, image, set, page);
        sub.add(pg);
        // Every seeded row gets quantity 4.
        pg.setQuantity(4);
        pg.setType(type);
        pg.setManufacturerID("ACME");
        pg.setPartNumber(part);
        return pg;
    }

    // ---- driving the program

    /** The print dialog of the listing's selected submittal: everything but labels and the type cover page, to Ann Lee. */
    Print open(String output, String cap) throws Exception {
        // Queued rather than waited on, so the test thread goes on to find the dialog by its
        // title.
        later(() -> {
            pnl.getTable().setRowSelectionInterval(0, 0);
            menu(main.getJMenuBar().getSubElements(), "Print...").doClick();
        });
        Print dlg = (Print) window("Print submittal: Tower");
        edt(() -> {
            // The chosen output radio button is selected along with the fixed set of options.
            for (String cb : new String[] {"cbCoverLetter", "cbTransmittal", "cbPages", "cbShowQuantities", "cbForApproval", output}) {
                CutSheetKit.<AbstractButton>field(dlg, cb).setSelected(true);
            }
            for (String cb : new String[] {"cbSubmittalLetter", "cbTypeCoverPage", "cbLabels", "cbSaveAsAttachment", "cbUseCustomerLogo",
                "cbFrontAndBack", "cbForRecord"}) {
                CutSheetKit.<AbstractButton>field(dlg, cb).setSelected(false);
            }
            // "none" leaves attachments uncapped; a number sets the cap in megabytes.
            CutSheetKit.<JTextField>field(dlg, "tfCap").setText(cap);
            dlg.modelContacts.selectAll();
            return null;
        });
        return dlg;
    }

    static void choose(File f) throws Exception {
        JFileChooser[] fc = new JFileChooser[1];
        // Polls the showing windows until one holds a file chooser; the one-element array carries
        // the match out of the lambda.
        until(() -> (fc[0] = Arrays.stream(Window.getWindows()).filter(Window::isShowing)
            .map(w -> find(w, JFileChooser.class, x -> true)).filter(x -> x != null).findFirst().orElse(null)) != null, "the file chooser");
        later(() -> {
            // Setting and approving the file runs on the Swing thread, after the poll has found
            // the chooser.
            fc[0].setSelectedFile(f);
            fc[0].approveSelection();
        });
    }

    /** The messages of the outbox holding the text. */
    static List<String> mails(String text) throws Exception {
        List<String> l = new ArrayList<>();
        // Reads every file in the outbox; an empty text keeps all of them.
        for (File x : new File(System.getProperty("folder.outbox")).listFiles()) l.add(Files.readString(x.toPath()));
        l.removeIf(m -> !m.contains(text));
        return l;
    }

    /** The PDF a message carries. */
    static PDDocument attachment(String m) throws Exception {
        // Skips the 10 characters of "base64" and the blank line; the body runs to the next MIME
        // boundary line.
        int a = m.indexOf("base64\r\n\r\n") + 10;
        // The MIME decoder accepts the line breaks inside the encoded body.
        return Loader.loadPDF(Base64.getMimeDecoder().decode(m.substring(a, m.indexOf("\r\n--", a))));
    }

    static String text(PDDocument d, int page) throws Exception {
        PDFTextStripper s = new PDFTextStripper();
        // Pages here count from 1, as the stripper's start and end page settings do.
        s.setStartPage(page);
        s.setEndPage(page);
        return s.getText(d);
    }

    /** The pages (from 1) the links of the page go to; a link left as an address shows as it. */
    static String links(PDDocument d, int page) throws Exception {
        List<Object> l = new ArrayList<>();
        for (PDAnnotation a : d.getPage(page - 1).getAnnotations()) {
            if (a instanceof PDAnnotationLink && ((PDAnnotationLink) a).getAction() instanceof PDActionGoTo) {
                PDPageDestination dest = (PDPageDestination) ((PDActionGoTo) ((PDAnnotationLink) a).getAction()).getDestination();
                // Index in the document plus one gives the page number; a destination outside the
                // document would show as 0.
                l.add(d.getPages().indexOf(dest.getPage()) + 1);
            } else if (a instanceof PDAnnotationLink && ((PDAnnotationLink) a).getAction() instanceof PDActionURI) {
                // Link actions that are neither a go-to nor a URI are not listed.
                l.add(((PDActionURI) ((PDAnnotationLink) a).getAction()).getURI());
            }
        }
        return l.toString();
    }

    static void later(Runnable r) {
        // Returns at once; callers wait with until() or window() for the effect.
        SwingUtilities.invokeLater(r);
    }
}
