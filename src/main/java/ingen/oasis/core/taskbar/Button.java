/*
 * Wraps one JButton in a transparent, left-aligned panel so the taskbar can place it; the caption
 * and click listeners are passed straight to the inner button.
 */
package ingen.oasis.core.taskbar;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/** A push button of the taskbar. */
public class Button extends JPanel {
    JButton cmd = new JButton();

    public Button() {
        // Left alignment with gaps of 2 pixels across and 1 down keeps the control tight, the same
        // layout the other taskbar panels use.
        super(new FlowLayout(FlowLayout.LEFT, 2, 1));
        setOpaque(false);
        add(cmd);
    }

    public void setCaption(String str) {
        cmd.setText(str);
    }

    public void addActionListener(ActionListener al) {
        cmd.addActionListener(al);
    }
}
