/*
 * Shows a blue label with a hand cursor that behaves like a hyperlink. A mouse click on the label
 * calls doClick, which sends one ActionEvent, carrying the label text as its command, to each
 * registered listener. setCaption sets both the text and the left indent.
 */
package ingen.oasis.core.taskbar;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** A clickable text of the taskbar, indented by levels of 12 pixels. */
public class Link extends JPanel {
    JLabel lbl = new JLabel();
    ArrayList<ActionListener> listeners = new ArrayList<>();

    public Link() {
        super(new FlowLayout(FlowLayout.LEFT, 2, 1));
        setOpaque(false);
        lbl.setForeground(new Color(0, 51, 153));
        lbl.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        lbl.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                doClick();
            }
        });
        add(lbl);
    }

    public void setCaption(String str, int nIndent) {
        lbl.setText(str);
        // The indent is 12 pixels per level, and negative levels clamp to 0; level 2 gives a
        // 24-pixel empty left border.
        lbl.setBorder(BorderFactory.createEmptyBorder(0, 12 * Math.max(nIndent, 0), 0, 0));
    }

    public void setIcon(javax.swing.Icon icon) {
        lbl.setIcon(icon);
    }

    public void addActionListener(ActionListener al) {
        listeners.add(al);
    }

    public void doClick() {
        ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, lbl.getText());
        // Iterating over a copy lets a listener add more listeners during the click without a
        // ConcurrentModificationException.
        for (ActionListener al : new ArrayList<>(listeners)) al.actionPerformed(ae);
    }
}
