/*
 * Shows rows in a sortable table, with a content line below and a side panel of taskbar entries on
 * the right. The constructor reads the configuration through WindowConfiguration, passing itself
 * as both the component for messages and the target of commands. If reading fails, the error is
 * logged and the bars not yet made stay null. setData swaps in a model on the event thread and
 * hides columns not named in the preferences. getSelected maps the selected view rows back to
 * model objects.
 */
package ingen.oasis.core;

import ingen.oasis.swing.jtable.ROTableModel;

import istad.chs.Panel;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.sql.DBObject;
import istad.util.Debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * A listing of rows in a table, with the menu bar, popup, toolbar and taskbar of its
 * configuration file (see WindowConfiguration); the columns element names the columns shown,
 * comma separated. A double click runs CMDOpen.
 */
public class PanelListing extends Panel implements IPanelListing {
    Table table = new Table();
    JLabel lblContent = new JLabel(" ");
    JMenuBar mbar;
    JPopupMenu popup;
    JToolBar toolbar;
    String strHelpURL = "";
    /**
     * Null or empty shows every column of the model.
     */
    String strColumns;

    public PanelListing(String strConfigurationFile) {
        setLayout(new BorderLayout());
        // Sorting reorders view rows, which is why getSelected converts each row index to the
        // model.
        table.setAutoCreateRowSorter(true);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        add(new JScrollPane(table), BorderLayout.CENTER);
        lblContent.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        add(lblContent, BorderLayout.SOUTH);
        try {
            // getClass() makes a relative file name resolve beside the runtime class, so a
            // subclass finds its own configuration.
            WindowConfiguration wc = new WindowConfiguration(getContext(), getClass(), strConfigurationFile);
            strHelpURL = wc.getHelpURL();
            strColumns = wc.getColumnPreferences();
            mbar = wc.newMenuBar(this, this);
            popup = wc.newPopup(this, this);
            toolbar = wc.newToolbar(this, this);
            JPanel pnlSearch = new JPanel(new BorderLayout());
            pnlSearch.setBackground(new Color(14609663));
            pnlSearch.add(wc.newTaskbar(this, this), BorderLayout.NORTH);
            add(pnlSearch, BorderLayout.EAST);
        } catch (Exception ex) {
            Debug.log(ex);
        }
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Calls a public CMDOpen on this object, a subclass's included; without one,
                // runCommand only logs.
                if (e.getClickCount() == 2) WindowConfiguration.runCommand(PanelListing.this, PanelListing.this, "CMDOpen");
            }

            public void mousePressed(MouseEvent e) {
                showPopup(e);
            }

            // Some platforms raise the popup trigger on press and others on release, so both are
            // checked.
            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }
        });
        // The cast picks the DBObject[] overload, which a bare null would leave ambiguous; the
        // listing starts empty.
        setData((DBObject[]) null, "");
    }

    void showPopup(MouseEvent e) {
        if (e.isPopupTrigger() && popup != null && popup.getComponentCount() > 0) {
            int nRow = table.rowAtPoint(e.getPoint());
            // A right click on an unselected row selects just that row; on a selected row the
            // whole selection is kept.
            if (nRow >= 0 && !table.isRowSelected(nRow)) table.setRowSelectionInterval(nRow, nRow);
            popup.show(table, e.getX(), e.getY());
        }
    }

    public UserContext getContext() {
        return UserLogin.getContext();
    }

    public void setData(DBObject[] dbos, String strContent) {
        setData(new ROTableModel(getContext(), dbos), strContent);
    }

    public void setData(TableModel model, String strContent) {
        if (!SwingUtilities.isEventDispatchThread()) {
            // searches run on their own threads; the table changes on the event thread
            SwingUtilities.invokeLater(() -> setData(model, strContent));
            return;
        }
        table.setModel(model);
        if (strColumns != null && !strColumns.isEmpty()) {
            // Spaces around commas are dropped: "Name , Date" keeps only the columns headed
            // exactly Name and Date.
            List<String> l = Arrays.asList(strColumns.split("\\s*,\\s*"));
            // Runs backwards because removing a column shifts the indices after it; removeColumn
            // hides it from the view only, and the model keeps it.
            for (int n = table.getColumnCount() - 1; n >= 0; n--) {
                TableColumn tc = table.getColumnModel().getColumn(n);
                if (!l.contains(String.valueOf(tc.getHeaderValue()))) table.removeColumn(tc);
            }
        }
        for (int n = 0; n < table.getColumnCount(); n++) table.getColumnModel().getColumn(n).setPreferredWidth(110);
        lblContent.setText(strContent == null || strContent.isEmpty() ? " " : strContent);
    }

    /** The rows selected in the table, in the order shown. */
    public DBObject[] getSelected() {
        int[] anRows = table.getSelectedRows();
        // A model other than an ROTableModel, set through the TableModel overload, yields an empty
        // array.
        if (!(table.getModel() instanceof ROTableModel)) return new DBObject[0];
        ROTableModel model = (ROTableModel) table.getModel();
        DBObject[] dbos = new DBObject[anRows.length];
        // If sorting put model row 5 at view row 0, dbos[0] is the object of model row 5.
        for (int n = 0; n < anRows.length; n++) dbos[n] = model.getRowDBObject(table.convertRowIndexToModel(anRows[n]));
        return dbos;
    }

    public Table getTable() {
        return table;
    }

    public String getHelpURL() {
        return strHelpURL;
    }

    public JMenuBar getNewMenuBar() {
        return mbar;
    }

    public JToolBar getNewToolBar() {
        return toolbar;
    }

    /**
     * WindowConfiguration.allowed asks this for items marked access="reports"; a subclass returns
     * false to drop them.
     */
    protected boolean hasReportsAccess() {
        return true;
    }

    /**
     * The same, for items marked access="admin".
     */
    protected boolean hasAdminAccess() {
        return true;
    }

    /** The listing's table; its projection is what it shows, in the order shown. */
    public static class Table extends JTable {
        /**
         * Returns a live view, not a copy: each call reads through the table's view methods, so it
         * follows the current sort, hidden columns and column order. computeColumns runs first for
         * an ROTableModel.
         */
        public TableModel getProjectionModel() {
            if (getModel() instanceof ROTableModel) ((ROTableModel) getModel()).computeColumns();
            return new AbstractTableModel() {
                public int getRowCount() {
                    return Table.this.getRowCount();
                }

                public int getColumnCount() {
                    return Table.this.getColumnCount();
                }

                public String getColumnName(int nColumn) {
                    return Table.this.getColumnName(nColumn);
                }

                public Class<?> getColumnClass(int nColumn) {
                    return Table.this.getColumnClass(nColumn);
                }

                public Object getValueAt(int nRow, int nColumn) {
                    return Table.this.getValueAt(nRow, nColumn);
                }
            };
        }
    }
}
