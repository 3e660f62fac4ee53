// Stand-in for the maker's istad.print.templates library: the rows of a template table.
package istad.print.templates;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Named columns, rows of values, and data keys of its own (a page of a repeated page). */
public class DynamicTable {
    final String[] headers;
    final List<Object[]> rows = new ArrayList<>();
    final Map<String, Object> data = new HashMap<>();

    public DynamicTable(int nCols) {
        headers = new String[nCols];
    }

    public void setHeader(int nCol, String strName) {
        headers[nCol] = strName;
    }

    public void addRow() {
        rows.add(new Object[headers.length]);
    }

    public int getRowCount() {
        return rows.size();
    }

    /** Sets a value in the last row added. */
    public void set(int nCol, Object value) {
        if (rows.isEmpty()) addRow();
        rows.get(rows.size() - 1)[nCol] = value;
    }

    public void set(String strHeader, Object value) {
        for (int n = 0; n < headers.length; n++) {
            if (strHeader.equals(headers[n])) {
                set(n, value);
                return;
            }
        }
        throw new IllegalArgumentException("No column " + strHeader);
    }

    /** One row as header name to value. */
    public Map<String, Object> getRow(int nRow) {
        Map<String, Object> m = new HashMap<>();
        for (int n = 0; n < headers.length; n++) {
            if (headers[n] != null) m.put(headers[n], rows.get(nRow)[n]);
        }
        return m;
    }

    public void setData(String strKey, Object value) {
        data.put(strKey, value);
    }

    public Object getData(String strKey) {
        return data.get(strKey);
    }

    Map<String, Object> getDataMap() {
        return data;
    }
}
