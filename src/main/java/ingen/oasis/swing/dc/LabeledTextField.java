/*
 * Shows one field of a bound DBObject row as a caption on the left and an editor in the centre,
 * and writes edits back to that row. setValues loads the field's text and records it in strShown.
 * getValues writes the text back only when it differs from strShown, then makes it the new
 * strShown. changed runs getValues and then tells the control factory; it fires when the editor
 * loses focus, or on Enter in a single-line field. The kind char chosen at construction picks the
 * editor: 'A' gives a wrapping area, 'L' a read-only field that never writes back, and 'D' a field
 * parsed as a date.
 */
package ingen.oasis.swing.dc;

import istad.sql.DBObject;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * A caption and a text entry bound to one field of the row: a text field, a text area, a
 * read-only label or a date (yyyy-MM-dd). A change tells the control factory's listeners.
 */
public class LabeledTextField extends JPanel implements IControl {
    JLabel lbl = new JLabel();
    JTextComponent tf;
    char cKind;
    String strField;
    /**
     * Holds the text last loaded or written back; comparing the editor's text with it keeps a
     * focus change without an edit from writing to the row or firing.
     */
    String strShown = "";
    ControlFactory cf;
    DBObject dbo;

    public LabeledTextField() {
        this('T');
    }

    LabeledTextField(char cKind) {
        super(new BorderLayout(4, 0));
        this.cKind = cKind;
        // The fixed 110-pixel caption width lines up the editors of stacked controls; the label
        // keeps its own preferred height.
        lbl.setPreferredSize(new Dimension(110, lbl.getPreferredSize().height));
        add(lbl, BorderLayout.WEST);
        JComponent cmp;
        if (cKind == 'A') {
            JTextArea ta = new JTextArea(4, 30);
            ta.setLineWrap(true);
            ta.setWrapStyleWord(true);
            tf = ta;
            // The scroll pane, not the area, goes into the layout, and the area gets no action
            // listener, so only a focus loss commits its text.
            cmp = new JScrollPane(ta);
        } else {
            tf = new JTextField(cKind == 'D' ? 10 : 20);
            cmp = tf;
            ((JTextField) tf).addActionListener(e -> changed());
        }
        // The 'L' kind still gets the focus listener below, but getValues returns at once for it.
        if (cKind == 'L') {
            tf.setEditable(false);
            tf.setBorder(BorderFactory.createEmptyBorder());
            tf.setOpaque(false);
        }
        tf.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                changed();
            }
        });
        add(cmp, BorderLayout.CENTER);
    }

    void changed() {
        // The factory is told after getValues even when getValues declines the text, as it does
        // for a non-empty date that does not parse.
        if (!tf.getText().equals(strShown)) {
            getValues();
            if (cf != null) cf.fireAction(this, lbl.getText());
        }
    }

    public void setup(String strCaption, String strFieldName) {
        setCaption(strCaption);
        strField = strFieldName;
    }

    public void setColumns(int nColumns) {
        if (tf instanceof JTextField) ((JTextField) tf).setColumns(nColumns);
    }

    /** The caption takes only the width it needs. */
    public void colapseLayout() {
        lbl.setPreferredSize(null);
    }

    public void setControlFactory(ControlFactory cf) {
        this.cf = cf;
    }

    public void setCaption(String str) {
        lbl.setText(str);
        // A null or empty caption hides the label, and BorderLayout gives no width to a hidden
        // component.
        lbl.setVisible(str != null && !str.isEmpty());
    }

    public void bind(DBObject dbo) {
        this.dbo = dbo;
    }

    /**
     * A null row or field name, or a null value, shows as ""; any Date, including the Timestamp
     * that getValues stores, shows without its time.
     */
    static String show(DBObject dbo, String strField) {
        if (dbo == null || strField == null) return "";
        Object o = dbo.getValue(strField);
        if (o instanceof Date) return new SimpleDateFormat("yyyy-MM-dd").format((Date) o);
        return o == null ? "" : o.toString();
    }

    public void setValues() {
        // Resetting strShown here means the next getValues writes nothing until the user edits.
        strShown = show(dbo, strField);
        tf.setText(strShown);
    }

    public void getValues() {
        String str = tf.getText();
        if (dbo == null || strField == null || cKind == 'L' || str.equals(strShown)) return;
        if (cKind == 'D') {
            Date d = parseDate(str.trim());
            // Blank text clears the field to null; non-empty text that no format accepts leaves
            // both the row and strShown as they were.
            if (d == null && !str.trim().isEmpty()) return;
            dbo.setValue(strField, d == null ? null : new Timestamp(d.getTime()));
        } else {
            dbo.setByName(strField, str);
        }
        strShown = str;
    }

    static Date parseDate(String str) {
        // Formats are tried in order and the first that parses wins; non-lenient parsing rejects a
        // month or day out of range instead of rolling it over, and null means none matched.
        for (String strFormat : new String[] {"yyyy-MM-dd", "M/d/yy", "M/d/yyyy"}) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
                sdf.setLenient(false);
                return sdf.parse(str);
            } catch (ParseException ex) {
                // next format
            }
        }
        return null;
    }

    public boolean isDataValid() {
        // Only the 'D' kind can fail, and only for non-blank text that parseDate rejects; the
        // message is titled with the caption.
        boolean b = cKind != 'D' || tf.getText().trim().isEmpty() || parseDate(tf.getText().trim()) != null;
        if (!b) Message.msg(this, lbl.getText(), "Not a date: " + tf.getText().trim());
        return b;
    }

    public String getValue() {
        return tf.getText();
    }

    public void commit() {
        // Writes any pending text without notifying the factory, unlike changed.
        getValues();
    }

    public void setEditable(int nEditable) {
        // The 'L' kind stays read-only for any value; any nonzero value makes the other kinds
        // editable.
        tf.setEditable(cKind != 'L' && nEditable != 0);
    }

    public void adjust() {
    }

    public Object doFind(String strFind, int nP, Object o) {
        return null;
    }

    public void setParameters(String strParameters) {
    }
}
