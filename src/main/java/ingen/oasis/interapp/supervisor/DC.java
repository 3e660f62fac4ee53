/*
 * Builds form controls bound to one user-ID column of a database row: a read-only label showing
 * the user's display ID, and a combo box of active users. Both are anonymous subclasses of
 * UserControl, which holds the caption, field name, bound row and control factory. setValues reads
 * the bound row, so bind must come first, or the field reads as empty. getValues or commit then
 * writes a changed choice back.
 */
package ingen.oasis.interapp.supervisor;

import ingen.oasis.swing.dc.ControlFactory;
import ingen.oasis.swing.dc.IControl;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;
import istad.util.Debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.sql.SQLException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/** Form controls for fields that hold a user ID. */
public class DC {
    private static final DC instance = new DC();

    public static DC getInstance() {
        return instance;
    }

    /** A read-only label showing the display ID of the user in the field. */
    public IControl newUserDisplayIDLabel(UserContext context, String strField, String strCaption) {
        UserControl c = new UserControl(context) {
            JLabel lblValue = new JLabel();

            {
                add(lblValue, BorderLayout.CENTER);
            }

            public void setValues() {
                String strUserID = getFieldValue();
                try {
                    // An empty field shows blank without a lookup; a failed lookup shows the raw
                    // user ID.
                    lblValue.setText(strUserID.isEmpty() ? "" : CHSC_USERS.getUserDisplayID(context, strUserID));
                } catch (SQLException ex) {
                    Debug.log(ex);
                    lblValue.setText(strUserID);
                }
            }

            public String getValue() {
                // Answers the shown display ID, not the stored user ID.
                return lblValue.getText();
            }
        };
        c.setup(strCaption, strField);
        return c;
    }

    /** A choice of the active users (with a blank first choice when bAllowBlank) for the field. */
    public IControl newLabeledUserComboBox(UserContext context, String strField, String strCaption, boolean bAllowBlank) {
        UserControl c = new UserControl(context) {
            JComboBox<CHSC_USERS> cb = new JComboBox<>();
            // bSetting mutes the listener while setValues rebuilds the box. bChanged records a
            // choice made by the user, so that getValues writes only then.
            boolean bSetting;
            boolean bChanged;

            {
                cb.setRenderer(new DefaultListCellRenderer() {
                    @Override
                    public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean bSelected, boolean bFocus) {
                        String s = value == null ? "" : ((CHSC_USERS) value).getFullName();
                        return super.getListCellRendererComponent(l, s, index, bSelected, bFocus);
                    }
                });
                // Setting the selection in code fires an action too. Only events outside setValues
                // mark a change and notify the control factory.
                cb.addActionListener(e -> {
                    if (!bSetting) {
                        bChanged = true;
                        if (cf != null) {
                            cf.fireAction(this, lblCaption.getText());
                        }
                    }
                });
                add(cb, BorderLayout.CENTER);
            }

            public void setValues() {
                String strUserID = getFieldValue();
                bSetting = true;
                try {
                    DefaultComboBoxModel<CHSC_USERS> model = new DefaultComboBoxModel<>();
                    if (bAllowBlank) {
                        // The null entry is the blank choice: the renderer shows it as empty text
                        // and getValues writes it as a null field.
                        model.addElement(null);
                    }
                    CHSC_USERS selected = null;
                    for (CHSC_USERS u : CHSC_USERS.getActiveUsers(context)) {
                        model.addElement(u);
                        // Matching ignores case, so a field holding "jdoe" selects the user with
                        // ID "JDOE".
                        if (u.getUserID().equalsIgnoreCase(strUserID)) {
                            selected = u;
                        }
                    }
                    // A user ID not among the active users is loaded by itself and appended, so it
                    // still shows as selected.
                    if (selected == null && !strUserID.isEmpty()) {
                        selected = CHSC_USERS.getUser(context, strUserID);
                        if (selected != null) {
                            model.addElement(selected);
                        }
                    }
                    cb.setModel(model);
                    cb.setSelectedItem(selected);
                } catch (SQLException ex) {
                    Debug.log(ex);
                } finally {
                    bSetting = false;
                    // Clearing bChanged after every reload, failed or not, keeps a value just
                    // loaded from being written back.
                    bChanged = false;
                }
            }

            public void getValues() {
                // Nothing is written unless a row is bound and the user changed the choice since
                // the last setValues.
                if (bChanged && dbo != null) {
                    CHSC_USERS u = (CHSC_USERS) cb.getSelectedItem();
                    dbo.setValue(strField, u == null ? null : u.getUserID());
                    bChanged = false;
                }
            }

            public String getValue() {
                CHSC_USERS u = (CHSC_USERS) cb.getSelectedItem();
                return u == null ? "" : u.getUserID();
            }

            public void setEditable(int nEditable) {
                cb.setEnabled(nEditable != 0);
            }
        };
        c.setup(strCaption, strField);
        return c;
    }

    /** A caption and a value bound to one user-ID field of the row. */
    abstract static class UserControl extends JPanel implements IControl {
        final UserContext context;
        final JLabel lblCaption = new JLabel();
        String strField;
        DBObject dbo;
        ControlFactory cf;

        UserControl(UserContext context) {
            super(new BorderLayout(4, 0));
            this.context = context;
            // The fixed 110-pixel caption width lines up the value columns of stacked controls.
            lblCaption.setPreferredSize(new Dimension(110, lblCaption.getPreferredSize().height));
            add(lblCaption, BorderLayout.WEST);
        }

        String getFieldValue() {
            Object o = dbo == null || strField == null ? null : dbo.getValue(strField);
            // A null row, field name or value reads as an empty string, and values are trimmed, so
            // callers test isEmpty rather than null.
            return o == null ? "" : o.toString().trim();
        }

        public void setup(String strCaption, String strFieldName) {
            lblCaption.setText(strCaption);
            strField = strFieldName;
        }

        public void setCaption(String str) {
            lblCaption.setText(str);
        }

        public void bind(DBObject dbo) {
            this.dbo = dbo;
        }

        public void setControlFactory(ControlFactory cf) {
            this.cf = cf;
        }

        public void getValues() {
        }

        public void commit() {
            // commit goes through getValues, so a subclass that overrides getValues also changes
            // what commit writes.
            getValues();
        }

        public boolean isDataValid() {
            return true;
        }

        public void setEditable(int nEditable) {
        }

        public void adjust() {
        }

        public Object doFind(String strFind, int nP, Object o) {
            return null;
        }

        public void setParameters(String strParameters) {
        }
    }
}
