// Stand-in for the maker's istad.sql library: a scrolling JTable that installs the editors its model's column classes name.
package istad.sql;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * A column class that is a cell editor (the istad.swing.jtable kinds) gets an instance as the column's editor and,
 * when it also renders, as its renderer. With type-and-find on, typing selects the next row whose first column
 * starts with the typed text.
 */
public class IntegratedTable extends JComponent {
    private final JTable table = new JTable();
    private final Set<Class<?>> installed = new HashSet<>();
    private boolean bTypeAndFind = true;
    private String strTyped = "";
    private long nLastKey;

    public IntegratedTable() {
        setLayout(new BorderLayout());
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setFillsViewportHeight(true);
        add(new JScrollPane(table), BorderLayout.CENTER);
        table.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                if (bTypeAndFind && !table.isEditing() && Character.isLetterOrDigit(e.getKeyChar())) {
                    find(e.getKeyChar(), e.getWhen());
                    e.consume();
                }
            }
        });
        table.putClientProperty("JTable.autoStartsEdit", Boolean.FALSE);
    }

    public JTable getTable() {
        return table;
    }

    public void setModel(TableModel model) {
        stopEditing();
        table.setModel(model);
        for (int i = 0; i < model.getColumnCount(); i++) {
            Class<?> c = model.getColumnClass(i);
            if (!TableCellEditor.class.isAssignableFrom(c) || !installed.add(c)) continue;
            try {
                Object o = c.getDeclaredConstructor().newInstance();
                table.setDefaultEditor(c, (TableCellEditor) o);
                if (o instanceof TableCellRenderer) table.setDefaultRenderer(c, (TableCellRenderer) o);
            } catch (ReflectiveOperationException ex) {
                installed.remove(c);
            }
        }
    }

    public void setTypeAndFind(boolean b) {
        bTypeAndFind = b;
        table.putClientProperty("JTable.autoStartsEdit", !b);
    }

    /** Ends a running cell edit, keeping its value. */
    public void stopEditing() {
        if (table.isEditing() && !table.getCellEditor().stopCellEditing()) table.getCellEditor().cancelCellEditing();
    }

    /** Sets each column's width to fit its header and cells. */
    public void rightSize() {
        for (int nCol = 0; nCol < table.getColumnCount(); nCol++) {
            TableColumn col = table.getColumnModel().getColumn(nCol);
            TableCellRenderer hr = col.getHeaderRenderer() != null ? col.getHeaderRenderer() : table.getTableHeader().getDefaultRenderer();
            int nWidth = hr.getTableCellRendererComponent(table, col.getHeaderValue(), false, false, -1, nCol).getPreferredSize().width;
            for (int nRow = 0; nRow < table.getRowCount(); nRow++) {
                Component c = table.prepareRenderer(table.getCellRenderer(nRow, nCol), nRow, nCol);
                nWidth = Math.max(nWidth, c.getPreferredSize().width);
            }
            col.setPreferredWidth(nWidth + table.getIntercellSpacing().width + 4);
        }
    }

    private void find(char ch, long nWhen) {
        strTyped = (nWhen - nLastKey < 1000 ? strTyped : "") + Character.toUpperCase(ch);
        nLastKey = nWhen;
        int nStart = Math.max(table.getSelectedRow(), 0);
        for (int i = 0; i < table.getRowCount(); i++) {
            int nRow = (nStart + i) % table.getRowCount();
            Object o = table.getValueAt(nRow, 0);
            if (o != null && o.toString().toUpperCase().startsWith(strTyped)) {
                table.setRowSelectionInterval(nRow, nRow);
                table.scrollRectToVisible(table.getCellRect(nRow, 0, true));
                return;
            }
        }
    }
}
