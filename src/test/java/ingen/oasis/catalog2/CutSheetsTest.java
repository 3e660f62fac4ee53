/*
 * Seeds a test database with manufacturers, territories, catalogs, sections, pages and highlighted
 * pages, then boots the main window with the Cut Sheets application and opens the catalog window
 * from it. The tests drive both windows as a user would: clicks dispatched to node labels,
 * right-click menu items, dialog buttons, a Robot pointer, dropped files and a local HTTP server.
 * JUnit runs the tests in method-name order (c1, c2, c3, c4a to c4e, c6). They share static state:
 * the login context, the main window, the panel, the catalog frame and a temp directory used as
 * the user's home. Most actions are posted with later, and results are polled with waitFor,
 * awaitTexts or awaitSql. On timeout these fall back to a plain assertion, so the failure shows
 * the difference. Tree nodes are found by reading their header label fields through reflection.
 */
package ingen.oasis.catalog2;

import static ingen.oasis.CutSheetKit.boot;
import static ingen.oasis.CutSheetKit.edt;
import static ingen.oasis.CutSheetKit.field;
import static ingen.oasis.CutSheetKit.later;
import static ingen.oasis.CutSheetKit.preferences;
import static ingen.oasis.CutSheetKit.waitFor;
import static ingen.oasis.TestWeb.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import ingen.oasis.TestDB;
import ingen.oasis.catalog2.dc.Catalog;
import ingen.oasis.catalog2.dc.catalog.Catalog_Catalog;
import ingen.oasis.catalog2.dc.catalog.Catalog_FoundSection;
import ingen.oasis.catalog2.dc.catalog.Catalog_Manufacturer;
import ingen.oasis.catalog2.dc.catalog.Catalog_Page;
import ingen.oasis.catalog2.dc.catalog.Catalog_Section;
import ingen.oasis.catalog2.dc.catalog.Catalog_Set;
import ingen.oasis.catalog2.dc.catalog.Preview;
import ingen.oasis.catalog2.feature.Find_Controls;
import ingen.oasis.core.FeatureRegistry;
import ingen.oasis.core.Main;
import ingen.oasis.core.taskbar.Link;
import ingen.oasis.submittals2.editor.image.ImageEditor;
import ingen.oasis.submittals2.editor.page.PageEditor;
import ingen.oasis.submittals2.importer.PDFImport_dialog;

import istad.chs.Frame;
import istad.chs.UserContext;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;


import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The Cut Sheets panel and the catalog window, driven under Xvfb as a person would. */
@TestMethodOrder(MethodOrderer.MethodName.class)
class CutSheetsTest {
    /**
     * Creation date for fresh rows. Rows marked "old" get OLD instead, and c4c tells renewed rows
     * from old ones by comparing CreateDate with 2020-01-01.
     */
    static final Timestamp NOW = new Timestamp(System.currentTimeMillis());
    static final Timestamp OLD = Timestamp.valueOf("2015-01-01 00:00:00");
    /**
     * Field names that label() tries in turn to find a node's header label; each node kind is
     * expected to have one of them.
     */
    static final String[] LABELS = {"lblManufacturer", "lblCatalog", "lblSection", "lblSet", "lblCatalogNumber"};
    static UserContext ctx;
    static Main main;
    static CatalogListPanel app;
    static Frame frm;
    static File dir;

