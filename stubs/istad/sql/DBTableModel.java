// Stand-in for the maker's istad.sql library: a table model showing DBObject rows by column name.
package istad.sql;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class DBTableModel extends AbstractTableModel {
    private final String[] strColumns;
    private final List<DBObject> rows = new ArrayList<>();

    public DBTableModel(String[] strColumns, List<? extends DBObject> rows) {
        this.strColumns = strColumns;
        this.rows.addAll(rows);
    }

    public DBObject getRow(int nRow) {
        return rows.get(nRow);
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return strColumns.length;
    }

    public String getColumnName(int nColumn) {
        return strColumns[nColumn];
    }

    public Object getValueAt(int nRow, int nColumn) {
        return rows.get(nRow).getValue(strColumns[nColumn]);
    }
}
