// Stand-in for the maker's istad.chs library: the desktop login (once per run) and the access check.
package istad.chs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class UserLogin {
    private static volatile UserContext context;
    private static final ThreadLocal<UserContext> request = new ThreadLocal<>();

    /** The context of the web request this thread answers, else the logged-in one; null before the login. */
    public static UserContext getContext() {
        UserContext c = request.get();
        return c != null ? c : context;
    }

    /** Binds a web request's context to the thread that answers it (null unbinds); other threads, queued jobs among them, never see it. */
    public static void setRequestContext(UserContext c) {
        request.set(c);
    }

    /** Installs an already logged-in context (the desktop start, the tests). */
    public static void setContext(UserContext c) {
        context = c;
    }

    /** The logged-in context (asking for the login first) when the user holds the bit of the area. */
    public static UserContext getContext(Component cmp, int nArea, int nBit) throws NoAccessException {
        UserContext c = context;
        if (c == null) c = login(cmp);
        c.tryAccess(nArea, nBit);
        return c;
    }

    /** Asks for user and password in a modal dialog until they are accepted or the dialog is cancelled. */
    public static UserContext login(Component cmp) throws NoAccessException {
        if (GraphicsEnvironment.isHeadless()) throw new NoAccessException("Not logged in.");
        UserContext[] result = new UserContext[1];
        Runnable r = () -> result[0] = showDialog(cmp);
        try {
            if (SwingUtilities.isEventDispatchThread()) r.run();
            else SwingUtilities.invokeAndWait(r);
        } catch (Exception ex) {
            throw new NoAccessException("Login failed: " + ex.getMessage());
        }
        if (result[0] == null) throw new NoAccessException("Login cancelled.");
        context = result[0];
        return result[0];
    }

    private static UserContext showDialog(Component cmp) {
        Window owner = cmp == null ? null : (cmp instanceof Window ? (Window) cmp : SwingUtilities.getWindowAncestor(cmp));
        JDialog dlg = new JDialog(owner, "OASIS Login", JDialog.DEFAULT_MODALITY_TYPE);
        JTextField tfUser = new JTextField(16);
        tfUser.setName("user");
        JPasswordField tfPassword = new JPasswordField(16);
        tfPassword.setName("password");
        JLabel lblStatus = new JLabel(" ");
        lblStatus.setName("status");
        JButton cmdOk = new JButton("OK");
        JButton cmdCancel = new JButton("Cancel");
        UserContext[] result = new UserContext[1];
        cmdOk.addActionListener(e -> {
            try {
                result[0] = DBLogin.login(tfUser.getText().trim(), new String(tfPassword.getPassword()));
                dlg.dispose();
            } catch (Exception ex) {
                lblStatus.setText(ex.getMessage());
                tfPassword.setText("");
            }
        });
        cmdCancel.addActionListener(e -> dlg.dispose());
        JPanel pnlFields = new JPanel(new GridLayout(2, 2, 4, 4));
        pnlFields.add(new JLabel("User:"));
        pnlFields.add(tfUser);
        pnlFields.add(new JLabel("Password:"));
        pnlFields.add(tfPassword);
        JPanel pnlButtons = new JPanel();
        pnlButtons.add(cmdOk);
        pnlButtons.add(cmdCancel);
        dlg.getContentPane().add(pnlFields, BorderLayout.NORTH);
        dlg.getContentPane().add(lblStatus, BorderLayout.CENTER);
        dlg.getContentPane().add(pnlButtons, BorderLayout.SOUTH);
        dlg.getRootPane().setDefaultButton(cmdOk);
        dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dlg.pack();
        dlg.setLocationRelativeTo(owner);
        dlg.setVisible(true);
        return result[0];
    }
}
