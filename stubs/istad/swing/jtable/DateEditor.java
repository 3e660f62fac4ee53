// Stand-in for the maker's istad.swing library.
package istad.swing.jtable;

import istad.print.Styles;
import java.util.Date;
import javax.swing.SwingConstants;

/** Column kind: a date, shown as the print style formats it. */
public class DateEditor extends TextEditor {
    public DateEditor() {
        super(SwingConstants.CENTER);
    }

    @Override
    protected String format(Object value) {
        return value instanceof Date ? Styles.getInstance().DFormat((Date) value) : super.format(value);
    }
}
