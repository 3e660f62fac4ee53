package ingen.oasis.batch.service;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The context of a batch job: its own connection to the database, acting as the user of the
 * database's login name (a user with no access bits when CHSC_USERS has no such row).
 */
public class OASISUserContext extends UserContext {

    public OASISUserContext(Database db) throws SQLException {
        // Goes through a second constructor so the one connection opened here serves both the user
        // lookup and the context.
        this(db.open(), db.getUser());
    }

    private OASISUserContext(Connection conn, String strUserID) throws SQLException {
        super(conn, batchUser(conn, strUserID));
    }

    private static CHSC_USERS batchUser(Connection conn, String strUserID) throws SQLException {
        CHSC_USERS user = CHSC_USERS.getUser(conn, strUserID);
        // No row for the login name: a user with only ID and full name set, so the batch still
        // runs.
        if (user == null) {
            user = new CHSC_USERS();
            user.setValue("UserID", strUserID);
            user.setValue("FullName", "Batch " + strUserID);
        }
        return user;
    }
}
