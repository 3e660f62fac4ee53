// Stand-in for the maker's istad.swing library.
package istad.swing.jtable;

import javax.swing.SwingConstants;

/** Column kind: text, aligned right. */
public class RightTextEditor extends TextEditor {
    public RightTextEditor() {
        super(SwingConstants.RIGHT);
    }
}
