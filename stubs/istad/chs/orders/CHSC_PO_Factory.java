// Stand-in for the maker's istad.chs.orders library.
package istad.chs.orders;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.List;

public class CHSC_PO_Factory {
    private static final CHSC_PO_Factory instance = new CHSC_PO_Factory();

    public static CHSC_PO_Factory getInstance() {
        return instance;
    }

    /** The order with its lines, null when there is none. */
    public CHSC_PO getPO(UserContext context, String strDBID, int nPOID) throws SQLException {
        CHSC_PO[] pos = load(context, "WHERE DBID = ? AND POID = ?", strDBID, nPOID);
        return pos.length == 0 ? null : pos[0];
    }

    /** The orders made from a parent (ParentType 1 a quote), with their lines. */
    public CHSC_PO[] getMatchingRows(UserContext context, int nParentType, String strParentDBID, int nParentID) throws SQLException {
        return load(context, "WHERE ParentType = ? AND ParentDBID = ? AND ParentID = ? ORDER BY DBID, POID", nParentType,
            strParentDBID, nParentID);
    }

    private CHSC_PO[] load(UserContext context, String strWhere, Object... params) throws SQLException {
        List<CHSC_PO> list = DBObject.select(context.getAnyConnection(), CHSC_PO::new, strWhere, params);
        for (CHSC_PO po : list) {
            po.setContext(context);
            po.loadLines(context.getAnyConnection());
        }
        return list.toArray(new CHSC_PO[0]);
    }
}
