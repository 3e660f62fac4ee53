// Stand-in for the maker's istad.chs library: settings, opening the database and the login check.
package istad.chs;

import istad.chs.supervisor.CHSC_USERS;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class DBLogin {
    private static Properties settings;
    private static boolean bWEB = false;

    /** A setting: system property, else the working folder's oasis.properties, else the shipped default. */
    public static synchronized String getSetting(String strKey) {
        String s = System.getProperty(strKey);
        if (s != null) return s;
        if (settings == null) {
            Properties defaults = new Properties();
            try (InputStream in = DBLogin.class.getResourceAsStream("/oasis.properties")) {
                if (in != null) defaults.load(in);
            } catch (IOException ex) {
                throw new IllegalStateException("Cannot read the default settings", ex);
            }
            Properties p = new Properties(defaults);
            try (InputStream in = new FileInputStream("oasis.properties")) {
                p.load(in);
            } catch (java.io.FileNotFoundException ex) {
                // no local settings: defaults only
            } catch (IOException ex) {
                throw new IllegalStateException("Cannot read oasis.properties", ex);
            }
            settings = p;
        }
        return settings.getProperty(strKey);
    }

    /** True when running inside the web host. */
    public static boolean isWEB() {
        return bWEB;
    }

    public static void setWEB(boolean b) {
        bWEB = b;
    }

    /** The identity of this database, stamped into the DBID columns of new rows. */
    public static String getDBID() {
        return getSetting("db.id");
    }

    /** A new connection to the database of the settings; a new database gets the schema first. */
    public static Connection open() throws SQLException {
        Connection conn = DriverManager.getConnection(getSetting("db.url"), "sa", "");
        synchronized (DBLogin.class) {
            boolean bNew;
            try (Statement st = conn.createStatement();
                 ResultSet res = st.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'PUBLIC'")) {
                res.next();
                bNew = res.getInt(1) == 0;
            }
            if (bNew) createSchema(conn);
        }
        conn.setAutoCommit(false);
        return conn;
    }

    private static void createSchema(Connection conn) throws SQLException {
        String strSchema;
        try (InputStream in = DBLogin.class.getResourceAsStream("/schema.sql")) {
            strSchema = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            throw new SQLException("Cannot read schema.sql", ex);
        }
        StringBuilder sb = new StringBuilder();
        for (String line : strSchema.split("\r?\n")) {
            if (!line.trim().startsWith("--")) sb.append(line).append('\n');
        }
        try (Statement st = conn.createStatement()) {
            // text compares without regard to case, as the code's SQL Server collation does
            st.execute("SET IGNORECASE TRUE");
            for (String sql : sb.toString().split(";")) {
                if (!sql.trim().isEmpty()) st.execute(sql);
            }
        }
    }

    /** Opens a connection and checks the user and password against CHSC_USERS. */
    public static UserContext login(String strUserID, String strPassword) throws SQLException, NoAccessException {
        Connection conn = open();
        try {
            CHSC_USERS user = CHSC_USERS.getUser(conn, strUserID);
            if (user == null || !user.isActive() || !user.checkPassword(strPassword))
                throw new NoAccessException("Unknown user or wrong password.");
            return new UserContext(conn, user);
        } catch (SQLException | NoAccessException | RuntimeException ex) {
            conn.close();
            throw ex;
        }
    }
}
