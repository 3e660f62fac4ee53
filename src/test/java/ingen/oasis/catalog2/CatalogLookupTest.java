/*
 * Tests CatalogLookup.find against a temporary catalog-service folder and rows in a fresh
 * database. setUp logs in and writes a brand listing and a two-page PDF for brand B1. It then
 * starts the web host on that folder and adds manufacturer BRITE, linked to B1 through IngenID,
 * and ACME, which has no link. The first test looks up parts through the service; the second
 * inserts ACME's own catalog pages and a learned row and checks the database paths. Both tests use
 * the instance from getInstance and its cache, so each clears or resets that state before relying
 * on it.
 */
package ingen.oasis.catalog2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import ingen.oasis.CutSheetKit;
import ingen.oasis.TestDB;
import ingen.oasis.catalog2.lookup.FolioPage;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_HIMAGE;
import istad.chs.submittals.CHSC_IMAGE;
import istad.chs.submittals.IDVHighlight;
import istad.sql.DBObject;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** CatalogLookup.find through the catalog service, RawHImage, SmartImage and RawImage, with its cache. */
class CatalogLookupTest {
    static UserContext ctx;
    static HttpServer server;
    static Path dir;

    @BeforeAll
    static void setUp() throws Exception {
        ctx = TestDB.login();
        dir = Files.createTempDirectory("folio");
        // The listing's first field, B1, matches both the folder name and BRITE's IngenID.
        Files.writeString(dir.resolve("brands.txt"), "B1|Brite|Austin|TX|78701\n");
        Files.createDirectories(dir.resolve("B1"));
        // Only page one prints the part number, so only it should get a highlight; the file name
        // becomes the copied page's PageID.
        CutSheetKit.pdf(dir.resolve("B1/BR-SERIES.pdf").toFile(), "BR100-40K-UNV LED downlight, 4000K", "Photometrics");
        // Sets folder.folio and folio.url, which point the service at this folder.
        server = CutSheetKit.folio(dir);
        DBObject.execute(ctx.getAnyConnection(), "INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, ManufacturerName, Active, IngenID) VALUES ('BRITE', 'Brite', 'Y', 'B1')");
        DBObject.execute(ctx.getAnyConnection(), "INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, ManufacturerName, Active) VALUES ('ACME', 'Acme', 'Y')");
        ctx.commit();
        CatalogLookup.setFactory(null);
    }

    @AfterAll
    static void tearDown() {
        server.stop(0);
        CatalogLookup.setFactory(null);
    }

    /** A catalog page of ACME with a PDF, saved. */
    static CHSC_IMAGE image(String strPageID) throws Exception {
        CHSC_IMAGE image = new CHSC_IMAGE(ctx, "ACME", "MAIN", "SHEETS");
        image.setPageID(strPageID);
        image.setFullImage(Files.readAllBytes(CutSheetKit.pdf(File.createTempFile("sheet", ".pdf"), strPageID).toPath()));
        image.save(ctx.getAnyConnection());
        ctx.commit();
        return image;
    }

    @Test
    void findsAPartThroughTheCatalogServiceAndCachesIt() throws Exception {
        // The last argument true lets the lookup use the catalog service; with false, as at the
        // end of this test, the same part is not found there.
        PageSet ps = CatalogLookup.getInstance(ctx).find(ctx, "BRITE", "BR100-40K-UNV", true);
        assertNotNull(ps);
        FolioPage p1 = (FolioPage) ps.getPages().get(0), p2 = (FolioPage) ps.getPages().get(1);
        assertEquals(1, p1.getHighlights().size());
        assertEquals(0, p2.getHighlights().size());
        // the frame sits over the printed number: 72 pt in, 92 pt down, page fitted to 691 pt high
        IDVHighlight h = p1.getHighlights().get(0);
        // The message lists the measured x, y and width, so a failure shows how far off the frame
        // is.
        assertTrue(Math.abs(h.getPosX() - 55) <= 2 && Math.abs(h.getPosY() - 70) <= 4 && h.getWidth() > 60 && h.getWidth() < 120,
                h.getPosX() + "," + h.getPosY() + "," + h.getWidth());
        // both pages copied into the catalog as 'OASIS'/'Folio' by user FOLIO
        CHSC_IMAGE image = CHSC_IMAGE.getMatchingRows(ctx, "FOLIO", p2.getImageID());
        assertEquals("Folio", image.getSectionID());
        assertEquals("FOLIO", image.getCreateUser());
        assertEquals("BR-SERIES", image.getPageID());
        // The first eight bytes must be a PDF header.
        assertTrue(new String(image.getFullImage(ctx), 0, 8).startsWith("%PDF-1"));
        // Same object, so the second lookup came from the cache.
        assertSame(ps, CatalogLookup.getInstance(ctx).find(ctx, "BRITE", "BR100-40K-UNV", true));
        // not printed on any sheet of the brand, and the service left out
        assertNull(CatalogLookup.getInstance(ctx).find(ctx, "BRITE", "BR999-NOPE", true));
        assertNull(CatalogLookup.getInstance(ctx).find(ctx, "BRITE", "BR100-40K-UNV-X", false));
    }

