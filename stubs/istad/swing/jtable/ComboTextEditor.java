// Stand-in for the maker's istad.swing library.
package istad.swing.jtable;

import javax.swing.SwingConstants;

/** Column kind: text, aligned leading. */
public class ComboTextEditor extends TextEditor {
    public ComboTextEditor() {
        super(SwingConstants.LEADING);
    }
}
