/*
 * Holds one listing column's name, sort direction and data type name, read from a JObject and
 * written back by getJson under the three keys below. Parsing is lenient: a missing or unknown
 * sort order leaves NONE. JsonTableSorter reads the name and the order, and getJson writes the
 * order as the enum constant's name.
 */
package ingen.oasis.interapp.table;

import norian.iui.table2.ColumnDefinition;
import norian.json.JObject;

/**
 * One column of a web listing: {columnName, sortOrder, dataType}.
 */
public class TableColumnJson {
    private static final String COLUMN_NAME_KEY = "columnName";
    private static final String SORT_ORDER_KEY = "sortOrder";
    private static final String DATA_TYPE_KEY = "dataType";

    private String strColumnName;
    private ColumnSortOrder sortOrder = ColumnSortOrder.NONE;
    private String strDataType = ColumnDefinition.TEXT.getName();

    public TableColumnJson() {
    }

    public TableColumnJson(JObject json) {
        strColumnName = json.getStringForKey(COLUMN_NAME_KEY);
        String strSort = json.getStringForKey(SORT_ORDER_KEY);
        if (strSort != null) {
            try {
                // Trimming and upper-casing let " desc " read as DESC; any other text throws and
                // is caught as NONE.
                sortOrder = ColumnSortOrder.valueOf(strSort.trim().toUpperCase());
            } catch (IllegalArgumentException ex) {
                sortOrder = ColumnSortOrder.NONE;
            }
        }
        strDataType = json.getStringForKey(DATA_TYPE_KEY, strDataType);
    }

    public String getColumnName() {
        return strColumnName;
    }

    public void setColumnName(String strColumnName) {
        this.strColumnName = strColumnName;
    }

    public ColumnSortOrder getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(ColumnSortOrder sortOrder) {
        // A null order is stored as NONE, so getJson's sortOrder.name() and the sorter's
        // comparisons never meet null.
        this.sortOrder = sortOrder == null ? ColumnSortOrder.NONE : sortOrder;
    }

    public void setDataType(ColumnDefinition def) {
        // A null definition falls back to the text type, the same value the field starts with.
        strDataType = def == null ? ColumnDefinition.TEXT.getName() : def.getName();
    }

    public JObject getJson() {
        JObject json = new JObject();
        json.set(COLUMN_NAME_KEY, strColumnName);
        json.set(SORT_ORDER_KEY, sortOrder.name());
        json.set(DATA_TYPE_KEY, strDataType);
        return json;
    }
}
