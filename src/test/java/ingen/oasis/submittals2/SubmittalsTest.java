/*
 * Drives the desktop Submittals application through its Swing windows. @BeforeAll seeds users,
 * manufacturers, distributors, one quote and five submittals with back-dated create dates, then
 * boots the main window and keeps the listing panel in static fields. Tests run in method-name
 * order, a_ to i_, and later ones rely on earlier state: d_ deletes Cedar Lofts and Elm Court, e_
 * adds a new submittal, and h_ adds copies of Pine Hall. Helpers queue Swing actions with
 * invokeLater so a modal dialog cannot block the test thread, then wait with until and window for
 * windows and models to change. The acting user is switched with UserLogin.setContext and always
 * restored to admin in a finally block.
 */
package ingen.oasis.submittals2;

import static ingen.oasis.CutSheetKit.boot;
import static ingen.oasis.CutSheetKit.edt;
import static ingen.oasis.CutSheetKit.find;
import static ingen.oasis.CutSheetKit.press;
import static ingen.oasis.CutSheetKit.until;
import static ingen.oasis.CutSheetKit.window;
import static ingen.oasis.TestWeb.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.CutSheetKit;
import ingen.oasis.TestDB;
import ingen.oasis.catalog2.CatalogListFrame;
import ingen.oasis.core.FeatureRegistry;
import ingen.oasis.core.Main;
import ingen.oasis.core.taskbar.Link;
import ingen.oasis.submittals2.editor.SubmittalEditor;
import ingen.oasis.swing.jtable.ROTableModel;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.supervisor.CHSC_USERS;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The Submittals panel of the main window, its taskbar, menus and find dialog, under Xvfb. */
@TestMethodOrder(MethodOrderer.MethodName.class)
class SubmittalsTest {
    /**
     * Milliseconds in one day, used to back-date create dates and to build date criteria.
     */
    static final long DAY = 86400000L;
    static UserContext admin;
    static UserContext bob;
    static UserContext nora;
    static Main main;
    /**
     * The listing panel that boot returns; every search helper reads its table and components.
     */
    static SubmittalListPanel pnl;