    @BeforeAll
    static void start() throws Exception {
        ctx = TestDB.login();
        dir = Files.createTempDirectory("cutsheets").toFile();
        System.setProperty("user.home", dir.getPath()); // the settings of a new user
        // Called again in c2 to read the stored settings back, as a restart would.
        preferences();
        sql("INSERT INTO CHSC_TERRITORY (TerritoryID, Name) VALUES ('WEST', 'West')");
        // Each entry is ID:Active:territory. For example, "CRAFT:N:HQ" inserts an inactive
        // manufacturer shown as "Craft Lighting" (first letter kept, the rest lowercased, "
        // Lighting" added) and repped at HQ.
        for (String m : "ACME:Y:HQ BRITE:Y:WEST CRAFT:N:HQ DIM:Y:WEST EVER:Y:HQ FAR:Y:HQ".split(" ")) {
            String[] a = m.split(":");
            sql("INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName, Active, CutSheetArchive, CutSheetWarning)"
                + " VALUES (?, ?, ?, ?, 6, 3)", a[0], a[0], a[0].charAt(0) + a[0].substring(1).toLowerCase() + " Lighting", a[1]);
            sql("INSERT INTO CHSC_MANUFACTURER_REPED_AT VALUES (?, ?)", a[0], a[2]);
        }
        // These two rows become the items of the WWW popup checked in c3, which shows their keys
        // rather than the addresses.
        sql("INSERT INTO CHSC_MANUFACTURER_PHONE VALUES ('ACME', 'WWW', 'http://127.0.0.1/a'), ('ACME', 'WWW2', 'http://127.0.0.1/b')");
        // BRITE gets no catalog here, so it drops out of the catalog-only lists until c2 adds one.
        // ACME has no OUTDOOR row even though image 4 is filed there.
        sql("INSERT INTO CHSC_CATALOG (ManufacturerID, CatalogID) VALUES ('ACME', 'INDOOR'), ('CRAFT', 'C'), ('DIM', 'D'), ('EVER', 'MAIN'),"
            + " ('EVER', 'ARC'), ('EVER', 'ARC2'), ('EVER', 'ARC3'), ('EVER', 'MOVE'), ('FAR', 'F')");
        // No section row is made for ACME/OUTDOOR/FLOOD; c3 expects it to appear on the first
        // expand.
        for (String s : "ACME:INDOOR:DOWN ACME:INDOOR:WALL EVER:MAIN:S EVER:MAIN:T EVER:MAIN:V EVER:ARC:A1 EVER:ARC:A2 EVER:ARC2:X"
            .concat(" EVER:ARC3:Y EVER:ARC3:Z EVER:MOVE:M1 EVER:MOVE:M2 FAR:F:F1").split(" "))
            sql("INSERT INTO CHSC_SECTION (ManufacturerID, CatalogID, SectionID) VALUES (?, ?, ?)", (Object[]) s.split(":"));
        // id manufacturer catalog section page-id page-number active created
        for (String i : ("1:ACME:INDOOR:DOWN:LED-100:1:Y 2:ACME:INDOOR:DOWN:LED-100:2:Y 3:ACME:INDOOR:DOWN:OLD-1:1:Y:old"
            + " 4:ACME:OUTDOOR:FLOOD:FL-1:1:Y 10:EVER:MAIN:S:E-1:1:Y 11:EVER:MAIN:S:E-1:2:Y 12:EVER:MAIN:S:E-2:1:Y"
            + " 30:EVER:ARC:A1:A-1:1:Y 31:EVER:ARC:A2:A-2:1:Y 32:EVER:ARC:A2:A-3:1:Y 33:EVER:ARC:A2:A-3:2:Y 34:EVER:ARC2:X:A-4:1:Y"
            + " 35:EVER:ARC3:Y:A-5:1:N 36:EVER:ARC3:Z:A-6:1:N 37:EVER:MAIN:V:V-1:1:Y:old 38:EVER:MAIN:V:V-2:1:Y:old"
            + " 39:EVER:MAIN:V:V-3:1:N:old 50:EVER:MOVE:M1:M-1:1:Y 51:EVER:MOVE:M1:M-1:2:Y 52:EVER:MOVE:M1:M-2:1:Y").split(" ")) {
            // The fields are ImageID, manufacturer, catalog, section, page id, page number and
            // Active, plus an optional eighth field. Its presence alone selects the OLD date:
            // "3:ACME:INDOOR:DOWN:OLD-1:1:Y:old" gives image 3 created in 2015. Every image holds
            // a one-page PDF with its page id as the text.
            String[] a = i.split(":");
            sql("INSERT INTO CHSC_IMAGE (DBID, ImageID, ManufacturerID, CatalogID, SectionID, PageID, PageNumber, Landscape, Active,"
                + " CreateDate, CreateUser, FullImage) VALUES ('DB1', ?, ?, ?, ?, ?, ?, 'N', ?, ?, 'admin', ?)", a[0], a[1], a[2], a[3],
                a[4], a[5], a[6], a.length > 7 ? OLD : NOW, pdf(1, a[4]));
        }
        // id linked-image manufacturer catalog section page-id created
        for (String h : ("1:1:ACME:INDOOR:DOWN:LED-100:new 10:10:EVER:MAIN:S:E-1:new 39:38:EVER:MAIN:V:V-2:old 55:50:EVER:MOVE:M1:M-1:new"
            + " 40:39:EVER:MAIN:V:V-3:old").split(" ")) {
            // The fields are HImageID, linked ImageID, then the filing, then new or old. For
            // example, "39:38:EVER:MAIN:V:V-2:old" is highlighted page 39 over image 38 with the
            // OLD date. Every highlighted row is page 1 and active.
            String[] a = h.split(":");
            sql("INSERT INTO CHSC_HIMAGE (DBID, HImageID, ImageDBID, ImageID, ManufacturerID, CatalogID, SectionID, PageID, PageNumber,"
                + " Active, CreateDate, CreateUser) VALUES ('DB1', ?, 'DB1', ?, ?, ?, ?, ?, 1, 'Y', ?, 'admin')", a[0], a[1], a[2], a[3],
                a[4], a[5], a[6].equals("old") ? OLD : NOW);
        }
        // the main window with the Cut Sheets application opened, then the catalog window through "Open Catalog"
        app = boot(ctx, CutSheets2_Application.class, m -> main = m);
        // The feature is fired through later, and the frame is then awaited, because it appears
        // asynchronously.
        later(() -> FeatureRegistry.getInstance().getFeature("ingen.oasis.submittals2.feature.OpenCatalog").fire(main, null, null));
        frm = waitFor(() -> (Frame) window(CatalogListFrame.class));
        edt(() -> {
            // Fixed bounds keep the tree on screen, so the Robot coordinates in c3 fall on real
            // components.
            frm.setBounds(0, 0, 1000, 740);
            frm.toFront();
            return null;
        });
    }

    @Test
    void c1_panelAndWindow() throws Exception {
        // both start on my manufacturers that have catalogs (active only): Craft is inactive, Brite has none
        String[] mine = {"Acme Lighting", "Dim Lighting", "Ever Lighting", "Far Lighting"};
        awaitTexts(app, Catalog_Manufacturer.class, mine);
        awaitTexts(frm, Catalog_Manufacturer.class, mine);
        assertEquals("OASIS Catalog", frm.getTitle());
        // A fresh application instance is checked for the logged-in context, apart from the booted
        // one.
        assertTrue(new CutSheets2_Application().hasSecurity(ctx));
        // The menu item is clicked through later; the next line checks that the main window is no
        // longer displayable.
        later(() -> item(main.getJMenuBar(), "Close").doClick());
        assertFalse(main.isDisplayable());
    }

