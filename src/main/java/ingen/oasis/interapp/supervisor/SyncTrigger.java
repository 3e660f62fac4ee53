package ingen.oasis.interapp.supervisor;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Records that a row changed, for the database synchronisation to pick up: one OASIS_SYNC_CHANGES
 * row per call, written in the caller's transaction.
 */
public class SyncTrigger {
    private static final SyncTrigger instance = new SyncTrigger();

    public static SyncTrigger getInstance() {
        return instance;
    }

    /**
     * The insert runs on the caller's connection, so it commits or rolls back with the caller's
     * own change. ChangeDate comes from the database clock.
     */
    public void didChange(Connection conn, String strTable, String strDBID, int nID, int nSubID, int nKind, int nAction) throws SQLException {
        DBObject.execute(conn, "INSERT INTO OASIS_SYNC_CHANGES (TableName, DBID, ID, SubID, Kind, ChangeAction, ChangeDate) VALUES (?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP)",
                strTable, strDBID, nID, nSubID, nKind, nAction);
    }
}
