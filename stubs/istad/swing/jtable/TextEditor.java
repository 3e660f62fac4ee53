// Stand-in for the maker's istad.swing library.
package istad.swing.jtable;

import java.awt.Component;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/** A column kind (the table model's getColumnClass) that is also its cell editor and renderer: plain text. */
public class TextEditor extends DefaultCellEditor implements TableCellRenderer {
    protected final DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {
        @Override
        protected void setValue(Object value) {
            setText(format(value));
        }
    };

    public TextEditor() {
        this(SwingConstants.LEADING);
    }

    protected TextEditor(int alignment) {
        super(new JTextField());
        ((JTextField) getComponent()).setHorizontalAlignment(alignment);
        renderer.setHorizontalAlignment(alignment);
    }

    /** The text shown for a value. */
    protected String format(Object value) {
        return value == null ? "" : value.toString();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        ((JTextField) c).setText(format(value));
        return c;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        return renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}