    @BeforeAll
    static void start() throws Exception {
        admin = TestDB.login();
        // Submittals created in WEST are hidden from bob, whose territory is HQ.
        sql("INSERT INTO CHSC_TERRITORY (TerritoryID, Name, SubmittalTag) VALUES ('WEST', 'West', '')");
        // bob: agency user of HQ who may create, read and write submittals (not admin); nora may only create
        for (String[] u : new String[][] {{"bob", "Bob Smith", "7"}, {"nora", "Nora Lee", "1"}}) {
            sql("INSERT INTO CHSC_USERS (UserID, Password, FullName, Active, AgencyUser, TerritoryID) VALUES (?, ?, ?, 'Y', 'Y', 'HQ')",
                u[0], CHSC_USERS.hashPassword("pw"), u[1]);
            sql("INSERT INTO CHSC_USERACCESS (UserID, Area, Bits) VALUES (?, 1024, ?)", u[0], Integer.valueOf(u[2]));
        }
        bob = DBLogin.login("bob", "pw");
        nora = DBLogin.login("nora", "pw");
        sql("INSERT INTO CHSC_MANUFACTURERS (ManufacturerID, DisplayID, ManufacturerName, Active) VALUES ('ACME', 'ACME', 'Acme Lighting', 'Y'),"
            + " ('LUMA', 'LUMA', 'Luma Lighting', 'Y')");
        sql("INSERT INTO CHSC_DISTRIBUTORS (DistributorID, DistributorName) VALUES ('ARCH1', 'Archer Design'), ('ENG2', 'Engel Engineering')");
        // Quote 900 is Elm Court's parent, which lets the "#Q-2024" search find Elm Court and fill
        // its QuoteNumber cell.
        sql("INSERT INTO CHSC_QUOTE (DBID, QuoteID, QuoteNumber, Project) VALUES (?, 900, 'Q-2024-7', 'Elm Court')", admin.getDBID());
        // project|location|state|territory|days ago|page type:manufacturer:part
        for (String s : new String[] {"Oak Street School|Dallas|TX|HQ|0|A:ACME:LED-100", "Oak Plaza|Austin|TX|WEST|1|B:LUMA:FL-200",
            "Pine Hall|Reno|NV|HQ|5|C:ACME:LED-300", "Elm Court|Boise|ID|WEST|20|", "Cedar Lofts|Provo|UT|HQ|40|D:LUMA:CL-1"}) {
            // The -1 limit keeps trailing empty fields. Elm Court's "…|20|" gives a[5] as "" and
            // so no page; without it the array would have five entries and a[5] would throw.
            String[] a = s.split("\\|", -1);
            CHSC_SUBMITTAL sub = new CHSC_SUBMITTAL(admin);
            sub.setProject(a[0]);
            sub.setLocation(a[1]);
            sub.setLocationState(a[2]);
            sub.setCreateTerritoryID(a[3]);
            if (!a[5].isEmpty()) {
                String[] p = a[5].split(":");
                CHSC_PAGE pg = sub.newPage(1, 1);
                pg.setType(p[0]);
                pg.setManufacturerID(p[1]);
                pg.setPartNumber(p[2]);
            }
            // Only Oak Street School has a submitted-on date, in March 2024, which the 5-6 date
            // range selects.
            if (a[0].equals("Oak Street School")) sub.setSubmitedOn(Timestamp.valueOf("2024-03-05 10:00:00"));
            // Oak Plaza's second specifier is Engel Engineering, which the specifier criterion
            // "Engel*" finds.
            if (a[0].equals("Oak Plaza")) sub.setSpecifier2DistributorID("ENG2");
            if (a[0].equals("Elm Court")) {
                sub.setParentType(1);
                sub.setParentDBID(admin.getDBID());
                sub.setParentID(900);
            }
            sub.save(admin.getAnyConnection());
            admin.commit();
            // The dates are written with SQL after the save, relative to now. For example, Cedar
            // Lofts is 40 × DAY ms old.
            Timestamp t = new Timestamp(System.currentTimeMillis() - Integer.parseInt(a[4]) * DAY);
            sql("UPDATE CHSC_SUBMITTAL SET CreateDate = ?, UpdateDate = ? WHERE Project = ?", t, t, a[0]);
        }
        // the program's start: boot, main window, the Submittals application chosen
        pnl = boot(admin, Submittals_Application.class, m -> main = m);
    }

    @AfterAll
    static void stop() throws Exception {
        // Restores admin first, then disposes every window on the event thread.
        UserLogin.setContext(admin);
        edt(() -> {
            for (Window w : Window.getWindows()) w.dispose();
            return null;
        });
    }

    @Test
    void a_s1_findDialogByEachCriterion() throws Exception {
        // fields: 0 project, 1 location, 2 state, 3-4 created, 5-6 submitted on, 7 part, 8 type, 9 manufacturer, 10 specifier
        assertEquals(List.of("Oak Plaza", "Oak Street School"), findDialog(admin, 0, "Oak"));
        assertEquals("Showing selection (2)", status());
        assertEquals(List.of("Oak Street School"), findDialog(admin, 1, "Dal"));
        assertEquals(List.of("Oak Plaza", "Oak Street School"), findDialog(admin, 2, "TX"));
        // The date three days back. From it onward gives Oak Plaza (1 day) and Oak Street School
        // (0); from 2000-01-01 up to it gives the three older projects (5, 20 and 40 days).
        String from = new java.sql.Date(System.currentTimeMillis() - 3 * DAY).toString();
        assertEquals(List.of("Oak Plaza", "Oak Street School"), findDialog(admin, 3, from));
        assertEquals(List.of("Cedar Lofts", "Elm Court", "Pine Hall"), findDialog(admin, 3, "2000-01-01", 4, from));
        assertEquals(List.of("Oak Street School"), findDialog(admin, 5, "2024-03-01", 6, "2024-03-31"));
        assertEquals(List.of("Oak Street School", "Pine Hall"), findDialog(admin, 7, "LED"));
        assertEquals(List.of("Oak Plaza"), findDialog(admin, 8, "B"));
        // "Luma*" matches the manufacturer name Luma Lighting, and the pages of Cedar Lofts and
        // Oak Plaza carry LUMA.
        assertEquals(List.of("Cedar Lofts", "Oak Plaza"), findDialog(admin, 9, "Luma*"));
        assertEquals(List.of("Oak Plaza"), findDialog(admin, 10, "Engel*"));
        // an agency user without the all-territories bit sees only the territories open to him
        assertEquals(List.of("Oak Street School"), findDialog(bob, 0, "Oak"));
        // empty search, then cancel: both leave an empty listing
        assertEquals(List.of(), findDialog(admin, 0, "Zed"));
        assertEquals("Showing selection (0)", status());
        findDialog(admin, 0, "Oak");
        // With no fields, findDialog presses Cancel, and the listing is left empty.
        assertEquals(List.of(), findDialog(admin));
    }

