// Stand-in for the maker's istad.chs.supervisor library: finder of CHSC_ACCOUNT rows.
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.List;

public class CHSC_ACCOUNT_Factory {
    private static final CHSC_ACCOUNT_Factory instance = new CHSC_ACCOUNT_Factory();

    public static CHSC_ACCOUNT_Factory getInstance() {
        return instance;
    }

    public CHSC_ACCOUNT getAccountByID(UserContext context, String strAccountID) throws SQLException {
        List<CHSC_ACCOUNT> l = DBObject.select(context.getAnyConnection(), CHSC_ACCOUNT::new, "WHERE AccountID = ?", strAccountID);
        return l.isEmpty() ? null : l.get(0);
    }
}
