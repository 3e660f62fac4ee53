// Stand-in for the maker's norian.swing library.
package norian.swing;

import java.awt.Component;
import java.awt.Window;
import javax.swing.SwingUtilities;

public class Locate {
    /** The window holding the component (itself if it is one), or null. */
    public static Window locateWindow(Component c) {
        if (c == null) return null;
        return c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
    }
}
