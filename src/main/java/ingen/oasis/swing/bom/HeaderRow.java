package ingen.oasis.swing.bom;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** The column captions above the bill-of-material rows, sized as the row layout says. */
public class HeaderRow extends JPanel {
    RowLayout layout;

    public HeaderRow() {
        // Zero gaps, so the caption widths alone place the columns.
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
    }

    public void bind(RowLayout layout) {
        this.layout = layout;
        rebind();
    }

    /** Rebuilds the captions from the layout's shown columns. */
    public void rebind() {
        // Rebuilt from scratch, so hidden columns drop out and new ones appear.
        removeAll();
        if (layout != null) {
            for (RowLayoutColumn c : layout.getColumns()) {
                JLabel lbl = new JLabel(c.getName());
                lbl.setFont(c.getFont().deriveFont(java.awt.Font.BOLD));
                lbl.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
                // Width from the column; height 4 pixels over the text.
                lbl.setPreferredSize(new Dimension(c.getWidth(), lbl.getPreferredSize().height + 4));
                add(lbl);
            }
        }
        // Needed after removeAll and add so the new captions are laid out and drawn.
        revalidate();
        repaint();
    }
}
