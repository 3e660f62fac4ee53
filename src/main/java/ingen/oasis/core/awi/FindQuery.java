package ingen.oasis.core.awi;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

import norian.cd.ICDContext;
import norian.util.NString;

/**
 * A search built from the criteria controls of a find form. Each control's layout element gives
 * its condition in "find", with $T for the table alias; "findType" says how the value fills it:
 * text (default, $L a LIKE pattern, '*' as wildcard), list ($A the comma-separated IDs as an IN
 * list) or dates ("from:to", either may be blank, on the column "find" names). Agency users
 * without access 1048576/16 keep only the rows created in a territory they may see.
 */
public class FindQuery {
    final UserContext context;
    final IControlRegistry cr;
    final String strTable;
    final String strAlias;
    String strSelectList;
    final ArrayList<String> conditions = new ArrayList<>();
    /**
     * Null when the territory rule does not apply.
     */
    HashSet<String> territories;

    public FindQuery(ICDContext context, IControlRegistry cr, String strTable, String strAlias) throws SQLException {
        // A context that is not a UserContext falls back to the registry's user.
        this.context = context instanceof UserContext ? (UserContext) context : cr.getUserContext();
        this.cr = cr;
        this.strTable = strTable;
        this.strAlias = strAlias;
        // Every column of the alias until setSelectList replaces it.
        strSelectList = strAlias + ".*";
        // The set holds the assigned territory plus each one listed for the user, without
        // duplicates. Rows are dropped by isKeeper after the query, not in SQL, so getCountQuery
        // counts them before that check.
        if (this.context.isAgencyUser() && !this.context.hasAccess(1048576, 16)) {
            territories = new HashSet<>();
            territories.add(this.context.getAssignedTerritoryID());
            try (PreparedStatement ps = DBObject.prepare(this.context.getAnyConnection(),
                    "SELECT TerritoryID FROM CHSC_USERTERRITORY WHERE UserID = ?", this.context.getUserID());
                 ResultSet res = ps.executeQuery()) {
                while (res.next()) {
                    territories.add(res.getString(1));
                }
            }
        }
    }

    /** Adds the conditions of the control and the controls inside it; true when there are any. */
    public boolean buildWhere(IControl ctrl) throws SQLException {
        // A container adds only its children's conditions; its own "find" attribute is not read.
        if (ctrl.getAWWChildren() != null) {
            for (IControl child : ctrl.getAWWChildren()) {
                buildWhere(child);
            }
        } else if (ctrl.getAWWConfig() != null && ctrl.getAWWConfig().getAttributeValue("find") != null) {
            String str = getCondition(ctrl.getAWWConfig().getAttributeValue("find").replace("$T", strAlias),
                    ctrl.getAWWConfig().getAttributeValue("findType"), NString.trim(ctrl.getStringValue()));
            if (str != null) {
                conditions.add(str);
            }
        }
        // Reports every condition gathered so far, across all calls, not only this control's.
        return hasWhere();
    }

    String getCondition(String strFind, String strType, String strValue) throws SQLException {
        // A blank value adds no condition, whatever the type.
        if (NString.isBlank(strValue)) {
            return null;
        }
        if ("dates".equals(strType)) {
            // E.g. "1/2/24:1/5/24" gives col >= Jan 2 AND col < Jan 6. Without a second part only
            // the lower bound applies, and a blank side drops its bound.
            String[] astr = NString.splitBy(strValue, ':');
            Date from = parseDate(astr[0]);
            Date to = astr.length > 1 ? parseDate(astr[1]) : null;
            if (from == null && to == null) {
                return null;
            }
            String str = from == null ? "" : strFind + " >= " + DBObject.quote(context.getAnyConnection(), from);
            if (to != null) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(to);
                // A day is added so the upper date counts whole: to 2024-01-05 becomes <
                // 2024-01-06.
                cal.add(Calendar.DATE, 1);
                str += (str.isEmpty() ? "" : " AND ") + strFind + " < " + DBObject.quote(context.getAnyConnection(), cal.getTime());
            }
            return "(" + str + ")";
        }
        if ("list".equals(strType)) {
            // E.g. "7, 9,," puts the quoted 7 and 9 in parentheses in place of $A. Blank entries
            // are dropped; if none is left, there is no condition.
            StringBuilder sb = new StringBuilder();
            for (String strID : NString.tokenize(strValue, ",")) {
                if (!strID.isBlank()) {
                    sb.append(sb.length() == 0 ? "(" : ", ").append(DBObject.quote(strID.trim()));
                }
            }
            return sb.length() == 0 ? null : "(" + strFind.replace("$A", sb + ")") + ")";
        }
        // E.g. "Sm*th" gives the pattern Sm%th%. '*' matches any run, and a trailing % is added,
        // so the text matches as a prefix.
        String strLike = strValue.replace('*', '%');
        if (!strLike.endsWith("%")) {
            strLike += "%";
        }
        return "(" + strFind.replace("$L", DBObject.quote(strLike)) + ")";
    }

    static Date parseDate(String str) throws SQLException {
        if (NString.isBlank(str)) {
            return null;
        }
        // Formats are tried in order with strict parsing, so 2/30/24 is refused rather than rolled
        // into March. A value no format takes fails the whole search.
        for (String strFormat : new String[] {"yyyy-MM-dd", "M/d/yy", "M/d/yyyy"}) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
                sdf.setLenient(false);
                return sdf.parse(str.trim());
            } catch (ParseException ex) {
                // the next format
            }
        }
        throw new SQLException("Not a date: " + str);
    }

    public boolean hasWhere() {
        return !conditions.isEmpty();
    }

    String getWhere() {
        // Each condition is already in parentheses, so an OR inside one stays grouped under the
        // AND.
        return conditions.isEmpty() ? "" : " WHERE " + String.join(" AND ", conditions);
    }

    public void setSelectList(String strSelectList) {
        this.strSelectList = strSelectList;
    }

    public String getSelectQuery() {
        return "SELECT " + strSelectList + " FROM " + strTable + " " + strAlias + getWhere();
    }

    public String getCountQuery() {
        return "SELECT COUNT(*) FROM " + strTable + " " + strAlias + getWhere();
    }

    /** True when rows are checked after the query (the territory rule applies). */
    public boolean hasKeepers() {
        return territories != null;
    }

    /** Whether the row passes the checks made after the query. */
    public boolean isKeeper(UserContext context, DBObject dbo) {
        // With no territory set every row passes; otherwise the row's CreateTerritoryID must be in
        // it.
        return territories == null || territories.contains(dbo.get("CreateTerritoryID"));
    }
}
