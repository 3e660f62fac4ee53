// Stand-in for the maker's istad.chs.supervisor library: a sales account (table CHSC_ACCOUNT).
package istad.chs.supervisor;

import istad.sql.DBObject;

public class CHSC_ACCOUNT extends DBObject {
    public String getTableName() {
        return "CHSC_ACCOUNT";
    }

    public String[] getSelectListColumnNames() {
        return new String[] {"AccountID", "AccountName"};
    }

    protected String[] getKeyColumnNames() {
        return new String[] {"AccountID"};
    }

    public String getAccountID() {
        return getString("AccountID");
    }
}
