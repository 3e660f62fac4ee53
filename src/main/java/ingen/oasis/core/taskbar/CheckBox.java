/*
 * Wraps one JCheckBox in a transparent, left-aligned panel; the caption and selected state are
 * read and written directly on the inner box.
 */
package ingen.oasis.core.taskbar;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/** A check box of the taskbar. */
public class CheckBox extends JPanel {
    JCheckBox cb = new JCheckBox();

    public CheckBox() {
        super(new FlowLayout(FlowLayout.LEFT, 2, 1));
        setOpaque(false);
        // The box is made transparent as well as the panel; otherwise its own background would
        // paint over the taskbar behind it.
        cb.setOpaque(false);
        add(cb);
    }

    public void setCaption(String str) {
        cb.setText(str);
    }

    public void setSelected(boolean b) {
        cb.setSelected(b);
    }

    public boolean isSelected() {
        return cb.isSelected();
    }
}
