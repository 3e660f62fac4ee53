/*
 * Shows modal Swing dialogs in which the user types a name, runs a search and picks rows from the
 * results. choose builds the dialog around a Rows callback that does the search and a text
 * function that labels each row. setVisible blocks until OK, Cancel or closing the window disposes
 * the dialog, and only OK stores a result. selectDistributorsOrContacts feeds choose with find,
 * which matches company and contact names regardless of case.
 */
package ingen.oasis.interapp.supervisor;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.sql.DBObject;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/** Modal dialogs choosing rows of the database. */
public class Select {
    /**
     * Bit flags for nKinds: 3 asks for both kinds.
     */
    public static final int DISTRIBUTORS = 1;
    public static final int CONTACTS = 2;
    private static final Select instance = new Select();

    public static Select getInstance() {
        return instance;
    }

    /**
     * Lets the user find and choose companies (nKinds bit 1) and/or contacts (bit 2) by name,
     * optionally only of one company or, for companies, of one role. Answers CHSC_DISTRIBUTORS
     * and CHSC_CONTACTS rows, or null when cancelled.
     */
    public DBObject[] selectDistributorsOrContacts(UserContext context, Component cmp, String strSearch,
            String strDistributorID, String strRole, boolean bMultiple, int nKinds) {
        // The title doubles as the error title and no extra component is added. The empty array
        // types the result as DBObject[].
        return choose(cmp, context, "Select", "Select", strSearch, null, bMultiple, value -> {
            if (value instanceof CHSC_CONTACTS) {
                CHSC_CONTACTS c = (CHSC_CONTACTS) value;
                // A contact shows "name - company" when it has a company. Any other row is cast to
                // a distributor and shown with its ID in brackets.
                return c.getFullName() + (c.getCompanyName() == null ? "" : " - " + c.getCompanyName());
            }
            CHSC_DISTRIBUTORS d = (CHSC_DISTRIBUTORS) value;
            return d.getDistributorName() + " (" + d.getDistributorID() + ")";
        }, new DBObject[0], (ctx, strName) -> find(ctx, strName, strDistributorID, strRole, nKinds).toArray(new DBObject[0]));
    }

    /** The rows found for the name typed. */
    public interface Rows<T> {
        T[] find(UserContext ctx, String strName) throws Exception;
    }