    @Test
    void c2_manufacturerSearches() throws Exception {
        // The first LabeledField in the frame holds the manufacturer name box.
        JTextField tfName = edt(() -> all(all(frm, ingen.oasis.core.taskbar.LabeledField.class).get(0), JTextField.class).get(0));
        search(() -> {
            tfName.setText("acm");
            // postActionEvent acts like pressing Enter in the box, which starts the search.
            tfName.postActionEvent();
        }, "Acme Lighting");
        JButton go = edt(() -> all(all(frm, ingen.oasis.core.taskbar.Button.class).get(0), JButton.class).get(0));
        search(() -> {
            // "b*t" is expected to match only Brite Lighting, whereas the Enter-key search above
            // matched "acm" as a prefix.
            tfName.setText("b*t");
            go.doClick();
        }, "Brite Lighting");
        // With active-only on, this lists every active manufacturer repped here, Brite included;
        // Craft stays out.
        search(() -> link("My Manufacturers").doClick(), "Acme Lighting", "Brite Lighting", "Dim Lighting", "Ever Lighting", "Far Lighting");
        JCheckBox chActive = edt(() -> all(all(frm, ingen.oasis.core.taskbar.CheckBox.class).get(0), JCheckBox.class).get(0));
        search(() -> {
            // Unticking active-only adds the inactive Craft Lighting to the same search.
            chActive.setSelected(false);
            link("My Manufacturers").doClick();
        }, "Acme Lighting", "Brite Lighting", "Craft Lighting", "Dim Lighting", "Ever Lighting", "Far Lighting");
        preferences(); // a restart: the box starts as it was left
        // A new Find_Controls built over the panel reads the stored setting, which must still be
        // unticked.
        assertFalse(edt(() -> ((ingen.oasis.core.taskbar.CheckBox) field(new Find_Controls(app), "chActiveOnly")).isSelected()));
        JComboBox<?> cbWG = edt(() -> all(frm, JComboBox.class).get(0));
        search(() -> {
            // WEST filters to the territory seeded for Brite and Dim.
            cbWG.setSelectedItem("WEST");
            link("My Manufacturers").doClick();
        }, "Brite Lighting", "Dim Lighting");
        // "With Catalogs" narrows WEST to Dim, because Brite has no catalog row yet.
        search(() -> link("With Catalogs").doClick(), "Dim Lighting");
        // the toolbar's Refresh repeats the last search on today's data
        sql("INSERT INTO CHSC_CATALOG (ManufacturerID, CatalogID) VALUES ('BRITE', 'B')");
        // The insert above gives Brite a catalog, so repeating the last search now brings Brite
        // back in.
        search(() -> toolbarRefresh().doClick(), "Brite Lighting", "Dim Lighting");
        // the find dialog
        later(() -> link("Find").doClick());
        Window dlg = waitFor(() -> dialog("Find"));
        edt(() -> {
            all(dlg, JCheckBox.class).get(0).setSelected(false);
            return null;
        });
        // press types into the dialog's first text field before clicking Find.
        press("Find", "craft");
        edt(() -> {
            all(dlg, JList.class).get(0).setSelectionInterval(0, 0);
            return null;
        });
        // The first row in the result list is selected before OK, so the frame shows only that
        // manufacturer.
        press("OK", null);
        awaitTexts(frm, Catalog_Manufacturer.class, "Craft Lighting");
        edt(() -> {
            // Restores active-only and the "all" group, so the later tests search with the usual
            // filters.
            chActive.setSelected(true);
            cbWG.setSelectedItem("all");
            return null;
        });
    }

    @Test
    void c3_browse() throws Exception {
        show("acme", "Acme Lighting");
        Catalog_Manufacturer m = node(frm, Catalog_Manufacturer.class, "Acme Lighting");
        // A single header click expands the manufacturer and loads its catalogs.
        click(m, 1);
        // the catalog and section of pages filed without catalog rows are added on the first expand
        awaitTexts(m, Catalog_Catalog.class, "INDOOR", "OUTDOOR");
        // The rows for OUTDOOR/FLOOD, taken from image 4's filing, must be written to the database
        // as well as shown.
        awaitSql("[[OUTDOOR, FLOOD]]", "SELECT c.CatalogID, s.SectionID FROM CHSC_CATALOG c JOIN CHSC_SECTION s ON s.ManufacturerID ="
            + " c.ManufacturerID AND s.CatalogID = c.CatalogID WHERE c.ManufacturerID = 'ACME' AND c.CatalogID = 'OUTDOOR'");
        Catalog_Set set = (Catalog_Set) open(m, "INDOOR", "DOWN", "LED-100");
        Component s = SwingUtilities.getAncestorOfClass(Catalog_Section.class, set);
        // "LED-100 (highlighted)" comes from highlighted page 1, and OLD-1 from image 3.
        awaitTexts(s, Catalog_Set.class, "LED-100", "LED-100 (highlighted)", "OLD-1");
        // OLD-1's only page carries the OLD date, and its set header is expected in red.
        assertEquals(Color.red, label(node(s, Catalog_Set.class, "OLD-1")).getForeground());
        // The first click on a set header selects it; the second expands it.
        click(set, 1);
        assertTrue(selected(set));
        click(set, 1);
        awaitTexts(set, Catalog_Page.class, "Page 1", "Page 2");
        // hover preview of a page: shown while the mouse rests on it, gone when it leaves
        Catalog_Page p1 = node(set, Catalog_Page.class, "Page 1");
        Robot robot = new Robot();
        Point at = edt(() -> {
            frm.toFront();
            p1.scrollRectToVisible(new Rectangle(p1.getSize()));
            return label(p1).getLocationOnScreen();
        });
        // moved by a pixel until the preview shows: a pointer that rests where the label comes to be gets no enter
        int[] moves = {0};
        Window pv = waitFor(() -> {
            robot.mouseMove(at.x + 8 + ++moves[0] % 2, at.y + 6);
            return window(Preview.class);
        });
        int h = edt(() -> all(pv, JLabel.class).stream().filter(l -> l.getIcon() != null).findFirst().get().getIcon().getIconHeight());
        // The preview image is expected to be scaled to a height above 300 and at most 400 pixels.
        assertTrue(h > 300 && h <= 400, "preview height " + h);
        // Moving far from the label must make the preview window go away.
        robot.mouseMove(at.x + 600, at.y + 300);
        waitFor(() -> !pv.isDisplayable());
        // a double click opens the image editor, for a highlighted page the page editor
        click(p1, 2);
        Window ie = waitFor(() -> window(ImageEditor.class));
        // The editor is only checked for and then closed, so it does not cover the tree.
        later(ie::dispose);
        Catalog_Set hs = node(s, Catalog_Set.class, "LED-100 (highlighted)");
        click(hs, 1);
        // Select, then expand, as for the plain set above; the page is awaited because it loads
        // after the click.
        click(hs, 1);
        click(waitFor(() -> node(hs, Catalog_Page.class, "Page 1")), 2);
        Window pe = waitFor(() -> window(PageEditor.class));
        later(pe::dispose);
        // the web sites of the manufacturer
        later(() -> ((JButton) field(m, "cmdWWW")).doClick());
        // The popup may belong to any window, so every window is searched for a showing
        // JPopupMenu.
        JPopupMenu www = waitFor(() -> Arrays.stream(Window.getWindows()).flatMap(w -> all(w, JPopupMenu.class).stream())
            .filter(Component::isShowing).findFirst().orElse(null));
        assertEquals("[WWW, WWW2]", edt(() -> Arrays.toString(Arrays.stream(www.getComponents()).map(c -> ((JMenuItem) c).getText())
            .toArray())));
        later(() -> www.setVisible(false));
        // find page sets by page / part id
        find("LED");
        awaitTexts(frm, Catalog_FoundSection.class, "ACME:INDOOR:DOWN");
        awaitTexts(node(frm, Catalog_FoundSection.class, "ACME:INDOOR:DOWN"), Catalog_Set.class, "LED-100", "LED-100 (highlighted)");
        find("zzz");
        // A search with no hits shows a "No matches." label instead of any section.
        waitFor(() -> all(frm, JLabel.class).stream().anyMatch(l -> "No matches.".equals(l.getText())));
    }

