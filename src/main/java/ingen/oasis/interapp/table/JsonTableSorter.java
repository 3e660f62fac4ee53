/*
 * Builds one comparator chained from the columns that carry a sort order and uses it to sort a
 * copied list of the rows, returning the result as a new JArray. Columns with NONE or no name add
 * nothing to the chain.
 */
package ingen.oasis.interapp.table;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;

/**
 * Sorts JSON rows by the columns that carry a sort order, the first such column first.
 */
public class JsonTableSorter {

    public JsonTableSorter() {
    }

    public JArray sort(JArray rows, List<TableColumnJson> columns) {
        // The starting comparator calls every pair equal, so with no sortable column the stable
        // List.sort keeps the rows in their input order.
        Comparator<JObject> cmp = (a, b) -> 0;
        for (TableColumnJson col : columns) {
            if (col.getSortOrder() == ColumnSortOrder.NONE || col.getColumnName() == null) {
                continue;
            }
            String strName = col.getColumnName();
            Comparator<JObject> c = (a, b) -> compare(a.getForKey(strName), b.getForKey(strName));
            // DESC reverses only this column's comparator, so later columns keep their own
            // direction; rows tied on this column fall through to the next sortable column.
            cmp = cmp.thenComparing(col.getSortOrder() == ColumnSortOrder.DESC ? c.reversed() : c);
        }
        List<JObject> list = new ArrayList<>();
        for (int i = 0; i < rows.getSize(); i++) {
            list.add(rows.getObject(i));
        }
        list.sort(cmp);
        JArray sorted = new JArray();
        for (JObject row : list) {
            sorted.add(row);
        }
        return sorted;
    }

    /** Nulls first, numbers by value, everything else as text ignoring case. */
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            // For example, compare(null, 5) gives -1, so nulls come first ascending and last once
            // a DESC column reverses it.
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            // Going through the text form into BigDecimal lets mixed Integer and Double values
            // compare by value: 2 against 2.5 gives -1.
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
        }
        return a.toString().compareToIgnoreCase(b.toString());
    }
}
