// Stand-in for the maker's istad.swing library.
package istad.swing.jtable;

import java.awt.Component;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/** Column kind: a check box (Boolean values); also its cell editor and renderer. */
public class CheckEditor extends DefaultCellEditor implements TableCellRenderer {
    private final JCheckBox renderer = new JCheckBox();

    public CheckEditor() {
        super(new JCheckBox());
        ((JCheckBox) getComponent()).setHorizontalAlignment(SwingConstants.CENTER);
        renderer.setHorizontalAlignment(SwingConstants.CENTER);
        renderer.setBorderPainted(false);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        renderer.setSelected(Boolean.TRUE.equals(value) || "Y".equals(value) || "true".equals(value));
        renderer.setOpaque(true);
        renderer.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        return renderer;
    }
}