    @Test
    void b_s2_taskbarSearches() throws Exception {
        assertEquals(List.of("Oak Plaza", "Oak Street School"), project("oak*"));
        // * may stand inside the text as well: "o*s*school" matches Oak Street School only.
        assertEquals(List.of("Oak Street School"), project("o*s*school"));
        // A leading # searches by quote number, so Elm Court is found through its parent quote.
        assertEquals(List.of("Elm Court"), project("#Q-2024"));
        // cell waits, because the QuoteNumber cell fills in after the rows.
        assertEquals("Q-2024-7", cell(0, "QuoteNumber"));
        assertEquals(List.of("Oak Street School"), search(() -> link("Today").doClick()));
        assertEquals("Showing today's submittals", status());
        // Each link widens the window: 2 days adds Oak Plaza (1 day), and 7 days adds Pine Hall (5
        // days).
        assertEquals(List.of("Oak Plaza", "Oak Street School"), search(() -> link("2 days").doClick()));
        assertEquals(List.of("Oak Plaza", "Oak Street School", "Pine Hall"), search(() -> link("7 days").doClick()));
        JTextField days = all(pnl, JTextField.class).get(1);
        assertEquals("30", days.getText());
        // reduce keeps the last "go" button, the one beside the days field. project uses the
        // first.
        AbstractButton go = all(pnl, AbstractButton.class).stream().filter(b -> "go".equals(b.getText())).reduce((x, y) -> y).get();
        // At 30 days Elm Court (20) is in and Cedar Lofts (40) is out.
        assertEquals(List.of("Elm Court", "Oak Plaza", "Oak Street School", "Pine Hall"), search(go::doClick));
        assertEquals("30 day's submittals", status());
        // Refresh repeats the last search on the data as it is now
        sql("UPDATE CHSC_SUBMITTAL SET CreateDate = ? WHERE Project = 'Cedar Lofts'", new Timestamp(System.currentTimeMillis() - 10 * DAY));
        AbstractButton refresh = find(main.getContentPane(), AbstractButton.class, b -> "Refresh".equals(b.getText()));
        assertEquals(5, search(refresh::doClick).size());
        // empty searches: no match, and a blank project
        assertEquals(List.of(), project("zzz"));
        assertEquals("Showing search results", status());
        // A blank project gives an empty list and the status "Error", unlike a search without
        // matches.
        assertEquals(List.of(), project(" "));
        assertEquals("Error", status());
    }

