// Stand-in for the maker's istad.swing library.
package istad.swing.jtable;

import javax.swing.SwingConstants;

/** Column kind: text, aligned right. */
public class NumberEditor extends TextEditor {
    public NumberEditor() {
        super(SwingConstants.RIGHT);
    }
}
