// Stand-in for the maker's istad.chs.contacts library.
package istad.chs.contacts;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.List;

public class CHSC_CONTACTS_Factory {
    private static final CHSC_CONTACTS_Factory instance = new CHSC_CONTACTS_Factory();

    public static CHSC_CONTACTS_Factory getInstance() {
        return instance;
    }

    /** The contact, null when there is none (or no DBID or ID is given). */
    public CHSC_CONTACTS getContact(UserContext context, String strDBID, int nContactID) throws SQLException {
        if (strDBID == null || nContactID <= 0) return null;
        List<CHSC_CONTACTS> list = DBObject.select(context.getAnyConnection(), CHSC_CONTACTS::new, "WHERE DBID = ? AND ContactID = ?",
            strDBID, nContactID);
        return list.isEmpty() ? null : list.get(0);
    }
}
