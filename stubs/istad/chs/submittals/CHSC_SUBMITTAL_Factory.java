// Stand-in for the maker's istad.chs.submittals library: the finders of submittals.
package istad.chs.submittals;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Reads submittals (headers; their pages follow on first use), newest first. */
public class CHSC_SUBMITTAL_Factory {
    static final CHSC_SUBMITTAL_Factory instance = new CHSC_SUBMITTAL_Factory();
    static final String ORDER = " ORDER BY CreateDate DESC, SubmittalID DESC";

    public static CHSC_SUBMITTAL_Factory getInstance() {
        return instance;
    }

    CHSC_SUBMITTAL[] find(UserContext context, String strWhere, Object... params) throws SQLException {
        List<CHSC_SUBMITTAL> list = DBObject.select(context.getAnyConnection(), CHSC_SUBMITTAL::new, strWhere, params);
        for (CHSC_SUBMITTAL s : list) s.context = context;
        return list.toArray(new CHSC_SUBMITTAL[0]);
    }

    /** The submittal, null when there is none. */
    public CHSC_SUBMITTAL getSubmittal(UserContext context, String strDBID, int nSubmittalID) throws SQLException {
        CHSC_SUBMITTAL[] a = find(context, "WHERE DBID = ? AND SubmittalID = ?", strDBID, nSubmittalID);
        return a.length == 0 ? null : a[0];
    }

    /** The submittals whose DBID and SubmittalID the query selects (first two columns), in its order. */
    public CHSC_SUBMITTAL[] loadObjectsFromIDs(UserContext context, String strSQL) throws SQLException {
        List<CHSC_SUBMITTAL> list = new ArrayList<>();
        try (Statement st = context.getAnyConnection().createStatement(); ResultSet res = st.executeQuery(strSQL)) {
            while (res.next()) {
                CHSC_SUBMITTAL s = getSubmittal(context, res.getString(1), res.getInt(2));
                if (s != null) list.add(s);
            }
        }
        return list.toArray(new CHSC_SUBMITTAL[0]);
    }

    /**
     * The submittals matching every criterion given (null or blank ones are left out): LIKE patterns
     * on location, state and project, the parent quote's number, and pages with a type, manufacturer
     * or part number.
     */
    public CHSC_SUBMITTAL[] getMatchingSubmittals(UserContext context, String strLocation, String strLocationState, String strType,
            String strManufacturerID, String strPartNumber, String strProject, String strQuoteNumber) throws SQLException {
        String[] criteria = {"UPPER(Location) LIKE UPPER(?)", "UPPER(LocationState) LIKE UPPER(?)",
            "EXISTS (SELECT 1 FROM CHSC_PAGE pg WHERE pg.DBID = s.DBID AND pg.SubmittalID = s.SubmittalID AND UPPER(pg.Type) LIKE UPPER(?))",
            "EXISTS (SELECT 1 FROM CHSC_PAGE pg WHERE pg.DBID = s.DBID AND pg.SubmittalID = s.SubmittalID AND pg.ManufacturerID = ?)",
            "EXISTS (SELECT 1 FROM CHSC_PAGE pg WHERE pg.DBID = s.DBID AND pg.SubmittalID = s.SubmittalID AND UPPER(pg.PartNumber) LIKE UPPER(?))",
            "UPPER(Project) LIKE UPPER(?)",
            "ParentType = 1 AND EXISTS (SELECT 1 FROM CHSC_QUOTE q WHERE q.DBID = s.ParentDBID AND q.QuoteID = s.ParentID AND q.QuoteNumber LIKE ?)"};
        String[] values = {strLocation, strLocationState, strType, strManufacturerID, strPartNumber, strProject, strQuoteNumber};
        StringBuilder where = new StringBuilder("s WHERE 1 = 1");
        List<Object> params = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            if (values[i] == null || values[i].trim().isEmpty()) continue;
            where.append(" AND ").append(criteria[i]);
            params.add(values[i]);
        }
        return find(context, where + ORDER, params.toArray());
    }

    /** The submittals created or changed since the start of the day n days back (0 = today). */
    public CHSC_SUBMITTAL[] getForDays(UserContext context, int nDays) throws SQLException {
        Calendar cal = Calendar.getInstance();
        cal.setTime(context.getDBTime());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DATE, -nDays);
        return find(context, "WHERE CreateDate >= ? OR UpdateDate >= ?" + ORDER, cal.getTime(), cal.getTime());
    }

    /** The submittals the user created. */
    public CHSC_SUBMITTAL[] getUsersSubmittals(UserContext context) throws SQLException {
        return find(context, "WHERE CreateUser = ?" + ORDER, context.getUserID());
    }

    /** The submittals of quotes the user quoted. */
    public CHSC_SUBMITTAL[] getByUsersBids(UserContext context) throws SQLException {
        return find(context, "s WHERE ParentType = 1 AND EXISTS (SELECT 1 FROM CHSC_QUOTE q WHERE q.DBID = s.ParentDBID"
            + " AND q.QuoteID = s.ParentID AND q.QuoterUserID = ?)" + ORDER, context.getUserID());
    }
}
