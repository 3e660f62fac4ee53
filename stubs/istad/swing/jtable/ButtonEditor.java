// Stand-in for the maker's istad.swing library.
package istad.swing.jtable;

import java.awt.Component;
import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/** Column kind: a button; pressing it stores the value "HIT" into the cell. */
public class ButtonEditor extends AbstractCellEditor implements TableCellEditor, TableCellRenderer {
    private final JButton button = new JButton();
    private final JButton renderer = new JButton();

    public ButtonEditor() {
        button.addActionListener(e -> fireEditingStopped());
    }

    @Override
    public Object getCellEditorValue() {
        return "HIT";
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        button.setText(value == null ? "" : value.toString());
        return button;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        renderer.setText(value == null ? "" : value.toString());
        return renderer;
    }
}