    @Test
    void c4a_newRenameDeleteCatalogAndSection() throws Exception {
        show("ever", "Ever Lighting");
        Catalog_Manufacturer m = node(frm, Catalog_Manufacturer.class, "Ever Lighting");
        menu(m, "New Catalog");
        // press fills the input dialog's text field and clicks Ok.
        press("Ok", "NEW");
        waitFor(() -> node(m, Catalog_Catalog.class, "NEW"));
        // a name that already exists is refused, at both levels
        menu(m, "New Catalog");
        press("Ok", "MAIN");
        // The OK press answers the error message's text; Cancel then closes the name dialog left
        // open behind it.
        assertTrue(press("OK", null).contains("The catalog already exists"));
        press("Cancel", null);
        Catalog_Catalog c = waitFor(() -> node(m, Catalog_Catalog.class, "NEW"));
        menu(c, "New Section");
        press("Ok", "S1");
        waitFor(() -> node(c, Catalog_Section.class, "S1"));
        menu(c, "New Section");
        press("Ok", "S1");
        assertTrue(press("OK", null).contains("The section already exists"));
        press("Cancel", null);
        // LIKE 'NEW%' matches both NEW and the later NEW2, so the same query tracks the renames.
        awaitSql("[[EVER, NEW, S1]]", "SELECT ManufacturerID, CatalogID, SectionID FROM CHSC_SECTION WHERE CatalogID LIKE 'NEW%'");
        menu(c, "Rename Catalog");
        press("Ok", "NEW2");
        awaitSql("[[EVER, NEW2, S1]]", "SELECT ManufacturerID, CatalogID, SectionID FROM CHSC_SECTION WHERE CatalogID LIKE 'NEW%'");
        // The tree is reopened by its new name, because the rename leaves the old node stale.
        Catalog_Section s1 = (Catalog_Section) open(m, "NEW2", "S1");
        menu(s1, "Rename Section");
        press("Ok", "S2");
        awaitSql("[[EVER, NEW2, S2]]", "SELECT ManufacturerID, CatalogID, SectionID FROM CHSC_SECTION WHERE CatalogID LIKE 'NEW%'");
        Catalog_Catalog c2 = node(m, Catalog_Catalog.class, "NEW2");
        menu(waitFor(() -> node(c2, Catalog_Section.class, "S2")), "Delete Section");
        press("Delete", null);
        awaitSql("[]", "SELECT * FROM CHSC_SECTION WHERE CatalogID LIKE 'NEW%'");
        menu(c2, "Delete Catalog");
        press("Delete", null);
        awaitSql("[]", "SELECT * FROM CHSC_CATALOG WHERE CatalogID LIKE 'NEW%'");
        waitFor(() -> node(m, Catalog_Catalog.class, "NEW2") == null);
    }

