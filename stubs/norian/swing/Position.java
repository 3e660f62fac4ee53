// Stand-in for the maker's norian.swing library.
package norian.swing;

import java.awt.Component;
import java.awt.Window;

public class Position {
    /** Centres a window over the window holding the component (or the screen). */
    public static void centerWindowOnWindow(Window w, Component c) {
        w.setLocationRelativeTo(Locate.locateWindow(c));
    }
}