    /**
     * A modal dialog: the name field (and extra, if any) with Find over the list of rows found (shown as text answers), OK
     * and Cancel. Answers the chosen rows, or null when cancelled; strError titles the message of a failed find.
     */
    public static <T> T[] choose(Component cmp, UserContext context, String strTitle, String strError, String strSearch, Component extra,
            boolean bMultiple, Function<T, String> text, T[] none, Rows<T> rows) {
        // The dialog is owned by the component's window, or by the component itself when it is a
        // window. A null component gives a dialog with no owner.
        Window owner = cmp == null ? null : (cmp instanceof Window ? (Window) cmp : SwingUtilities.getWindowAncestor(cmp));
        JDialog dlg = new JDialog(owner, strTitle, JDialog.DEFAULT_MODALITY_TYPE);
        JTextField tfName = new JTextField(strSearch, 20);
        tfName.setName("name");
        JButton cmdFind = new JButton("Find");
        JList<T> list = new JList<>();
        list.setName("list");
        list.setVisibleRowCount(15);
        list.setSelectionMode(bMultiple ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
        list.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            @SuppressWarnings("unchecked")
            public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean bSelected, boolean bFocus) {
                return super.getListCellRendererComponent(l, text.apply((T) value), index, bSelected, bFocus);
            }
        });
        JButton cmdOK = new JButton("OK");
        JButton cmdCancel = new JButton("Cancel");
        // Filled only by the OK listener, so Cancel or closing the window leaves it null, and null
        // is what signals cancellation.
        AtomicReference<T[]> result = new AtomicReference<>();

        Runnable find = () -> {
            // Each search gets its own transaction context, closed once the rows are read. On an
            // error the message is shown and the previous list stays.
            try (UserContext ctx = context.startTransaction()) {
                list.setListData(rows.find(ctx, tfName.getText()));
            } catch (Exception ex) {
                Message.msg(dlg, strError, ex);
            }
        };
        // Pressing Enter in the name field runs the same search as the Find button.
        tfName.addActionListener(e -> find.run());
        cmdFind.addActionListener(e -> find.run());
        cmdOK.addActionListener(e -> {
            // The empty array gives toArray its element type. With nothing selected, OK answers an
            // empty array, not null.
            result.set(list.getSelectedValuesList().toArray(none));
            dlg.dispose();
        });
        cmdCancel.addActionListener(e -> dlg.dispose());

        JPanel pnlFind = new JPanel();
        pnlFind.add(new JLabel("Name:"));
        pnlFind.add(tfName);
        if (extra != null) {
            pnlFind.add(extra);
        }
        pnlFind.add(cmdFind);
        JPanel pnlButtons = new JPanel();
        pnlButtons.add(cmdOK);
        pnlButtons.add(cmdCancel);
        dlg.getContentPane().add(pnlFind, BorderLayout.NORTH);
        dlg.getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        dlg.getContentPane().add(pnlButtons, BorderLayout.SOUTH);
        dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dlg.pack();
        dlg.setLocationRelativeTo(owner);
        dlg.setVisible(true);
        // Runs only after the modal dialog has closed, so it sees what OK stored.
        return result.get();
    }

    /** Companies, then contacts, whose name contains the text ('*' as a wildcard). */
    List<DBObject> find(UserContext context, String strText, String strDistributorID, String strRole, int nKinds) throws SQLException {
        // The text is upper-cased and wrapped in %, so "smi*th" becomes "%SMI%TH%". A null or
        // blank text matches every name.
        String strLike = "%" + (strText == null ? "" : strText.trim().replace('*', '%').toUpperCase()) + "%";
        List<DBObject> rows = new ArrayList<>();
        // Companies are added first, ordered by name, and contacts after them, so the two groups
        // never interleave.
        if ((nKinds & DISTRIBUTORS) != 0) {
            String strWhere = "WHERE UPPER(DistributorName) LIKE ?";
            List<Object> params = new ArrayList<>(List.of(strLike));
            // Each optional filter adds its parameter in the same order as its placeholder.
            if (strDistributorID != null) {
                strWhere += " AND DistributorID = ?";
                params.add(strDistributorID);
            }
            if (strRole != null) {
                strWhere += " AND Role = ?";
                params.add(strRole);
            }
            rows.addAll(DBObject.select(context.getAnyConnection(), CHSC_DISTRIBUTORS::new, strWhere + " ORDER BY DistributorName", params.toArray()));
        }
        if ((nKinds & CONTACTS) != 0) {
            // First and last names are joined by one space, with a null as empty, so a search
            // typed as both names, such as "%N L%", can match.
            String strQuery = "SELECT DBID, ContactID FROM CHSC_CONTACTS WHERE UPPER(COALESCE(FirstName, '') || ' ' || COALESCE(LastName, '')) LIKE ?"
                    + (strDistributorID != null ? " AND DistributorID = ?" : "") + " ORDER BY LastName, FirstName";
            Object[] params = strDistributorID != null ? new Object[] {strLike, strDistributorID} : new Object[] {strLike};
            try (PreparedStatement ps = DBObject.prepare(context.getAnyConnection(), strQuery, params); ResultSet res = ps.executeQuery()) {
                while (res.next()) {
                    // Each matching contact is loaded in full by DBID and ID, and one the factory
                    // answers null for is skipped.
                    CHSC_CONTACTS c = CHSC_CONTACTS_Factory.getInstance().getContact(context, res.getString(1), res.getInt(2));
                    if (c != null) {
                        rows.add(c);
                    }
                }
            }
        }
        return rows;
    }
}
