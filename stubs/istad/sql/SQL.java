// Stand-in for the maker's istad.sql library: one-value queries.
package istad.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class SQL {
    /** The first column of the first row as an int, 0 when there is no row; a database error is thrown unchecked. */
    public static int getInt(Connection conn, String strQuery) {
        try (Statement st = conn.createStatement(); ResultSet res = st.executeQuery(strQuery)) {
            return res.next() ? res.getInt(1) : 0;
        } catch (SQLException ex) {
            throw new IllegalStateException(ex.getMessage(), ex);
        }
    }
}