    @Test
    void findsHighlightedPagesTrimmedPartsAndBaseImages() throws Exception {
        CHSC_IMAGE base = image("ACX-SERIES");
        // The learned row points at the ACX-SERIES page through ImageDBID and ImageID, and its
        // PageID is the part number itself.
        DBObject.execute(ctx.getAnyConnection(), "INSERT INTO CHSC_HIMAGE (DBID, HImageID, ImageDBID, ImageID, ManufacturerID, CatalogID, SectionID, PageID, PageNumber, Active)"
                + " VALUES (?, 1, ?, ?, 'ACME', 'OASIS', 'Learn', 'ACX-1000-WH', 1, 'Y')", ctx.getDBID(), base.getDBID(), base.getImageID());
        ctx.commit();
        image("ACB-2000-BASE");
        CatalogLookup cl = CatalogLookup.getInstance(ctx);
        // Drops whatever the other test left cached.
        cl.clearCache();

        PageSet exact = cl.find(ctx, "ACME", "ACX-1000-WH", false);
        assertEquals("ACX-1000-WH", ((CHSC_HIMAGE) exact.getPages().get(0)).getPageID());
        assertEquals(false, exact.bAproximateMatch);
        // The trailing -120V is trimmed until the learned row matches, and the set is flagged
        // approximate.
        PageSet trimmed = cl.find(ctx, "ACME", "ACX-1000-WH-120V", false);
        assertEquals("ACX-1000-WH", ((CHSC_HIMAGE) trimmed.getPages().get(0)).getPageID());
        assertEquals(true, trimmed.bAproximateMatch);
        // No learned row exists for this part, so the match is the plain catalog page with that
        // PageID.
        assertInstanceOf(CHSC_IMAGE.class, cl.find(ctx, "ACME", "ACB-2000-BASE", false).getPages().get(0));
        assertNull(cl.find(ctx, "ACME", "ZZZ-9999-QQQ", false));
        // a learned page whose catalog page was archived is not offered
        base.setActive("N");
        base.save(ctx.getAnyConnection());
        ctx.commit();
        // Clearing the cache makes the next lookup read the archived state from the database.
        cl.clearCache();
        assertNull(cl.find(ctx, "ACME", "ACX-1000-WH", false));

        // with the catalog service turned off for all, a first lookup still builds its chain
        DBObject.execute(ctx.getAnyConnection(), "INSERT INTO CHSC_PREFERENCES (VarName, VarValue) VALUES ('SUBMITTALS_NO_FOLIO', 'Y')");
        ctx.commit();
        try {
            CatalogLookup.setFactory(null);
            assertInstanceOf(CHSC_IMAGE.class, CatalogLookup.getInstance(ctx).find(ctx, "ACME", "ACB-2000-BASE", false).getPages().get(0));
        } finally {
            // The preference row is removed and the factory reset even on failure, so later
            // lookups run with the service on.
            DBObject.execute(ctx.getAnyConnection(), "DELETE FROM CHSC_PREFERENCES WHERE VarName = 'SUBMITTALS_NO_FOLIO'");
            ctx.commit();
            CatalogLookup.setFactory(null);
        }
    }
}