    @Test
    void c_s3_openWithReadAccessAndLock() throws Exception {
        // Narrows the listing first so that select can find Pine Hall.
        project("Pine");
        select("Pine Hall");
        later(() -> menu("Open").doClick());
        SubmittalEditor ed = editor("Submittal for Pine Hall", true);
        // Opening records the user in LockedBy, and closing without saving clears it again.
        assertEquals("admin", lockedBy("Pine Hall"));
        close(ed, "No");
        assertEquals(null, lockedBy("Pine Hall"));

        // no read access: refused, no editor
        refused(nora, "No access to submittals");
        // locked by bob: admin is asked; No leaves it, Yes takes the lock over
        sql("UPDATE CHSC_SUBMITTAL SET LockedBy = 'bob' WHERE Project = 'Pine Hall'");
        // refused answers this question No, so bob's lock stays.
        refused(admin, "Submittal appears to be opened by 'Bob Smith'.");
        assertEquals("bob", lockedBy("Pine Hall"));
        later(() -> menu("Open").doClick());
        // Answering Yes opens the editor and moves the lock to admin.
        press(window("Submittal appears to be opened by 'Bob Smith'."), "Yes");
        ed = editor("Submittal for Pine Hall", true);
        assertEquals("admin", lockedBy("Pine Hall"));
        close(ed, "No");
        // locked by nora: bob (no admin access) may not override
        sql("UPDATE CHSC_SUBMITTAL SET LockedBy = 'nora' WHERE Project = 'Pine Hall'");
        refused(bob, "Submittal open by another user");
        assertEquals("nora", lockedBy("Pine Hall"));
        // Clears the lock so the later tests can open Pine Hall.
        sql("UPDATE CHSC_SUBMITTAL SET LockedBy = NULL WHERE Project = 'Pine Hall'");
    }

    @Test
    void d_s4_deleteAfterConfirmation() throws Exception {
        // "*" lists all five submittals so both rows can be selected.
        project("*");
        select("Cedar Lofts", "Elm Court");
        later(() -> menu("Delete").doClick());
        press(window("Delete the following submittal(s)?"), "Cancel");
        // An empty task on the event thread lets the Cancel finish before the count is taken.
        edt(() -> null);
        assertEquals(5, sql("SELECT * FROM CHSC_SUBMITTAL").size());
        later(() -> menu("Delete").doClick());
        press(window("Delete the following submittal(s)?"), "Delete");
        // The delete runs without blocking, so the test waits for the row count to drop from 5 to
        // 3.
        until(() -> count("SELECT * FROM CHSC_SUBMITTAL") == 3, "the delete");
        // Cedar Lofts' CL-1 page is gone with it; Elm Court had no page.
        assertEquals(List.of("LED-100", "FL-200", "LED-300"), column("SELECT PartNumber FROM CHSC_PAGE ORDER BY SubmittalID"));
    }

    @Test
    void e_s7_newBlank() throws Exception {
        later(() -> menu("New Submittal Set").doClick());
        // A blank submittal is opened with info false, so no notice is answered.
        SubmittalEditor ed = editor("Submittal for New Submittal", false);
        assertTrue(ed.getSubmittal().isNew());
        // Answering Yes saves it, and the row must carry admin, territory HQ and no lock.
        close(ed, "Yes");
        assertEquals(List.of(List.of("admin", "HQ")), sql("SELECT CreateUser, CreateTerritoryID FROM CHSC_SUBMITTAL WHERE Project = 'New Submittal'"
            + " AND LockedBy IS NULL"));
    }