    @Test
    void c4b_renameCopyDeleteSetAndPage() throws Exception {
        show("ever", "Ever Lighting");
        Catalog_Manufacturer m = node(frm, Catalog_Manufacturer.class, "Ever Lighting");
        // Opening down to E-2 makes sure the section is expanded before its ancestor is taken.
        Component s = SwingUtilities.getAncestorOfClass(Catalog_Section.class, open(m, "MAIN", "S", "E-2"));
        awaitTexts(s, Catalog_Set.class, "E-1", "E-1 (highlighted)", "E-2");
        menu(node(s, Catalog_Set.class, "E-2"), "Rename Page Set");
        press("Ok", "E-3");
        awaitTexts(s, Catalog_Set.class, "E-1", "E-1 (highlighted)", "E-3");
        Catalog_Set e1 = node(s, Catalog_Set.class, "E-1");
        menu(e1, "Copy");
        // Copy places the very same node object on the frame's clipboard.
        assertSame(e1, Frame.getClip());
        // Page 2 of E-1 is image 11.
        Catalog_Page p2 = (Catalog_Page) open(m, "MAIN", "S", "E-1", "Page 2");
        menu(p2, "Rename Page");
        press("Ok", "E-4");
        // Renaming page 2 moves image 11 into a new set E-4; the renamed set E-2 has become E-3
        // (image 12).
        awaitSql("[[10, E-1], [11, E-4], [12, E-3]]", "SELECT ImageID, PageID FROM CHSC_IMAGE WHERE ImageID IN (10, 11, 12) ORDER BY 1");
        // Two header clicks toggle the section closed and open again, so that the new set E-4
        // appears under it.
        click(s, 1);
        click(s, 1);
        // Deleting E-4's page 2 removes image 11, the only page of that set.
        menu(open(m, "MAIN", "S", "E-4", "Page 2"), "Delete Page");
        press("Delete", null);
        menu(node(s, Catalog_Set.class, "E-3"), "Delete Page Set");
        press("Delete", null);
        awaitTexts(s, Catalog_Set.class, "E-1", "E-1 (highlighted)");
        // Image 10 alone is left, since 11 and 12 went with the page and the set.
        awaitSql("[[10]]", "SELECT ImageID FROM CHSC_IMAGE WHERE ImageID IN (10, 11, 12)");
    }

    @Test
    void c4c_archiveAndUnarchive() throws Exception {
        show("ever", "Ever Lighting");
        Catalog_Manufacturer m = node(frm, Catalog_Manufacturer.class, "Ever Lighting");
        String q = "SELECT ImageID, Active, CatalogID, SectionID FROM CHSC_IMAGE WHERE ImageID BETWEEN 30 AND 36 ORDER BY 1";
        // unarchive of a virtually archived highlighted set renews its own rows only
        menu(open(m, "MAIN", "V", "V-3 (highlighted)"), "Un Archive");
        press("Unarchive", null);
        // Maps CreateDate to "renewed" or "old" using the seeded dates: NOW is past 2020, OLD is
        // in 2015.
        String r = "CASE WHEN CreateDate > '2020-01-01' THEN 'renewed' ELSE 'old' END";
        awaitSql("[[39, old], [40, renewed]]", "SELECT HImageID, " + r + " FROM CHSC_HIMAGE WHERE HImageID IN (39, 40) ORDER BY 1");
        // Archiving one page (image 33) moves only that image into catalog OASIS, section
        // Archived, and sets Active to N.
        menu(open(m, "ARC", "A2", "A-3", "Page 2"), "Archive");
        press("Archive", null);
        awaitSql("[[30, Y, ARC, A1], [31, Y, ARC, A2], [32, Y, ARC, A2], [33, N, OASIS, Archived], [34, Y, ARC2, X], [35, N, ARC3, Y],"
            + " [36, N, ARC3, Z]]", q);
        // Archiving a set, a section and a catalog covers images 30, 31 and 32, and 34. The
        // inactive ARC3 pages 35 and 36 are not touched.
        menu(open(m, "ARC", "A1", "A-1"), "Archive");
        press("Archive", null);
        menu(open(m, "ARC", "A2"), "Archive");
        press("Archive", null);
        menu(open(m, "ARC2"), "Archive");
        press("Archive", null);
        awaitSql("[[30, N, OASIS, Archived], [31, N, OASIS, Archived], [32, N, OASIS, Archived], [33, N, OASIS, Archived],"
            + " [34, N, OASIS, Archived], [35, N, ARC3, Y], [36, N, ARC3, Z]]", q);
        // unarchive: a set and a page in the archive folder; a section and a catalog whose pages are inactive where they are
        menu(open(m, "OASIS", "Archived", "A-1"), "Un Archive");
        press("Unarchive", null);
        menu(open(m, "OASIS", "Archived", "A-3", "Page 2"), "Un Archive");
        press("Unarchive", null);
        // ARC3's pages are inactive in place, so unarchiving section Y and then the catalog
        // reactivates 35 and 36 where they are.
        menu(open(m, "ARC3", "Y"), "Un Archive");
        press("Unarchive", null);
        menu(open(m, "ARC3"), "Un Archive");
        press("Unarchive", null);
        awaitSql("[[30, Y, OASIS, Archived], [31, N, OASIS, Archived], [32, N, OASIS, Archived], [33, Y, OASIS, Archived],"
            + " [34, N, OASIS, Archived], [35, Y, ARC3, Y], [36, Y, ARC3, Z]]", q);
        // unarchive of a virtually archived page renews its download date (a highlighted page: that of its image)
        Catalog_Page v1 = (Catalog_Page) open(m, "MAIN", "V", "V-1", "Page 1 (Virtual Archived)");
        menu(v1, "Un Archive");
        press("Unarchive", null);
        // For the highlighted V-2, the renewed rows are image 38 and highlighted row 39. Image 39,
        // inactive under V-3, keeps its old date.
        menu(open(m, "MAIN", "V", "V-2 (highlighted)", "Page 1 (Virtual Archived)"), "Un Archive");
        press("Unarchive", null);
        awaitSql("[[37, Y, renewed], [38, Y, renewed], [39, N, old]]", "SELECT ImageID, Active, " + r
            + " FROM CHSC_IMAGE WHERE ImageID BETWEEN 37 AND 39 ORDER BY 1");
        awaitSql("[[renewed]]", "SELECT " + r + " FROM CHSC_HIMAGE WHERE HImageID = 39");
        // each change is noted for the synchronisation (the catalog archive of 34, the page unarchive of 37)
        awaitSql("[[CHSC_IMAGE, 34], [CHSC_IMAGE, 37]]", "SELECT DISTINCT TableName, ID FROM OASIS_SYNC_CHANGES WHERE ID IN (34, 37)"
            + " ORDER BY 2");
        // dialog("OK") finds any showing message box, so null here means no error was raised along
        // the way.
        assertNull(edt(() -> dialog("OK")), "an error message is showing");
    }

