// Stand-in for the maker's norian.sql.raw library.
package norian.sql.raw;

import java.sql.Connection;
import java.sql.SQLException;

/** Which database a connection talks to. */
public class RawConnect {
    private static final RawConnect instance = new RawConnect();

    public static RawConnect getInstance() {
        return instance;
    }

    /** True when the database product name contains the type (any case), e.g. "Oracle". */
    public boolean isType(String strType, Connection conn) throws SQLException {
        String strProduct = conn.getMetaData().getDatabaseProductName();
        return strProduct != null && strType != null && strProduct.toUpperCase().contains(strType.toUpperCase());
    }
}
