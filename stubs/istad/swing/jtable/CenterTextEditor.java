// Stand-in for the maker's istad.swing library.
package istad.swing.jtable;

import javax.swing.SwingConstants;

/** Column kind: text, aligned center. */
public class CenterTextEditor extends TextEditor {
    public CenterTextEditor() {
        super(SwingConstants.CENTER);
    }
}
