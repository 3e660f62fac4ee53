/*
 * Exercises the PDF importer against a temporary directory and an embedded HTTP server that serves
 * whatever bytes the shared site map holds for a path. One test imports a local two-page PDF twice
 * over an image that a catalog highlight refers to, once for each answer to the highlights
 * question. Another points the spider at a web page and at a local HTML page. A third checks an
 * image against its URL before and after the served file changes. Results are read from CHSC_IMAGE
 * through images(), and the import dialog is driven through rows() and importAll().
 */
package ingen.oasis.submittals2.importer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import ingen.oasis.CutSheetKit;
import ingen.oasis.TestDB;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_HIMAGE;
import istad.chs.submittals.CHSC_IMAGE;
import istad.sql.DBObject;
import istad.sql.SQL;

import java.awt.Window;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The import of a local PDF, the spider window, and the refresh of an image from its URL. */
class PDFImportTest {
    static UserContext ctx;
    static Path dir;
    static JFrame frame;
    static HttpServer web;
    /**
     * A concurrent map, because the tests fill it while the server's handler reads it on another
     * thread.
     */
    static final Map<String, byte[]> site = new ConcurrentHashMap<>();

    @BeforeAll
    static void setUp() throws Exception {
        ctx = TestDB.login();
        dir = Files.createTempDirectory("import");
        DBObject.execute(ctx.getAnyConnection(), "INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, ManufacturerName, Active) VALUES ('ACME', 'Acme', 'Y')");
        ctx.commit();
        // The static dialog reference is cleared here and again in tearDown.
        PDFImport.dlg = null;
        frame = new JFrame("main");
        SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
        // Port 0 lets the system pick a free port, which the tests read back through
        // getAddress().getPort().
        web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/", ex -> {
            byte[] b = site.get(ex.getRequestURI().getPath());
            // A path missing from the map gets 404 with length -1, which sends no body.
            ex.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
            if (b != null) ex.getResponseBody().write(b);
            ex.close();
        });
        web.start();
    }

    @AfterAll
    static void tearDown() {
        web.stop(0);
        PDFImport.dlg = null;
    }

    static byte[] pdf(String... pages) throws Exception {
        // Writes the given page texts as a PDF in dir and returns its bytes.
        return Files.readAllBytes(CutSheetKit.pdf(File.createTempFile("sheet", ".pdf", dir.toFile()), pages).toPath());
    }

    /**
     * Lists a page ID's images as ImageID:PageNumber:Catalog/Section:Active, space separated and
     * ordered by ImageID, for example "12:1:MAIN/SHEETS:Y 13:2:MAIN/SHEETS:Y".
     */
    static String images(String strPageID) throws Exception {
        StringBuilder sb = new StringBuilder();
        try (Statement st = ctx.getAnyConnection().createStatement();
             ResultSet res = st.executeQuery("SELECT ImageID, PageNumber, CatalogID, SectionID, Active FROM CHSC_IMAGE WHERE PageID = '"
                     + strPageID + "' ORDER BY ImageID")) {
            while (res.next()) {
                sb.append(res.getInt(1)).append(':').append(res.getInt(2)).append(':').append(res.getString(3)).append('/')
                        .append(res.getString(4)).append(':').append(res.getString(5)).append(' ');
            }
        }
        return sb.toString().trim();
    }

    static List<PDFImport_row> rows() {
        List<PDFImport_row> list = new ArrayList<>();
        // list.add returns true, so the negated predicate is always false and every row find tests
        // is added to the list.
        CutSheetKit.find(PDFImport.dlg, PDFImport_row.class, r -> !list.add(r));
        return list;
    }

    static void importAll(int nRows) throws Exception {
        // Import All, the first item of the dialog's first menu, is pressed only once all nRows
        // rows are listed and each has a file; the wait then lasts until every row is gone.
        CutSheetKit.until(() -> rows().size() == nRows && rows().stream().allMatch(r -> r.ii.getFile() != null), "the downloads");
        SwingUtilities.invokeAndWait(() -> PDFImport.dlg.getJMenuBar().getMenu(0).getItem(0).doClick());
        CutSheetKit.until(() -> rows().isEmpty(), "the imports");
    }

    /** Imports the file as a person does: the preview's Ok, then the answer to the highlights question. */
    static void importFile(File f, String strAnswer) throws Exception {
        // doImport goes through invokeLater, which leaves the test thread free to answer the
        // preview, the highlights question and the page editor that follow.
        SwingUtilities.invokeLater(() -> PDFImport.doImport(frame, "ACME", "MAIN", "SHEETS", f));
        CutSheetKit.press(CutSheetKit.window("Import Preview"), "Ok");
        CutSheetKit.press(CutSheetKit.window("Move existing highlights?"), strAnswer);
        CutSheetKit.press(CutSheetKit.window("Page Editor: LX100 (page 1)"), "Cancel");
        CutSheetKit.until(() -> Arrays.stream(Window.getWindows()).noneMatch(w -> w.isShowing() && w instanceof JDialog), "the dialogs to close");
    }

    @Test
    void importsALocalPdfOneImagePerPageArchivingTheOldOne() throws Exception {
        CHSC_IMAGE old = new CHSC_IMAGE(ctx, "ACME", "MAIN", "SHEETS");
        old.setPageID("LX100");
        old.setFullImage(pdf("LX100 old"));
        old.save(ctx.getAnyConnection());
        DBObject.execute(ctx.getAnyConnection(), "INSERT INTO CHSC_HIMAGE (DBID, HImageID, ImageDBID, ImageID, ManufacturerID, CatalogID, SectionID, PageID, PageNumber, Active)"
                + " VALUES (?, 1, ?, ?, 'ACME', 'OASIS', 'Learn', 'LX100-WH', 1, 'Y')", ctx.getDBID(), old.getDBID(), old.getImageID());
        ctx.commit();
        File f = new File(dir.toFile(), "lx100.pdf");
        Files.write(f.toPath(), pdf("LX100 page one", "LX100 page two"));

        importFile(f, "Move to New Cut Sheet");
        int n = old.getImageID();
        // Old image n moves to OASIS/Archived and turns inactive, and the two new pages become
        // active images n+1 and n+2.
        assertEquals(n + ":1:OASIS/Archived:N " + (n + 1) + ":1:MAIN/SHEETS:Y " + (n + 2) + ":2:MAIN/SHEETS:Y", images("LX100"));
        // Highlight image 1 now points at page 1 of the new sheet.
        assertEquals(n + 1, CHSC_HIMAGE.getHImage(ctx, ctx.getDBID(), 1).getImageID());
        // The Archived section exists exactly once.
        assertEquals(1, SQL.getInt(ctx.getAnyConnection(), "SELECT COUNT(*) FROM CHSC_SECTION WHERE ManufacturerID = 'ACME' AND CatalogID = 'OASIS' AND SectionID = 'Archived'"));

        // Dropping the learned images also archives n+1 and n+2, imports the pages as n+3 and n+4,
        // and removes highlight image 1.
        importFile(f, "Drop Learned Images");
        assertEquals(n + ":1:OASIS/Archived:N " + (n + 1) + ":1:OASIS/Archived:N " + (n + 2) + ":2:OASIS/Archived:N "
                + (n + 3) + ":1:MAIN/SHEETS:Y " + (n + 4) + ":2:MAIN/SHEETS:Y", images("LX100"));
        assertEquals(null, CHSC_HIMAGE.getHImage(ctx, ctx.getDBID(), 1));
    }

    @Test
    void spiderFindsThePdfsOfAWebSiteAndOfALocalPage() throws Exception {
        String strBase = "http://127.0.0.1:" + web.getAddress().getPort();
        // The page links one PDF by a relative path, one stylesheet, and one PDF by absolute URL
        // on another path; importAll(2) expects only the two PDFs as rows.
        site.put("/site/", ("<html><a href=\"sheets/a100.pdf\">A</a> <a href=\"style.css\">css</a>"
                + " <a href=\"" + strBase + "/other/b200.pdf\">B</a></html>").getBytes(StandardCharsets.UTF_8));
        site.put("/site/sheets/a100.pdf", pdf("A100", "A100 page 2"));
        site.put("/other/b200.pdf", pdf("B200"));
        PDFImport.doImport(frame, "ACME", "MAIN", "WEB", strBase + "/site/");
        importAll(2);
        // Page IDs come out upper-cased with the extension, and image IDs are matched with \d+
        // because the other tests add images too.
        assertTrue(images("A100.PDF").matches("\\d+:1:MAIN/WEB:Y \\d+:2:MAIN/WEB:Y"), images("A100.PDF"));
        assertTrue(images("B200.PDF").matches("\\d+:1:MAIN/WEB:Y"), images("B200.PDF"));

        Path local = Files.createTempDirectory("page");
        Files.write(local.resolve("c300.pdf"), pdf("C300"));
        Files.writeString(local.resolve("index.html"), "<html><a href=\"c300.pdf\">C</a></html>");
        PDFImport.doImport(frame, "ACME", "MAIN", "LOCAL", local.resolve("index.html").toFile());
        importAll(1);
        assertTrue(images("C300.PDF").matches("\\d+:1:MAIN/LOCAL:Y"), images("C300.PDF"));
    }

    @Test
    void refreshesAnImageFromItsUrl() throws Exception {
        byte[] b = pdf("LX200 first");
        CRC32 crc = new CRC32();
        crc.update(b);
        site.put("/site/lx200.pdf", b);
        CHSC_IMAGE image = new CHSC_IMAGE(ctx, "ACME", "MAIN", "WEB");
        image.setPageID("LX200");
        image.setFullImage(b);
        image.setURL("http://127.0.0.1:" + web.getAddress().getPort() + "/site/lx200.pdf");
        // The signature holds the CRC-32 and the length of exactly the bytes served, so the first
        // check reports Current.
        image.setSignature("CRC,size:" + crc.getValue() + "," + b.length);
        image.save(ctx.getAnyConnection());
        ctx.commit();
        int n = image.getImageID();

        // unchanged on the site: "Current", so Import All leaves it
        PDFImport.checkUpdate(frame, image);
        CutSheetKit.until(() -> rows().size() == 1 && CutSheetKit.find(rows().get(0), JLabel.class, l -> "Current".equals(l.getText())) != null, "Current");
        importAll(1);
        // Import All with a Current row leaves image n as the only image.
        assertEquals(n + ":1:MAIN/WEB:Y", images("LX200"));

        // Two pages of new content change the served bytes, so the row turns Ready to update; the
        // import then archives n and adds two active pages.
        site.put("/site/lx200.pdf", pdf("LX200 second", "LX200 second, page 2"));
        PDFImport.checkUpdate(frame, image);
        CutSheetKit.until(() -> rows().size() == 1 && CutSheetKit.find(rows().get(0), JLabel.class, l -> "Ready to update".equals(l.getText())) != null, "Ready to update");
        importAll(1);
        assertTrue(images("LX200").matches(n + ":1:OASIS/Archived:N \\d+:1:MAIN/WEB:Y \\d+:2:MAIN/WEB:Y"), images("LX200"));
    }
}
