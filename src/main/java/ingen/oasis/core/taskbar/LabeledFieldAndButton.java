package ingen.oasis.core.taskbar;

import java.awt.event.ActionListener;

import javax.swing.JButton;

/** A labeled field with a "go" button; Enter or the button fire the listeners. */
public class LabeledFieldAndButton extends LabeledField {
    JButton cmd = new JButton("go");

    public LabeledFieldAndButton() {
        cmd.setMargin(new java.awt.Insets(0, 4, 0, 4));
        add(cmd);
    }

    public void addActionListener(ActionListener al) {
        // Enter in the field and a click on "go" reach the same listener; the event source tells
        // them apart.
        super.addActionListener(al);
        cmd.addActionListener(al);
    }
}
