// Stand-in for the maker's istad.swing library.
package istad.swing;

import javax.swing.ComboBoxModel;
import javax.swing.JMenuItem;

/** Supplies the suggestions of a LabeledComboTextBox. */
public interface LabeledComboTextBoxListener {
    /** Milliseconds to wait after typing before the suggestions pop up. */
    int getPopupDelay();

    /** The candidates for the typed text. */
    ComboBoxModel getModel(String text);

    /** A menu item for a candidate, or null to leave it out. */
    JMenuItem createMenuItem(Object value, String text);

    /** A candidate was chosen; answers the text to put in the box. */
    String selected(Object value);
}
