// Stand-in for the maker's istad.chs.submittals library: a catalog or a section, renamed and deleted with its contents.
package istad.chs.submittals;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A catalog or a section, named by its last key column under the others. A stored one given a new
 * name takes its rows in the tables below it along; deleting it deletes them.
 */
abstract class FolderRow extends DBObject {
    /** The tables of the catalog tree, from the top. */
    static final List<String> TABLES = Arrays.asList("CHSC_CATALOG", "CHSC_SECTION", "CHSC_IMAGE", "CHSC_HIMAGE");

    String strStoredID;

    String id() {
        String[] k = getKeyColumnNames();
        return k[k.length - 1];
    }

    /** "ManufacturerID = ? AND ..." over the key columns. */
    String filter() {
        return String.join(" = ? AND ", getKeyColumnNames()) + " = ?";
    }

    List<Object> keys() {
        List<Object> keys = new ArrayList<>();
        for (String k : getKeyColumnNames()) keys.add(getString(k));
        return keys;
    }

    @Override
    public void load(ResultSet res) throws SQLException {
        super.load(res);
        strStoredID = getString(id());
    }

    public String getManufacturerID() {
        return getString("ManufacturerID");
    }

    public String getCatalogID() {
        return getString("CatalogID");
    }

    public String getDescription() {
        return getString("Description");
    }

    public void setDescription(String s) {
        setValue("Description", s);
    }

    /** A stored row given a new name renames the rows below it too. */
    @Override
    public void save(Connection conn) throws SQLException {
        if (!isNew() && !getString(id()).equals(strStoredID)) {
            List<Object> params = keys();
            params.set(params.size() - 1, strStoredID);
            params.add(0, getString(id()));
            for (String t : TABLES.subList(TABLES.indexOf(getTableName()), TABLES.size()))
                execute(conn, "UPDATE " + t + " SET " + id() + " = ? WHERE " + filter(), params.toArray());
            strStoredID = getString(id());
        }
        super.save(conn);
    }

    /** Deletes the row with the rows below it and the highlights of its highlighted pages. */
    @Override
    public void delete(Connection conn) throws SQLException {
        Object[] keys = keys().toArray();
        execute(conn, "DELETE FROM CHSC_HIMAGEHIGHLIGHT WHERE EXISTS (SELECT 1 FROM CHSC_HIMAGE h WHERE h.DBID = CHSC_HIMAGEHIGHLIGHT.DBID"
            + " AND h.HImageID = CHSC_HIMAGEHIGHLIGHT.HImageID AND h." + filter().replace(" AND ", " AND h.") + ")", keys);
        for (int i = TABLES.size() - 1; i > TABLES.indexOf(getTableName()); i--)
            execute(conn, "DELETE FROM " + TABLES.get(i) + " WHERE " + filter(), keys);
        super.delete(conn);
    }
}