    @Test
    void f_s8_fromQuoteBillOfMaterial() throws Exception {
        CHSC_QUOTE q = new CHSC_QUOTE(admin);
        // The project " Harbor   Center " is stored padded with extra spaces, yet the editor's
        // title reads "Submittal for Harbor Center".
        for (String[] v : new String[][] {{"QuoteNumber", "Q-300"}, {"Project", " Harbor   Center "}, {"Location", "Tampa"}, {"LocationState", "FL"},
            {"CreateTerritoryID", "WEST"}}) q.setValue(v[0], v[1]);
        // line type|fixture type|manufacturer|part|quantity
        for (String l : new String[] {"P|A|ACME|P-100|10", "A||ACME|ACC-1|1", "Q|Q|LUMA|CQ-9|2", "O|||ALT 1|0", "P|B|LUMA|P-200|3",
            "P|Z|ACME|P-000|0"}) {
            String[] a = l.split("\\|");
            CHSC_QUOTELINE line = q.newLine();
            for (int i = 0; i < 4; i++) line.setValue(new String[] {"LineType", "Type", "ManufacturerID", "PartNumber"}[i], a[i]);
            line.setValue("BaseQuantity", new java.math.BigDecimal(a[4]));
            line.setValue("LineNote", "note " + a[3]);
        }
        q.save(admin.getAnyConnection());
        admin.commit();
        // the selected distributor quotes 7 of P-100; the quote names two specifiers
        sql("INSERT INTO CHSC_QUOTEDISTRIBUTOR VALUES (?, ?, 'ARCH1', 'N'), (?, ?, 'ENG2', 'Y')", q.getDBID(), q.getQuoteID(), q.getDBID(), q.getQuoteID());
        sql("INSERT INTO CHSC_QUOTELINEQUANTITY VALUES (?, ?, 'ENG2', NULL, ?, 7), (?, ?, 'ARCH1', NULL, ?, 99)", q.getDBID(), q.getQuoteID(),
            q.getLine(0).getLineUID(), q.getDBID(), q.getQuoteID(), q.getLine(0).getLineUID());
        // The Owner contact has no distributor. The Architect and the Engineer become Specifier1
        // and Specifier2, as the assertion below shows.
        sql("INSERT INTO CHSC_QUOTECONTACT (DBID, QuoteID, LineNumber, Role, DistributorID) VALUES (?, ?, 1, 'Owner', NULL), (?, ?, 2, 'Architect', 'ARCH1'),"
            + " (?, ?, 3, 'Engineer', 'ENG2')", q.getDBID(), q.getQuoteID(), q.getDBID(), q.getQuoteID(), q.getDBID(), q.getQuoteID());
        CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(admin, q.getDBID(), q.getQuoteID());

        later(() -> ingen.oasis.interapp.submittals.SubmittalEditor.getInstance().newSubmittal(main, admin, quote));
        Window dlg = window("Create submittal for");
        for (Object[] b : new Object[][] {{"Roll up Accessories", false}, {"Accessories", true}, {"Lamps", true}, {"CQ", true}, {"Roll up kits", true},
            {"Zero Quantity Items", false}, {"Drop Descriptions", false}, {"Drop Line Notes", true}, {"From Orders", false}}) {
            AbstractButton cb = find(dlg, AbstractButton.class, x -> b[0].equals(x.getText()));
            // It is clicked only when its state differs, and the click waits on the event thread.
            if (cb.isSelected() != (Boolean) b[1]) SwingUtilities.invokeAndWait(cb::doClick);
        }
        press(dlg, "Create");
        SubmittalEditor ed = editor("Submittal for Harbor Center", true);
        CHSC_SUBMITTAL s = ed.getSubmittal();
        // ParentType 1 comes with a quote parent here, and the location, state and territory are
        // taken from the quote.
        assertEquals(List.of(List.of("Tampa", "FL", "1", "WEST", "Architect", "ARCH1", "Engineer", "ENG2")),
            sql("SELECT Location, LocationState, ParentType, CreateTerritoryID, Specifier1Role, Specifier1DistributorID, Specifier2Role,"
                + " Specifier2DistributorID FROM CHSC_SUBMITTAL WHERE SubmittalID = ?", s.getSubmittalID()));
        // default group: the part at the distributor's quantity, its accessory times that, the CQ line; then the option's header and part
        assertEquals("[[1, 0, 7, P-100, null], [2, 0, 7, ACC-1, null], [3, -4, 2, CQ-9, null], [4, -1, 0, ALT 1, null], [5, 0, 3, P-200, null]]",
            sql("SELECT SetNumber, ActionCode, Quantity, PartNumber, Notes FROM CHSC_PAGE WHERE SubmittalID = ? ORDER BY SetNumber",
                s.getSubmittalID()).toString());
        close(ed, "No");
    }

