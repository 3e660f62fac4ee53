package ingen.oasis.swing.dc;

import istad.chs.DBLogin;
import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.sql.DBObject;
import istad.util.Debug;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.SQLException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** A customer of the row (its distributor ID) and, when allowed, the contact ID chosen there. */
public class LabeledCustomer extends LabeledTextField {
    String strDistributorField;
    String strContactName;
    String strContactField;
    String strContactDBIDField;
    JTextField tfContact = new JTextField(5);
    JPanel pnlContact = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
    String strContactShown = "";
    Object role;
    boolean bContactAlwaysSelectable;
    boolean bShowOrderEntryNotes;
    boolean bEnablePopup;

    public LabeledCustomer(String strCaption, String strDistributorField, String strContactField) {
        // setup runs before the fields below are set, so it sees only the caption and the
        // distributor field.
        setup(strCaption, strDistributorField);
        this.strDistributorField = strDistributorField;
        // The contact field name is also the prefix for the ID and DBID column names bind looks
        // for.
        this.strContactName = strContactField;
        this.strContactField = strContactField;
        pnlContact.add(new JLabel("Contact"));
        pnlContact.add(tfContact);
        // Hidden until setAllowContact(true).
        pnlContact.setVisible(false);
        add(pnlContact, BorderLayout.EAST);
    }

    public void setAllowContact(boolean b) {
        pnlContact.setVisible(b);
    }

    /** The role a chosen customer must hold; null for any. */
    public void setCoerceRole(Object role) {
        this.role = role;
    }

    public void setContactAlwaysSelectable(boolean b) {
        bContactAlwaysSelectable = b;
    }

    public void setShowOrderEntryNotes(boolean b) {
        bShowOrderEntryNotes = b;
    }

    public void setEnablePopup(boolean b) {
        bEnablePopup = b;
    }

    /** The row's column named by the first candidate it holds; the first candidate when none. */
    static String column(DBObject dbo, String... astrCandidates) {
        // Candidates are tried in order and matched ignoring case, but the row's spelling is
        // returned, e.g. "CustomerID" on a row with "CUSTOMERID" gives "CUSTOMERID".
        for (String c : astrCandidates)
            for (String col : dbo.getSelectListColumnNames()) if (col.equalsIgnoreCase(c)) return col;
        return astrCandidates[0];
    }

    /** Binds the distributor ("DistributorID" of the "Customer") and the contact ID to the row's own columns. */
    public void bind(DBObject dbo) {
        super.bind(dbo);
        // Without a row the column names stay as they were.
        if (dbo == null) return;
        // e.g. caption "Customer" and field "DistributorID" try "DistributorID", then
        // "CustomerDistributorID".
        strField = column(dbo, strDistributorField, lbl.getText() + strDistributorField);
        // e.g. contact name "Contact" tries "ContactID", then "ContactContactID".
        strContactField = column(dbo, strContactName + "ID", strContactName + "ContactID");
        strContactDBIDField = column(dbo, strContactName + "DBID", strContactName + "ContactDBID");
    }

    public void setValues() {
        super.setValues();
        strContactShown = show(dbo, strContactField);
        tfContact.setText(strContactShown);
    }

    /** A changed customer also sets the row's role (the coerce role, else the customer's), a changed contact its DBID. */
    public void getValues() {
        // Kept to tell whether super.getValues changed the customer.
        String strOld = strShown;
        super.getValues();
        // The column is the caption plus "Role", e.g. "CustomerRole".
        if (dbo != null && !strShown.equals(strOld)) dbo.setValue(lbl.getText() + "Role", role != null ? role : role(strShown));
        String str = tfContact.getText().trim();
        // Only a changed contact is written; a blank one sets both ID and DBID to null.
        if (dbo != null && strContactField != null && !str.equals(strContactShown)) {
            dbo.setByName(strContactField, str.isEmpty() ? null : str);
            // The DBID of the current login, not the customer's.
            dbo.setValue(strContactDBIDField, str.isEmpty() ? null : DBLogin.getDBID());
            strContactShown = str;
        }
    }

    /** The role of the distributor of the ID; null for none. */
    static String role(String strDistributorID) {
        try {
            CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(UserLogin.getContext(), strDistributorID);
            return dist == null ? null : dist.getRole();
        } catch (SQLException ex) {
            Debug.log(ex);
            return null;
        }
    }
}
