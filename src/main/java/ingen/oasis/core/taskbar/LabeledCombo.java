/*
 * Shows a caption label beside a drop-down list in one transparent, left-aligned panel; items are
 * appended one at a time and the current choice is read back from the list.
 */
package ingen.oasis.core.taskbar;

import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** A caption and a drop-down list of the taskbar. */
public class LabeledCombo extends JPanel {
    JLabel lbl = new JLabel();
    JComboBox<Object> cb = new JComboBox<>();

    public LabeledCombo() {
        super(new FlowLayout(FlowLayout.LEFT, 2, 1));
        setOpaque(false);
        add(lbl);
        add(cb);
    }

    public void setCaption(String str) {
        lbl.setText(str);
    }

    public void addItem(Object o) {
        cb.addItem(o);
    }

    /**
     * Returns null while the list has no items, because nothing can be selected yet.
     */
    public Object getSelectedItem() {
        return cb.getSelectedItem();
    }
}
