/*
 * Starts the desktop program and hosts its applications. main prepares the setting folders, opens
 * and commits a database connection, logs the user in and boots the modules of the boot setting,
 * then builds the window on the event thread. Only applications that pass hasSecurity are listed.
 * Selecting one calls showApplication, which makes each panel once, caches it and swaps it into
 * the right pane, together with the menu bar and toolbar found on the panel by reflection.
 */
package ingen.oasis.core;

import istad.chs.DBLogin;
import istad.chs.NoAccessException;
import istad.chs.Panel;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * The desktop program: reads the settings, opens the database (the schema is made on the first
 * start), logs the user in, boots the modules of the boot setting and shows the main window with
 * the applications the user may open.
 */
public class Main extends JFrame {
    JList<IApplication> lstApplications;
    JPanel pnlApplication = new JPanel(new BorderLayout());
    /**
     * Filled on a panel's first showing; a cached panel is reused with its state and is not
     * initialized again.
     */
    final HashMap<IApplication, Panel> panels = new HashMap<>();

    public static void main(String[] args) throws Exception {
        SystemIntalizer.beforeDatabaseConnect();
        try (Connection conn = DBLogin.open()) {
            // Commits what opening did before try-with-resources closes the connection.
            conn.commit();
        }
        UserContext context;
        try {
            context = UserLogin.login(null);
        } catch (NoAccessException ex) {
            System.err.println(ex.getMessage());
            System.exit(1);
            // Never reached after System.exit, but needed so that context is definitely assigned
            // below.
            return;
        }
        BootSequence bs = new BootSequence();
        bs.boot(DBLogin.getSetting("boot"));
        // main waits here; an exception inside the lambda leaves main wrapped in
        // InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            Main main = new Main(context, bs.getApplications());
            main.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            main.setVisible(true);
        });
    }

    /** The main window listing the applications whose security the user passes. */
    public Main(UserContext context, List<IApplication> applications) {
        super("OASIS - " + context.getUserID());
        ArrayList<IApplication> allowed = new ArrayList<>();
        // Denied applications never enter the list model, so selection and getApplications see
        // only allowed ones, in the given order.
        for (IApplication app : applications) if (app.hasSecurity(context)) allowed.add(app);
        lstApplications = new JList<>(allowed.toArray(new IApplication[0]));
        lstApplications.setName("applications");
        lstApplications.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstApplications.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList<?> list, Object value, int nIndex, boolean bSelected,
                    boolean bFocus) {
                IApplication app = (IApplication) value;
                // The display name goes to the default renderer so it becomes the label text,
                // rather than the object's toString.
                JLabel lbl = (JLabel) super.getListCellRendererComponent(list, app.getDisplayName(), nIndex, bSelected, bFocus);
                lbl.setIcon(app.getIcon(32));
                lbl.setFont(lbl.getFont().deriveFont(app.isBold() ? Font.BOLD : Font.PLAIN));
                return lbl;
            }
        });
        lstApplications.addListSelectionListener(e -> {
            // Skips interim events while a selection is adjusting, and the null left when the
            // selection is cleared.
            if (!e.getValueIsAdjusting() && lstApplications.getSelectedValue() != null) {
                showApplication(lstApplications.getSelectedValue());
            }
        });
        if (allowed.isEmpty()) pnlApplication.add(new JLabel("  No application is open to this user."), BorderLayout.NORTH);
        JSplitPane sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(lstApplications), pnlApplication);
        sp.setDividerLocation(180);
        getContentPane().add(sp, BorderLayout.CENTER);
        // With an adjustment of 2 this gives 1100 + 2200/11 = 1300 by 700 + 1400/11 = 827.
        setSize(MainFontAdjust.getDimension(1100, 700));
        setLocationRelativeTo(null);
    }

    public List<IApplication> getApplications() {
        ArrayList<IApplication> l = new ArrayList<>();
        for (int n = 0; n < lstApplications.getModel().getSize(); n++) l.add(lstApplications.getModel().getElementAt(n));
        return l;
    }

    /** Shows the application's panel (made and refreshed once), with the menu bar and toolbar it offers. */
    public Panel showApplication(IApplication app) {
        Panel pnl = panels.get(app);
        boolean bNew = pnl == null;
        try {
            // On a RuntimeException panels stays unchanged, so choosing the application again
            // retries.
            if (pnl == null) {
                pnl = app.getPanel();
                panels.put(app, pnl);
            }
        } catch (RuntimeException ex) {
            Message.msg(this, "Could not open " + app.getDisplayName(), ex);
            return null;
        }
        pnlApplication.removeAll();
        JToolBar toolbar = (JToolBar) call(pnl, "getNewToolBar");
        if (toolbar != null) pnlApplication.add(toolbar, BorderLayout.NORTH);
        pnlApplication.add(pnl, BorderLayout.CENTER);
        // A null result, when the panel has no such method or it returns null, removes the menu
        // bar.
        setJMenuBar((JMenuBar) call(pnl, "getNewMenuBar"));
        setTitle("OASIS - " + app.getDisplayName());
        getRootPane().revalidate(); // setJMenuBar does not lay out the root pane again
        repaint();
        // Runs only on first showing, after the panel is in the window; exceptions here are not
        // caught.
        if (bNew) {
            pnl.panelInitialize();
            call(pnl, "CMDRefresh");
        }
        return pnl;
    }

    /** Calls a panel's public method without arguments when it has one (menu bar, toolbar, refresh). */
    static Object call(Object o, String strMethod) {
        try {
            // Only public methods are found, inherited ones included. A missing one gives null
            // quietly, and an exception thrown by the method is logged and also gives null.
            return o.getClass().getMethod(strMethod).invoke(o);
        } catch (java.lang.reflect.InvocationTargetException ex) {
            istad.util.Debug.log(ex.getCause());
            return null;
        } catch (ReflectiveOperationException ex) {
            return null;
        }
    }
}
