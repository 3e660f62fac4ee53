package ingen.oasis.core.awi.table;

import ingen.oasis.swing.jtable.ROTableModel;

/**
 * Reads a desktop table model (ROTableModel) as rows and named columns for the web listings.
 */
public class Table2AdaptorModel {
    private final ROTableModel model;

    public Table2AdaptorModel(ROTableModel model) {
        // The model is read live on every call; no rows or names are copied.
        this.model = model;
    }

    public int getRowCount() {
        return model.getRowCount();
    }

    public int getColumnCount() {
        return model.getColumnCount();
    }

    public String getColumnName(int nColumn) {
        return model.getColumnName(nColumn);
    }

    /** The index of the first column of that name, or -1. */
    public int findColumn(String strName) {
        // Linear scan on each call; a repeated name gives the lowest index.
        for (int i = 0; i < model.getColumnCount(); i++) {
            if (model.getColumnName(i).equals(strName)) {
                return i;
            }
        }
        // -1 means no such column; check it before passing the index to getValueAt.
        return -1;
    }

    public Object getValueAt(int nRow, int nColumn) {
        return model.getValueAt(nRow, nColumn);
    }
}
