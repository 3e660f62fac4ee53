/*
 * Pairs a caption label with a text field in a transparent, left-aligned panel; the field's text
 * can be read and set, and its action listeners are exposed so callers react when Enter is
 * pressed.
 */
package ingen.oasis.core.taskbar;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** A caption and a text field; Enter fires the listeners. */
public class LabeledField extends JPanel {
    JLabel lbl = new JLabel();
    /**
     * Starts 12 columns wide; setColumns changes the preferred width later.
     */
    JTextField tf = new JTextField(12);

    public LabeledField() {
        super(new FlowLayout(FlowLayout.LEFT, 2, 1));
        setOpaque(false);
        add(lbl);
        add(tf);
    }

    public void setCaption(String str) {
        lbl.setText(str);
    }

    public void setColumns(int n) {
        tf.setColumns(n);
    }

    public void addActionListener(ActionListener al) {
        // A JTextField fires its action listeners when Enter is pressed in it.
        tf.addActionListener(al);
    }

    public String getValue() {
        return tf.getText();
    }

    public void setValue(String str) {
        tf.setText(str);
    }
}