    @Test
    void c4d_moveByDrag() throws Exception {
        // An empty name lists all six manufacturers, needed here because the test reaches both
        // Ever and Far.
        show("", "Acme Lighting", "Brite Lighting", "Craft Lighting", "Dim Lighting", "Ever Lighting", "Far Lighting");
        Catalog_Manufacturer m = node(frm, Catalog_Manufacturer.class, "Ever Lighting");
        Component m2 = open(m, "MOVE", "M2");
        // Dropping set M-2 on section M2 refiles image 52. The highlighted page dropped next
        // refiles highlighted row 55.
        drop(m2, open(m, "MOVE", "M1", "M-2"));
        drop(m2, open(m, "MOVE", "M1", "M-1 (highlighted)", "Page 1"));
        awaitSql("[[M2]]", "SELECT SectionID FROM CHSC_IMAGE WHERE ImageID = 52");
        awaitSql("[[M2]]", "SELECT SectionID FROM CHSC_HIMAGE WHERE HImageID = 55");
        // not to another manufacturer
        Catalog_Section f1 = (Catalog_Section) open(node(frm, Catalog_Manufacturer.class, "Far Lighting"), "F", "F1");
        // Dropping Ever's page on Far's section F1 must be refused and leave image 50 in
        // EVER/MOVE/M1.
        drop(f1, open(m, "MOVE", "M1", "M-1", "Page 1"));
        assertTrue(press("OK", null).contains("Not allowed to move cut sheets between manufactuers."));
        awaitSql("[[EVER, MOVE, M1]]", "SELECT ManufacturerID, CatalogID, SectionID FROM CHSC_IMAGE WHERE ImageID = 50");
    }

