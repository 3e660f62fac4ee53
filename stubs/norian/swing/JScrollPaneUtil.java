// Stand-in for the maker's norian.swing library.
package norian.swing;

import javax.swing.JScrollPane;

public class JScrollPaneUtil {
    /** Scrolls by a useful step instead of one pixel. */
    public static void setup(JScrollPane sp) {
        sp.getVerticalScrollBar().setUnitIncrement(16);
        sp.getHorizontalScrollBar().setUnitIncrement(16);
    }
}
