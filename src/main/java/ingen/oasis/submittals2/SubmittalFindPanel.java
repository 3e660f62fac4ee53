/*
 * Search panel over CHSC_SUBMITTAL. It builds a query from the configured criteria and loads the
 * matching submittals from the key pairs that query selects.
 */
package ingen.oasis.submittals2;

import ingen.oasis.core.FindPanel;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

import norian.sql.Quote;

public class SubmittalFindPanel extends FindPanel {

    public SubmittalFindPanel() {
        super("SubmittalFindPanel_Configuration.xml", new SubmittalFindPanelComponents());
    }

    public DBObject[] doFind(UserContext context) throws SQLException {
        String strQuery = getQuery(context);
        Connection conn = context.getAnyConnection();
        Quote q = Quote.getInstance(conn);
        // The load runs between the start and end of linguistic compare on the same connection, so
        // text criteria are compared linguistically.
        q.startLiguisticCompare(conn);
        CHSC_SUBMITTAL[] submittals = CHSC_SUBMITTAL_Factory.getInstance().loadObjectsFromIDs(context, strQuery);
        q.endLiguisticCompare(conn);
        return submittals;
    }


    public String getSelectList(UserContext context, String strAlias) {
        // Selects only the key pair, deduplicated for the ID-based load. With alias "sub" this
        // gives " DISTINCT sub.DBID, sub.SubmittalID ".
        return " DISTINCT " + strAlias + ".DBID, " + strAlias + ".SubmittalID ";
    }

    public String getQuery(UserContext context) throws SQLException {
        return getQuery(context, "CHSC_SUBMITTAL", "sub").getQuery();
    }

    public String getSecurityFilter(UserContext context, String strCorrelation, String strConjunction, String strQuery) throws SQLException {
        // Agency users who fail the 1048576/16 check are limited to submittals created in
        // territories from their access list. Everyone else gets null here.
        if (context.isAgencyUser() && !context.hasAccess(1048576, 16)) {
            return " \"CREATETERRITORYID\" IN (" + context.getTerritoryIDAccessList() + ")";
        }
        return null;
    }
}
