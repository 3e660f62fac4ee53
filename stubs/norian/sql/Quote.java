// Stand-in for the maker's norian.sql library.
package norian.sql;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/** SQL text for the connection's database: literals, the case-insensitive LIKE and the time function. */
public class Quote {
    final String strProduct;

    Quote(String strProduct) {
        this.strProduct = strProduct == null ? "" : strProduct.toUpperCase();
    }

    public static Quote getInstance(Connection conn) throws SQLException {
        return new Quote(conn.getMetaData().getDatabaseProductName());
    }

    boolean isOracle() {
        return strProduct.contains("ORACLE");
    }

    /** Oracle compares case-insensitively in this session; other databases use getLIKE() instead. */
    public void startLiguisticCompare(Connection conn) throws SQLException {
        if (isOracle()) {
            try (Statement st = conn.createStatement()) {
                st.execute("ALTER SESSION SET NLS_COMP=LINGUISTIC");
                st.execute("ALTER SESSION SET NLS_SORT=BINARY_CI");
            }
        }
    }

    public void endLiguisticCompare(Connection conn) throws SQLException {
        if (isOracle()) {
            try (Statement st = conn.createStatement()) {
                st.execute("ALTER SESSION SET NLS_COMP=BINARY");
                st.execute("ALTER SESSION SET NLS_SORT=BINARY");
            }
        }
    }

    /** The case-insensitive LIKE operator, with spaces around it (ILIKE on H2 and PostgreSQL). */
    public String getLIKE() {
        return strProduct.contains("H2") || strProduct.contains("POSTGRES") ? " ILIKE " : " LIKE ";
    }

    /** A string literal; null gives NULL. */
    public String quote(String s) {
        return s == null ? "NULL" : "'" + s.replace("'", "''") + "'";
    }

    /** The SQL expression of the current date and time. */
    public String getTimeFunction() {
        if (isOracle()) {
            return "SYSDATE";
        }
        return strProduct.contains("MICROSOFT") ? "GETDATE()" : "CURRENT_TIMESTAMP";
    }
}
