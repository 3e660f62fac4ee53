// Stand-in for the maker's istad.sql library: a listener to the rows of a DBTableModel.
package istad.sql;

public interface DBTableListener {
    /** A row was changed by an action. */
    void altered(DBObject dbo, String strAction);

    /** A row was clicked nCount times. */
    void action(DBTableModel model, int nRow, int nCount);
}