    @Test
    void g_s9_fromPurchaseOrder() throws Exception {
        CHSC_PO po = new CHSC_PO(admin);
        po.setValue("PONumber", "PO-55");
        po.setValue("Project", "Mill Works");
        // line type|cancelled|quantity|fixture type|part
        for (String l : new String[] {"P|N|4|A|MW-1", "B|N|0||", "P|Y|9|X|MW-X", "P|N|6|B|MW-2"}) {
            // The -1 limit keeps the empty fixture type and part of the B line.
            String[] a = l.split("\\|", -1);
            CHSC_POLINE line = po.newLine();
            for (int i = 0; i < 5; i++) line.setValue(new String[] {"LineType", "Cancelled", "Quantity", "FixtureType", "PartNumber"}[i], a[i]);
            line.setValue("ManufacturerID", "ACME");
        }
        po.save(admin.getAnyConnection());
        admin.commit();
        CHSC_PO order = CHSC_PO_Factory.getInstance().getPO(admin, po.getDBID(), po.getPOID());

        later(() -> ingen.oasis.interapp.submittals.SubmittalEditor.getInstance().newSubmittal(main, admin, order));
        SubmittalEditor ed = editor("Submittal for Mill Works", true);
        // Only the two open P lines become pages, each keeping its line position as its set
        // number: MW-1 is set 1 and MW-2 is set 4. The B line and the cancelled MW-X are left out.
        assertEquals("[[1, 4, A, MW-1], [4, 6, B, MW-2]]", sql("SELECT SetNumber, Quantity, Type, PartNumber FROM CHSC_PAGE WHERE SubmittalID = ?"
            + " ORDER BY SetNumber", ed.getSubmittal().getSubmittalID()).toString());
        close(ed, "No");
        assertEquals(List.of("Mill Works"), project("mill"));
        // The PONumber and LineCount cells are computed from the order and waited for by cell.
        assertEquals("PO-55", cell(0, "PONumber"));
        assertEquals(4, cell(0, "LineCount"));
    }

    @Test
    void h_s10_newLikeSelectedOrOpen() throws Exception {
        project("Pine");
        select("Pine Hall");
        // Keeps the selected source object for the interapp call further down.
        CHSC_SUBMITTAL pine = (CHSC_SUBMITTAL) pnl.getSelected()[0];
        later(() -> menu("New Submittal Like").doClick());
        SubmittalEditor ed = editor("Submittal for Pine Hall", true);
        assertNotEquals(pine.getSubmittalID(), ed.getSubmittal().getSubmittalID());
        // from an open editor: it is saved first, then copied
        later(() -> FeatureRegistry.getInstance().getFeature("ingen.oasis.submittals2.feature.NewSubmittalLike").fire(ed, ed, null));
        until(() -> editors("Submittal for Pine Hall").size() == 2, "the second copy");
        // The second copy is whichever showing editor is not the first one.
        SubmittalEditor ed2 = editors("Submittal for Pine Hall").stream().filter(e -> e != ed).findFirst().get();
        press(window("New submittal information"), "OK");
        // The original and the first copy, saved by the feature, are the two rows; the second copy
        // is closed unsaved.
        assertEquals(2, count("SELECT * FROM CHSC_SUBMITTAL WHERE Project = 'Pine Hall'"));
        close(ed2, "No");
        close(ed, "No");
        // the interapp path opens an editor on a new copy, with the pages
        later(() -> ingen.oasis.interapp.submittals.SubmittalEditor.getInstance().newSubmittal(main, admin, pine));
        SubmittalEditor ed3 = editor("Submittal for Pine Hall", true);
        assertTrue(ed3.getSubmittal().isNew());
        close(ed3, "Yes");
        // Three Pine Hall rows now carry LED-300: the original, the first copy and the copy saved
        // just before.
        assertEquals(List.of("LED-300", "LED-300", "LED-300"), column("SELECT pg.PartNumber FROM CHSC_PAGE pg JOIN CHSC_SUBMITTAL s"
            + " ON s.DBID = pg.DBID AND s.SubmittalID = pg.SubmittalID WHERE s.Project = 'Pine Hall' AND pg.PartNumber IS NOT NULL"));
    }

    @Test
    void i_s11_openCatalog() throws Exception {
        later(() -> menu("Open Catalog").doClick());
        Window w = window("OASIS Catalog");
        // The catalog window must be the catalog list frame; it is disposed on the event thread.
        assertTrue(w instanceof CatalogListFrame);
        SwingUtilities.invokeAndWait(w::dispose);
    }

