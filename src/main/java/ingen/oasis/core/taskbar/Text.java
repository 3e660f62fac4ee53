package ingen.oasis.core.taskbar;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/** A status line of the taskbar, with a busy bar shown while a search runs. */
public class Text extends JPanel {
    JLabel lbl = new JLabel();
    JProgressBar bar = new JProgressBar();

    public Text() {
        super(new FlowLayout(FlowLayout.LEFT, 2, 1));
        setOpaque(false);
        bar.setIndeterminate(true);
        bar.setVisible(false);
        add(lbl);
        add(bar);
    }

    public void setCaption(String str) {
        lbl.setText(str);
    }

    public void setShowActive(boolean b) {
        bar.setVisible(b);
        // Revalidates so the layout makes room for the bar when it appears and closes the gap when
        // it hides.
        revalidate();
    }
}
