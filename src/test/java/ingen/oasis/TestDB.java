package ingen.oasis;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.UserLogin;

import java.nio.file.Files;
import java.nio.file.Path;

/** A new database and folders for a test class, and the seed user logged in on it. */
public final class TestDB {
    private TestDB() {
    }

    /** Points the settings at a fresh database and folders under a temp folder; answers that folder. */
    public static Path fresh() throws Exception {
        Path dir = Files.createTempDirectory("oasis-test");
        // H2 runs in SQL Server mode, with its database file under a new temp folder on each call.
        System.setProperty("db.url", "jdbc:h2:" + dir.resolve("db").toAbsolutePath() + ";MODE=MSSQLServer");
        for (String f : new String[] {"temp", "outbox", "filestore"}) {
            Files.createDirectories(dir.resolve(f));
            System.setProperty("folder." + f, dir.resolve(f).toString());
        }
        return dir;
    }

    /** A fresh database with the seed user (admin/admin) logged in, as the desktop login leaves it. */
    public static UserContext login() throws Exception {
        fresh();
        UserContext ctx = DBLogin.login("admin", "admin");
        // The context becomes the current one, as after a desktop login.
        UserLogin.setContext(ctx);
        return ctx;
    }
}
