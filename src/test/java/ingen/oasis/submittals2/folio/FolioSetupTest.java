/*
 * Checks the folio setup against a local catalog service fed from a brands file. Three
 * manufacturers are saved: one unmapped, one mapped to a listed brand and one mapped to an ID the
 * file lacks. The setup dialog is opened from a frame, the unmapped row's guess link is clicked
 * and saved, and the stored IDs are read back. The same frame then opens the brand list, whose
 * table is checked and closed before the server stops.
 */
package ingen.oasis.submittals2.folio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;

import ingen.oasis.CutSheetKit;
import ingen.oasis.TestDB;
import ingen.oasis.core.FeatureAction;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Manufacturers mapped to the catalog service's brands, and the brand list. */
class FolioSetupTest {

    @Test
    void mapsManufacturersToBrandsAndShowsTheBrands() throws Exception {
        UserContext ctx = TestDB.login();
        Path dir = Files.createTempDirectory("folio");
        // The '#' line is a header, and two brands follow as id|name|city|state|zip.
        Files.writeString(dir.resolve("brands.txt"), "# id|name|city|state|zip\nB-ACME|Acme Lighting|Dallas|TX|75001\nB-LUMA|Luma|Reno|NV|89501\n");
        HttpServer server = CutSheetKit.folio(dir);
        // Each triple is ManufacturerID, name and IngenID: ACME has none, LUMA maps to a listed
        // brand, and ZED maps to an ID absent from the file.
        for (String[] m : new String[][] {{"ACME", "ACME LIGHTING INC", null}, {"LUMA", "Luma Corp", "B-LUMA"}, {"ZED", "Zed Co", "GONE"}}) {
            DBObject.execute(ctx.getAnyConnection(), "INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, ManufacturerName, Active, IngenID) VALUES (?, ?, 'Y', ?)",
                    m[0], m[1], m[2]);
        }
        ctx.commit();
        JFrame frame = new JFrame("main");
        SwingUtilities.invokeAndWait(() -> frame.setVisible(true));

        SwingUtilities.invokeLater(() -> new FeatureFolioSetup().action(new FeatureAction(null, frame, null, null)));
        FolioSetup dlg = (FolioSetup) CutSheetKit.window("Folio setup");
        assertEquals(3, dlg.rows.size());
        // the guess link of the unmapped ACME row (the only one showing it)
        JLabel guess = CutSheetKit.find(dlg, JLabel.class, l -> l.isShowing() && l.getCursor().getType() == Cursor.HAND_CURSOR);
        SwingUtilities.invokeAndWait(() -> guess.dispatchEvent(new MouseEvent(guess, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
        CutSheetKit.press(dlg, "Save");
        CutSheetKit.until(() -> !dlg.isDisplayable(), "the setup to close");
        // guessed brand saved, mapped one kept, an ID the service does not know cleared
        try (Statement st = ctx.getAnyConnection().createStatement();
             ResultSet res = st.executeQuery("SELECT ManufacturerID, IngenID FROM CHSC_MANUFACTURERS ORDER BY ManufacturerID")) {
            StringBuilder sb = new StringBuilder();
            while (res.next()) {
                sb.append(res.getString(1)).append('=').append(res.getString(2)).append(' ');
            }
            // getString returns null for SQL NULL, and StringBuilder would append that as "null",
            // so "ZED= " means ZED's ID reads back as an empty string.
            assertEquals("ACME=B-ACME LUMA=B-LUMA ZED= ", sb.toString());
        }

        SwingUtilities.invokeLater(() -> new FeatureFolioShowBrands().action(new FeatureAction(null, frame, null, null)));
        Window brands = CutSheetKit.window("Folio Brands");
        JTable table = CutSheetKit.find(brands, JTable.class, t -> true);
        assertEquals("Luma", table.getValueAt(1, 1));
        // Row 0 is Acme, whose address column joins city, state and zip with spaces.
        assertEquals("Dallas TX 75001", table.getValueAt(0, 2));
        CutSheetKit.press(brands, "Close");
        CutSheetKit.until(() -> !brands.isDisplayable(), "the brand list to close");
        frame.dispose();
        server.stop(0);
    }
}
