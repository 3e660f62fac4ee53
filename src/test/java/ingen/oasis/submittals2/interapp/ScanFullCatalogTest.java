/*
 * Checks that SubmittalEditor.scanFullCatalog matches saved submittal rows against two sources.
 * The first is a local HTTP cut-sheet service built by CutSheetKit.folio over a temp folder, used
 * for a manufacturer that has an IngenID. The second is learned pages in CHSC_HIMAGE, used for one
 * that does not. The test saves a three-row submittal through TransactionSet, then scans a freshly
 * loaded copy. It reloads the result and writes each page as set:part:imageDBID:action:highlights
 * to compare with one expected string. It also checks the stored initial item count and match
 * count, then stops the server.
 */
package ingen.oasis.submittals2.interapp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;

import ingen.oasis.CutSheetKit;
import ingen.oasis.TestDB;
import ingen.oasis.catalog2.CatalogLookup;
import ingen.oasis.submittals2.TransactionSet;
import ingen.oasis.submittals2.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_IMAGE;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;
import istad.sql.DBObject;
import istad.sql.SQL;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** Interapp scanFullCatalog fills a submittal's rows from the catalog. */
class ScanFullCatalogTest {

    @Test
    void scanFullCatalogFillsTheRowsWithoutPages() throws Exception {
        UserContext ctx = TestDB.login();
        Path dir = Files.createTempDirectory("folio");
        // One brand per line, fields split by "|". B1 is both the folder holding its cut sheets
        // and the IngenID given to BRITE below.
        Files.writeString(dir.resolve("brands.txt"), "B1|Brite|Austin|TX|78701\n");
        Files.createDirectories(dir.resolve("B1"));
        CutSheetKit.pdf(dir.resolve("B1/BR-SERIES.pdf").toFile(), "BR100-40K-UNV LED downlight", "Photometrics");
        HttpServer server = CutSheetKit.folio(dir);
        CatalogLookup.setFactory(null);
        // The IngenID B1 is what ties BRITE to the service's brand; ACME has none, so it can only
        // match through stored images.
        DBObject.execute(ctx.getAnyConnection(), "INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, ManufacturerName, Active, IngenID) VALUES ('BRITE', 'Brite', 'Y', 'B1')");
        DBObject.execute(ctx.getAnyConnection(), "INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, ManufacturerName, Active) VALUES ('ACME', 'Acme', 'Y')");
        CHSC_IMAGE base = new CHSC_IMAGE(ctx, "ACME", "MAIN", "SHEETS");
        base.setPageID("ACX-SERIES");
        base.setFullImage(Files.readAllBytes(CutSheetKit.pdf(File.createTempFile("sheet", ".pdf"), "ACX-1000").toPath()));
        base.save(ctx.getAnyConnection());
        // A learned page: PageID ACX-1000-WH points, by ImageDBID and ImageID, at the stored base
        // image. The row ACX-1000-WH-120V has no exact page, but ACX-1000-WH is its prefix, so its
        // page gets this database's DBID as image DBID.
        DBObject.execute(ctx.getAnyConnection(), "INSERT INTO CHSC_HIMAGE (DBID, HImageID, ImageDBID, ImageID, ManufacturerID, CatalogID, SectionID, PageID, PageNumber, Active)"
                + " VALUES (?, 1, ?, ?, 'ACME', 'OASIS', 'Learn', 'ACX-1000-WH', 1, 'Y')", ctx.getDBID(), base.getDBID(), base.getImageID());
        CHSC_SUBMITTAL sub = new CHSC_SUBMITTAL(ctx);
        TransactionSet ts = new TransactionSet(sub);
        // Rows: one the service knows exactly, one only the learned page covers, and one that
        // nothing matches.
        for (String[] r : new String[][] {{"BRITE", "BR100-40K-UNV"}, {"ACME", "ACX-1000-WH-120V"}, {"ACME", "NOPE-0000-00"}}) {
            TransactionSetRow row = ts.addRow();
            row.setManufacturerID(r[0]);
            row.setPartNumber(r[1]);
        }
        ts.save();
        ctx.commit();

        // The scan gets a copy loaded from the database, so it works from the saved rows and not
        // from the in-memory sub.
        new SubmittalEditor().scanFullCatalog(ctx, CHSC_SUBMITTAL_Factory.getInstance().getSubmittal(ctx, sub.getDBID(), sub.getSubmittalID()));
        CHSC_SUBMITTAL done = CHSC_SUBMITTAL_Factory.getInstance().getSubmittal(ctx, sub.getDBID(), sub.getSubmittalID());
        StringBuilder sb = new StringBuilder();
        for (CHSC_PAGE pg : done.getPageListCopy()) {
            // For example "1:BR100-40K-UNV:FOLIO:4:1" reads as set 1, image DBID FOLIO, action
            // code 4 and one highlight.
            sb.append(pg.getSetNumber()).append(':').append(pg.getPartNumber()).append(':').append(pg.getImageDBID()).append(':')
                    .append(pg.getActionCode()).append(':').append(pg.getHighlights().size()).append(' ');
        }
        // the service's cut sheet (2 pages, the number framed on the first), the learned page by the trimmed number,
        // nothing for an unknown number; the spare data-entry row is saved too
        assertEquals("1:BR100-40K-UNV:FOLIO:4:1 1:BR100-40K-UNV:FOLIO:4:0 2:ACX-1000-WH-120V:" + ctx.getDBID() + ":0:0 3:NOPE-0000-00:null:0:0 4:null:null:0:0",
                sb.toString().trim());
        // Counts the three entered rows, not the spare fourth page.
        assertEquals(3, done.getIntialItemCount());
        // Two of three matched: BRITE through the service and ACME through the learned page. The
        // query reads the first row, relying on this submittal being the only one in the table.
        assertEquals(2, SQL.getInt(ctx.getAnyConnection(), "SELECT IntialItemMatch FROM CHSC_SUBMITTAL"));
        server.stop(0);
    }
}
