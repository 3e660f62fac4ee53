// Stand-in for the maker's istad.swing library.
package istad.swing;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** A caption above a text field. */
public class LabeledField extends JPanel {
    protected final JLabel label = new JLabel();
    protected final JTextField field = new JTextField(12);

    public LabeledField() {
        super(new BorderLayout());
        add(label, BorderLayout.NORTH);
        add(field, BorderLayout.CENTER);
    }

    public void setCaption(String s) {
        label.setText(s);
        label.setVisible(s != null && !s.isEmpty());
    }

    public void setValue(String s) {
        field.setText(s);
    }

    public String getValue() {
        return field.getText();
    }

    public void addActionListener(ActionListener l) {
        field.addActionListener(l);
    }
}
