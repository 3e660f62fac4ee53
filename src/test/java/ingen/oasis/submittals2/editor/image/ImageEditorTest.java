package ingen.oasis.submittals2.editor.image;

import static ingen.oasis.CutSheetKit.edt;
import static ingen.oasis.CutSheetKit.later;
import static ingen.oasis.CutSheetKit.waitFor;
import static ingen.oasis.TestWeb.sql;
import static ingen.oasis.submittals2.editor.page.PageEditorTest.all;
import static ingen.oasis.submittals2.editor.page.PageEditorTest.answer;
import static ingen.oasis.submittals2.editor.page.PageEditorTest.click;
import static ingen.oasis.submittals2.editor.page.PageEditorTest.openCatalogPage;
import static ingen.oasis.submittals2.editor.page.PageEditorTest.dialog;
import static ingen.oasis.submittals2.editor.page.PageEditorTest.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import ingen.oasis.CutSheetKit;
import ingen.oasis.TestDB;
import ingen.oasis.core.BootSequence;
import ingen.oasis.submittals.awi.editor.EditorData;
import ingen.oasis.submittals2.editor.SubmittalEditor;
import ingen.oasis.submittals2.importer.PDFImport;
import ingen.oasis.submittals2.importer.PDFImport_dialog;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.submittals.CHSC_IMAGE;
import istad.chs.submittals.CHSC_SUBMITTAL;

import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The image editor on catalog pages, opened from the catalog tree; the update of an out-of-date sheet. */
class ImageEditorTest {
    static UserContext ctx;
    static SubmittalEditor se;
    static HttpServer web;
    static byte[] newSheet;

