package ingen.oasis.swing.dc;

import istad.sql.DBObject;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** A customer of the row (its distributor ID) and, when allowed, the contact ID chosen there. */
public class LabeledCustomer extends LabeledTextField {
    String strDistributorField;
    String strContactName;
    String strContactField;
    JTextField tfContact = new JTextField(5);
    JPanel pnlContact = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
    String strContactShown = "";
    Object role;
    boolean bContactAlwaysSelectable;
    boolean bShowOrderEntryNotes;
    boolean bEnablePopup;

    public LabeledCustomer(String strCaption, String strDistributorField, String strContactField) {
        setup(strCaption, strDistributorField);
        this.strDistributorField = strDistributorField;
        this.strContactName = strContactField;
        this.strContactField = strContactField;
        pnlContact.add(new JLabel("Contact"));
        pnlContact.add(tfContact);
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
        for (String c : astrCandidates)
            for (String col : dbo.getSelectListColumnNames()) if (col.equalsIgnoreCase(c)) return col;
        return astrCandidates[0];
    }

    /** Binds the distributor ("DistributorID" of the "Customer") and the contact ID to the row's own columns. */
    public void bind(DBObject dbo) {
        super.bind(dbo);
        if (dbo == null) return;
        strField = column(dbo, strDistributorField, lbl.getText() + strDistributorField);
        strContactField = column(dbo, strContactName + "ID", strContactName + "ContactID");
    }

    public void setValues() {
        super.setValues();
        strContactShown = show(dbo, strContactField);
        tfContact.setText(strContactShown);
    }

    public void getValues() {
        super.getValues();
        String str = tfContact.getText().trim();
        if (dbo != null && strContactField != null && !str.equals(strContactShown)) {
            dbo.setByName(strContactField, str.isEmpty() ? null : str);
            strContactShown = str;
        }
    }
}
