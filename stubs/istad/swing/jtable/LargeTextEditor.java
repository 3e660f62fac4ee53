// Stand-in for the maker's istad.swing library.
package istad.swing.jtable;

import javax.swing.SwingConstants;

/** Column kind: text, aligned leading. */
public class LargeTextEditor extends TextEditor {
    public LargeTextEditor() {
        super(SwingConstants.LEADING);
    }
}
