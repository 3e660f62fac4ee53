package ingen.oasis.batch.service;

import istad.chs.DBLogin;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The database a batch job works on. This program has one database, the one of the settings
 * (db.url): the server named by type, host, port, name and password is not reached; the login
 * name is kept as the batch user's ID.
 */
public class Database {
    private final String strUser;

    public Database(String strType, String strHost, String strPort, String strDatabase, String strUser, String strPassword) {
        this.strUser = strUser;
    }

    /**
     * The login name given to the constructor; it serves as the batch user's ID.
     */
    public String getUser() {
        return strUser;
    }

    /** A new connection, auto-commit off. */
    public Connection open() throws SQLException {
        // Every call gives a new connection from DBLogin, whatever server the constructor was
        // given.
        return DBLogin.open();
    }
}