    @BeforeAll
    static void start() throws Exception {
        // Points user.home at a fresh temp directory so whatever the application keeps under the
        // user's home stays within this run.
        File home = Files.createTempDirectory("home").toFile();
        System.setProperty("user.home", home.toString());
        ctx = EditorData.ctx = TestDB.login();
        new BootSequence().boot(DBLogin.getSetting("boot"));
        EditorData.exec("INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName, Active, CutSheetArchive,"
            + " CutSheetWarning) VALUES ('ACME', 'ACME', 'Acme Lighting', 'Y', 36, 24)");
        // FREE-1 is used nowhere; USED-1 by a submittal page, HELD-1 by a highlighted page; OLD-1 and OLD-2 are out of date
        for (String s : new String[] {"FREE-1", "USED-1", "HELD-1", "OLD-1", "OLD-2"})
            EditorData.image(s);
        // The served sheet's text is "OLD-1 new", which the update test reads back from the stored
        // image.
        newSheet = Files.readAllBytes(CutSheetKit.pdf(new File(home, "new.pdf"), "OLD-1 new").toPath());
        // Port 0 takes any free port, so the sheet URL is built from the port actually bound.
        web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/old1.pdf", ex -> {
            // The length sent must equal the bytes written next, as a fixed-length response.
            ex.sendResponseHeaders(200, newSheet.length);
            ex.getResponseBody().write(newSheet);
            ex.close();
        });
        web.start();
        // 30 months old: past the 24-month warning, not yet the 36-month archive
        EditorData.exec("UPDATE CHSC_IMAGE SET CreateDate = DATEADD(MONTH, -30, NOW()), URL = CASEWHEN(PageID = 'OLD-1', ?, NULL),"
            + " Signature = 'CRC,size:1,1' WHERE PageID LIKE 'OLD-%'", "http://127.0.0.1:" + web.getAddress().getPort() + "/old1.pdf");
        // Each entry is HImageID:PageID:Active; the parameters go in the order HImageID, Active,
        // PageID. OLD-2's highlighted page starts inactive so the test can see it reactivated.
        for (String s : new String[] {"1:HELD-1:Y", "2:OLD-2:N"})
            EditorData.exec("INSERT INTO CHSC_HIMAGE (DBID, HImageID, ImageDBID, ImageID, ManufacturerID, CatalogID, SectionID, PageID,"
                + " PageNumber, Active) SELECT DBID, ?, DBID, ImageID, ManufacturerID, 'CAT', 'HL', PageID, 1, ? FROM CHSC_IMAGE"
                + " WHERE PageID = ?", s.split(":")[0], s.split(":")[2], s.split(":")[1]);
        // Row 1 puts USED-1 on a submittal page, which makes that image read-only.
        CHSC_SUBMITTAL sub = EditorData.submittal("Job", true, "1 A USED-1");
        CutSheetKit.edit(ctx, sub);
        se = (SubmittalEditor) waitFor(() -> window(SubmittalEditor.class));
    }

    @AfterAll
    static void stop() throws Exception {
        web.stop(0);
        // the import window (kept by PDFImport for the next import) and the editor belong to this test's database
        Field dlg = PDFImport.class.getDeclaredField("dlg");
        dlg.setAccessible(true);
        dlg.set(null, null);
        later(se::dispose);
    }

    @Test
    void e12_scaleOrientationRotationUrl() throws Exception {
        sql("UPDATE CHSC_IMAGE SET ImageScale = 0.8 WHERE PageID = 'FREE-1'");
        ImageEditor ie = open("FREE-1");
        // it opens on the image's own scale, and opening alone changes nothing
        JTextField tfScale = CutSheetKit.field(ie, "tfScale");
        // An ImageScale of 0.8 shows as 80.00% in the field and 80 on the slider.
        assertEquals("80.00% 80 false", edt(() -> tfScale.getText() + " " + all(ie, JSlider.class).get(0).getValue() + " " + ie.isDirty()));
        edt(() -> {
            all(ie, JCheckBox.class).get(0).doClick(); // Landscape
            return null;
        });
        // the page turned right on a landscape sheet, 50% on the slider, then fitted to the sheet's height
        click(ie, "Rotate Right");
        assertEquals("0.500000", edt(() -> {
            all(ie, JSlider.class).get(0).setValue(50);
            // The second text field is the URL.
            all(ie, JTextField.class).get(1).setText("http://127.0.0.1/free1.pdf");
            return ie.image.getImageScale().toString();
        }));
        // clicking into the scale field and out again without typing keeps the scale
        assertEquals("50.00% 0.500000", edt(() -> {
            // The listeners are called directly, so the check needs no real keyboard focus.
            for (FocusListener l : tfScale.getFocusListeners()) l.focusGained(new FocusEvent(tfScale, FocusEvent.FOCUS_GAINED));
            for (FocusListener l : tfScale.getFocusListeners()) l.focusLost(new FocusEvent(tfScale, FocusEvent.FOCUS_LOST));
            return tfScale.getText() + " " + ie.image.getImageScale();
        }));
        // Fitting to the height replaces the 50%, giving the 0.851307 scale and X offset of 8
        // stored below.
        click(ie, "Max Vertically");
        click(ie, "Save and Close");
        waitFor(() -> !ie.isShowing());
        assertEquals("[[Y, 0.851307, 8, 0, http://127.0.0.1/free1.pdf]]", sql("SELECT Landscape, ImageScale, ImageX, ImageY, URL"
            + " FROM CHSC_IMAGE WHERE PageID = 'FREE-1'").toString());
        try (PDDocument doc = Loader.loadPDF(CHSC_IMAGE.getByPartNumber(ctx, "ACME", "FREE-1", false)[0].getFullImage(ctx))) {
            // Rotate Right is stored in the PDF as a page rotation of 90.
            assertEquals(90, doc.getPage(0).getRotation());
        }
    }

    @Test
    void referencedImageIsReadOnly() throws Exception {
        // used by a submittal page: no Save and Close, and the save asked for on closing is refused
        ImageEditor ie = open("USED-1");
        // get() throws if there is no such button, so a missing button fails the test.
        assertFalse(edt(() -> all(ie, JButton.class).stream().filter(b -> "Save and Close".equals(b.getText())).findFirst().get().isEnabled()));
        edt(() -> {
            all(ie, JCheckBox.class).get(0).doClick();
            return null;
        });
        click(ie, "Cancel");
        // The editor still offers to save; the refusal comes only from the save itself.
        answer("Save changes?", "Save");
        assertTrue(answer("Image in use", "OK").contains("used in a submittal"));
        click(ie, "Cancel");
        answer("Save changes?", "Close");
        waitFor(() -> !ie.isShowing());
        // Landscape is still null, so the checkbox change was never written.
        assertEquals("[[null]]", sql("SELECT Landscape FROM CHSC_IMAGE WHERE PageID = 'USED-1'").toString());
        // used by a highlighted page only: read-only as well
        ImageEditor ie2 = open("HELD-1");
        assertFalse(edt(() -> all(ie2, JButton.class).stream().filter(b -> "Save and Close".equals(b.getText())).findFirst().get().isEnabled()));
        click(ie2, "Cancel");
        waitFor(() -> !ie2.isShowing());
    }

    @Test
    void e12_updateOutOfDateSheet() throws Exception {
        // by download from the sheet's URL: the import window takes it in, the old page is archived
        ImageEditor ie = open("OLD-1");
        // The label shows because the sheet is 30 months old, past the 24-month warning.
        waitFor(() -> all(ie, JLabel.class).stream().anyMatch(l -> "Out of Date!".equals(l.getText())));
        click(ie, "Update");
        click(dialog("Update Image"), "Download");
        answer("Downloading now", "OK");
        waitFor(() -> !ie.isShowing());
        PDFImport_dialog imp = (PDFImport_dialog) waitFor(() -> window(PDFImport_dialog.class));
        waitFor(() -> all(imp, JLabel.class).stream().anyMatch(l -> "Ready to update".equals(l.getText())));
        click(imp, "Import All");
        // Two rows for OLD-1 mean the new page has been added beside the archived one.
        waitFor(() -> sql("SELECT ImageID FROM CHSC_IMAGE WHERE PageID = 'OLD-1'").size() == 2);
        edt(() -> {
            imp.dispose();
            return null;
        });
        List<List<String>> rows = sql("SELECT Active, CatalogID, ImageID FROM CHSC_IMAGE WHERE PageID = 'OLD-1' ORDER BY ImageID");
        // Ordered by ImageID, the old row comes first: inactive and moved to catalog OASIS; the
        // new one is active in CAT.
        assertEquals("[N, OASIS] [Y, CAT]", rows.get(0).subList(0, 2) + " " + rows.get(1).subList(0, 2));
        try (PDDocument doc = Loader.loadPDF(CHSC_IMAGE.getMatchingRows(ctx, ctx.getDBID(), Integer.parseInt(rows.get(1).get(2)))
            .getFullImage(ctx))) {
            assertEquals("OLD-1 new", new PDFTextStripper().getText(doc).trim());
        }
        // by "Set Current": the page is dated today and its highlighted page made active again
        ImageEditor ie2 = open("OLD-2");
        click(ie2, "Update");
        click(dialog("Update Image"), "Set Current");
        waitFor(() -> !ie2.isShowing());
        // CreateDate > CURRENT_DATE holds only for a page dated today, and the highlighted page
        // inserted with Active N must now read Y.
        assertEquals("[[admin, Y]]", sql("SELECT i.CreateUser, h.Active FROM CHSC_IMAGE i JOIN CHSC_HIMAGE h ON h.ImageID = i.ImageID"
            + " WHERE i.PageID = 'OLD-2' AND i.CreateDate > CURRENT_DATE").toString());
    }

    /** Opens the catalog tree's page set and double-clicks its page, as a person opens the image editor. */
    static ImageEditor open(String set) throws Exception {
        openCatalogPage(se, "Acme Lighting", "CAT", "SEC", set);
        // Editors from earlier tests may still exist, so the page label "/ set (" picks the one
        // for this set.
        return (ImageEditor) waitFor(() -> Arrays.stream(Window.getWindows()).filter(w -> w instanceof ImageEditor && w.isShowing()
            && all(w, JLabel.class).stream().anyMatch(l -> l.getText().contains("/ " + set + " ("))).findFirst().orElse(null));
    }
}
