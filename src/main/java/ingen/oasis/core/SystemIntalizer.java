package ingen.oasis.core;

import istad.chs.DBLogin;

import java.io.File;

/** Prepares the machine before the database is opened: the working folders of the settings. */
public class SystemIntalizer {
    public static void beforeDatabaseConnect() {
        for (String strKey : new String[] {"folder.temp", "folder.outbox", "folder.filestore"}) {
            String strFolder = DBLogin.getSetting(strKey);
            // Blank or unset settings are skipped; mkdirs also makes missing parents and leaves
            // existing folders alone.
            if (strFolder != null && !strFolder.trim().isEmpty()) new File(strFolder.trim()).mkdirs();
        }
        // Called only so that ~/.oasis exists.
        getPreferencesPath();
    }

    /** The folder of the user's own files (preferences, caches): ~/.oasis. */
    public static String getPreferencesPath() {
        File f = new File(System.getProperty("user.home"), ".oasis");
        f.mkdirs();
        return f.getPath();
    }
}
