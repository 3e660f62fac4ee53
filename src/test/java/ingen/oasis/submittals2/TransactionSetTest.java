/*
 * Seeds a manufacturer and one stored base catalog image, builds a submittal of two rows that both
 * use that image, and checks what learning writes to the global catalog. The first row's page gets
 * a highlight and is learned as a highlighted image; the second row, whose part number equals the
 * base image's PageID, is refused. Learning the first row again must replace its earlier image,
 * not add a second one.
 */
package ingen.oasis.submittals2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.CutSheetKit;
import ingen.oasis.TestDB;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_HIMAGE;
import istad.chs.submittals.CHSC_IMAGE;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;
import istad.sql.DBObject;
import istad.sql.SQL;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The highlighted pages of a submittal's rows learned into the global catalog. */
class TransactionSetTest {

    @Test
    void learnsHighlightedPagesIntoTheGlobalCatalog() throws Exception {
        UserContext ctx = TestDB.login();
        DBObject.execute(ctx.getAnyConnection(), "INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, ManufacturerName, Active) VALUES ('ACME', 'Acme', 'Y')");
        CHSC_IMAGE base = new CHSC_IMAGE(ctx, "ACME", "MAIN", "SHEETS");
        base.setPageID("ACME-SERIES");
        base.setFullImage(Files.readAllBytes(CutSheetKit.pdf(File.createTempFile("sheet", ".pdf"), "LRN-5000-AB").toPath()));
        base.save(ctx.getAnyConnection());
        CHSC_SUBMITTAL sub = new CHSC_SUBMITTAL(ctx);
        TransactionSet ts = new TransactionSet(sub);
        TransactionSetRow row = ts.addRow();
        row.setManufacturerID("ACME");
        row.setPartNumber("LRN-5000-AB");
        row.replace(List.of(base));
        // The width of 120 set here is what the learned image's first highlight is checked against
        // below.
        row.getPages().get(0).getNewHighlight(40, 50).setWidth(120);
        TransactionSetRow same = ts.addRow();
        same.setManufacturerID("ACME");
        // This part number equals the base image's PageID set above, which yields the "Matched a
        // base image" message instead of a learned image.
        same.setPartNumber("ACME-SERIES");
        same.replace(List.of(base));
        ts.save();
        ctx.commit();

        // a row with a highlighted page is learned; a row named like a base image is refused
        String strLearned = new TransactionSet(CHSC_SUBMITTAL_Factory.getInstance().getSubmittal(ctx, sub.getDBID(), sub.getSubmittalID())).learnAll(ctx);
        assertTrue(strLearned.startsWith("2 update(s) to the global catalog:\n\nAdded new highlighted image  for 'ACME:LRN-5000-AB'\nMatched a base image 'ACME-SERIES'"), strLearned);
        // Learned images land in catalog "OASIS", section "Learn", keyed by the row's part number.
        CHSC_HIMAGE[] learned = CHSC_HIMAGE.getImageSet(ctx, "ACME", "OASIS", "Learn", "LRN-5000-AB", true);
        assertEquals(1, learned.length);
        // The learned highlighted image keeps the image ID of the base page it was built from.
        assertEquals(base.getImageID(), learned[0].getImageID());
        assertEquals(120, learned[0].getHighlight(0).getWidth());
        // The count plus one equals 1 only when the count is zero, so nothing was stored under the
        // refused row's name.
        assertEquals(1, SQL.getInt(ctx.getAnyConnection(), "SELECT COUNT(*) FROM CHSC_HIMAGE WHERE PageID = 'ACME-SERIES'") + 1);

        // learning the row again replaces what it learned before
        CHSC_SUBMITTAL again = CHSC_SUBMITTAL_Factory.getInstance().getSubmittal(ctx, sub.getDBID(), sub.getSubmittalID());
        // Reloads the submittal so the first row is learned a second time from stored data.
        assertEquals("Removed old; Added new highlighted image  for 'ACME:LRN-5000-AB'", new TransactionSet(again).getRows().get(0).learn(ctx));
        // With no catalog or section filter there is still just one image for the part.
        assertEquals(1, CHSC_HIMAGE.getImageSet(ctx, "ACME", null, null, "LRN-5000-AB", true).length);
        assertEquals(1, SQL.getInt(ctx.getAnyConnection(), "SELECT COUNT(*) FROM CHSC_SECTION WHERE ManufacturerID = 'ACME' AND CatalogID = 'OASIS' AND SectionID = 'Learn'"));
        // a stored row of one page loads as one page
        assertEquals(1, new TransactionSet(CHSC_SUBMITTAL_Factory.getInstance().getSubmittal(ctx, sub.getDBID(), sub.getSubmittalID())).getRows().get(0).getPages().size());
    }
}