    /** The showing editor window of that title; info: the notice of a submittal without cut sheets is answered first. */
    static SubmittalEditor editor(String title, boolean info) throws Exception {
        // The window found by title is cast; the caller must name an editor's title.
        SubmittalEditor ed = (SubmittalEditor) window(title);
        if (info) {
            Window w = window("New submittal information");
            press(w, "OK");
            // Waits until the notice closes, so later window lookups cannot pick it up.
            until(() -> !w.isShowing(), "the notice to close");
        }
        return ed;
    }

    /**
     * All showing editors whose title starts with the prefix, used where two editors share a
     * title.
     */
    static List<SubmittalEditor> editors(String title) {
        List<SubmittalEditor> l = new ArrayList<>();
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && w instanceof SubmittalEditor && ((SubmittalEditor) w).getTitle().startsWith(title)) l.add((SubmittalEditor) w);
        }
        return l;
    }

    /** The showing dialog of that title, or null. */
    static Dialog dialog(String title) {
        for (Window w : Window.getWindows()) if (w.isShowing() && w instanceof Dialog && ((Dialog) w).getTitle().equals(title)) return (Dialog) w;
        return null;
    }

    /** Closes the editor, giving the answer if it asks to save changes. */
    static void close(SubmittalEditor ed, String answer) throws Exception {
        later(ed::closeWindow);
        // Waits until either the editor is gone or the save question shows, and answers only if
        // the editor is still displayable.
        until(() -> !ed.isDisplayable() || dialog("Closing Submittal editor.") != null, "the editor to close or ask");
        if (ed.isDisplayable()) press(dialog("Closing Submittal editor."), answer);
        until(() -> !ed.isDisplayable(), "the editor to close");
    }

    /** Open as the user is refused with the message (a lock question is answered No); no editor opens. */
    static void refused(UserContext user, String title) throws Exception {
        UserLogin.setContext(user);
        try {
            later(() -> menu("Open").doClick());
            Window w = window(title);
            // A lock question is answered No and any other message OK, so no editor opens.
            press(w, title.startsWith("Submittal appears") ? "No" : "OK");
            until(() -> !w.isShowing(), "the message to close");
            // Drains the event queue before checking that no editor is showing.
            edt(() -> null);
            assertEquals(List.of(), editors("Submittal for"));
        } finally {
            UserLogin.setContext(admin);
        }
    }

    static void later(Runnable r) {
        // Queued rather than run and waited for, so a modal dialog opened by r leaves the test
        // thread free to press its buttons.
        SwingUtilities.invokeLater(r);
    }

    /**
     * Depth-first, in component order. The indexes callers use, such as get(0) for the project
     * field and get(1) for the days field, depend on that order.
     */
    static <T> List<T> all(Container c, Class<T> cls) {
        List<T> l = new ArrayList<>();
        for (java.awt.Component x : c.getComponents()) {
            if (cls.isInstance(x)) l.add(cls.cast(x));
            if (x instanceof Container) l.addAll(all((Container) x, cls));
        }
        return l;
    }

    static Link link(String caption) {
        // Each taskbar caption is a JLabel inside a Link, so the matching label's parent is
        // returned.
        return (Link) find(pnl, JLabel.class, l -> caption.equals(l.getText()) && l.getParent() instanceof Link).getParent();
    }

    static JMenuItem menu(String text) {
        return CutSheetKit.menu(main.getJMenuBar().getSubElements(), text);
    }

    /** The projects of the listing, sorted. */
    static List<String> rows() throws Exception {
        // Sorted, so the result does not depend on the table's row order.
        return edt(() -> {
            ROTableModel m = (ROTableModel) pnl.getTable().getModel();
            List<String> l = new ArrayList<>();
            for (int i = 0; i < m.getRowCount(); i++) l.add(((CHSC_SUBMITTAL) m.getRowDBObject(i)).getProject());
            Collections.sort(l);
            return l;
        });
    }

    /** The listing's status line. */
    static String status() throws Exception {
        return edt(() -> {
            // The first JLabel placed directly on the panel is taken as the status line.
            for (java.awt.Component c : pnl.getComponents()) if (c instanceof JLabel) return ((JLabel) c).getText();
            return null;
        });
    }

    /** A cell of the listing's model (computed cells fill in later). */
    static Object cell(int nRow, String strColumn) throws Exception {
        // A one-slot array lets the lambda hand the value out. until repeats the lookup until the
        // cell is non-null, because computed cells fill in later.
        Object[] o = new Object[1];
        until(() -> {
            TableModel m = pnl.getTable().getModel();
            for (int c = 0; c < m.getColumnCount(); c++) if (m.getColumnName(c).equals(strColumn)) o[0] = m.getValueAt(nRow, c);
            return o[0] != null;
        }, strColumn);
        return o[0];
    }

    /** Runs a search on the event thread and waits for the listing to change and the search thread to end. */
    static List<String> search(Runnable r) throws Exception {
        // A search counts as done once the table has a new model and the progress bar is hidden;
        // the extra 100 ms sleep follows.
        TableModel old = pnl.getTable().getModel();
        later(r);
        JProgressBar busy = find(pnl, JProgressBar.class, b -> true);
        until(() -> pnl.getTable().getModel() != old && !busy.isVisible(), "the search");
        Thread.sleep(100);
        return rows();
    }

    /** The taskbar's project search (with its go button). */
    static List<String> project(String text) throws Exception {
        // The first text field and the first "go" button belong to the project search.
        JTextField tf = all(pnl, JTextField.class).get(0);
        AbstractButton go = find(pnl, AbstractButton.class, b -> "go".equals(b.getText()));
        return search(() -> {
            tf.setText(text);
            go.doClick();
        });
    }

    /** The find dialog of the taskbar as the user, with field index and text pairs; none: Cancel. */
    static List<String> findDialog(UserContext user, Object... fields) throws Exception {
        UserLogin.setContext(user);
        try {
            TableModel old = pnl.getTable().getModel();
            later(() -> link("Find").doClick());
            Window dlg = window("Find submittals");
            edt(() -> {
                List<JTextField> f = all(dlg, JTextField.class);
                // Fields come as index and text pairs: findDialog(admin, 3, "2000-01-01", 4, from)
                // fills the created-from and created-to fields.
                for (int i = 0; i < fields.length; i += 2) f.get((Integer) fields[i]).setText((String) fields[i + 1]);
                return null;
            });
            press(dlg, fields.length == 0 ? "Cancel" : "Ok");
            // Waits for the table to get a new model, which Cancel also causes.
            until(() -> pnl.getTable().getModel() != old, "the find");
            return rows();
        } finally {
            UserLogin.setContext(admin);
        }
    }

    static void select(String... projects) throws Exception {
        edt(() -> {
            ROTableModel m = (ROTableModel) pnl.getTable().getModel();
            // Clears the selection, then selects each model row whose project is listed,
            // converting model indexes to view indexes in case the table is sorted.
            pnl.getTable().clearSelection();
            for (int i = 0; i < m.getRowCount(); i++) {
                if (Arrays.asList(projects).contains(((CHSC_SUBMITTAL) m.getRowDBObject(i)).getProject())) {
                    int v = pnl.getTable().convertRowIndexToView(i);
                    pnl.getTable().addRowSelectionInterval(v, v);
                }
            }
            return null;
        });
    }

    static String lockedBy(String project) throws Exception {
        // The first column of the first row; null when the submittal is not locked.
        return sql("SELECT LockedBy FROM CHSC_SUBMITTAL WHERE Project = ?", project).get(0).get(0);
    }

    static int count(String query) {
        try {
            return sql(query).size();
        } catch (Exception ex) {
            // Answers -1 when the query fails, so an until loop keeps waiting instead of ending
            // with an error.
            return -1;
        }
    }

    static List<String> column(String query) throws Exception {
        List<String> l = new ArrayList<>();
        for (List<String> r : sql(query)) l.add(r.get(0));
        return l;
    }
}
