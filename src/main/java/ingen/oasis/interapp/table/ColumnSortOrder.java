package ingen.oasis.interapp.table;

/**
 * Sort direction of a listing column.
 */
public enum ColumnSortOrder {
    /**
     * NONE keeps a column out of JsonTableSorter's ordering.
     */
    NONE, ASC, DESC
}
