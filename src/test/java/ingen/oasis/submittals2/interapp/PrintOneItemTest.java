/*
 * Checks the submittal editor's single-item spec sheet, once with a frame and once as JSON. It
 * seeds manufacturer ACME and one stored image page, LX-100, whose PDF says "LX-100 LED
 * downlight". It then boots so the interapp SubmittalEditor singleton exists. The frame call
 * writes a SPEC* PDF into folder.temp or opens a "Spec not found" window. The frame-less call
 * returns a JObject with Message, FileName and FilePath. The text helper turns each generated PDF
 * into its page text.
 */
package ingen.oasis.submittals2.interapp;

import static ingen.oasis.CutSheetKit.press;
import static ingen.oasis.CutSheetKit.window;
import static ingen.oasis.TestWeb.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.CutSheetKit;
import ingen.oasis.TestDB;
import ingen.oasis.catalog2.CatalogLookup;
import ingen.oasis.core.BootSequence;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.submittals.CHSC_IMAGE;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import norian.json.JObject;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

/** One item's spec sheet through the interapp bridge the boot installs, interactive and as JSON. */
class PrintOneItemTest {

    @Test
    void specSheetOfOneItemInteractiveAndAsJson() throws Exception {
        UserContext ctx = TestDB.login();
        CatalogLookup.setFactory(null);
        sql("INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName, Active) VALUES ('ACME', 'ACME', 'Acme Lighting', 'Y')");
        CHSC_IMAGE image = new CHSC_IMAGE(ctx, "ACME", "CAT", "SEC");
        image.setPageID("LX-100");
        // The PDF text is what the spec sheet regexes later expect to find after the project name.
        image.setFullImage(Files.readAllBytes(CutSheetKit.pdf(File.createTempFile("sheet", ".pdf"), "LX-100 LED downlight").toPath()));
        image.save(ctx.getAnyConnection());
        ctx.commit();
        new BootSequence().boot(DBLogin.getSetting("boot"));
        ingen.oasis.interapp.submittals.SubmittalEditor ed = ingen.oasis.interapp.submittals.SubmittalEditor.getInstance();
        // Generated sheets land in the folder named by the folder.temp system property.
        File temp = new File(System.getProperty("folder.temp"));

        // interactive: a SPEC pdf (launched), or a message
        JFrame frm = new JFrame();
        // invokeAndWait blocks until printOneItem has run on the event thread, so the SPEC file
        // exists before the folder is listed.
        SwingUtilities.invokeAndWait(() -> ed.printOneItem(frm, ctx, "Tower", "ACME", "A", "LX-100", "White trim"));
        // With no file starting SPEC, get() throws and the test fails.
        File spec = Arrays.stream(temp.listFiles()).filter(f -> f.getName().startsWith("SPEC")).findFirst().get();
        // (?s) lets . cross line breaks, so project, sheet text, type, manufacturer name, part and
        // note must appear in that order across the whole page. The page text is the failure
        // message.
        assertTrue(text(spec).matches("(?s)Tower.*LX-100 LED downlight.*Type A +Acme Lighting +LX-100 .*White trim.*"), text(spec));
        // invokeLater leaves the test thread free to find the window titled "Spec not found" and
        // press OK, which invokeAndWait would not while that window waits.
        SwingUtilities.invokeLater(() -> ed.printOneItem(frm, ctx, "Tower", "ACME", "A", "NOPE-9", ""));
        press(window("Spec not found"), "OK");

        // as JSON: the file, or the message
        JObject j = ed.printOneItem(ctx, "Annex", "ACME", "B", "LX-100", "");
        // An empty Message marks success.
        assertEquals("", j.getStringForKey("Message"));
        // FilePath is the absolute path of FileName inside the temp folder.
        assertEquals(new File(temp, j.getStringForKey("FileName")).getAbsolutePath(), j.getStringForKey("FilePath"));
        assertTrue(text(new File(j.getStringForKey("FilePath"))).matches("(?s)Annex.*LX-100 LED downlight.*Type B .*"));
        j = ed.printOneItem(ctx, "Annex", "ACME", "B", "NOPE-9", "");
        // Joining with "|" checks both keys at once: the expected ending "NOPE-9|" means FilePath
        // is empty, since a null would print as "null".
        assertEquals("Spec not found. Not able to find matching spec sheet for selected item: NOPE-9|", j.getStringForKey("Message")
            + "|" + j.getStringForKey("FilePath"));
        // the temporary submittals are gone
        assertEquals("[[0, 0]]", sql("SELECT (SELECT COUNT(*) FROM CHSC_SUBMITTAL), (SELECT COUNT(*) FROM CHSC_PAGE)").toString());
    }

    /**
     * Fails unless the PDF has exactly one page. try-with-resources closes the document after its
     * text is extracted.
     */
    static String text(File f) throws Exception {
        try (PDDocument d = Loader.loadPDF(f)) {
            assertEquals(1, d.getNumberOfPages());
            return new PDFTextStripper().getText(d);
        }
    }
}