    @Test
    void c4e_importFromFileDropAndURL() throws Exception {
        show("ever", "Ever Lighting");
        Catalog_Manufacturer m = node(frm, Catalog_Manufacturer.class, "Ever Lighting");
        Catalog_Section t = (Catalog_Section) open(m, "MAIN", "T");
        File spot = write("SPOT-7.pdf", pdf(2, "Spot"));
        menu(t, "Add from file ...");
        // The menu item opens a file chooser, and choose picks the PDF written above.
        choose(spot);
        press("Ok", null);
        // Each import opens the image editor, which is closed before the next step.
        closeEditor();
        // a drop: only PDF files are taken
        drop(t, write("notes.txt", new byte[] {1}));
        assertTrue(press("OK", null).contains("Please select a pdf file to import."));
        drop(t, write("WALL-5.pdf", pdf(1, "Wall")));
        press("Ok", null);
        closeEditor();
        // from a URL, served on this machine
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] flood = pdf(3, "Flood");
        // Every path gets the same three-page PDF as application/pdf.
        server.createContext("/", x -> {
            x.getResponseHeaders().set("Content-Type", "application/pdf");
            x.sendResponseHeaders(200, flood.length);
            x.getResponseBody().write(flood);
            x.close();
        });
        server.start();
        try {
            menu(t, "Add from URL ..");
            press("Ok", "http://127.0.0.1:" + server.getAddress().getPort() + "/cuts/FLOOD-9.pdf");
            PDFImport_dialog spider = waitFor(() -> (PDFImport_dialog) window(PDFImport_dialog.class));
            // The import dialog shows "Ready to import" once the download is done; Import All is
            // clicked only after that.
            waitFor(() -> all(spider, JLabel.class).stream().anyMatch(l -> "Ready to import".equals(l.getText())));
            later(() -> item(spider.getJMenuBar(), "Import All").doClick());
            // (the name is the URL's file name; whether the extension stays is the downloader's)
            awaitSql("[[FLOOD-9, 3], [SPOT-7, 2], [WALL-5, 1]]", "SELECT LEFT(PageID, 7), COUNT(*) FROM CHSC_IMAGE WHERE SectionID = 'T'"
                + " GROUP BY PageID ORDER BY 1");
        } finally {
            // The server is stopped in finally, so a failed import does not leave the port bound.
            server.stop(0);
        }
        open(m, "MAIN", "T", "WALL-5");
        // SPOT-7, WALL-5 and FLOOD-9 are the three sets expected in section T.
        assertEquals(3, edt(() -> all(t, Catalog_Set.class).size()));
    }

    @Test
    void c6_printSelection() throws Exception {
        show("acme", "Acme Lighting");
        Catalog_Set set = (Catalog_Set) open(node(frm, Catalog_Manufacturer.class, "Acme Lighting"), "INDOOR", "DOWN", "LED-100");
        // Clicks on a set header toggle its selection, so this clicks only when the set is not
        // already selected.
        if (!selected(set)) click(set, 1);
        later(() -> item(frm.getJMenuBar(), "Print...").doClick());
        Window dlg = waitFor(() -> dialog("Print"));
        edt(() -> {
            // The box is matched by text prefix, because the rest of its label is not fixed here.
            all(dlg, JCheckBox.class).stream().filter(b -> b.getText().startsWith("Print all pages")).findFirst().get().setSelected(true);
            return null;
        });
        press("Print", null);
        File out = new File(dir, "cut.pdf");
        // Printing asks for a file; cut.pdf is written in the temp home directory.
        choose(out);
        waitFor(() -> out.length() > 0 && !dlg.isDisplayable());
        try (PDDocument d = Loader.loadPDF(out)) {
            // Two pages, the two pages of LED-100 (images 1 and 2).
            assertEquals(2, d.getNumberOfPages());
        }
        assertTrue(selected(set));
    }

    /** A failed test leaves no dialog open for the next. */
    @AfterEach
    void closeDialogs() throws Exception {
        edt(() -> {
            // Disposes every showing dialog, message boxes and choosers included; frames such as
            // the catalog window stay open.
            for (Window w : Window.getWindows()) if (w instanceof Dialog && w.isShowing()) w.dispose();
            return null;
        });
    }

    // ---- driving the window

    /** Runs a search (on the taskbar's thread) and waits for its manufacturers, in new panels. */
    static void search(Runnable r, String... expected) throws Exception {
        // Records the manufacturer panels shown before the search, to tell fresh results from
        // stale ones.
        List<Catalog_Manufacturer> before = edt(() -> all(frm, Catalog_Manufacturer.class));
        later(r);
        // The search thread is taken from the Find feature's ctrl field and joined for up to 20 s.
        // If the field is null, nothing is joined.
        Object ctrl = field(FeatureRegistry.getInstance().getFeature("ingen.oasis.catalog2.feature.Find"), "ctrl");
        Thread th = (Thread) field(ctrl, "th");
        if (th != null) th.join(20000);
        // Waits until none of the earlier panels remain, so the old list cannot satisfy
        // awaitTexts.
        waitFor(() -> all(frm, Catalog_Manufacturer.class).stream().noneMatch(before::contains));
        awaitTexts(frm, Catalog_Manufacturer.class, expected);
    }

    /** Shows the manufacturers found by name. */
    static void show(String name, String... expected) throws Exception {
        // Same name box as in c2, the first LabeledField's text field.
        JTextField tf = edt(() -> all(all(frm, ingen.oasis.core.taskbar.LabeledField.class).get(0), JTextField.class).get(0));
        search(() -> {
            tf.setText(name);
            tf.postActionEvent();
        }, expected);
    }

    /** Expands the tree from a node along the labels of a path (catalog, section, set, page); answers the last node. */
    static Component open(Component from, String... path) throws Exception {
        // The levels below a manufacturer, in order. Each path element steps one level down.
        Class<?>[] kinds = {Catalog_Catalog.class, Catalog_Section.class, Catalog_Set.class, Catalog_Page.class};
        // The start level is the index of the start node's class plus one. A manufacturer is not
        // in the list (-1), so its first element is a catalog; from a Catalog_Section it is a set.
        int n = Arrays.asList(kinds).indexOf(from.getClass()) + 1;
        Component c = from;
        for (String t : path) {
            Component parent = c;
            Class<? extends Component> kind = kinds[n++].asSubclass(Component.class);
            c = null;
            // a header click toggles (a set's first one selects it); "(empty)" takes one click to hide
            for (int k = 0; k < 4 && c == null; k++) {
                c = edt(() -> node(parent, kind, t));
                if (c == null) {
                    click(parent, 1);
                    c = waitFor(() -> node(parent, kind, t), 3000);
                }
            }
            // Fails the test naming the label that never appeared, for example "no V-3
            // (highlighted)".
            if (c == null) fail("no " + t);
        }
        return c;
    }

    static boolean selected(Component c) throws Exception {
        // Selection is read from the node's own catalog field, through that Catalog's selection
        // model.
        return edt(() -> ((Catalog) field(c, "catalog")).getSelectionModel().isSelected(c));
    }

    static void click(Object p, int count) throws Exception {
        JLabel l = label(p);
        // Only a MOUSE_CLICKED event is sent, at (2,2) in the label with the given click count,
        // straight to the label, with no press or release before it.
        later(() -> l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2, 2, count, false,
            MouseEvent.BUTTON1)));
    }

    /** Chooses an item of a node's right-click menu. */
    static void menu(Object p, String text) throws Exception {
        // The node's right-click menu is read from its popup field and never shown; a matching
        // item is clicked through later.
        JPopupMenu pm = (JPopupMenu) field(p, "popup");
        for (Component c : pm.getComponents())
            if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                later(((JMenuItem) c)::doClick);
                return;
            }
        fail("no menu item " + text);
    }

    /** Drops a file or a dragged node on a section header, as the drag and drop hands it over. */
    static void drop(Object section, Object o) throws Exception {
        // The label is the drop target, so sections are found by whichever label field they carry.
        ingen.oasis.CutSheetKit.drop(label(section), o);
    }

    static void find(String text) throws Exception {
        // The first Catalog component in the frame holds the find box, button and search thread
        // fields.
        Catalog cat = edt(() -> all(frm, Catalog.class).get(0));
        later(() -> {
            ((JTextField) field(cat, "tfFind")).setText(text);
            ((JButton) field(cat, "cmdFind")).doClick();
        });
        ((Thread) field(cat, "thSearch")).join(20000);
    }

    /** Presses a button of a shown dialog, first typing into its first text field when text is given; answers its text. */
    static String press(String button, String typed) throws Exception {
        // Buttons are matched by exact text, so "Ok" and "OK" find different dialogs.
        Window w = waitFor(() -> dialog(button));
        // The text is read before the click, so the answer is the dialog's message and not what
        // replaces it.
        String s = text(w);
        later(() -> {
            if (typed != null) all(w, JTextField.class).get(0).setText(typed);
            all(w, AbstractButton.class).stream().filter(b -> button.equals(b.getText())).findFirst().get().doClick();
        });
        return s;
    }

    /** Picks a file in the shown file chooser. */
    static void choose(File f) throws Exception {
        // The chooser can belong to any showing window, so all windows are searched.
        JFileChooser fc = waitFor(() -> Arrays.stream(Window.getWindows()).filter(Window::isShowing).flatMap(w -> all(w,
            JFileChooser.class).stream()).findFirst().orElse(null));
        later(() -> {
            fc.setSelectedFile(f);
            fc.approveSelection();
        });
    }

    static Dialog dialog(String button) {
        // Answers the first showing dialog that has a button with exactly this text, or null if
        // none does.
        for (Window w : Window.getWindows())
            if (w instanceof Dialog && w.isShowing() && all(w, AbstractButton.class).stream().anyMatch(b -> button.equals(b.getText())))
                return (Dialog) w;
        return null;
    }

    static Window window(Class<?> cls) {
        // Answers the first showing window of the class, or null.
        for (Window w : Window.getWindows()) if (cls.isInstance(w) && w.isShowing()) return w;
        return null;
    }

    static JMenuItem item(JMenuBar mb, String text) {
        // Only the direct items of each top-level menu are searched. Failing with an
        // AssertionError lets later calls show the name that was missing.
        for (int n = 0; n < mb.getMenuCount(); n++)
            for (Component c : mb.getMenu(n).getMenuComponents())
                if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) return (JMenuItem) c;
        throw new AssertionError("no menu item " + text);
    }

    static void closeEditor() throws Exception {
        Window w = waitFor(() -> window(ImageEditor.class));
        later(w::dispose);
    }

    static Link link(String text) {
        // A link is matched by its first label's text; get() throws if no link matches.
        return all(frm, Link.class).stream().filter(l -> text.equals(all(l, JLabel.class).get(0).getText())).findFirst().get();
    }

    static JButton toolbarRefresh() {
        // The Refresh button is taken as the first component of the panel's toolbar field.
        return (JButton) ((JComponent) field(all(frm, CatalogListPanel.class).get(0), "toolbar")).getComponent(0);
    }

    // ---- reading the window

    static <T> T node(Component in, Class<T> cls, String text) {
        // Searches the whole subtree, so nested nodes of the same kind also count; answers the
        // first match or null.
        return all(in, cls).stream().filter(c -> text.equals(label(c).getText())).findFirst().orElse(null);
    }

    static void awaitTexts(Component in, Class<?> cls, String... expected) throws Exception {
        // in name order; sets of the same page id (pages, highlighted pages) come in either order
        Callable<List<String>> texts = () -> all(in, cls).stream().map(c -> label(c).getText()).sorted().toList();
        // The expected names are sorted too, so callers may list them in any order, for example
        // "LED-100 (highlighted)" before "LED-100".
        List<String> l = Arrays.stream(expected).sorted().toList();
        // When the wait gives up, the comparison is repeated as an assertion so the failure shows
        // both lists.
        if (waitFor(() -> texts.call().equals(l), 20000) == null) assertEquals(l, edt(texts));
    }

    static void awaitSql(String expected, String query) throws Exception {
        // Compares the toString form of the query result, for example "[[10, E-1], [11, E-4]]"; a
        // change in column order or type breaks the match.
        if (waitFor(() -> sql(query).toString().equals(expected), 20000) == null) assertEquals(expected, sql(query).toString());
    }

    static String text(Window w) throws Exception {
        // Label and text component texts in tree order, nulls skipped, joined with spaces; other
        // components add nothing.
        return edt(() -> String.join(" ", all(w, JComponent.class).stream().map(c -> c instanceof JLabel ? ((JLabel) c).getText()
            : c instanceof JTextComponent ? ((JTextComponent) c).getText() : null).filter(s -> s != null).toList()));
    }

    static <T> List<T> all(Component c, Class<T> cls) {
        List<T> l = new ArrayList<>();
        // The root itself counts, and the tree is walked depth-first, so results follow the
        // on-screen component order.
        if (cls.isInstance(c)) l.add(cls.cast(c));
        if (c instanceof Container) for (Component x : ((Container) c).getComponents()) l.addAll(all(x, cls));
        return l;
    }

    static JLabel label(Object p) {
        for (String f : LABELS) {
            try {
                // A RuntimeException from field is taken to mean the node has no field of that
                // name, and the next name is tried.
                return (JLabel) field(p, f);
            } catch (RuntimeException ex) {
                // not this kind of node
            }
        }
        throw new AssertionError("no label on " + p);
    }

    // ---- plumbing

    static File write(String name, byte[] b) throws Exception {
        File f = new File(dir, name);
        // Any file of the same name left by an earlier test is overwritten.
        Files.write(f.toPath(), b);
        return f;
    }

    static byte[] pdf(int pages, String text) throws Exception {
        try (PDDocument d = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            // Each page is a default PDFBox page with one line, for example "Spot page 2", in
            // 24-point Helvetica near its top-left.
            for (int n = 1; n <= pages; n++) {
                PDPage p = new PDPage();
                d.addPage(p);
                try (PDPageContentStream cs = new PDPageContentStream(d, p)) {
                    cs.beginText();
                    cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 24);
                    cs.newLineAtOffset(72, 700);
                    cs.showText(text + " page " + n);
                    cs.endText();
                }
            }
            // The document is saved into memory before both resources close, so the bytes are
            // complete.
            d.save(out);
            return out.toByteArray();
        }
    }
}
