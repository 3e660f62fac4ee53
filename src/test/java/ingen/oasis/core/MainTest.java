/*
 * Drives the desktop start end to end. Main.main runs on a thread of its own, so the test thread
 * stays free to fill in the login dialog it opens, press OK, and then pick out the Main window
 * that start brought up. The single test first adds a user who holds only area 64. It then checks
 * that admin sees both applications, and that each one shows its panel, menus, toolbar and a
 * taskbar component once selected. Last, it checks that the new user gets an empty list and a "No
 * application" label. Each window is disposed in a finally block before the next start.
 */
package ingen.oasis.core;

import static ingen.oasis.CutSheetKit.find;
import static ingen.oasis.CutSheetKit.press;
import static ingen.oasis.CutSheetKit.until;
import static ingen.oasis.CutSheetKit.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.TestDB;

import istad.chs.DBLogin;
import istad.chs.Panel;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import java.awt.BorderLayout;
import java.awt.Window;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The desktop start through Main.main: login dialog, boot, main window and the two applications. */
class MainTest {
    /** Runs Main.main, answers its login dialog with the user and password, and answers the main window. */
    static Main start(String strUser, String strPassword) throws Exception {
        // The windows open before the start, so the search at the end can tell the new Main from
        // any earlier one.
        List<Window> before = Arrays.asList(Window.getWindows());
        // A one-element array lets the lambda hand back a throwable, since it can only capture
        // effectively final locals; it is read after the join.
        Throwable[] fault = new Throwable[1];
        Thread t = new Thread(() -> {
            try {
                Main.main(new String[0]);
            } catch (Throwable ex) {
                fault[0] = ex;
            }
        });
        t.start();
        Window dlg = window("OASIS Login");
        // Both fields are set on the event thread, and invokeAndWait ensures they are filled
        // before OK is pressed.
        SwingUtilities.invokeAndWait(() -> {
            find(dlg, JTextField.class, f -> "user".equals(f.getName())).setText(strUser);
            find(dlg, JTextField.class, f -> "password".equals(f.getName())).setText(strPassword);
        });
        press(dlg, "OK");
        // Waits at most 60 seconds; if Main.main is still running, the test goes on and the window
        // search decides.
        t.join(60000);
        // Any throwable from Main.main fails here, with the throwable shown as the actual value.
        assertEquals(null, fault[0]);
        for (Window w : Window.getWindows()) {
            if (w instanceof Main && w.isShowing() && !before.contains(w)) return (Main) w;
        }
        throw new AssertionError("No main window");
    }

    /**
     * The display names of the window's applications, in list order, for comparing with expected
     * lists.
     */
    static List<String> names(Main main) {
        List<String> l = new ArrayList<>();
        for (IApplication app : main.getApplications()) l.add(app.getDisplayName());
        return l;
    }

    @Test
    void startLoginBootAndOpenBoth() throws Exception {
        TestDB.fresh();
        try (Connection conn = DBLogin.open()) {
            // a user of area 64 only: neither application is open to him
            DBObject.execute(conn, "INSERT INTO CHSC_USERS (UserID, Password, FullName, Active, AgencyUser, TerritoryID) "
                    + "VALUES (?, ?, ?, 'Y', 'Y', 'HQ')", "clerk", CHSC_USERS.hashPassword("clerk"), "Clerk");
            // Bits -1 has every bit set as a signed integer.
            DBObject.execute(conn, "INSERT INTO CHSC_USERACCESS (UserID, Area, Bits) VALUES (?, 64, -1)", "clerk");
            conn.commit();
        }
        Main main = start("admin", "admin");
        try {
            assertEquals(List.of("Submittals", "Cut Sheets"), names(main));
            for (int n = 0; n < 2; n++) {
                // An effectively final copy of the loop index for the lambda.
                int nIndex = n;
                SwingUtilities.invokeAndWait(() -> main.lstApplications.setSelectedIndex(nIndex));
                // An empty invokeAndWait returns only after the events queued by the selection
                // change ahead of it have run.
                SwingUtilities.invokeAndWait(() -> { });
                Panel pnl = main.panels.get(main.getApplications().get(n));
                String what = names(main).get(n);
                until(() -> pnl.isShowing(), what + " panel");
                assertTrue(main.getJMenuBar().getMenuCount() > 0 && main.getJMenuBar().getHeight() > 0, what + " menus");
                // The toolbar is whatever sits in the NORTH slot of pnlApplication's BorderLayout;
                // the cast fails if that is not a JToolBar.
                JToolBar tb = (JToolBar) ((BorderLayout) main.pnlApplication.getLayout()).getLayoutComponent(BorderLayout.NORTH);
                assertTrue(tb.isShowing() && tb.getComponentCount() > 0, what + " toolbar");
                // A taskbar counts as any showing component, inside the panel, whose class is in
                // the taskbar package.
                assertTrue(find(pnl, JComponent.class, c -> c.isShowing()
                        && c.getClass().getPackageName().equals("ingen.oasis.core.taskbar")) != null, what + " taskbar");
            }
        } finally {
            main.dispose();
        }
        // The admin window is disposed and no longer showing, so this search finds the clerk's
        // window.
        Main clerk = start("clerk", "clerk");
        try {
            assertEquals(List.of(), names(clerk));
            assertTrue(find(clerk, JLabel.class, l -> l.getText().contains("No application")) != null);
        } finally {
            clerk.dispose();
        }
    }
}
