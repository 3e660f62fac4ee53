// Stand-in for the maker's norian.swing library.
package norian.swing;

import java.awt.event.KeyEvent;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public class Dialog {
    /** Enter presses the default button, Escape the other. */
    public static void setDefaultAndESCButtons(JDialog dlg, JButton def, JButton esc) {
        if (def != null) dlg.getRootPane().setDefaultButton(def);
        if (esc != null) {
            dlg.getRootPane().registerKeyboardAction(e -> esc.doClick(),
                    KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        }
    }
}
